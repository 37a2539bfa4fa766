/*
 * Draws a navigation route on an AMap map as one textured polyline with markers for traffic
 * lights, start, end and way points, and moves the start of the polyline's show range forward as
 * positions arrive. init decodes the icons and adds an empty styled polyline. addToMap clears
 * earlier objects, adds markers and rebuilds points and per-segment texture indices from the
 * path's steps and links through buildColorfulSegments and addPoints. The two updatePolyline
 * overloads turn a step, link and point index plus a position into a fractional polyline index
 * used as the range start. Shared state lives in inherited fields such as map, naviPath,
 * polylineOptions, polyline and the visibility flags, and most public methods print any Throwable
 * instead of passing it on.
 */
package com.brirovio.navi;

import app.route.overlay.RouteOverlay;
import app.route.overlay.util.GeoMath;
import app.route.overlay.util.LatLngPath;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Pair;
import android.util.TypedValue;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.autonavi.amap.mapcore.IPoint;
import com.autonavi.amap.mapcore.MapProjection;
import com.brirovio.navi.model.GpsLocation;
import com.brirovio.navi.model.NaviLatLng;
import com.brirovio.navi.model.NaviLink;
import com.brirovio.navi.model.NaviLocation;
import com.brirovio.navi.model.NaviPath;
import com.brirovio.navi.model.NaviStep;
import com.brirovio.navi.model.RouteOverlayOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 导航 路线绘制界面
 */
public class RouteOverLay extends RouteOverlay {
    /**
     * 添加红绿灯、起终点和途经点标记
     */
    public final void addMarkers() {
        // Traffic-light markers are built only when a path is set; clearTrafficLights runs before
        // new markers are appended to trafficLightMarkers.
        if (naviPath != null) {
            clearTrafficLights();
            List<NaviLatLng> lightList = naviPath.getLightList();
            if (lightList != null && lightList.size() > 0) {
                for (NaviLatLng lightLatLng : lightList) {
                    // A zIndex of -1 keeps the lights under markers left at the default z, and the
                    // 0.5/0.5 anchor centres the icon on the light's coordinate.
                    Marker marker = map.addMarker(new MarkerOptions().zIndex(-1.0f).anchor(0.5f, 0.5f)
                            .position(GeoMath.toLatLng(lightLatLng, true)).icon(trafficLightIcon));
                    // Each marker takes lightsVisible as it is now, so a later change of that flag
                    // has to be applied to the stored markers.
                    marker.setVisible(lightsVisible);
                    trafficLightMarkers.add(marker);
                }
            }
        }
        if (iconEnd != null) {
            // The end marker uses the last entry of the coordinate list and the start marker the
            // first, so both need naviPath set and a non-empty list or get throws.
            NaviLatLng endLatLng = (NaviLatLng) naviPath.getCoordList().get(naviPath.getCoordList().size() - 1);
            endMarker = map.addMarker(new MarkerOptions().position(GeoMath.toLatLng(endLatLng, true))
                    .anchor(0.5f, 0.5f).icon(iconEnd).visible(routeEndVisible));
        }
        if (iconStart != null) {
            NaviLatLng startLatLng = (NaviLatLng) naviPath.getCoordList().get(0);
            startMarker = map.addMarker(new MarkerOptions().position(GeoMath.toLatLng(startLatLng, true))
                    .anchor(0.5f, 0.5f).icon(iconStart).visible(routeStartVisible));
        }
        new LatLng(naviPath.getStartPoint().getLatitude(), naviPath.getStartPoint().getLongitude());
        // Way points are converted to map coordinates; a null way point list yields no via
        // markers.
        List<LatLng> wayPointLatLngs = new ArrayList<>();
        List<NaviLatLng> wayPoints = naviPath.getWayPoint();
        if (wayPoints != null) {
            for (NaviLatLng wayPoint : wayPoints) {
                wayPointLatLngs.add(GeoMath.toLatLng(wayPoint, true));
            }
        }
        if (wayPointLatLngs.size() > 0 && wayPointBitmap != null) {
            // Clearing only drops the references; in addToMap, removeFromMap has already removed
            // these markers from the map.
            viaMarkers.clear();
            // 两到三个途经点使用带序号的图标，其余情况使用统一图标
            if (wayPointLatLngs.size() != 1 && wayPointLatLngs.size() <= 3) {
                // Index i stays at 2 or below because this branch needs two or three way points,
                // matching the three numbered icons decoded in init; with one way point or four or
                // more, the shared bitmap below is used.
                for (int i = 0; i < wayPointLatLngs.size(); i++) {
                    Marker marker = map.addMarker(new MarkerOptions().position(wayPointLatLngs.get(i))
                            .visible(viaVisible).icon(wayPointIcons[i]));
                    viaMarkers.add(marker);
                }
            } else {
                // One descriptor is built from wayPointBitmap and shared by every marker in this
                // branch.
                BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(wayPointBitmap);
                for (LatLng latLng : wayPointLatLngs) {
                    Marker marker = map.addMarker(new MarkerOptions().position(latLng)
                            .visible(viaVisible).icon(descriptor));
                    viaMarkers.add(marker);
                }
            }
        }
    }

    /**
     * Removes via, start, end and light markers and every polyline in polylines, then empties the
     * options and hides the main polyline instead of removing it, so addToMap can refill the same
     * polyline object.
     */
    @Override
    public void removeFromMap() {
        try {
            for (Marker marker : viaMarkers) {
                marker.remove();
            }
            viaMarkers.clear();
            if (endMarker != null) {
                endMarker.remove();
            }
            if (startMarker != null) {
                startMarker.remove();
            }
            clearTrafficLights();
            for (Polyline line : polylines) {
                if (line != null) {
                    line.remove();
                }
            }
            polylines.clear();
            if (polylineOptions != null) {
                // Points and texture indices are emptied together because addPoints appends to
                // both, and buildColorfulSegments then starts from an empty route.
                polylineOptions.setPoints(new ArrayList<LatLng>());
                polylineOptions.setCustomTextureIndex(new ArrayList<Integer>());
                polylineOptions.visible(false);
            }
            if (polyline != null) {
                polyline.setVisible(false);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the map and path, sets the line width, decodes every texture and marker icon, then
     * creates and styles the polyline; a failure while decoding is printed and the polyline is
     * still created.
     */
    public void init(Context context, AMap map, NaviPath naviPath) {
        try {
            this.map = map;
            this.naviPath = naviPath;
            // Converts 28 dp to pixels for the line width; on a screen with density 3.0 this is 84
            // px.
            width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28.0f, context.getResources().getDisplayMetrics());
            iconGreen = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.custtexture_green));
            iconDefault = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.custtexture_no));
            iconYellow = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.custtexture_slow));
            iconRed = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.custtexture_bad));
            iconDark = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.custtexture_serious));
            iconPass = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.custtexture_grey));
            wayPointBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_path_map_midtop_normal);
            wayPointIcons[0] = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.default_generalsearch_poi_1));
            wayPointIcons[1] = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.default_generalsearch_poi_2));
            wayPointIcons[2] = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.default_generalsearch_poi_3));
            trafficLightIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.traffic_light));
            iconEnd = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.default_navi_end_point));
            iconStart = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.default_navi_start_point));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The polyline is added with no points at first; addToMap later supplies points and
            // texture indices through setOptions.
            polylineOptions = new PolylineOptions().transparency(0.95f)
                    .lineJoinType(PolylineOptions.LineJoinType.LineJoinRound)
                    .lineCapType(PolylineOptions.LineCapType.LineCapRound);
            polyline = this.map.addPolyline(polylineOptions);
            applyPolylineStyle();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless routeOverlayVisible; the order matters because removeFromMap empties the
     * points that buildColorfulSegments then appends to, and the full show range is set before
     * setOptions pushes the result to the live polyline.
     */
    @Override
    public void addToMap() {
        try {
            if (routeOverlayVisible) {
                removeFromMap();
                addMarkers();
                buildColorfulSegments(trafficLineVisible);
                // With N points the range runs from index 0 to N - 1, so the whole route is shown
                // until a location update moves the start.
                polylineOptions.setPolylineShowRange(0, polylineOptions.getPoints().size() - 1);
                polylineOptions.visible(true);
                polyline.setOptions(polylineOptions);

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The order of this list gives texture indices their meaning: 0 unknown, 1 smooth, 2 slow, 3
     * jam, 4 very jammed. addPoints uses a link's traffic status directly as the index, so status
     * values must follow this order. iconPass is set as the erase texture, and this method runs
     * again after setRouteOverlayOptions so replaced icons and width take effect.
     */
    public final void applyPolylineStyle() {
        List<BitmapDescriptor> list = new ArrayList<>();
        list.add(iconDefault);
        list.add(iconGreen);
        list.add(iconYellow);
        list.add(iconRed);
        list.add(iconDark);
        polylineOptions.setCustomTextureList(list);
        polylineOptions.width(width);
        polylineOptions.showPolylineRangeEnabled(true);
        polylineOptions.setEraseTexture(true, iconPass);
        polyline.setOptions(polylineOptions);
    }


    /**
     * All set-up is delegated to init, which catches its own failures.
     */
    public RouteOverLay(AMap map, NaviPath path, Context context) {
        try {
            init(context, map, path);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Appends mPoints to the route in polylineOptions and adds one texture index for each point
     * that LatLngPath.add accepts. The index is trafficIndex when it is inside the texture list
     * and the traffic line is visible, otherwise 0: with five textures, status 3 gives 3, status 7
     * gives 0, and any status gives 0 when isTrafficLineVisible is false.
     */
    public void addPoints(final List<LatLng> mPoints, final int trafficIndex, final boolean isTrafficLineVisible) {
        // The texture list comes from applyPolylineStyle; it has to be set before this runs or
        // size() throws.
        List<BitmapDescriptor> textures = polylineOptions.getCustomTextureList();
        boolean setTexture = false;
        if (trafficIndex >= 0 && trafficIndex < textures.size()) {
            setTexture = true;
        }
        LatLngPath<LatLng> pathLatLngs = new LatLngPath<LatLng>(polylineOptions.getPoints());
        List<Integer> texturIndexs = new ArrayList<Integer>(polylineOptions.getCustomTextureIndex());
        for (LatLng latLng : mPoints) {
            boolean isExtend = pathLatLngs.add(latLng);
            if (isExtend) {
                Integer textureIndex = 0;
                if (setTexture && isTrafficLineVisible) {
                    textureIndex = trafficIndex;
                }
                texturIndexs.add(textureIndex);
            }
        }
        polylineOptions.setPoints(pathLatLngs);
        polylineOptions.setCustomTextureIndex(texturIndexs);
        // Clearing the caller's list is relied on by buildColorfulSegments, which refills the same
        // buffer for the next traffic run.
        mPoints.clear();
    }

    /**
     * 构造路线分段纹理颜色的位置点
     */
    public void buildColorfulSegments(boolean isTrafficLineVisible) {
        // Walks every link of every step, buffering coordinates. When a link's traffic status
        // differs from the previous link's, the buffer is flushed with the previous status; the
        // last link flushes with its own. For links with statuses 1, 1, 3, the first two links are
        // flushed as status 1 when the third begins, and the third as status 3 at the end.
        try {
            List<NaviStep> steps = naviPath.getSteps();
            LatLngPath<LatLng> pathLatLngs = new LatLngPath<LatLng>();
            // -1 means no link has been seen yet, so the first link never triggers a flush.
            int trafficIndex = -1;
            for (int i = 0; i < steps.size(); i++) {
                NaviStep step = steps.get(i);
                List<NaviLink> links = step.getNaviLinks();
                for (int k = 0; k < links.size(); k++) {
                    NaviLink link = links.get(k);
                    int linkTrafficStatus = link.getTrafficStatus();
                    if (pathLatLngs.size() > 0 && trafficIndex != -1 && trafficIndex != linkTrafficStatus) {
                        addPoints(pathLatLngs, trafficIndex, isTrafficLineVisible);
                    }
                    for (int m = 0; m < link.getCoords().size(); m++) {
                        LatLng latLng = GeoMath.toLatLng(link.getCoords().get(m), false);
                        // The empty check avoids reading index -1 when the buffer has just been
                        // started or flushed.
                        if (pathLatLngs.isEmpty()) {
                            pathLatLngs.add(latLng);
                        } else if (!pathLatLngs.get(pathLatLngs.size() - 1).equals(latLng)) {
                            //剔除导航过程中重复的坐标
                            pathLatLngs.add(latLng);
                        }
                    }
                    // Only the last link of the last step flushes its own points; with no steps or
                    // no links, nothing is added.
                    if (i == steps.size() - 1 && k == links.size() - 1 && pathLatLngs.size() > 0) {
                        addPoints(pathLatLngs, linkTrafficStatus, isTrafficLineVisible);
                    }
                    // Remembered after the flush check so the next link is compared with this one.
                    trafficIndex = linkTrafficStatus;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public boolean isPathNull() {
        return naviPath == null;
    }

    /**
     * Only acts when the travelled part is shown: a show range of 0 to 0 collapses the drawn line,
     * and the traffic-light markers are cleared.
     */
    public void onArriveDestination() {
        if (passVisible && polyline != null) {
            polyline.setPolylineShowRange(0, 0);
            clearTrafficLights();
        }

    }

    /**
     * 设置是否显示已经走过的路径
     *
     * @param visible
     */
    @Override
    public void setPassRouteVisible(boolean visible) {
        // The flag is stored first because both updatePolyline overloads check passVisible before
        // moving the range.
        passVisible = visible;
        if (visible) {
            if (currentLocation != null) {
                // The last NaviLocation and then the last GpsLocation are replayed; when both
                // exist the GPS call runs second, so its range is the one that stays.
                updatePolyline(currentLocation);
            }
            if (gpsLocation != null) {
                updatePolyline(gpsLocation);
            }
        } else {
            if (polyline != null) {
                // With the travelled part hidden, the range goes back to the full polyline, from
                // index 0 to the last point.
                polyline.setPolylineShowRange(0, polyline.getPoints().size() - 1);
            }
        }
    }

    /**
     * 是否在路线上
     *
     * @param gpsLocation
     */
    public final boolean isOnRoute(GpsLocation gpsLocation) {
        // Returns true only when the step and link indices in the fix are valid and the fix lies
        // close to its projection on the current link's coordinates, as measured by
        // GeoMath.distance; any exception gives false.
        try {
            if (naviPath == null || gpsLocation == null) {
                return false;
            }
            int gpsCurStepIndex = gpsLocation.getCurStepIndex();
            if (!(gpsCurStepIndex >= 0 && gpsCurStepIndex < naviPath.getStepsCount())) {
                return false;
            }
            NaviStep curStep = naviPath.getSteps().get(gpsCurStepIndex);
            int gpsCurLinkIndex = gpsLocation.getCurLinkIndex();
            if (!(curStep != null && gpsCurLinkIndex >= 0 && gpsCurLinkIndex < curStep.getNaviLinks().size())) {
                return false;
            }
            NaviLink curLink = curStep.getNaviLinks().get(gpsCurLinkIndex);
            if (curLink == null) {
                return false;
            }
            if (gpsCurStepIndex >= 0) {
                List<LatLng> latLngs = new ArrayList<>();
                for (NaviLatLng latLng : curLink.getCoords()) {
                    double lat = latLng.getLatitude();
                    double log = latLng.getLongitude();
                    latLngs.add(new LatLng(lat, log));
                }
                // The second element of the returned pair is the closest point on the link's line
                // to the fix.
                LatLng nearestLatLng = SpatialRelationUtil.calShortestDistancePoint(latLngs, new LatLng(gpsLocation.getLatitude(), gpsLocation.getLongitude())).second;
                NaviLatLng projectedPoint = new NaviLatLng(nearestLatLng.latitude, nearestLatLng.longitude);
                NaviLatLng naviLatLng = new NaviLatLng(gpsLocation.getLatitude(), gpsLocation.getLongitude());
                //投影点与当前位置的距离不超过0.5时，判断为在路线上
                if (GeoMath.distance(projectedPoint, naviLatLng) <= 0.5f) {
                    return true;
                }
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;

    }

    @Override
    public void setRouteOverlayOptions(RouteOverlayOptions routeOverlayOptions) {
        // Each non-null bitmap replaces the matching texture, and the width changes only when
        // greater than 0; applyPolylineStyle then pushes the list, width and erase texture to the
        // polyline.
        if (routeOverlayOptions != null) {
            try {
                if (routeOverlayOptions.getUnknownTraffic() != null) {
                    iconDefault = BitmapDescriptorFactory.fromBitmap(routeOverlayOptions.getUnknownTraffic());
                }
                if (routeOverlayOptions.getSmoothTraffic() != null) {
                    iconGreen = BitmapDescriptorFactory.fromBitmap(routeOverlayOptions.getSmoothTraffic());
                }
                if (routeOverlayOptions.getSlowTraffic() != null) {
                    iconYellow = BitmapDescriptorFactory.fromBitmap(routeOverlayOptions.getSlowTraffic());
                }
                if (routeOverlayOptions.getJamTraffic() != null) {
                    iconRed = BitmapDescriptorFactory.fromBitmap(routeOverlayOptions.getJamTraffic());
                }
                if (routeOverlayOptions.getVeryJamTraffic() != null) {
                    iconDark = BitmapDescriptorFactory.fromBitmap(routeOverlayOptions.getVeryJamTraffic());
                }
                if (routeOverlayOptions.getPassRoute() != null) {
                    iconPass = BitmapDescriptorFactory.fromBitmap(routeOverlayOptions.getPassRoute());
                }
                if (routeOverlayOptions.getLineWidth() > 0) {
                    width = routeOverlayOptions.getLineWidth();
                }
                routeOverlayOptions.getArrowColor();
                routeOverlayOptions.getArrowSideColor();
                applyPolylineStyle();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void updatePolyline(GpsLocation gpsLocation) {
        try {
            // The fix is stored even when nothing is drawn, so setPassRouteVisible can replay it
            // later.
            this.gpsLocation = gpsLocation;
            if (routeOverlayVisible && isOnRoute(gpsLocation) && passVisible) {
                //实时更新polyline
                //当前步索引
                int curStepIndex = gpsLocation.getCurStepIndex();
                int curLinkIndex = gpsLocation.getCurLinkIndex();
                int curPointIndex = gpsLocation.getCurPointIndex();
                NaviLatLng gpsLatLng = new NaviLatLng(gpsLocation.getLatitude(), gpsLocation.getLongitude());
                List<NaviStep> steps = naviPath.getSteps();
                NaviLatLng startPoint = null;
                NaviLatLng endLength = null;
                // The label lets the inner break leave all three loops once the differing
                // coordinate is found.
                isBreak:
                for (int i = curStepIndex; i < steps.size(); i++) {
                    NaviStep step = steps.get(i);
                    List<NaviLink> links = step.getNaviLinks();
                    for (int k = 0; k < links.size(); k++) {
                        for (int m = 0; m < links.get(k).getCoords().size(); m++) {
                            //找到当前点之后的第一个不同的坐标点
                            if (startPoint != null) {
                                endLength = links.get(k).getCoords().get(m);
                                if (startPoint.getLatitude() != endLength.getLatitude() || startPoint.getLongitude() != endLength.getLongitude()) {
                                    break isBreak;
                                }
                            }
                            // startPoint is set after the check in the same pass, so the
                            // comparison begins with the next coordinate.
                            if (i == curStepIndex && k == curLinkIndex && m == curPointIndex) {
                                startPoint = links.get(k).getCoords().get(m);
                            }
                        }
                    }
                }
                //计算前一个坐标点和总坐标当前坐标点之间路程比例
                float pathScale = GeoMath.distance(startPoint, gpsLatLng) / GeoMath.distance(startPoint, endLength);
                // Scale is the covered share of the current segment: if start to end is 20 and
                // start to fix is 5, it is 0.25. getPassedPoint ends with the current route point
                // and the fix, so size - 2 indexes that point; with 11 entries the range starts at
                // 9.25.
                LatLngPath<LatLng> latLngs = getPassedPoint(gpsLatLng, curStepIndex, curLinkIndex, curPointIndex);
                if (pathScale > 1) {
                    // Capped just under 1 so the start never reaches the next whole index when the
                    // fix is past the segment's end.
                    pathScale = 0.9999f;
                }
                polyline.setPolylineShowRange(latLngs.size() - 2 + pathScale, polyline.getPoints().size() - 1);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores the location for replay, builds a short window of polyline points from the current
     * route point, projects the location onto it and sets the range start to the window offset
     * plus the projection's fraction along its segment.
     */
    public void updatePolyline(final NaviLocation location) {
        try {
            currentLocation = location;
            if (routeOverlayVisible && passVisible) {
                ArrayList<LatLng> latLngList2 = new ArrayList<LatLng>();
                ArrayList<LatLng> latLngList = new ArrayList<LatLng>();

                LatLngPath<LatLng> latLngs = getPassedPoint(new NaviLatLng(location.getLatitude(), location.getLongitude()), location.getCurStepIndex(), location.getCurLinkIndex(), location.getCurPointIndex());
                // More than two entries means at least two route points lie before the location,
                // and the window then starts at polyline index size - 2, the current route point,
                // and runs to the end.
                if (latLngs.size() > 2) {
                    List<LatLng> points = polyline.getPoints();
                    for (int i = latLngs.size() - 2; i < points.size(); i++) {
                        latLngList.add(points.get(i));
                    }
                } else {
                    List<LatLng> points = polyline.getPoints();
                    // Near the route start the window is the first three points, or two when the
                    // polyline has only two; with fewer, nothing can be projected and the method
                    // returns.
                    if (points.size() > 2) {
                        latLngList.addAll(Arrays.asList(new LatLng[]{points.get(0), points.get(1), points.get(2)}));
                    } else if (points.size() == 2) {
                        latLngList.addAll(Arrays.asList(new LatLng[]{points.get(0), points.get(1)}));

                    } else {
                        return;
                    }

                }
                LatLng startPoint = null;
                //判断弯道，由一段区间确定投影，选择合适的点
                if (latLngList.size() > 2) {
                    // A difference between 179 and 181 degrees means the second segment turns back
                    // on the first; the third point is then dropped so the projection cannot land
                    // on the returning leg. Bearings of 10 and 190 differ by 180 and keep only two
                    // points.
                    Float bearing = calculateBearing(latLngList.get(0), latLngList.get(1));
                    float subBearing = Math.abs(calculateBearing(latLngList.get(1), latLngList.get(2)) - bearing);
                    if (subBearing >= 179.0f && subBearing <= 181.0f) {
                        latLngList2.addAll(Arrays.asList(new LatLng[]{latLngList.get(0), latLngList.get(1)}));
                    } else {
                        latLngList2.addAll(Arrays.asList(new LatLng[]{latLngList.get(0), latLngList.get(1), latLngList.get(2)}));
                    }
                    startPoint = new LatLng(location.getLatitude(), location.getLongitude());
                } else {
                    latLngList2 = latLngList;
                    startPoint = new LatLng(location.getLatitude(), location.getLongitude());
                }

                // The pair holds the index of the nearest segment's start and the projected point;
                // since latLngList2 is a prefix of latLngList, that index is valid in latLngList
                // as well.
                Pair<Integer, LatLng> nearestPoint = SpatialRelationUtil.calShortestDistancePoint(latLngList2, startPoint);
                if (nearestPoint != null && nearestPoint.second != null) {
                    LatLng nearPoint = nearestPoint.second;
                    Integer minProjectPointIndex = nearestPoint.first;

                    //判断到达目的地
                    if (minProjectPointIndex > latLngList.size() - 1) {
                        return;
                    } else if (minProjectPointIndex == latLngList.size() - 1 && latLngs.size() > 2) {
                        onArriveDestination();
                        return;
                    }
                    //投影点在当前线段上的比例
                    float pathScale = GeoMath.distance(new NaviLatLng(latLngList.get(minProjectPointIndex).latitude, latLngList.get(minProjectPointIndex).longitude), new NaviLatLng(nearPoint.latitude, nearPoint.longitude)) / GeoMath.distance(new NaviLatLng(latLngList.get(minProjectPointIndex).latitude, latLngList.get(minProjectPointIndex).longitude), new NaviLatLng(latLngList.get(minProjectPointIndex + 1).latitude, latLngList.get(minProjectPointIndex + 1).longitude));
                    // The fraction is the distance from the segment start to the projection over
                    // the segment length, for example 3 over 12 gives 0.25; it is capped below 1
                    // like the GPS overload.
                    if (pathScale > 1) {
                        pathScale = 0.9999f;
                    }
                    //加上偏移前面的点
                    Integer locationIndex = minProjectPointIndex;
                    if (latLngs.size() > 2) {
                        // The window begins at polyline index size - 2, so that offset is added
                        // back: with 11 passed entries and a projection on window segment 1, the
                        // index becomes 10.
                        locationIndex = minProjectPointIndex + (latLngs.size() - 2);
                    }
                    // The show range then starts inside the polyline at index plus fraction, for
                    // example 10.25, and runs to the last point.
                    polyline.setPolylineShowRange(locationIndex+pathScale, polyline.getPoints().size() - 1);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setZindex(int zIndex) {
        try {
            if (polylineOptions != null) {
                polylineOptions.zIndex(zIndex);
            }
            if (polyline != null) {
                polyline.setZIndex(zIndex);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置透明度
     *
     * @param transparency 透明度 [0,1]
     */
    @Override
    public void setTransparency(float transparency) {
        // Values are clamped to the range 0 to 1: -0.2 becomes 0 and 1.5 becomes 1.
        if (transparency < 0) {
            transparency = 0;
        } else if (transparency > 1) {
            transparency = 1;
        }
        try {
            if (polyline != null) {
                polyline.setTransparency(transparency);
            }
            if (polylineOptions != null) {
                polylineOptions.transparency(transparency);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps in a new path and rebuilds the points and texture indices in polylineOptions; the live
     * polyline shows them after a later setOptions call, such as the one in addToMap or
     * applyPolylineStyle.
     */
    public void updateColorfulPolyline(NaviPath naviPath) {
        try {
            polylineOptions.setPoints(new ArrayList<LatLng>());
            polylineOptions.setCustomTextureIndex(new ArrayList<Integer>());
            this.naviPath = naviPath;
            buildColorfulSegments(trafficLineVisible);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * removeFromMap only hides the main polyline, so it is removed here and set to null; methods
     * that check polyline for null then skip it, and isPathNull returns true.
     */
    @Override
    public void destroy() {
        try {
            removeFromMap();
            if (polyline != null) {
                polyline.remove();
                polyline = null;
            }
            naviPath = null;
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Holds at most one id, that of the main polyline, and is empty after destroy.
     */
    @Override
    public List<String> getPolylineIdList() {
        List<String> idList = new ArrayList<String>();
        if (polyline != null) {
            idList.add(polyline.getId());
        }
        return idList;
    }

    /**
     * Reads the live polyline, so it throws when called after destroy.
     */
    public List<LatLng> getPoints() {
        return polyline.getPoints();
    }

    /**
     * Collects every coordinate of the steps before listStepIndex, of the links before
     * listLinkIndex in that step, and of the current link up to listPointIndex inclusive, then
     * appends the position. If every add is accepted, step 0 with a, b and a current link c, d, e
     * at point 1 give a, b, c, d, position. An out-of-range step or link index gives an empty
     * path; a point index past the link stops at its last coordinate.
     */
    public LatLngPath<LatLng> getPassedPoint(NaviLatLng gpsLatlng, int listStepIndex, int listLinkIndex, int listPointIndex) {
        List<NaviStep> steps = naviPath.getSteps();
        LatLngPath<LatLng> currentPoints = new LatLngPath<>();
        List<LatLng> lastLatLngs = new ArrayList<>();
        if (listStepIndex >= steps.size()) {
            return new LatLngPath<LatLng>();
        }
        for (int step = 0; step < listStepIndex; step++) {
            List<NaviLink> linkList = steps.get(step).getNaviLinks();
            for (int link = 0; link < linkList.size(); link++) {
                List<NaviLatLng> coordList = linkList.get(link).getCoords();
                for (int coord = 0; coord < coordList.size(); coord++) {
                    currentPoints.add(new LatLng(coordList.get(coord).getLatitude(), coordList.get(coord).getLongitude()));
                }
            }
        }
        List<NaviLink> linkList = steps.get(listStepIndex).getNaviLinks();
        for (int link = 0; link < listLinkIndex; link++) {
            // The break keeps the loop inside the link list; an out-of-range link index then
            // returns an empty path below.
            if (link >= linkList.size()) {
                break;
            }
            List<NaviLatLng> coordList = linkList.get(link).getCoords();
            for (int coord = 0; coord < coordList.size(); coord++) {
                currentPoints.add(new LatLng(coordList.get(coord).getLatitude(), coordList.get(coord).getLongitude()));
            }
        }
        if (listLinkIndex >= linkList.size()) {
            return new LatLngPath<LatLng>();
        }
        List<NaviLatLng> coordList = linkList.get(listLinkIndex).getCoords();
        for (int coord = 0; coord < listPointIndex + 1; coord++) {
            if (coord >= coordList.size()) {
                break;
            }
            currentPoints.add(new LatLng(coordList.get(coord).getLatitude(), coordList.get(coord).getLongitude()));
        }
        currentPoints.add(new LatLng(gpsLatlng.getLatitude(), gpsLatlng.getLongitude()));
        return currentPoints;

    }

    /**
     * Builds one NaviLocation per route coordinate up to the given step, link and point, each
     * carrying its indices and a match status of 1. When colors.add rejects a coordinate, the
     * previous entry is dropped before the new one is added, so the later indices replace it.
     */
    public List<NaviLocation> getSegmentPoint(NaviLocation myLocationIndex) {
        List<NaviStep> steps = naviPath.getSteps();
        List<NaviLocation> currentPoints = new ArrayList<>();
        Integer listStepIndex = myLocationIndex.getCurStepIndex();
        Integer listLinkIndex = myLocationIndex.getCurLinkIndex();
        Integer listPointIndex = myLocationIndex.getCurPointIndex();
        // An out-of-range step or link index gives an empty list.
        if (listStepIndex >= steps.size()) {
            return new ArrayList<NaviLocation>();
        }
        LatLngPath<LatLng> colors = new LatLngPath<>();
        List<LatLng> lastLatLngs = new ArrayList<>();
        for (int step = 0; step < listStepIndex; step++) {
            List<NaviLink> linkList = steps.get(step).getNaviLinks();
            for (int link = 0; link < linkList.size(); link++) {
                List<NaviLatLng> coordList = linkList.get(link).getCoords();
                for (int coord = 0; coord < coordList.size(); coord++) {
                    //去掉重复的
                    boolean colorAllow = colors.add(new LatLng(coordList.get(coord).getLatitude(), coordList.get(coord).getLongitude()));
                    if (!colorAllow) {
                        currentPoints = currentPoints.subList(0, currentPoints.size() - 1);
                    }
                    NaviLocation naviLocation = new NaviLocation();
                    naviLocation.setCurStepIndex(step);
                    naviLocation.setCurLinkIndex(link);
                    naviLocation.setCurPointIndex(coord);
                    naviLocation.setLatitude(coordList.get(coord).getLatitude());
                    naviLocation.setLongitude(coordList.get(coord).getLongitude());
                    naviLocation.setMatchStatus(1);
                    currentPoints.add(naviLocation);
                }
            }
        }
        List<NaviLink> linkList = steps.get(listStepIndex).getNaviLinks();
        if (listLinkIndex >= linkList.size()) {
            return new ArrayList<NaviLocation>();
        }
        for (int link = 0; link < listLinkIndex; link++) {
            if (link >= linkList.size()) {
                break;
            }
            List<NaviLatLng> coordList = linkList.get(link).getCoords();
            for (int coord = 0; coord < coordList.size(); coord++) {
                boolean colorAllow = colors.add(new LatLng(coordList.get(coord).getLatitude(), coordList.get(coord).getLongitude()));
                if(!colorAllow){
                    currentPoints = currentPoints.subList(0, currentPoints.size() - 1);
                }
                NaviLocation naviLocation = new NaviLocation();
                naviLocation.setCurStepIndex(listStepIndex);
                naviLocation.setCurLinkIndex(link);
                naviLocation.setCurPointIndex(coord);
                naviLocation.setLatitude(coordList.get(coord).getLatitude());
                naviLocation.setLongitude(coordList.get(coord).getLongitude());
                naviLocation.setMatchStatus(1);
                currentPoints.add(naviLocation);
            }
        }
        // The point loop below has no bound check against the link's size, so listPointIndex must
        // be a valid index in the current link.
        List<NaviLatLng> coordList = linkList.get(listLinkIndex).getCoords();
        for (int coord = 0; coord < listPointIndex + 1; coord++) {
            boolean colorAllow = colors.add(new LatLng(coordList.get(coord).getLatitude(), coordList.get(coord).getLongitude()));
            if (!colorAllow) {
                currentPoints = currentPoints.subList(0, currentPoints.size() - 1);
            }
            NaviLocation naviLocation = new NaviLocation();
            naviLocation.setCurStepIndex(listStepIndex);
            naviLocation.setCurLinkIndex(listLinkIndex);
            naviLocation.setCurPointIndex(coord);
            naviLocation.setLatitude(coordList.get(coord).getLatitude());
            naviLocation.setLongitude(coordList.get(coord).getLongitude());
            naviLocation.setMatchStatus(1);
            currentPoints.add(naviLocation);
        }
        return currentPoints;

    }

    /**
     * Returns the polyline point that exactly equals the current route coordinate, plus the point
     * after it. It returns null when any index is out of range, when no point matches, or when the
     * only match is the last point, since the loop stops one short of the end.
     */
    public List<LatLng> getCurrentNextPoints(NaviLocation gpsLocation) {
        List<NaviStep> steps = naviPath.getSteps();
        List<LatLng> currentNum = new ArrayList<>();
        Integer listStepIndex = gpsLocation.getCurStepIndex();
        Integer listLinkIndex = gpsLocation.getCurLinkIndex();
        Integer listPointIndex = gpsLocation.getCurPointIndex();
        if (listStepIndex >= steps.size()) {
            return null;
        }
        List<NaviLink> linkList = steps.get(listStepIndex).getNaviLinks();
        if (listLinkIndex >= linkList.size()) {
            return null;
        }
        List<NaviLatLng> coordList = linkList.get(listLinkIndex).getCoords();
        if (listPointIndex >= coordList.size()) {
            return null;
        }
        List<LatLng> points = polyline.getPoints();
        for (int linkNum = 0; linkNum < points.size() - 1; linkNum++) {
            if (points.get(linkNum).latitude == coordList.get(listPointIndex).getLatitude() && points.get(linkNum).longitude == coordList.get(listPointIndex).getLongitude()) {
                currentNum.add(points.get(linkNum));
                currentNum.add(points.get(linkNum + 1));
                return currentNum;
            }
        }
        return null;
    }

    /**
     * Projects the location onto the whole polyline and returns the projection followed by every
     * later point, the part of the route still ahead. For points p0 to p4 with the nearest segment
     * starting at p1 the result is projection, p2, p3, p4. It returns null when the index is the
     * last point and when the pair or its point is null.
     */
    public List<LatLng> getCurrentPoints(LatLng locationLatLng) {
        List<LatLng> points = polyline.getPoints();
        Pair<Integer, LatLng> result = SpatialRelationUtil.calShortestDistancePoint(points, locationLatLng);
        List<LatLng> latLngList = null;
        if (result != null && result.second != null) {
            //点到线的最短距离的最短坐标
            LatLng latLng = result.second;
            //最短距离所在线段的起点索引
            Integer index = result.first;

            if (index >= points.size() - 1) {
                return null;
            }
            latLngList = new ArrayList<>();
            latLngList.add(latLng);
            for (int i = index + 1; i < points.size(); i++) {
                latLngList.add(points.get(i));
            }
        }
        return latLngList;
    }

    /**
     * 计算角度,北为0
     * @param latlng1 本地点
     * @param latlng2 相应点
     */
    public final Float calculateBearing(LatLng latlng1, LatLng latlng2) {
        IPoint ipoint1 = new IPoint();
        MapProjection.lonlat2Geo(latlng1.longitude, latlng1.latitude, ipoint1);
        IPoint ipoint2 = new IPoint();
        MapProjection.lonlat2Geo(latlng2.longitude, latlng2.latitude, ipoint2);
        float r = (float) (Math.atan2(ipoint2.x - ipoint1.x, ipoint1.y - ipoint2.y) / Math.PI * 180.0f);
        CameraPosition cameraPosition = this.map.getCameraPosition();
        if (this.map != null && cameraPosition != null) {
            r = 360.0f - r + cameraPosition.bearing;
        } else {
            r = 360.0f - r;
        }
        return r;
    }


}
