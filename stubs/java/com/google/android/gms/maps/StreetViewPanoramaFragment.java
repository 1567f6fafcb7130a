package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Google Maps' StreetViewPanoramaFragment: it hands out its panorama once its view exists. */
public class StreetViewPanoramaFragment extends Fragment {
    private final List<OnStreetViewPanoramaReadyCallback> waiting = new ArrayList<>();
    private StreetViewPanorama panorama;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A plain TextView stands in for the panorama that the Maps library renders.
        TextView view = new TextView(inflater.getContext());
        panorama = new StreetViewPanorama(view);
        for (OnStreetViewPanoramaReadyCallback callback : waiting) {
            callback.onStreetViewPanoramaReady(panorama);
        }
        waiting.clear();
        return view;
    }

    public void getStreetViewPanoramaAsync(OnStreetViewPanoramaReadyCallback callback) {
        if (panorama == null) {
            waiting.add(callback);
        } else {
            callback.onStreetViewPanoramaReady(panorama);
        }
    }
}
