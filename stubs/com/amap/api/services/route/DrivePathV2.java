// Stand-in for AMap search SDK's DrivePathV2: one driving route with its steps.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * One driving route: metres, a Cost wrapping the given seconds, polyline and steps.
 */
public class DrivePathV2 {
    private final float distance;
    private final Cost cost;
    private final List<LatLonPoint> polyline;
    private final List<DriveStepV2> steps;

    DrivePathV2(float distance, float duration, List<LatLonPoint> polyline, List<DriveStepV2> steps) {
        this.distance = distance;
        this.cost = new Cost(duration);
        this.polyline = polyline;
        this.steps = steps;
    }

    /** Metres. */
    public float getDistance() {
        return distance;
    }

    public Cost getCost() {
        return cost;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }

    public List<DriveStepV2> getSteps() {
        return steps;
    }
}
