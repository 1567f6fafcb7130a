package com.google.android.gms.location;

/**
 * Stand-in for Google Play services' LocationRequest: the update interval and accuracy asked for.
 * Nothing here asks for updates, so the stand-in keeps none of them.
 */
public class LocationRequest {
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    public LocationRequest setInterval(long millis) {
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }
}
