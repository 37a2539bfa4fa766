package app.route.overlay.util;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.brirovio.navi.model.NaviLatLng;

/**
 * Conversions and distances between navigation coordinates.
 */
public class GeoMath {

    /**
     * check: let LatLng clamp the latitude and wrap the longitude.
     */
    public static LatLng toLatLng(NaviLatLng latLng, boolean check) {
        return new LatLng(latLng.getLatitude(), latLng.getLongitude(), check);
    }

    /**
     * Metres between the two points.
     */
    public static float distance(NaviLatLng from, NaviLatLng to) {
        return AMapUtils.calculateLineDistance(toLatLng(from, false), toLatLng(to, false));
    }
}
