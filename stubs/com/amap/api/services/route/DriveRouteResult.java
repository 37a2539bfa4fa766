// Stand-in for AMap search SDK's DriveRouteResult (the first route API): the routes found for a
// driving query, from RouteSearchV2's stand-in.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class DriveRouteResult {
    private final RouteSearch.FromAndTo fromAndTo;
    private final List<DrivePath> paths = new ArrayList<>();

    DriveRouteResult(RouteSearch.FromAndTo fromAndTo, DriveRouteResultV2 result) {
        this.fromAndTo = fromAndTo;
        for (DrivePathV2 path : result.getPaths()) {
            paths.add(new DrivePath(path));
        }
    }

    public List<DrivePath> getPaths() {
        return paths;
    }

    public LatLonPoint getStartPos() {
        return fromAndTo.from;
    }

    public LatLonPoint getTargetPos() {
        return fromAndTo.to;
    }
}
