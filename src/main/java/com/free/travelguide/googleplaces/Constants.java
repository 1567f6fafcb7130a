package com.free.travelguide.googleplaces;

public class Constants {

    /** The home screen's categories, each with the place types it searches for in the places web service. */
    public enum PLACE_TYPES {
        GOOGLE_PLACES_HOTEL("lodging"),
        GOOGLE_PLACES_FOOD("restaurant", "cafe"),
        GOOGLE_PLACES_SHOPPING("shopping_mall"),
        GOOGLE_PLACES_HEALTH("hospital", "pharmacy"),
        GOOGLE_PLACES_RECREATION("park", "museum"),
        GOOGLE_PLACES_SPORT("stadium", "gym"),
        GOOGLE_PLACES_ATM("atm"),
        GOOGLE_PLACES_TRANSPORT("transit_station"),
        GOOGLE_PLACES_SERVICES("post_office", "police"),
        /** The user's favourite places, kept on the device; nothing is searched for them. */
        GOOGLE_PLACES_FAV();

        public final String[] googleTypes;

        PLACE_TYPES(String... googleTypes) {
            this.googleTypes = googleTypes;
        }
    }
}
