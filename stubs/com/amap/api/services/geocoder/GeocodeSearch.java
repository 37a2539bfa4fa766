// Stand-in for AMap search SDK's GeocodeSearch: names a point by the address of the nearest place
// of PoiData (the server can't be reached), answered on the main thread with code 1000.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiData;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) throws AMapException {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        String[] r = PoiData.nearest(query.getPoint().getLatitude(), query.getPoint().getLongitude());
        String city = r[7].equals(r[8]) ? "" : r[8];
        final RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(r[7], city, r[9], r[10], r[6],
                r[7] + city + r[9] + r[10] + r[11]));
        final OnGeocodeSearchListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l != null) {
                l.onRegeocodeSearched(result, 1000);
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }
}
