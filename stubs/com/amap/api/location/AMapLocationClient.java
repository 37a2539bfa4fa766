// Stand-in for AMap location SDK's AMapLocationClient, a device: it reports the fixes of Android's
// LocationManager (GPS provider), which a test can feed (Robolectric's ShadowLocationManager), with
// the adcode of the nearest place of the search stand-in's data. Without the location permission it
// reports error 12, as the SDK does. The city is the nearest place's too.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiData;

public class AMapLocationClient {
    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LocationListener fixes = this::report;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) throws Exception {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /** Fixes follow at the option's interval; the last known one, if any, is reported at once. */
    public void startLocation() {
        try {
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.getInterval(), 0, fixes, Looper.getMainLooper());
            Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last != null) {
                handler.post(() -> report(last));
            }
        } catch (SecurityException e) {
            AMapLocation failure = new AMapLocation(LocationManager.GPS_PROVIDER);
            failure.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            handler.post(() -> deliver(failure));
        }
    }

    public void stopLocation() {
        manager.removeUpdates(fixes);
    }

    private void report(Location fix) {
        AMapLocation location = new AMapLocation(fix);
        String[] place = PoiData.nearest(fix.getLatitude(), fix.getLongitude());
        location.setAdCode(place[6]);
        location.setCity(place[8]);
        deliver(location);
    }

    private void deliver(AMapLocation location) {
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }
}
