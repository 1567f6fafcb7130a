/*
 * Tests the home screen against the local server. The cases cover the title and clock, the weather
 * fields on success and with the server stopped, the radio and share buttons, and the overflow box
 * and rate button. Results are read from views, from intents recorded by the shadow activity, and
 * from the log tags that the analytics calls write.
 */
package com.free.travelguide;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.free.travelguide.stubs.Start;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    @Test
    public void homeShowsTitleAndClockInGmtMinus7() throws Exception {
        // Counts timer threads before the screen starts, so the check after setup can expect
        // exactly one more.
        final long timers = timers();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        MainActivity activity = home.get();
        SimpleDateFormat format = new SimpleDateFormat("hh:mm a");
        format.setTimeZone(TimeZone.getTimeZone("GMT-7"));
        // The minute may tick between this format and the view's update, so the assertion also
        // accepts a second format taken later.
        String now = format.format(new Date());
        assertEquals("Los Angeles - Wiki", text(activity, R.id.fra_home_ab_title));
        String shown = text(activity, R.id.current_time_view);
        assertTrue(shown, shown.equals(now) || shown.equals(format.format(new Date())));
        assertTrue(ShadowLog.getLogsForTag("Analytics").get(0).msg.contains("screen FragmentHome"));

        // The clock's timer ends with the home screen.
        assertEquals(timers + 1, timers());
        home.pause().stop().destroy();
        // Destroying the screen must end its timer; the test waits until the count drops back,
        // since the thread may exit after destroy returns.
        Start.idleUntil(() -> timers() == timers);
        assertEquals(timers, timers());
    }

    private static long timers() {
        // java.util.Timer names its threads Timer- followed by a number, so this counts live
        // timers in the process.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void weatherShowsTemperatureAndGlyphOfTheStandInsData() throws Exception {
        final MainActivity activity = home();
        // The weather arrives from a background fetch, so the test waits until the temperature
        // field is filled.
        Start.idleUntil(() -> text(activity, R.id.current_temperature_field).length() > 0);
        assertEquals("21\u00B0", text(activity, R.id.current_temperature_field));
        // Clear sky (800) after the data's sunset: the night glyph.
        assertEquals("\uf02e", text(activity, R.id.weather_icon));
    }

    @Test
    public void weatherServiceDownLeavesTheFieldsAndTheAppRuns() throws Exception {
        // With the server stopped the fetch fails; the sleep gives the failed task time to finish,
        // and the fields must stay empty.
        server.stop(0);
        MainActivity activity = home();
        Thread.sleep(1000);
        idle();
        assertEquals("", text(activity, R.id.current_temperature_field));
        assertEquals("", text(activity, R.id.weather_icon));
    }

    @Test
    public void radioStartsOnlyTheFmApps() {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Installs two launchable packages, one of them an FM radio app. After menu button 11 only
        // the radio one is started, and a null second getNextStartedActivity shows that nothing
        // else was.
        for (String name : new String[]{"com.radio.fm", "com.music.player"}) {
            ComponentName component = new ComponentName(name, name + ".Main");
            packages.addActivityIfNotPresent(component);
            packages.addIntentFilterForActivity(component, launcher);
        }
        MainActivity activity = home();
        menu(activity, 11, false);
        assertEquals("com.radio.fm", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareOpensAChooserWithTheInstallText() {
        MainActivity activity = home();
        activity.findViewById(R.id.share_btn).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Install Los Angeles - Wiki https://play.google.com/store/apps/details?id=YOUR_APP_ID",
                share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.startsWith("sharebutton"));
    }

    @Test
    public void overflowTogglesAndHidesItselfAndRateOpensTheStoreOnlyWhenHandled() {
        MainActivity activity = home();
        View icon = activity.findViewById(R.id.fra_home_overflow_icon);
        View box = activity.findViewById(R.id.fra_home_container_overflow);
        icon.performClick();
        assertEquals(View.VISIBLE, box.getVisibility());
        icon.performClick();
        assertEquals(View.GONE, box.getVisibility());
        icon.performClick();
        // The third click opens the box, and after two seconds of looper time it has hidden itself
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, box.getVisibility());

        View rate = activity.findViewById(R.id.fra_home_rate_btn);
        rate.performClick();
        // While nothing resolves the store intent, the click starts nothing; once a resolver is
        // registered, it opens the market link.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.free.travelguide"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(store, new ResolveInfo());
        rate.performClick();
        assertEquals(store.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }
}
