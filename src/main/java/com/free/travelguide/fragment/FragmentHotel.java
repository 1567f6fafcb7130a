/*
 * Shows a hotel search results page inside an embedded WebView with JavaScript enabled. Its key
 * listener lets the back key step through the page history first and passes back to the activity
 * only when there is no earlier page.
 */
package com.free.travelguide.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.free.travelguide.R;

public class FragmentHotel extends Fragment{

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {


        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_hotel, container, false);

        // Configure

        final WebView webViewHotel = rootView.findViewById(R.id.webViewHotel);
        WebSettings webSettingsHotel = webViewHotel.getSettings();
        webSettingsHotel.setJavaScriptEnabled(true);
        // Wide viewport mode makes the WebView honour the page's viewport settings instead of a
        // fixed device-width layout.
        webSettingsHotel.setUseWideViewPort(true);

        // Setting a plain WebViewClient keeps navigation inside this WebView instead of handing
        // links to an external browser.
        webViewHotel.setWebViewClient(new WebViewClient());
        webViewHotel.getSettings().setJavaScriptEnabled(true);

        // Every search parameter is fixed in this query string, so changing the search means
        // editing the URL itself.
        webViewHotel.loadUrl("https://www.booking.com/searchresults.html?aid=YOUR_AFFILIATE_ID&sid=YOUR_SESSION_ID&checkin_month=9&checkin_monthday=7&checkin_year=2018&checkout_month=9&checkout_monthday=8&checkout_year=2018&class_interval=1&dest_id=20014181&dest_type=city&from_sf=1&group_adults=2&group_children=0&iata=LAX&label_click=undef&lang=en-us&nflt=sth%253D1%3Dundefined%3B&no_rooms=1&offset=0&raw_dest_type=city&room1=A%2CA&sb_price_type=total&sb_travel_purpose=leisure&search_selected=1&soz=1&src=index&src_elem=sb&ss=Los%20Angeles%2C%20California%2C%20USA&ss_raw=los%20angeles&ssb=empty&lang_click=other&cdl=en-us&lang_changed=1");

        // The listener sees keys only while the WebView has focus.
        webViewHotel.setOnKeyListener(new View.OnKeyListener() {

            @Override

            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Back first walks the WebView history and consumes the key, once per press (on
                // key down). With no history, false lets the activity handle back as usual.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

                    if (webViewHotel.canGoBack()) {

                        webViewHotel.goBack();

                        return true;

                    }

                }

                return false;

            }

        });


        return rootView;
    }
}
