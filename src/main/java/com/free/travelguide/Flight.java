/*
 * Builds a two-tab screen, flights and hotels, in which the tab host swaps the chosen tab's
 * fragment class into the flight_content container.
 */
package com.free.travelguide;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AppCompatActivity;

import com.free.travelguide.fragment.FragmentHotel;
import com.free.travelguide.fragment.FragmentTravel;

/** Flight and hotel search pages, one tab each. */
public class Flight extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight);
        FragmentTabHost tabHost = findViewById(android.R.id.tabhost);
        // setup must come before addTab, since the host needs the fragment manager and container
        // to attach each tab's fragment.
        tabHost.setup(this, getSupportFragmentManager(), R.id.flight_content);
        tabHost.addTab(tabHost.newTabSpec("flights").setIndicator(getString(R.string.flights)), FragmentTravel.class, null);
        tabHost.addTab(tabHost.newTabSpec("hotels").setIndicator(getString(R.string.hotels)), FragmentHotel.class, null);
    }
}
