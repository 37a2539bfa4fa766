/*
 * Holds what is drawn for one route on an AMap: start, end, via and traffic light markers,
 * polylines, icon descriptors and one visibility flag per kind of overlay. The show and set
 * visibility methods store the flag and apply it to markers that already exist. zoomToSpan
 * animates the map camera to the bounds of a NaviPath. Most methods catch and print any exception
 * instead of passing it to the caller.
 */
package app.route.overlay;

import android.graphics.Bitmap;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.brirovio.navi.model.GpsLocation;
import com.brirovio.navi.model.NaviLocation;
import com.brirovio.navi.model.NaviPath;
import com.brirovio.navi.model.RouteOverlayOptions;

import java.util.ArrayList;
import java.util.List;

public class RouteOverlay {

    public AMap map; //每条路线所画在的AMap

    public Marker startMarker; // 起点
    public Marker endMarker; // 终点
    public List<Marker> viaMarkers = new ArrayList<>();// 途经点
    public List<Marker> trafficLightMarkers = new ArrayList<Marker>();// 红绿灯
    public Polyline polyline;
    public PolylineOptions polylineOptions = null;
    public List<Polyline> polylines = new ArrayList<>();
    public NaviPath naviPath;
    public float width;

    public GpsLocation gpsLocation;
    public NaviLocation currentLocation;

    public BitmapDescriptor iconGreen;
    public BitmapDescriptor iconYellow;
    public BitmapDescriptor iconRed;
    public BitmapDescriptor iconDark;
    public BitmapDescriptor iconStart;
    public BitmapDescriptor iconEnd;

    public BitmapDescriptor iconPass;
    public BitmapDescriptor iconDefault;
    public BitmapDescriptor iconVia;
    public BitmapDescriptor trafficLightIcon;
    public Bitmap wayPointBitmap;
    /**
     * Three slots, all filled with the same descriptor by setWayPointBitmap.
     */
    public BitmapDescriptor[] wayPointIcons = new BitmapDescriptor[3];

    /**
     * All visibility flags start true, so overlays count as shown until a setter turns them off.
     */
    public boolean routeOverlayVisible = true;
    public boolean lightsVisible = true;// marker visible
    public boolean viaVisible = true;// marker visible
    public boolean passVisible = true;
    public boolean trafficLineVisible = true;
    public boolean routeEndVisible = true;// marker visible
    public boolean routeStartVisible = true;// marker visible

    /**
     * 设置AM路线组件的透明度
     */
    public void setTransparency(float transparency) {

    }

    /**
     * 设置路线组件的Z轴顺序
     */
    public void setZindex(int zIndex) {

    }

    /**
     * 移除每条路线的线及其灯
     */
    public void removeFromMap() {

    }

    public List<String> getPolylineIdList() {

        return null;
    }

    public void setRouteOverlayOptions(RouteOverlayOptions options) {

    }

    /**
     * Only stores the flag; unlike the marker setters it touches no marker or line here.
     */
    public void setRouteOverlayVisible(boolean overlayVisible) {
        this.routeOverlayVisible = overlayVisible;
    }

    public void setPassRouteVisible(boolean passRouteVisible) {

    }

    public void updatePolyline(GpsLocation currentPoint) {

    }

    /**
     * 添加线段和各种图标
     */
    public void addToMap() {

    }

    /**
     * 按比例缩放
     */
    public void zoomToSpan() {
        // Uses a padding of 100 around the path bounds.
        zoomToSpan(100);
    }

    /**
     * 按比例缩放
     */
    public void zoomToSpan(int padding) {
        try {
            // Without a path the camera stays put; an exception, such as from a null map, is
            // printed, not rethrown.
            if (naviPath != null) {
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(
                        naviPath.getBoundsForPath(), padding);
                // Animates over 1000 ms with no callback.
                map.animateCamera(cameraUpdate, 1000L, null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the naviPath argument, which hides the field of the same name, and passes the four
     * insets in left, right, top, bottom order to newLatLngBoundsRect.
     */
    public void zoomToSpan(int left, int right, int top, int bottom, NaviPath naviPath) {
        if (naviPath != null) {
            try {
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBoundsRect(naviPath.getBoundsForPath(), left, right, top, bottom);
                map.animateCamera(cameraUpdate, 1000L, null);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 释放资源
     */
    public void destroy() {

    }

    public void setWayPointBitmap(Bitmap bitmap) {
        try {
            // The bitmap is stored even when null, while a null bitmap leaves the earlier icons in
            // wayPointIcons as they were.
            wayPointBitmap = bitmap;
            if (bitmap != null) {
                BitmapDescriptor icon = BitmapDescriptorFactory
                        .fromBitmap(bitmap);
                wayPointIcons[0] = icon;
                wayPointIcons[1] = icon;
                wayPointIcons[2] = icon;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public float getWidth() {
        return this.width;
    }

    public boolean isTrafficLine() {
        return trafficLineVisible;
    }

    public void setTrafficLine(boolean enable) {
        try {
            // Returning early on an unchanged value keeps addToMap from being called again for
            // nothing.
            if (this.trafficLineVisible == enable) {
                return;
            }
            this.trafficLineVisible = enable;
            addToMap();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 清除红绿灯
     */
    public void clearTrafficLights() {
        // Each marker is removed from the map first, then the list is emptied so a second call
        // finds nothing to remove.
        for (Marker marker : trafficLightMarkers) {
            marker.remove();
        }
        trafficLightMarkers.clear();
    }

    /**
     * 显示红绿灯覆盖物
     *
     * @param enable true加载；false去除。
     */
    public void setLightsVisible(boolean enable) {
        try {
            // Unlike showViaMarker, an unchanged value returns at once and null entries are
            // skipped.
            if (this.lightsVisible == enable) {
                return;
            }
            this.lightsVisible = enable;
            for (Marker marker : trafficLightMarkers) {
                if (marker != null) {
                    marker.setVisible(enable);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示途经点覆盖物
     *
     * @param enable true加载；false去除。
     */
    public void showViaMarker(boolean enable) {
        try {
            // The flag is set and reapplied every time; if one marker throws, the catch stops the
            // loop and later markers keep their old visibility.
            this.viaVisible = enable;

            for (Marker marker : viaMarkers) {
                marker.setVisible(enable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示终点覆盖物
     *
     * @param enable true加载；false去除。
     */
    public void showRouteEnd(boolean enable) {
        try {
            // The flag is stored even when there is no end marker yet.
            this.routeEndVisible = enable;

            if (endMarker != null) {
                endMarker.setVisible(enable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示起点覆盖物
     *
     * @param enable true加载；false去除。
     */
    public void showRouteStart(boolean enable) {
        try {
            // As in showRouteEnd, the flag is stored even without a start marker.
            this.routeStartVisible = enable;

            if (startMarker != null) {
                startMarker.setVisible(enable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
