/*
 * Reports whether the GPS location provider is enabled, as the system LocationManager sees it.
 */
package anda.travel.passenger.util;

import android.content.Context;
import android.location.LocationManager;

public final class GpsUtil {
    private GpsUtil() {
    }

    /**
     * True when the GPS provider is switched on.
     */
    public static boolean isOpen(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing location service counts as off instead of throwing.
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
