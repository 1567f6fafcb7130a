/*
 * Fetches the current weather for a latitude and longitude and formats it for display. placeIdTask
 * downloads the JSON on a background thread through NetworkFetcher. Back on the main thread it
 * reads the weather, main and sys objects and turns the condition id and sun times into an icon
 * glyph through setWeatherIcon. It then hands eight strings to the AsyncResponse given to its
 * constructor. Fetch and parse failures are logged, and the delegate is then not called.
 */
package com.free.travelguide;

import android.os.AsyncTask;
import android.util.Log;

import com.free.travelguide.network.NetworkFetcher;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/** The current weather, from a current-weather web service in OpenWeatherMap's JSON. */
public class Function {
    private static final String TAG = Function.class.getSimpleName();

    /**
     * Called on the main thread; sunrise arrives as the epoch time in milliseconds, written as
     * decimal text.
     */
    public interface AsyncResponse {
        void processFinish(String city, String description, String temperature, String humidity, String pressure,
                           String updatedOn, String iconText, String sunrise);
    }

    /**
     * The weather-icons font glyph, as an HTML entity, for a weather id; a clear sky has a day and
     * a night glyph, by the time between sunrise and sunset (in ms).
     */
    public static String setWeatherIcon(int actualId, long sunrise, long sunset) {
        // Id 800 is tested before the hundreds switch, which would otherwise put it under 8 with
        // the cloud ids.
        if (actualId == 800) {
            long currentTime = new Date().getTime();
            return currentTime >= sunrise && currentTime < sunset ? "&#xf00d;" : "&#xf02e;";
        }
        // Integer division groups ids by hundreds: 501 gives 5 and 804 gives 8. An id outside
        // these groups gives an empty string.
        switch (actualId / 100) {
            case 2: return "&#xf01e;"; // thunderstorm
            case 3: return "&#xf01c;"; // drizzle
            case 5: return "&#xf019;"; // rain
            case 6: return "&#xf01b;"; // snow
            case 7: return "&#xf014;"; // fog
            case 8: return "&#xf013;"; // clouds
            default: return "";
        }
    }

    /** Takes latitude and longitude; a failed fetch calls nothing. */
    public static class placeIdTask extends AsyncTask<String, Void, JSONObject> {
        private final AsyncResponse delegate;

        public placeIdTask(AsyncResponse asyncResponse) {
            delegate = asyncResponse;
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            try {
                // params[0] is the latitude and params[1] the longitude; units=metric makes temp
                // Celsius.
                return new JSONObject(NetworkFetcher.get(AppSettings.WEATHER_URL + "weather?lat=" + params[0]
                        + "&lon=" + params[1] + "&units=metric&appid=" + AppSettings.WEATHER_KEY));
            } catch (IOException | JSONException e) {
                Log.w(TAG, "Cannot fetch the weather", e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            if (json == null) {
                return;
            }
            try {
                JSONObject details = json.getJSONArray("weather").getJSONObject(0);
                JSONObject main = json.getJSONObject("main");
                JSONObject sys = json.getJSONObject("sys");
                // The service gives dt, sunrise and sunset in seconds, hence the multiplications
                // by 1000 for Date and setWeatherIcon. temp is rounded to no decimals, so 20.6
                // shows as 21 followed by the degree sign.
                delegate.processFinish(json.getString("name").toUpperCase(Locale.US) + ", " + sys.getString("country"),
                        details.getString("description").toUpperCase(Locale.US),
                        String.format(Locale.US, "%.0f", main.getDouble("temp")) + "\u00B0",
                        main.getString("humidity") + "%",
                        main.getString("pressure") + " hPa",
                        DateFormat.getDateTimeInstance().format(new Date(json.getLong("dt") * 1000)),
                        setWeatherIcon(details.getInt("id"), sys.getLong("sunrise") * 1000, sys.getLong("sunset") * 1000),
                        String.valueOf(sys.getLong("sunrise") * 1000));
            } catch (JSONException e) {
                Log.w(TAG, "Cannot read the weather", e);
            }
        }
    }
}
