// Stand-in for AMap search SDK's DrivePath (the first route API): one driving route with its steps.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class DrivePath {
    private final DrivePathV2 path;
    private final List<DriveStep> steps = new ArrayList<>();

    DrivePath(DrivePathV2 path) {
        this.path = path;
        for (DriveStepV2 step : path.getSteps()) {
            steps.add(new DriveStep(step));
        }
    }

    /** Metres. */
    public float getDistance() {
        return path.getDistance();
    }

    /** Seconds. */
    public long getDuration() {
        return (long) path.getCost().getDuration();
    }

    public List<DriveStep> getSteps() {
        return steps;
    }
}
