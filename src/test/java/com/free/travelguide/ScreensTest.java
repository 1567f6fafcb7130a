/*
 * Robolectric tests that open screens from the home screen and check what each one shows. Each
 * test takes the home activity from the inherited home(), presses a menu entry or button, and
 * passes the intent it fired to started(). started() checks the target class and launches that
 * activity with the same intent. The flight test then drives the WebViewClient callbacks and the
 * back key through backGoesBackOncePerPress. The other tests compare a list with a string array,
 * read the panorama's text and feed camera results to the QR reader.
 */
package com.free.travelguide;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.free.travelguide.fragment.ReaderActivity;
import com.free.travelguide.fragment.StreetViewClass;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreensTest extends AppTest {

    /** The activity that the home screen started, launched as Android would. */
    private static <T extends Activity> T started(MainActivity home, Class<T> type) {
        // The intent that home started most recently, taken off Robolectric's queue. It is null
        // when home started none, and the next line then fails with a NullPointerException.
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Comparing class names makes a wrong screen fail with both names in the message.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building with the intent makes getIntent() in the new screen return what home sent.
        // setup() takes the screen through create, start and resume so its views exist.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void flightShowsTheFlightPageAndTheHotelTab() {
        MainActivity home = home();
        menu(home, 10, false);
        Flight flight = started(home, Flight.class);
        WebView travel = flight.findViewById(R.id.webViewTravel);
        ShadowWebView page = shadowOf(travel);
        // Only the prefix, up to the two airport codes, is checked.
        assertTrue(page.getLastLoadedUrl().startsWith("http://fr.flights.travel-search.example/en/flights/search/LAX/NYC/"));
        // The header must be present with an empty value, because an absent one would give null
        // here.
        assertEquals("", page.getLastAdditionalHttpHeaders().get("X-Requested-With"));

        // A null favicon is passed because no page icon is needed. The view stays hidden while the
        // page loads, and once it has finished the view is shown and the progress bar is gone.
        page.getWebViewClient().onPageStarted(travel, page.getLastLoadedUrl(), null);
        assertEquals(View.INVISIBLE, travel.getVisibility());
        page.getWebViewClient().onPageFinished(travel, page.getLastLoadedUrl());
        assertEquals(View.VISIBLE, travel.getVisibility());
        assertEquals(View.GONE, flight.findViewById(R.id.progressBarTravel).getVisibility());

        backGoesBackOncePerPress(travel);

        ((FragmentTabHost) flight.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // Switching tabs only queues the fragment transaction. Without running it here, the hotel
        // view would not be found and hotel would be null.
        flight.getSupportFragmentManager().executePendingTransactions();
        WebView hotel = flight.findViewById(R.id.webViewHotel);
        assertTrue(shadowOf(hotel).getLastLoadedUrl().startsWith("https://www.booking.com/searchresults.html?"));
        assertTrue(hotel.getSettings().getJavaScriptEnabled());
        backGoesBackOncePerPress(hotel);
    }

    private static void backGoesBackOncePerPress(WebView view) {
        // Three history entries make going back possible, so a missing goBack cannot come from an
        // empty history.
        for (int page = 1; page <= 3; page++) {
            shadowOf(view).pushEntryToHistory("http://example.com/" + page);
        }
        // Robolectric's WebView hands no key to its listeners: the listener is called as View would.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(view, "mListenerInfo"), "mOnKeyListener");
        // The listener must consume the ACTION_DOWN event of the back key.
        assertTrue(keys.onKey(view, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        keys.onKey(view, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // A press of down then up must give exactly one goBack; a listener that acted on both
        // events would give 2.
        assertEquals(1, shadowOf(view).getGoBackInvocations());
    }

    @Test
    public void famousPlacesListsTheResource() {
        MainActivity home = home();
        menu(home, 9, false);
        // The activity's content root holds the ListView as its first child.
        ViewGroup content = started(home, OpenFamousPlaces.class).findViewById(android.R.id.content);
        ListView shown = (ListView) content.getChildAt(0);
        String[] places = home.getResources().getStringArray(R.array.famous_places);
        assertEquals(places.length, shown.getAdapter().getCount());
        assertEquals(places[0], shown.getAdapter().getItem(0));
    }

    @Test
    public void streetViewMovesThePanoramaToTheChosenLandmark() {
        MainActivity home = home();
        home.findViewById(R.id.fra_home_btn_streetView).performClick();
        StreetViewClass street = started(home, StreetViewClass.class);
        Spinner spinner = street.findViewById(R.id.spinner_streetView);
        // Position 9 of the spinner is Getty Center. idle() runs the posted selection callback
        // that moves the panorama.
        spinner.setSelection(9);
        idle();
        assertEquals("Getty Center", spinner.getSelectedItem());
        // StreetViewPanorama.setPosition, as used here, writes latitude, a comma and longitude
        // into its TextView, so this text shows where the screen moved the panorama.
        assertEquals("34.078, -118.4741", ((TextView) street.getFragmentManager().findFragmentById(R.id.g_map_street).getView()).getText().toString());
    }

    @Test
    public void scanDecodesTheQrCodeOfThePictureOrSaysThereIsNone() throws Exception {
        MainActivity home = home();
        home.findViewById(R.id.scan).performClick();
        ReaderActivity reader = started(home, ReaderActivity.class);
        // Starting the reader fires the camera capture intent at once.
        Intent capture = shadowOf(reader).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());

        BitMatrix code = new QRCodeWriter().encode("Griffith Observatory", BarcodeFormat.QR_CODE, 120, 120);
        int[] pixels = new int[120 * 120];
        for (int i = 0; i < pixels.length; i++) {
            // Pixel i is column i % 120 and row i / 120, so i = 245 is x 5, y 2. Set modules are
            // opaque black and the rest are opaque white.
            pixels[i] = code.get(i % 120, i / 120) ? 0xFF000000 : 0xFFFFFFFF;
        }
        // The bitmap goes in the data extra, where a capture without an output file returns its
        // picture.
        shadowOf(reader).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(pixels, 120, 120, Bitmap.Config.ARGB_8888)));
        assertEquals("Griffith Observatory", text(reader, R.id.reader_text));

        // An all-white picture holds no QR code. The same capture intent is answered a second
        // time, so the reader must handle each result, not only the first.
        java.util.Arrays.fill(pixels, 0xFFFFFFFF);
        shadowOf(reader).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(pixels, 120, 120, Bitmap.Config.ARGB_8888)));
        assertEquals("No QR code found in the picture", text(reader, R.id.reader_text));
    }
}
