/*
 * Tests the place lists and the nearby view against the local server's data. loaded waits for the
 * hotel category to fill, shownList and name read the rows of the top list fragment, and
 * setLastFix plants a GPS last-known position for the home screen to read. The cases cover a
 * category list and its empty toast, long-press favourites, the nearby button's network, GPS and
 * range checks, and starts with an in-range fix, an out-of-range fix or no location service.
 */
package com.free.travelguide;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.ListFragment;
import android.widget.ListAdapter;

import com.free.travelguide.googleplaces.Constants;
import com.free.travelguide.googleplaces.NearbyPlacesManager;
import com.free.travelguide.stubs.Start;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlacesTest extends AppTest {

    /** The home screen once the places around the town centre are loaded. */
    private MainActivity loaded() throws Exception {
        final MainActivity activity = home();
        // Loading runs on its own thread, so a non-empty hotel list marks the end of the first
        // load.
        Start.idleUntil(() -> !NearbyPlacesManager.getInstance(activity).getPlacesByType(Constants.PLACE_TYPES.GOOGLE_PLACES_HOTEL).isEmpty());
        return activity;
    }

    private static ListAdapter shownList(MainActivity activity) {
        // Each list screen is added to android.R.id.content over the home screen, so
        // findFragmentById gives the one added last.
        return ((ListFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content)).getListAdapter();
    }

    private static String name(ListAdapter list, int position) {
        // Rows are the name and address maps that FragmentPlaces builds, so getItem returns a Map.
        return (String) ((Map<?, ?>) list.getItem(position)).get("name");
    }

    private static void setLastFix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @Test
    public void categoryShowsItsPlacesOrTheToastWhenItHasNone() throws Exception {
        MainActivity activity = loaded();
        menu(activity, 0, false);
        ListAdapter hotels = shownList(activity);
        // Category lists are not sorted by distance, so the rows keep the order the service
        // returned.
        assertEquals(2, hotels.getCount());
        assertEquals("The Westin Bonaventure", name(hotels, 0));
        activity.onBackPressed();
        // The only ATM of the data lies beyond the search radius.
        menu(activity, 6, true);
        assertEquals("Cannot find places of this type", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressedPlaceShowsUnderFavourites() throws Exception {
        MainActivity activity = loaded();
        // Favourites start empty, so the first press shows the empty toast. Long-pressing row 0 of
        // menu 7's list then saves that place, and the favourites list shows it first.
        activity.findViewById(R.id.favourite_btn).performClick();
        assertEquals("Cannot find places of this type", ShadowToast.getTextOfLatestToast());
        menu(activity, 7, false);
        ListFragment list = (ListFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Calls the listener directly with a null view, which onItemLongClick does not use.
        list.getListView().getOnItemLongClickListener().onItemLongClick(list.getListView(), null, 0, 0);
        activity.onBackPressed();
        activity.findViewById(R.id.favourite_btn).performClick();
        assertEquals("Union Station", name(shownList(activity), 0));
    }

    @Test
    public void nearbyButtonChecksNetworkGpsAndRange() {
        setLastFix(34.2772, -118.2437); // 25 km north of the centre
        MainActivity activity = home();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Each check is reached by clearing the one before. No network gives the first toast;
        // restoring it with GPS off gives the second. GPS on with the 25 km fix gives the range
        // toast and opens no nearby view.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.findViewById(R.id.fra_home_btn_nearby).performClick();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        LocationManager location = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        activity.findViewById(R.id.fra_home_btn_nearby).performClick();
        assertEquals("Please turn on GPS", ShadowToast.getTextOfLatestToast());
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        activity.findViewById(R.id.fra_home_btn_nearby).performClick();
        assertEquals("You are too far from Los Angeles", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isNearbyFragmentShowed());
    }

    @Test
    public void fixInRangeOpensTheNearbyViewNearestFirstAndTheButtonReopensIt() throws Exception {
        // This fix lies about 1 km from the town centre, which is in range, so startup opens the
        // nearby view and moves AppSettings to the fix.
        setLastFix(34.0600, -118.2370);
        final MainActivity activity = home();
        assertTrue(activity.isNearbyFragmentShowed());
        // The list may stay empty until a places load finishes and its callback refreshes the
        // view.
        Start.idleUntil(() -> shownList(activity).getCount() > 0);
        assertEquals("Philippe the Original", name(shownList(activity), 0));
        assertEquals(34.0600, AppSettings.LATITUDE, 1e-9);
        activity.onBackPressed();
        assertFalse(activity.isNearbyFragmentShowed());
        activity.findViewById(R.id.fra_home_btn_nearby).performClick();
        assertTrue(activity.isNearbyFragmentShowed());
    }

    @Test
    public void fixOutOfRangeOrNoLocationServiceShowsItsToast() {
        setLastFix(34.2772, -118.2437);
        home();
        assertEquals("You are too far from Los Angeles", ShadowToast.getTextOfLatestToast());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        ((ShadowContextImpl) Shadow.extract(controller.get().getBaseContext())).removeSystemService(Context.LOCATION_SERVICE);
        controller.start().resume().visible();
        idle();
        assertEquals("Cannot get your current location", ShadowToast.getTextOfLatestToast());
    }
}
