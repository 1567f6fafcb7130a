/*
 * Shows a web-based flight search inside a fragment: onCreateView inflates the layout, sets up an
 * AdvancedWebView with JavaScript, wide viewport, mixed content and cookies, and loads one fixed
 * search URL. Two listeners track loading. The plain WebViewClient hides the progress bar when a
 * page finishes. The AdvancedWebView.Listener callbacks hide the web view when a page starts and
 * show it again when it finishes. The Back key walks the page history before falling through to
 * the host, and activity results are passed on to the web view.
 */
package com.free.travelguide.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.free.travelguide.R;

import im.delight.android.webview.AdvancedWebView;

public class FragmentTravel extends Fragment implements AdvancedWebView.Listener{
    /**
     * Loaded each time onCreateView runs, so recreating the view restarts the search from this
     * page.
     */
    private static final String FLIGHT_SEARCH_URL = "http://fr.flights.travel-search.example/en/flights/search/LAX/NYC/2018-09-07/2018-09-08/economy/1/0/efcc4e8e94d9ff3f-ap-southeast-1";
    private AdvancedWebView webViewTravel;
    private ProgressBar progressBarTravel;
    public FragmentTravel() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_travel,container,false);
        progressBarTravel = view.findViewById(R.id.progressBarTravel);
        webViewTravel = view.findViewById(R.id.webViewTravel);
        WebSettings settings = webViewTravel.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);

        // Registers this fragment for the onPageStarted, onPageFinished and other Listener
        // callbacks below; the hosting activity is passed along with it.
        webViewTravel.setListener(getActivity(), this);
        webViewTravel.setGeolocationEnabled(false);
        webViewTravel.setMixedContentAllowed(true);
        webViewTravel.setCookiesEnabled(true);
        webViewTravel.setThirdPartyCookiesEnabled(true);

        webViewTravel.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                // This only hides the bar; nothing here shows it again, so it stays gone after the
                // first finished page.
                progressBarTravel.setVisibility(View.GONE);
            }
        });
        webViewTravel.setWebChromeClient(new WebChromeClient(){
            public void onReceivedTitle (WebView view, String title) {
                super.onReceivedTitle(view,title);
            }
        });
        // Set before loadUrl so that the very first request already carries the header.
        webViewTravel.addHttpHeader("X-Requested-With", "");
        webViewTravel.loadUrl(FLIGHT_SEARCH_URL);

        webViewTravel.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back steps through the page history first, once per press (on key down).
                // Returning false when there is no history lets the host handle the key as usual.
                if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && webViewTravel.canGoBack()){
                    webViewTravel.goBack();
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Hands the result to the web view too, so it can complete activities it launched itself.
        webViewTravel.onActivityResult(requestCode, resultCode, intent);

    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        // Hidden while loading so a half-rendered page is not shown; onPageFinished below makes it
        // visible again.
        webViewTravel.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPageFinished(String url) {
        webViewTravel.setVisibility(View.VISIBLE);
    }

    /**
     * Load errors, download requests and external-page requests get no handling in this fragment.
     */
    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

    }

    @Override
    public void onExternalPageRequest(String url) {

    }
}
