package im.delight.android.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AdvancedWebView library (not served): a WebView that reports page events to
 * its Listener as well as to the WebViewClient set on it, and sends its extra HTTP headers with
 * each loadUrl.
 */
public class AdvancedWebView extends WebView {

    public interface Listener {
        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onPageError(int errorCode, String description, String failingUrl);

        void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength,
                                 String contentDisposition, String userAgent);

        void onExternalPageRequest(String url);
    }

    private final Map<String, String> httpHeaders = new HashMap<>();
    private Listener listener;
    private WebViewClient client = new WebViewClient();

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only page start, finish and error are passed on; onDownloadRequested and
        // onExternalPageRequest, which the library calls, are never called here.
        super.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (listener != null) {
                    listener.onPageStarted(url, favicon);
                }
                client.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (listener != null) {
                    listener.onPageFinished(url);
                }
                client.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (listener != null) {
                    listener.onPageError(errorCode, description, failingUrl);
                }
                client.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }

    public void setListener(Activity activity, Listener listener) {
        // The activity is ignored here, whereas the library keeps it for file uploads.
        this.listener = listener;
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        this.client = client;
    }

    public void setGeolocationEnabled(boolean enabled) {
        getSettings().setGeolocationEnabled(enabled);
    }

    public void setMixedContentAllowed(boolean allowed) {
        if (Build.VERSION.SDK_INT >= 21) {
            getSettings().setMixedContentMode(allowed ? WebSettings.MIXED_CONTENT_ALWAYS_ALLOW : WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    public void setCookiesEnabled(boolean enabled) {
        CookieManager.getInstance().setAcceptCookie(enabled);
    }

    public void setThirdPartyCookiesEnabled(boolean enabled) {
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, enabled);
        }
    }

    public void addHttpHeader(String name, String value) {
        httpHeaders.put(name, value);
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url, httpHeaders);
    }

    /** Nothing of this stand-in starts an activity for a result, so no result is awaited. */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }
}
