/*
 * Holds the places found around a position, grouped by category, plus a favourites list saved as a
 * JSON array string in SharedPreferences. loadPlaces runs one nearby search per service type of
 * each category on a new thread and assigns the finished map at the end. Readers therefore see
 * either the old set or the new one. getPlacesByType and getAllPlaces read that map, except that
 * favourites are parsed from preferences on each call.
 */
package com.free.travelguide.googleplaces;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.free.travelguide.AppSettings;
import com.free.travelguide.network.NetworkFetcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The app's one store of places: those loaded from the places web service, by category, and the
 * user's favourites, which are kept in SharedPreferences.
 */
public class NearbyPlacesManager {
    private static final String TAG = NearbyPlacesManager.class.getSimpleName();
    private static final String FAVOURITES = "favourites";
    /** Search radius in meters around the position the places are loaded for. */
    private static final int RADIUS = 20000;

    /**
     * Shared by all callers; getInstance replaces it when given a context whose application object
     * differs.
     */
    private static NearbyPlacesManager instance;

    private final Context context;
    private final SharedPreferences preferences;
    /**
     * Volatile, so the map that the loading thread assigns is visible to the main thread; it is
     * replaced whole after each load.
     */
    private volatile Map<Constants.PLACE_TYPES, List<PlaceInfo>> places = new EnumMap<>(Constants.PLACE_TYPES.class);

    /** A place as the web service gives it: name, address (vicinity) and position. */
    public static class PlaceInfo {
        /**
         * The raw object is kept so that a favourite can be saved and later parsed back into the
         * same fields.
         */
        public final JSONObject json;
        public final String name;
        public final String address;
        public final double latitude;
        public final double longitude;

        /**
         * name and geometry.location.lat/lng are required and throw JSONException when absent; a
         * missing vicinity gives an empty address.
         */
        PlaceInfo(JSONObject json) throws JSONException {
            this.json = json;
            name = json.getString("name");
            address = json.optString("vicinity");
            JSONObject location = json.getJSONObject("geometry").getJSONObject("location");
            latitude = location.getDouble("lat");
            longitude = location.getDouble("lng");
        }
    }

    private NearbyPlacesManager(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("places", Context.MODE_PRIVATE);
    }

    public static synchronized NearbyPlacesManager getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new NearbyPlacesManager(application);
        }
        return instance;
    }

    public List<PlaceInfo> getPlacesByType(Constants.PLACE_TYPES type) {
        // If the saved array cannot be parsed, favourites fall back to the map. loadPlaces stores
        // an empty list for this category, because it has no service types.
        if (type == Constants.PLACE_TYPES.GOOGLE_PLACES_FAV) {
            try {
                return parse(favourites());
            } catch (JSONException e) {
                Log.w(TAG, "Cannot read the favourites", e);
            }
        }
        List<PlaceInfo> list = places.get(type);
        // Before the first load finishes, the map is empty, so every category gives a new empty
        // list.
        return list == null ? new ArrayList<PlaceInfo>() : list;
    }

    /** Every loaded place, of all categories. */
    public List<PlaceInfo> getAllPlaces() {
        List<PlaceInfo> all = new ArrayList<>();
        for (List<PlaceInfo> list : places.values()) {
            all.addAll(list);
        }
        return all;
    }

    public void addFavourite(PlaceInfo place) {
        try {
            // Reads, appends to and rewrites the whole array; the same place added twice is stored
            // twice.
            preferences.edit().putString(FAVOURITES, favourites().put(place.json).toString()).apply();
        } catch (JSONException e) {
            Log.w(TAG, "Cannot read the favourites", e);
        }
    }

    private JSONArray favourites() throws JSONException {
        return new JSONArray(preferences.getString(FAVOURITES, "[]"));
    }

    /**
     * Loads the places of every category around the position on a background thread, then runs
     * onLoaded, if given, on the main thread. A search that fails leaves its places out.
     */
    public void loadPlaces(final double latitude, final double longitude, final Runnable onLoaded) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<Constants.PLACE_TYPES, List<PlaceInfo>> loaded = new EnumMap<>(Constants.PLACE_TYPES.class);
                for (Constants.PLACE_TYPES type : Constants.PLACE_TYPES.values()) {
                    List<PlaceInfo> list = new ArrayList<>();
                    for (String googleType : type.googleTypes) {
                        try {
                            // A category with two service types, such as food, makes two requests,
                            // and their results are joined in type order into one list.
                            String url = AppSettings.PLACES_URL + "nearbysearch/json?location=" + latitude + "," + longitude
                                    + "&radius=" + RADIUS + "&type=" + googleType + "&key=" + AppSettings.PLACES_KEY;
                            list.addAll(parse(new JSONObject(NetworkFetcher.get(url)).getJSONArray("results")));
                        } catch (IOException | JSONException e) {
                            // A failing type is skipped while the category's other types still
                            // load, so a list can be partial.
                            Log.w(TAG, "Cannot load places of type " + googleType, e);
                        }
                    }
                    loaded.put(type, list);
                }
                // The map is published only after every category is built; until then callers keep
                // the previous one.
                places = loaded;
                if (onLoaded != null) {
                    // The callback is posted to the main looper because callers such as
                    // FragmentPlaces.refresh touch views.
                    new Handler(Looper.getMainLooper()).post(onLoaded);
                }
            }
        }).start();
    }

    private static List<PlaceInfo> parse(JSONArray array) throws JSONException {
        List<PlaceInfo> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(new PlaceInfo(array.getJSONObject(i)));
        }
        return list;
    }
}
