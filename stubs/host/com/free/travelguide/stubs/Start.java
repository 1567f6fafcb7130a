package com.free.travelguide.stubs;

import android.os.Looper;
import android.widget.TextView;

import com.free.travelguide.MainActivity;
import com.free.travelguide.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric, the app's host here, launches MainActivity with the stand-in server of
 * stubs/ on this machine, waits for the weather, and prints what the home screen shows. Run it
 * with `mvn -q test -Dtest=Start`; it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        HttpServer server = StubServer.start();
        final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(activity, R.id.current_temperature_field).length() > 0;
            }
        });
        System.out.println("Home screen of " + activity.getPackageName()
                + "\n  title:       " + text(activity, R.id.fra_home_ab_title)
                + "\n  time:        " + text(activity, R.id.current_time_view) + " (GMT-7)"
                + "\n  temperature: " + text(activity, R.id.current_temperature_field)
                + "\n  weather icon glyph: U+" + Integer.toHexString(text(activity, R.id.weather_icon).charAt(0)));
        server.stop(0);
    }

    /** Runs the main looper's due tasks until the condition holds, for at most 10 s. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String text(MainActivity activity, int id) {
        return activity.<TextView>findViewById(id).getText().toString();
    }
}
