// Stand-in for AMap search SDK's DriveStepV2: one straight step of a driving route.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.Collections;
import java.util.List;

public class DriveStepV2 {
    private final List<LatLonPoint> polyline;
    private final List<TMC> tmcs;

    /** No traffic data stands behind the stand-in, so the step's one stretch is 未知 (unknown). */
    DriveStepV2(List<LatLonPoint> polyline) {
        this.polyline = polyline;
        this.tmcs = Collections.singletonList(new TMC("未知", polyline));
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }

    public List<TMC> getTMCs() {
        return tmcs;
    }
}
