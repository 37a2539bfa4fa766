// Stand-in for AMap search SDK's RideRouteResultV2: the type of an answer that no caller asks for.
package com.amap.api.services.route;

public class RideRouteResultV2 {
}
