/*
 * Answers whether the app cannot get a location, checking the permission before the system's
 * providers.
 */
package anda.travel.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

public final class LocationUtil {
    private LocationUtil() {
    }

    /**
     * True when the app may not locate: no location permission, or no provider switched on.
     */
    public static boolean isLocationClosed(Context context) {
        // Only fine location counts; an app that holds just the coarse permission is reported as
        // closed.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either the GPS or the network provider being on is enough, and a missing location
        // service counts as closed.
        return manager == null || (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
