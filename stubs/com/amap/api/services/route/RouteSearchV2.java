// Stand-in for AMap search SDK's RouteSearchV2: plans a driving route without the server, which
// can't be reached: along a street grid, first east or west, then north or south, in points at most
// 200 m apart, at an urban 30 km/h. The asynchronous form answers on the main thread with code 1000.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RouteSearchV2 {
    private static final float METRES_PER_SECOND = 30 / 3.6f;
    private static final int POINT_SPACING = 200;
    private OnRouteSearchListener listener;

    public RouteSearchV2(Context context) throws AMapException {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        final DriveRouteResultV2 result = calculateDriveRoute(query);
        final OnRouteSearchListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l != null) {
                l.onDriveRouteSearched(result, 1000);
            }
        });
    }

    /** A step for each leg of the grid route; a leg under 1 m is left out unless nothing else is left. */
    public DriveRouteResultV2 calculateDriveRoute(DriveRouteQuery query) {
        LatLonPoint from = query.fromAndTo.getFrom();
        LatLonPoint to = query.fromAndTo.getTo();
        LatLonPoint corner = new LatLonPoint(from.getLatitude(), to.getLongitude());
        List<DriveStepV2> steps = new ArrayList<>();
        List<LatLonPoint> polyline = new ArrayList<>();
        int distance = 0;
        for (LatLonPoint[] leg : new LatLonPoint[][]{{from, corner}, {corner, to}}) {
            int length = PoiData.distance(leg[0], leg[1]);
            if (length < 1 && !(steps.isEmpty() && leg[1] == to)) {
                continue;
            }
            int pieces = Math.max(1, (int) Math.ceil(length / (double) POINT_SPACING));
            List<LatLonPoint> points = new ArrayList<>();
            for (int i = 0; i <= pieces; i++) {
                double f = i / (double) pieces;
                points.add(new LatLonPoint(leg[0].getLatitude() + f * (leg[1].getLatitude() - leg[0].getLatitude()),
                        leg[0].getLongitude() + f * (leg[1].getLongitude() - leg[0].getLongitude())));
            }
            polyline.addAll(polyline.isEmpty() ? points : points.subList(1, points.size()));
            steps.add(new DriveStepV2(points));
            distance += length;
        }
        DrivePathV2 path = new DrivePathV2(distance, Math.round(distance / METRES_PER_SECOND), polyline, steps);
        return new DriveRouteResultV2(query, Collections.singletonList(path));
    }

    public interface OnRouteSearchListener {
        void onDriveRouteSearched(DriveRouteResultV2 result, int code);

        void onBusRouteSearched(BusRouteResultV2 result, int code);

        void onWalkRouteSearched(WalkRouteResultV2 result, int code);

        void onRideRouteSearched(RideRouteResultV2 result, int code);
    }

    public enum DrivingStrategy {
        DEFAULT
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;

        /** Strategy, via points, avoided areas and roads: the grid route takes none of them into account. */
        public DriveRouteQuery(FromAndTo fromAndTo, DrivingStrategy strategy, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
        }

        /** Which parts to answer with; the stand-in always answers with cost, traffic and polylines. */
        public void setShowFields(int showFields) {
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }
}
