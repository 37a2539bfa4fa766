// Stand-in for AMap search SDK's DriveStep (the first route API): one straight step of a route.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DriveStep {
    private final DriveStepV2 step;

    DriveStep(DriveStepV2 step) {
        this.step = step;
    }

    public List<LatLonPoint> getPolyline() {
        return step.getPolyline();
    }

    public List<TMC> getTMCs() {
        return step.getTMCs();
    }
}
