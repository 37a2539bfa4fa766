// Stand-in for AMap search SDK's DriveRouteResultV2: the routes found for a driving query.
package com.amap.api.services.route;

import java.util.List;

public class DriveRouteResultV2 {
    private final RouteSearchV2.DriveRouteQuery query;
    private final List<DrivePathV2> paths;

    DriveRouteResultV2(RouteSearchV2.DriveRouteQuery query, List<DrivePathV2> paths) {
        this.query = query;
        this.paths = paths;
    }

    public List<DrivePathV2> getPaths() {
        return paths;
    }

    public RouteSearchV2.DriveRouteQuery getDriveQuery() {
        return query;
    }
}
