package com.alipay.mobile.common.lbs;

import android.location.Location;

/**
 * Stand-in for mPaaS's LBSLocation: a fix from Android's location service. No reverse geocoding
 * runs here, so the adcode and the geocode result are absent.
 */
public class LBSLocation {
    private final Location location;

    public LBSLocation(Location location) {
        this.location = location;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public String getAdCode() {
        return null;
    }

    public ReGeocodeResult getReGeocodeResult() {
        return null;
    }

    public static class ReGeocodeResult {
        public boolean isChineseMainLand() {
            return true;
        }
    }
}
