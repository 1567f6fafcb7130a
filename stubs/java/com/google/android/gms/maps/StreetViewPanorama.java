package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

/** Stand-in for Google Maps' StreetViewPanorama (a renderer): it shows its position as text. */
public class StreetViewPanorama {
    private final TextView view;

    StreetViewPanorama(TextView view) {
        this.view = view;
    }

    public void setPosition(LatLng position) {
        view.setText(position.latitude + ", " + position.longitude);
    }
}
