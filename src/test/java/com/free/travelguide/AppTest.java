/*
 * Base class for the Robolectric tests. Before each test it starts a local HTTP server, resets the
 * town position that a location fix may have moved, and grants fine location. After each test it
 * stops the server. Its helpers start MainActivity, run queued main-looper tasks, read a
 * TextView's text and press circle menu buttons.
 */
package com.free.travelguide;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.free.travelguide.stubs.StubServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in server, grants the location permission, and drives the home screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        // The AppSettings fields are static and outlive a test, so a fix taken in one test would
        // otherwise shift the next.
        AppSettings.LATITUDE = 34.0522;
        AppSettings.LONGITUDE = -118.2437;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    protected MainActivity home() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idle();
        return activity;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the circle menu and clicks (or long-clicks) its button index. */
    protected static void menu(Activity activity, int index, boolean longClick) {
        ViewGroup menu = activity.findViewById(R.id.circle_menu);
        menu.findViewById(com.ramotion.circlemenu.R.id.circle_menu_main_button).performClick();
        idle();
        // Child views 0 and 1 are skipped, so button index 0 is child 2.
        View button = menu.getChildAt(index + 2);
        if (longClick) {
            button.performLongClick();
        } else {
            button.performClick();
        }
        idle();
    }
}
