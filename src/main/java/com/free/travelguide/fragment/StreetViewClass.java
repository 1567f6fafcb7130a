/*
 * Lets the user pick a Los Angeles landmark from a spinner and shows its Street View panorama.
 * onCreate fills the spinner with twenty fixed labels and asks the panorama fragment for its
 * panorama asynchronously. onStreetViewPanoramaReady stores that panorama and moves it to the
 * current lat/lng. onItemSelected maps the chosen label to coordinates through a string switch,
 * writes them to the shared lat/lng fields, and moves the panorama if it already exists. Selection
 * and panorama readiness can arrive in either order, so these fields carry the chosen position
 * from one to the other.
 */
package com.free.travelguide.fragment;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.free.travelguide.R;
import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.StreetViewPanoramaFragment;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class StreetViewClass extends AppCompatActivity implements OnStreetViewPanoramaReadyCallback, AdapterView.OnItemSelectedListener {
    /**
     * Starting coordinates, used only if the panorama becomes ready before any spinner selection;
     * each matched selection overwrites both fields.
     */
    double lat = 34.043524;
    double lng = -118.261690;
    /**
     * Null until onStreetViewPanoramaReady runs; onItemSelected checks it before moving the view.
     */
    StreetViewPanorama streetView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_streetview);
        // Create List to init spinner
        List<String> spinnerList = new ArrayList<String>();
        spinnerList.add("Disneyland");
        spinnerList.add("Universal Studios Hollywood");
        spinnerList.add("The Hollywood walk of Fame");
        spinnerList.add("The Hollywood sign");
        spinnerList.add("Santa Monica Pier");
        spinnerList.add("Griffith Observatory");
        spinnerList.add("Hollywood Boulevard");
        spinnerList.add("Griffith Park");
        spinnerList.add("Grauman Chinese Theatre");
        spinnerList.add("Getty Center");
        spinnerList.add("Rodeo Drive");
        spinnerList.add("Universal CityWalk");
        spinnerList.add("Sunset Boulevard");
        spinnerList.add("Los Angeles County Museum of Art");
        spinnerList.add("Santa Monica State Beach");
        spinnerList.add("The Queen Mary");
        spinnerList.add("Dolby Theatre");
        spinnerList.add("Walt Disney Concert Hall");
        spinnerList.add("Little Tokyo");
        spinnerList.add("Third Street Promenade");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Init spinner
        final Spinner spinner = findViewById(R.id.spinner_streetView);
        spinner.setAdapter(dataAdapter);
        // A Spinner also reports its initial selection, so onItemSelected runs for the first label
        // without any user action, possibly before the panorama is ready.
        spinner.setOnItemSelectedListener(this);
        // StreetView
        StreetViewPanoramaFragment streetViewPanoramaFragment = (StreetViewPanoramaFragment)
                getFragmentManager().findFragmentById(R.id.g_map_street);

        // The layout must contain a StreetViewPanoramaFragment with this id for the lookup to find
        // it; the ready callback arrives later, not during onCreate.
        streetViewPanoramaFragment.getStreetViewPanoramaAsync(this);
    }

    @Override
    public void onStreetViewPanoramaReady(StreetViewPanorama streetViewPanorama) {
        // Kept so that later spinner selections can move this same panorama.
        this.streetView = streetViewPanorama;
        LatLng latLng = new LatLng(this.lat,this.lng);
        // Uses whatever lat/lng hold right now, which may already be a selected landmark rather
        // than the starting values.
        streetViewPanorama.setPosition(latLng);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The adapter holds Strings, so toString returns the label itself.
        final String selectedSpinnerItem  = parent.getItemAtPosition(position).toString();
        Log.i("Value spinner",selectedSpinnerItem);

        // Example: choosing "Getty Center" sets lat 34.0780 and lng -118.4741, and the panorama is
        // then moved there below. A label with no matching case leaves both fields unchanged, so
        // the panorama is set to the previous location again.
        switch(selectedSpinnerItem){
            case "Disneyland":
                this.lat = 33.8121;
                this.lng = -117.9190;
                break;
            case "Universal Studios Hollywood":
                this.lat = 34.1381;
                this.lng = -118.3534;
                break;
            case "The Hollywood walk of Fame":
                this.lat = 34.1017;
                this.lng = -118.3337;
                break;
            case "The Hollywood sign":
                this.lat = 34.1341;
                this.lng = -118.3215;
                break;
            case "Santa Monica Pier":
                this.lat = 34.00920;
                this.lng = -118.496900;
                break;
            case "Griffith Observatory":
                this.lat = 34.1184;
                this.lng = -118.3004;
                break;
            case "Hollywood Boulevard":
                this.lat = 34.101585;
                this.lng = -118.333623;
                break;
            case "Griffith Park":
                this.lat = 34.1366;
                this.lng = -118.2942;
                break;
            case "Grauman Chinese Theatre":
                this.lat = 34.1020;
                this.lng = -118.3410;
                break;
            case "Getty Center":
                this.lat = 34.0780;
                this.lng = -118.4741;
                break;
            case "Rodeo Drive":
                this.lat = 34.069987;
                this.lng = -118.403753;
                break;
            case "Universal CityWalk":
                this.lat = 34.1362;
                this.lng = -118.3514;
                break;
            case "Sunset Boulevard":
                this.lat = 34.081016;
                this.lng = -118.412645;
                break;
            case "Los Angeles County Museum of Art":
                this.lat = 34.06390;
                this.lng = -118.35920;
                break;
            case "Santa Monica State Beach":
                this.lat = 34.01250;
                this.lng = -118.49990;
                break;
            case "The Queen Mary":
                this.lat = 33.75260;
                this.lng = -118.190300;
                break;
            case "Dolby Theatre":
                this.lat = 34.10270;
                this.lng = -118.34040;
                break;
            case "Walt Disney Concert Hall":
                this.lat = 34.05530;
                this.lng = -118.24980;
                break;
            case "Little Tokyo":
                this.lat = 34.05230;
                this.lng = -118.23950;
                break;
            case "Third Street Promenade":
                this.lat = 34.01600;
                this.lng = -118.49640;
                break;
            default:
                break;
        }
        // The panorama may not be ready yet; it then picks up lat/lng when it is
        if (this.streetView == null) {
            return;
        }
        LatLng latLng = new LatLng(this.lat,this.lng);
        this.streetView.setPosition(latLng);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
