/*
 * Gives the newest last-known fix of any enabled provider; null without a fix or location
 * permission.
 */
package com.mpaas.adapter.lbs;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/** Stand-in for mPaaS's LBS adapter (a device): the newest fix Android's location service holds. */
public class MPLBSAdapter {

    public static LBSLocation getLastKnownLocation() {
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : lm.getProviders(true)) {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best == null ? null : new LBSLocation(best);
    }
}
