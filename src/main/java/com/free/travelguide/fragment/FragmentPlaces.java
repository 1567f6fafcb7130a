/*
 * Lists places from NearbyPlacesManager in a ListFragment whose settings travel in its arguments
 * bundle: a category (null for every loaded place), a nearby flag and an optional centre. refresh
 * copies the manager's list and, when the flag is set, sorts it by distance from the centre. It
 * then maps each place to a name and address row. places keeps that order, so a long-pressed row
 * position finds the same place to save as a favourite. refresh may run again after new places
 * load.
 */
package com.free.travelguide.fragment;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import com.free.travelguide.AppSettings;
import com.free.travelguide.googleplaces.Constants;
import com.free.travelguide.googleplaces.NearbyPlacesManager;
import com.free.travelguide.googleplaces.NearbyPlacesManager.PlaceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A list of places, name and address: one type's, or all loaded ones when the type is null. The
 * nearby view lists them nearest first. A long press adds a place to the favourites.
 */
public class FragmentPlaces extends ListFragment implements AdapterView.OnItemLongClickListener {
    private static final String TYPE = "type";
    private static final String NEARBY = "nearby";
    private static final String CENTER = "center";

    private List<PlaceInfo> places;

    /** center is where the nearby view measures from: AppSettings' position when null. */
    public static FragmentPlaces newInstance(Constants.PLACE_TYPES type, boolean nearby, Location center) {
        // Arguments survive the fragment being recreated, unlike constructor fields; a null type
        // or centre is stored as null.
        Bundle args = new Bundle();
        args.putSerializable(TYPE, type);
        args.putBoolean(NEARBY, nearby);
        args.putParcelable(CENTER, center);
        FragmentPlaces fragment = new FragmentPlaces();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment is added over the home screen in the same container, so an opaque
        // background hides the views beneath.
        view.setBackgroundColor(Color.WHITE);
        getListView().setOnItemLongClickListener(this);
        refresh();
    }

    public void refresh() {
        // refresh may be called from a load callback before the view exists or after it is gone;
        // onViewCreated then does the first fill.
        if (getView() == null) {
            return;
        }
        Constants.PLACE_TYPES type = (Constants.PLACE_TYPES) getArguments().getSerializable(TYPE);
        NearbyPlacesManager manager = NearbyPlacesManager.getInstance(getActivity());
        // The list is copied so that sorting does not reorder the manager's own lists.
        places = new ArrayList<>(type == null ? manager.getAllPlaces() : manager.getPlacesByType(type));
        if (getArguments().getBoolean(NEARBY)) {
            Location center = getArguments().getParcelable(CENTER);
            final double latitude = center == null ? AppSettings.LATITUDE : center.getLatitude();
            final double longitude = center == null ? AppSettings.LONGITUDE : center.getLongitude();
            Collections.sort(places, new Comparator<PlaceInfo>() {
                @Override
                public int compare(PlaceInfo a, PlaceInfo b) {
                    // Float.compare on metres from the centre puts the nearest first; places at 2
                    // km and 800 m sort as 800 m, then 2 km.
                    return Float.compare(distance(latitude, longitude, a), distance(latitude, longitude, b));
                }
            });
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (PlaceInfo place : places) {
            Map<String, String> row = new HashMap<>();
            row.put("name", place.name);
            row.put("address", place.address);
            rows.add(row);
        }
        setListAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "address"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }

    private static float distance(double latitude, double longitude, PlaceInfo place) {
        float[] distance = new float[1];
        Location.distanceBetween(latitude, longitude, place.latitude, place.longitude, distance);
        return distance[0];
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        NearbyPlacesManager.getInstance(getActivity()).addFavourite(places.get(position));
        return true;
    }
}
