// Stand-in for AMap search SDK's RouteSearch (the first route API): plans a driving route as
// RouteSearchV2's stand-in does, without the server, which can't be reached. The asynchronous form
// answers on the main thread with code 1000.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class RouteSearch {
    public static final int DrivingDefault = 0;
    private final RouteSearchV2 search;
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) throws AMapException {
        search = new RouteSearchV2(context);
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        final DriveRouteResult result = new DriveRouteResult(query.fromAndTo, search.calculateDriveRoute(
                new RouteSearchV2.DriveRouteQuery(new RouteSearchV2.FromAndTo(query.fromAndTo.from, query.fromAndTo.to),
                        RouteSearchV2.DrivingStrategy.DEFAULT, null, null, null)));
        final OnRouteSearchListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l != null) {
                l.onDriveRouteSearched(result, 1000);
            }
        });
    }

    public interface OnRouteSearchListener {
        void onDriveRouteSearched(DriveRouteResult result, int code);
    }

    public static class FromAndTo {
        final LatLonPoint from;
        final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class DriveRouteQuery {
        final FromAndTo fromAndTo;

        /** Mode, via points, avoided areas and roads: the grid route takes none of them into account. */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
        }
    }
}
