// Stand-in for AMap search SDK's WalkRouteResultV2: the type of an answer that no caller asks for.
package com.amap.api.services.route;

public class WalkRouteResultV2 {
}
