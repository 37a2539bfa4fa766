package com.alipay.mobile.common.lbs;

import android.content.Context;

import com.mpaas.adapter.lbs.MPLBSAdapter;

/**
 * Stand-in for mPaaS's LBS service (a device): answers a request with the last fix Android's
 * location service knows, or fails with -1 when there is none.
 */
public class LBSLocationManagerProxy {
    private static final LBSLocationManagerProxy INSTANCE = new LBSLocationManagerProxy();

    public static LBSLocationManagerProxy getInstance() {
        return INSTANCE;
    }

    public void doRequestLocationUpdates(Context context, boolean needAddress, LBSLocationListener listener,
                                         long cacheTime, long timeout, boolean isHighAccuracy, String bizType,
                                         boolean reGeocode, String reGeocodeLevel) {
        LBSLocation location = MPLBSAdapter.getLastKnownLocation();
        if (location != null) {
            listener.onLocationUpdate(location);
        } else {
            listener.onLocationFailed(-1);
        }
    }
}
