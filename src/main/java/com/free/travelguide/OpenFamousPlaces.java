/*
 * Shows the famous_places string array in a ListView built in code, one line per item, with no
 * layout file and no click handling.
 */
package com.free.travelguide;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** The city's famous places, a name and one line about each. */
public class OpenFamousPlaces extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.famous_places)));
        setContentView(list);
    }
}
