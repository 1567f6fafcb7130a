/*
 * Builds the home screen: a translucent-themed layout with a circle menu, weather and clock
 * readouts, and buttons for nearby places, favourites, Street View, QR scanning, sharing and
 * rating. onCreateView inflates the views, starts the weather task and a one-second clock Timer,
 * and creates the location client; onActivityCreated then binds the remaining listeners, and some
 * of them use views found in onCreateView. The client connects in onResume and disconnects in
 * onPause. On connection, a last known fix within TOWN_RANGE metres of the AppSettings coordinates
 * is copied into AppSettings and MainActivity is asked to show the nearby fragment. Category
 * lookups go through NearbyPlacesManager: an empty result shows a warning toast, and any other
 * result opens MainActivity's list fragment.
 */
package com.free.travelguide.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.travelguide.AppSettings;
import com.free.travelguide.CityGuideApp;
import com.free.travelguide.Flight;
import com.free.travelguide.Function;
import com.free.travelguide.MainActivity;
import com.free.travelguide.OpenFamousPlaces;
import com.free.travelguide.R;
import com.free.travelguide.googleplaces.Constants;
import com.free.travelguide.googleplaces.NearbyPlacesManager;
import com.free.travelguide.network.NetworkFetcher;
import com.free.travelguide.util.UtilView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ramotion.circlemenu.CircleMenuView;
import com.sdsmdg.tastytoast.TastyToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implementing both Play services callbacks lets buildGoogleApiClient register this fragment as
 * the connection listener and the failure listener.
 */
public class FragmentHome extends Fragment implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    public final static String TAG = FragmentHome.class.getSimpleName();
    /**
     * Compared against Location.distanceTo, which returns metres, so this is a 20 km radius; a fix
     * 15 km away passes (15000 <= 20000) and one 25 km away fails.
     */
    private static final int TOWN_RANGE = 20000;
    /**
     * Static, so all instances of this fragment share it; it holds 0.0 until onConnected stores a
     * fix, and NearbyClickListener reads whatever was last stored here.
     */
    private static double currentLatitude;

    protected GoogleApiClient mGoogleApiClient;

    private static double currentLongitude;
    /**
     * Reference point for isLocationsInRange, built from AppSettings in onCreateView; later
     * changes to AppSettings do not move it until the view is created again.
     */
    private Location predefinedLocation;

    protected LocationRequest mLocationRequest;

    public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 1000;

    /**
     * Half of the normal interval, so 500 ms.
     */
    public static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2;

    private View BtnFavourite;
    private View appbar;
    private TextView apptitle;

    private View mBtnNearby;
    private View mOverflowContainer;
    private View mOverflowIcon;
    private View mOverflowBtnRate;

    ImageView mBtnStreet, share_btn;
    ImageView mBtnScan;

    public static FragmentHome newInstance() {
        return new FragmentHome();
    }

    private View mBtnHotel, mBtnFood, mBtnShopping, mBtnRecreation, mBtnSport;
    private View mBtnHealth, mBtnAtm, mBtnTransport, mBtnServices, mBtnAttraction;
    private View mBtnFlight, mBtnRadio;
    private FirebaseAnalytics mFirebaseAnalytics;
    private Timer timer;
    /**
     * Created with the fragment on the main thread, so the overflow auto-hide runnables posted to
     * it run there and may touch views.
     */
    private final Handler mOverflowHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Cloning the inflater with a theme wrapper makes the home layout use AppThemeTranslucent
        // instead of the activity's own theme.
        LayoutInflater localInflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.AppThemeTranslucent));

        // Inflated without a parent, so the layout is not attached here; the fragment manager
        // attaches the returned view.
        View rootView = localInflater.inflate(R.layout.fra_home, null);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        mBtnStreet = rootView.findViewById(R.id.fra_home_btn_streetView);

        mBtnScan = rootView.findViewById(R.id.scan);

        CircleMenuView circleMenuView = rootView.findViewById(R.id.circle_menu);
        circleMenuView.setEventListener(new CircleMenuView.EventListener() {
            @Override
            public void onMenuOpenAnimationStart(@NonNull CircleMenuView view) {
                Log.d("D", "onMenuOpenAnimationStart");
            }

            @Override
            public void onMenuOpenAnimationEnd(@NonNull CircleMenuView view) {
                Log.d("D", "onMenuOpenAnimationEnd");
            }

            @Override
            public void onMenuCloseAnimationStart(@NonNull CircleMenuView view) {
                Log.d("D", "onMenuCloseAnimationStart");
            }

            @Override
            public void onMenuCloseAnimationEnd(@NonNull CircleMenuView view) {
                Log.d("D", "onMenuCloseAnimationEnd");
            }

            // Indices 0–8 open place categories through CategoryOpener, 9 opens OpenFamousPlaces,
            // 10 opens Flight, and 11 starts matching launcher apps; other indices do nothing. For
            // example, index 4 opens the recreation category.
            @Override
            public void onButtonClickAnimationStart(@NonNull CircleMenuView view, int index) {

                if (index == 0) {
                    new CategoryOpener(Constants.PLACE_TYPES.GOOGLE_PLACES_HOTEL);
                    Log.i("CATEGORY", index + "");
                } else if (index == 1) {
                    new CategoryOpener(Constants.PLACE_TYPES.GOOGLE_PLACES_FOOD);
                } else if (index == 2) {
                    new CategoryOpener(Constants.PLACE_TYPES.GOOGLE_PLACES_SHOPPING);
                } else if (index == 3) {
                    new CategoryOpener(Constants.PLACE_TYPES.GOOGLE_PLACES_HEALTH);
                } else if (index == 4) {
                    new CategoryOpener(Constants.PLACE_TYPES.GOOGLE_PLACES_RECREATION);
                    Log.i("CATEGORY", index + "");
                } else if (index == 5) {
                    new CategoryOpener(Constants.PLACE_TYPES.GOOGLE_PLACES_SPORT);
                } else if (index == 6) {
                    new CategoryOpener(Constants.PLACE_TYPES.GOOGLE_PLACES_ATM);
                } else if (index == 7) {
                    new CategoryOpener(Constants.PLACE_TYPES.GOOGLE_PLACES_TRANSPORT);
                } else if (index == 8) {
                    new CategoryOpener(Constants.PLACE_TYPES.GOOGLE_PLACES_SERVICES);
                } else if (index == 9) {
                    startActivity(new Intent(getContext(), OpenFamousPlaces.class));
                } else if (index == 10) {
                    startActivity(new Intent(getContext(), Flight.class));
                } else if (index == 11) {
                    Log.i("Device name", Build.MANUFACTURER + " ---- " + Build.MODEL);
                    // Asking for MAIN plus LAUNCHER activities returns one entry per launcher icon
                    // installed on the device.
                    final PackageManager packageManager = getContext().getPackageManager();
                    Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
                    mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

                    // Launch every installed launcher app whose package name contains "fm"
                    List<ResolveInfo> list = packageManager.queryIntentActivities(mainIntent, 0);
                    for (ResolveInfo resolveInfo : list) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        // contains matches the text anywhere in the package name, so several
                        // packages can match, and each one is started in turn.
                        if (packageName.contains("fm")) {
                            Intent LaunchIntent = getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
                            LaunchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                            startActivity(LaunchIntent);

                        }
                    }
                }
            }

            @Override
            public void onButtonClickAnimationEnd(@NonNull CircleMenuView view, int index) {
                Log.d("D", "onButtonClickAnimationEnd| index: " + index);
            }

            // A long press repeats the mapping used for a short tap, so both gestures open the
            // same target for each index.
            @Override
            public boolean onButtonLongClick(@NonNull CircleMenuView view, int index) {

                if (index == 0) {
                    new CategoryOpener(Constants.PLACE_TYPES.GOOGLE_PLACES_HOTEL);
                    Log.i("CATEGORY", index + "");
                } else if (index == 1) {
                    new CategoryOpener(Constants.PLACE_TYPES.GOOGLE_PLACES_FOOD);
                } else if (index == 2) {
                    new CategoryOpener(Constants.PLACE_TYPES.GOOGLE_PLACES_SHOPPING);
                } else if (index == 3) {
                    new CategoryOpener(Constants.PLACE_TYPES.GOOGLE_PLACES_HEALTH);
                } else if (index == 4) {
                    new CategoryOpener(Constants.PLACE_TYPES.GOOGLE_PLACES_RECREATION);
                    Log.i("CATEGORY", index + "");
                } else if (index == 5) {
                    new CategoryOpener(Constants.PLACE_TYPES.GOOGLE_PLACES_SPORT);
                } else if (index == 6) {
                    new CategoryOpener(Constants.PLACE_TYPES.GOOGLE_PLACES_ATM);
                } else if (index == 7) {
                    new CategoryOpener(Constants.PLACE_TYPES.GOOGLE_PLACES_TRANSPORT);
                } else if (index == 8) {
                    new CategoryOpener(Constants.PLACE_TYPES.GOOGLE_PLACES_SERVICES);
                } else if (index == 9) {
                    startActivity(new Intent(getContext(), OpenFamousPlaces.class));
                } else if (index == 10) {
                    startActivity(new Intent(getContext(), Flight.class));
                } else if (index == 11) {
                    Log.i("Device name", Build.MANUFACTURER + " ---- " + Build.MODEL);
                    final PackageManager packageManager = getContext().getPackageManager();
                    Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
                    mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

                    // Launch every installed launcher app whose package name contains "fm"
                    List<ResolveInfo> list = packageManager.queryIntentActivities(mainIntent, 0);
                    for (ResolveInfo resolveInfo : list) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        if (packageName.contains("fm")) {
                            Intent LaunchIntent = getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
                            LaunchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                            startActivity(LaunchIntent);

                        }
                    }
                }
                // Returning true marks the long press as handled.
                return true;
            }

            @Override
            public void onButtonLongClickAnimationStart(@NonNull CircleMenuView view, int index) {
                Log.d("D", "onButtonLongClickAnimationStart| index: " + index);
            }

            @Override
            public void onButtonLongClickAnimationEnd(@NonNull CircleMenuView view, int index) {
                Log.d("D", "onButtonLongClickAnimationEnd| index: " + index);
            }
        });

        // The weather icon is drawn as text in this asset font, so the glyph shown depends on the
        // characters later set on weatherIcon.
        weatherFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/weathericons-regular-webfont.ttf");
        currentTemperatureField = rootView.findViewById(R.id.current_temperature_field);

        weatherIcon = rootView.findViewById(R.id.weather_icon);
        weatherIcon.setTypeface(weatherFont);
        // Only the coordinates of this Location matter, because it is used solely as the
        // distanceTo origin.
        predefinedLocation = new Location("");
        predefinedLocation.setLatitude(AppSettings.LATITUDE);
        predefinedLocation.setLongitude(AppSettings.LONGITUDE);
        // Must run before onResume, which calls connect on mGoogleApiClient without a null check.
        buildGoogleApiClient();

        // The task runs with fixed coordinate strings, and its callback uses only the temperature
        // and icon values. Html.fromHtml turns any HTML entities in iconText into characters of
        // the weather font.
        new Function.placeIdTask(new Function.AsyncResponse() {
            @Override
            public void processFinish(String city, String description, String temperature, String humidity, String pressure, String updatedOn, String iconText, String sunrise) {
                currentTemperatureField.setText(temperature);
                weatherIcon.setText(Html.fromHtml(iconText));
            }
        }).execute("34.0522", "-118.2437");

        //Share btn
        share_btn = rootView.findViewById(R.id.share_btn);
        share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's id goes into the analytics event, which is logged after the
                // chooser is started.
                Bundle params = new Bundle();
                params.putInt("id", v.getId());
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String shareText = ("Install Los Angeles - Wiki" +
                        " " + "https://play.google.com/store/apps/details?id=YOUR_APP_ID");
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
                startActivity(Intent.createChooser(shareIntent, "Share link:"));
                mFirebaseAnalytics.logEvent("sharebutton", params);
            }
        });

        current_time_view = rootView.findViewById(R.id.current_time_view);


        // Stored in a field so onDestroyView can cancel it.
        timer = new Timer();
        // This first fires immediately and then every 1000 ms on the Timer's own thread, until
        // onDestroyView cancels it. Views may only be touched on the UI thread, hence runOnUiThread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // hh:mm a gives a 12-hour clock with an AM/PM marker. The fixed GMT-7
                            // zone ignores the device zone and daylight saving; at 20:05 UTC it
                            // shows 01:05 PM.
                            @SuppressLint("SimpleDateFormat") SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
                            timeFormat.setTimeZone(TimeZone.getTimeZone("GMT-7"));
                            String currentDateandTime = timeFormat.format(new Date());

                            System.out.println("Current Date and Time in GMT time zone: " + currentDateandTime);
                            current_time_view.setText(currentDateandTime);

                        }
                    });

            }
        }, 0, 1000);


        return rootView;
    }

    /**
     * Looks up the places of the type and shows them, at construction time.
     */
    private class CategoryOpener {
        Constants.PLACE_TYPES type;

        /**
         * All the work happens in the constructor, so each new CategoryOpener(...) performs the
         * lookup and navigation at once, and the object itself is then discarded. The host
         * activity must be a MainActivity for the cast in the non-empty branch.
         */
        public CategoryOpener(Constants.PLACE_TYPES type) {
            this.type = type;
            List placeInfos = NearbyPlacesManager.getInstance(getActivity()).getPlacesByType(type);
            Log.i("Type", placeInfos + "");
            if (placeInfos.size() == 0) {
                TastyToast.makeText(getActivity(), getActivity().getString(R.string.cannot_find_places), TastyToast.LENGTH_LONG, TastyToast.WARNING);
            } else {
                ((MainActivity) getActivity()).showListFragment(type);
            }
        }
    }

    /**
     * These views and the font are assigned in onCreateView; the clock Timer and the weather
     * callback write into them.
     */
    TextView currentTemperatureField;
    TextView current_time_view;
    Typeface weatherFont;

    TextView weatherIcon;


    /**
     * Runs after onCreateView, so getView() already returns the inflated layout that these lookups
     * search.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        appbar = getView().findViewById(R.id.fra_home_ab_container);
        UtilView.setNoLollipopPadding(appbar, 0, 0);
        // Only where UtilView reports a pre-Lollipop device does the app bar get the fixed height
        // of 50.
        if (!UtilView.isLollipop()) {
            UtilView.setViewHeight(appbar, 50);
        }
        appbar.setBackgroundColor(getResources().getColor(R.color.appbar));
        apptitle = getView().findViewById(R.id.fra_home_ab_title);
        apptitle.setText(getResources().getString(R.string.title));

        BtnFavourite = getView().findViewById(R.id.favourite_btn);
        // The favourite button reuses the category listener with the FAV type, so an empty
        // favourites list shows the same cannot_find_places toast.
        BtnFavourite.setOnClickListener(new OnCategoryClickListener(Constants.PLACE_TYPES.GOOGLE_PLACES_FAV));

        mOverflowContainer = getView().findViewById(R.id.fra_home_container_overflow);

        mOverflowIcon = getView().findViewById(R.id.fra_home_overflow_icon);
        mOverflowIcon.setOnClickListener(new OnOverflowIconClickListener());

        mOverflowBtnRate = getView().findViewById(R.id.fra_home_rate_btn);
        mOverflowBtnRate.setOnClickListener(new RateAppClickListener());

        UtilView.setNoLollipopPadding(getView().findViewById(R.id.fra_home_main_container), 0, 20);

        mBtnNearby = getView().findViewById(R.id.fra_home_btn_nearby);

        // Needs mBtnNearby, found just above, and mBtnStreet and mBtnScan, found in onCreateView.
        setViewsListeners();


    }

    /**
     * Requests a 1000 ms interval, no faster than 500 ms, at balanced power accuracy;
     * buildGoogleApiClient calls this after building the client.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
    }

    /**
     * The check is inclusive: a point exactly TOWN_RANGE metres from predefinedLocation counts as
     * in range.
     */
    private boolean isLocationsInRange(Location location) {
        return predefinedLocation.distanceTo(location) <= TOWN_RANGE;
    }

    /**
     * Only the GPS provider is checked, so a device with only network location enabled still gets
     * the turn_on_gps toast from the nearby button.
     */
    public boolean isGPSEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Registers this fragment for both callback kinds and adds the LocationServices API before
     * building the client.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity()).addConnectionCallbacks(this).addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
        createLocationRequest();
    }

    /**
     * Runs after each successful connect, and onResume connects every time, so the check repeats
     * whenever the fragment resumes. With no last known location, getLastLocation returns null and
     * nothing happens.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        Location mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (mCurrentLocation != null) {
            // Stored before the range check so NearbyClickListener can reuse the fix even when it
            // is out of range.
            currentLatitude = mCurrentLocation.getLatitude();
            currentLongitude = mCurrentLocation.getLongitude();

            // Skipped while the nearby fragment is already showing, so a reconnect does not open
            // it a second time.
            if (!((MainActivity) getActivity()).isNearbyFragmentShowed()) {
                Location location = new Location("");
                location.setLatitude(currentLatitude);
                location.setLongitude(currentLongitude);
                if (isLocationsInRange(location)) {
                    // Overwriting AppSettings makes later code use the device position.
                    // predefinedLocation keeps the old reference point until onCreateView runs
                    // again.
                    AppSettings.LATITUDE = currentLatitude;
                    AppSettings.LONGITUDE = currentLongitude;
                    ((MainActivity) getActivity()).showNearbyFragment(null, null, true);
                } else {
                    // The town_range string is formatted with AppSettings.TOWN.
                    TastyToast.makeText(getActivity(), String.format(getString(R.string.town_range), AppSettings.TOWN), TastyToast.LENGTH_LONG, TastyToast.WARNING);
                }
            }
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // The isAdded guard keeps getActivity and getString from being called after the fragment
        // has been detached from its activity.
        if (isAdded()) {
            TastyToast.makeText(getActivity(), getString(R.string.current_location_issue), TastyToast.LENGTH_LONG, TastyToast.WARNING);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        if (isAdded()) {
            TastyToast.makeText(getActivity(), getString(R.string.current_location_issue), TastyToast.LENGTH_LONG, TastyToast.WARNING);
        }
    }

    /**
     * Checks in order: network, then GPS, then whether the nearby fragment is already shown, then
     * range. Each failed check shows its own toast, except an already-shown nearby fragment, which
     * is silently ignored. The range test uses the static coordinates from the last onConnected,
     * or 0.0 if none arrived.
     */
    private class NearbyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (NetworkFetcher.isNetworkConnected(getActivity())) {
                if (isGPSEnabled(getActivity())) {
                    if (!((MainActivity) getActivity()).isNearbyFragmentShowed()) {
                        Location location = new Location("");
                        location.setLatitude(currentLatitude);
                        location.setLongitude(currentLongitude);
                        if (isLocationsInRange(location)) {
                            AppSettings.LATITUDE = currentLatitude;
                            AppSettings.LONGITUDE = currentLongitude;
                            ((MainActivity) getActivity()).showNearbyFragment(null, null, true);
                        } else {
                            TastyToast.makeText(getActivity(), String.format(getString(R.string.town_range), AppSettings.TOWN), TastyToast.LENGTH_LONG, TastyToast.WARNING);
                        }
                    }
                } else {
                    TastyToast.makeText(getActivity(), getString(R.string.turn_on_gps), TastyToast.LENGTH_LONG, TastyToast.WARNING);
                }
            } else {
                TastyToast.makeText(getActivity(), getString(R.string.no_internet_connection), TastyToast.LENGTH_LONG, TastyToast.WARNING);
            }
        }
    }

    private void rateApp() {
        // Builds a market URI from this app's own package name.
        Uri uri = Uri.parse("market://details?id=" + getActivity().getApplicationContext().getPackageName());
        Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);
        // The intent starts only if some installed activity can handle the market URI; otherwise
        // the click does nothing.
        if (getActivity().getPackageManager().queryIntentActivities(rateIntent, 0).size() > 0) {
            startActivity(rateIntent);
        }
    }

    private class RateAppClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            rateApp();
        }

    }


    private class FindFlight implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), Flight.class);
            startActivity(intent);
        }

    }

    /**
     * Tapping the icon toggles the overflow menu, and each opening schedules an automatic hide
     * 2000 ms later.
     */
    private class OnOverflowIconClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (mOverflowContainer.getVisibility() == View.VISIBLE) {
                mOverflowContainer.setVisibility(View.GONE);
            } else {
                mOverflowContainer.setVisibility(View.VISIBLE);
                // Each opening removes earlier pending hides, so an older one can't close it early.
                mOverflowHandler.removeCallbacksAndMessages(null);
                mOverflowHandler.postDelayed(new Runnable() {
                    public void run() {
                        mOverflowContainer.setVisibility(View.GONE);
                    }
                }, 2000);
            }

        }

    }


    /**
     * Same lookup as CategoryOpener, but run on each click instead of at construction, so the list
     * reflects NearbyPlacesManager's state at tap time.
     */
    private class OnCategoryClickListener implements View.OnClickListener {
        Constants.PLACE_TYPES type;

        public OnCategoryClickListener(Constants.PLACE_TYPES type) {
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            List placeInfos = NearbyPlacesManager.getInstance(getActivity()).getPlacesByType(type);
            if (placeInfos.size() == 0) {
                TastyToast.makeText(getActivity(), getActivity().getString(R.string.cannot_find_places), TastyToast.LENGTH_LONG, TastyToast.WARNING);
            } else {
                ((MainActivity) getActivity()).showListFragment(type);
            }
        }
    }

    /**
     * Binds the nearby, Street View and scan buttons; it is called from onActivityCreated once all
     * three views have been found.
     */
    private void setViewsListeners() {
        mBtnNearby.setOnClickListener(new NearbyClickListener());
        mBtnStreet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle params = new Bundle();
                params.putInt("id", v.getId());
                // StreetViewClass and ReaderActivity are used without imports, so they belong to
                // this package. The analytics event is logged after the activity starts.
                Intent streetView = new Intent(getContext(), StreetViewClass.class);
                startActivity(streetView);
                mFirebaseAnalytics.logEvent("street", params);
            }
        });

        //Scan QR code
        mBtnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle params = new Bundle();
                params.putInt("id", v.getId());

                Intent scanIntent = new Intent(getContext(), ReaderActivity.class);
                startActivity(scanIntent);
                mFirebaseAnalytics.logEvent("scan", params);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the disconnect in onPause, so the client is connected only while the
        // fragment is resumed.
        mGoogleApiClient.connect();

        Tracker mTracker = CityGuideApp.getTracker();
        // A null tracker means no screen view is sent.
        if (null != mTracker) {
            mTracker.setScreenName(this.getClass().getSimpleName());
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The isConnected check skips disconnecting when a connect attempt has not completed.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops the one-second task, which would otherwise keep running. The
        // getActivity() null check in the task covers any tick that runs while the fragment is
        // detached.
        timer.cancel();
    }
}
