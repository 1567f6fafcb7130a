package com.google.android.gms.common;

/** Stand-in for Google Play services' ConnectionResult: why a GoogleApiClient failed to connect. */
public class ConnectionResult {
    public static final int SERVICE_MISSING = 1;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "ConnectionResult{errorCode=" + errorCode + "}";
    }
}
