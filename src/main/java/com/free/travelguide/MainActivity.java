package com.free.travelguide;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.free.travelguide.fragment.FragmentHome;
import com.free.travelguide.fragment.FragmentPlaces;
import com.free.travelguide.googleplaces.Constants;
import com.free.travelguide.googleplaces.NearbyPlacesManager;

/**
 * Shows the home screen and, over it on the back stack, the place lists and the nearby view. The
 * home screen stays resumed under them, so going back does not reconnect its location client.
 */
public class MainActivity extends AppCompatActivity {
    private static final String NEARBY = "nearby";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, FragmentHome.newInstance(), FragmentHome.TAG).commit();
        }
        if (Build.VERSION.SDK_INT >= 23
                && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
        NearbyPlacesManager.getInstance(this).loadPlaces(AppSettings.LATITUDE, AppSettings.LONGITUDE, null);
    }

    public void showListFragment(Constants.PLACE_TYPES type) {
        show(FragmentPlaces.newInstance(type, false, null), null);
    }

    /** The nearby view of type's places (all when null), nearest to center (AppSettings' position when null). */
    public void showNearbyFragment(Constants.PLACE_TYPES type, Location center, boolean reload) {
        final FragmentPlaces fragment = FragmentPlaces.newInstance(type, true, center);
        if (reload) {
            NearbyPlacesManager.getInstance(this).loadPlaces(AppSettings.LATITUDE, AppSettings.LONGITUDE, new Runnable() {
                @Override
                public void run() {
                    fragment.refresh();
                }
            });
        }
        show(fragment, NEARBY);
    }

    public boolean isNearbyFragmentShowed() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(NEARBY);
        return fragment != null && fragment.isAdded();
    }

    private void show(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, tag).addToBackStack(tag).commit();
        getSupportFragmentManager().executePendingTransactions();
    }
}
