package com.free.travelguide;

/**
 * The town the guide is for, and the web services it asks. An in-range location fix moves
 * LATITUDE and LONGITUDE to the user's position.
 */
public class AppSettings {
    public static double LATITUDE = 34.0522;
    public static double LONGITUDE = -118.2437;
    public static String TOWN = "Los Angeles";

    public static String PLACES_URL = "https://maps.googleapis.com/maps/api/place/";
    public static String PLACES_KEY = "YOUR_PLACES_API_KEY";
    public static String WEATHER_URL = "https://api.openweathermap.org/data/2.5/";
    public static String WEATHER_KEY = "YOUR_OPENWEATHERMAP_API_KEY";
}
