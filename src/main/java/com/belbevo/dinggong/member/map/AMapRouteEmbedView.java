/*
 * Embeds a native map in an H5 page and draws a driving route between two points that the page
 * sends. onEmbedViewCreate inflates the layout, creates the map and applies a custom style copied
 * from assets. onReceivedRender then places start and end bubble markers, fits the camera to both,
 * and starts an asynchronous drive-route query whose callback feeds createPolylineV2. That method
 * puts a duration and distance bubble at the route midpoint, rebuilds the path with per-segment
 * traffic status for the route overlay, and reports distance and time back to the page. The marker
 * and overlay fields keep the last drawn items so that each render replaces them instead of
 * stacking, and the web view lifecycle calls are passed on to the map.
 */
package com.belbevo.dinggong.member.map;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.view.MPBaseEmbedView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResultV2;
import com.amap.api.services.route.DrivePathV2;
import com.amap.api.services.route.DriveRouteResultV2;
import com.amap.api.services.route.DriveStepV2;
import com.amap.api.services.route.RideRouteResultV2;
import com.amap.api.services.route.RouteSearchV2;
import com.amap.api.services.route.TMC;
import com.amap.api.services.route.WalkRouteResultV2;
import com.brirovio.navi.RouteOverLay;
import com.brirovio.navi.model.NaviLatLng;
import com.brirovio.navi.model.NaviLink;
import com.brirovio.navi.model.NaviPath;
import com.brirovio.navi.model.NaviStep;
import com.brirovio.navi.model.RouteOverlayOptions;
import com.belbevo.dinggong.member.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AMapRouteEmbedView extends MPBaseEmbedView {

    /**
     * Inflated once in onEmbedViewCreate and returned as is by every getView call, so getView
     * before creation returns null.
     */
    private View view;
    private Context context;

    private MapView mapView;
    private AMap aMap;

    /**
     * Tied to the looper of the thread that runs onEmbedViewCreate; it delays the camera refit in
     * onReceivedMessage.
     */
    private Handler handler;

    /**
     * Can be null; createPolylineV2 sends its result to the page only when it is set.
     */
    private H5Page h5Page;

    /**
     * Null until the first route is drawn; createPolylineV2 removes the previous overlay before
     * replacing it, and onReceivedMessage reads its points.
     */
    private RouteOverLay routeOverlay;

    /**
     * Midpoint duration and distance bubble, kept so that a new route removes the old one instead
     * of adding a second.
     */
    private Marker bubbleMarker;

    /**
     * Start and end bubbles from onReceivedRender, kept for the same reason: a new render removes
     * the old marker before adding a new one.
     */
    private Marker startMarker;

    private Marker endMarker;

    @Override
    public View getView(int width, int height, String viewId, String type, Map<String, String> params) {
        return view;
    }

    /**
     * Order matters here: the map view must get onCreate before getMap is used, and context must
     * be stored before initNavMapView, which reads it to copy the style files. The context is cast
     * to Activity only to pass its intent extras to the map as its saved state.
     */
    @Override
    public void onEmbedViewCreate(Context context, H5Page h5Page) {
        view = LayoutInflater.from(context).inflate(R.layout.view_map_route, null);
        mapView = view.findViewById(R.id.mapRoute);
        mapView.onCreate(((Activity) context).getIntent().getExtras());
        aMap = mapView.getMap();
        this.context = context;
        this.h5Page = h5Page;
        handler = new Handler();
        initNavMapView();
    }

    /**
     * Applies the custom style from the two copied asset files, turns off tilt and rotate
     * gestures, and hides the compass, scale bar and zoom buttons; other gestures are left as they
     * are.
     */
    private void initNavMapView() {
        CustomMapStyleOptions customMapStyleOptions = new CustomMapStyleOptions();
        customMapStyleOptions.setEnable(true);
        customMapStyleOptions.setStyleDataPath(getCustomStyleFilePath(context, "style.data"));
        customMapStyleOptions.setStyleExtraPath(getCustomStyleFilePath(context, "style_extra.data"));
        aMap.setCustomMapStyle(customMapStyleOptions);
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setTiltGesturesEnabled(false); // 禁止倾斜
        uiSettings.setRotateGesturesEnabled(false); // 禁止旋转
        uiSettings.setCompassEnabled(false);
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
    }

    /**
     * 创建气泡view
     * @param latLng 坐标
     * @param info 文字
     * @param img 图标
     * @return MarkerOptions
     */
    private MarkerOptions getBubbleView(LatLng latLng, String info, int img) {
        // Each call inflates a fresh bubble view and turns it into a bitmap icon, so the marker
        // shows the text and icon as they are at this moment.
        View view = LayoutInflater.from(context).inflate(R.layout.bubble_map_location, mapView, false);
        TextView tvBubbleInfo = view.findViewById(R.id.tv_bubble_info);
        tvBubbleInfo.setText(info);
        ImageView ivLocation = view.findViewById(R.id.img_location);
        ivLocation.setImageResource(img);
        MarkerOptions markerOption = new MarkerOptions().icon(BitmapDescriptorFactory.fromView(view)).position(latLng).draggable(false);
        // Anchors the icon at its horizontal centre and 95% of the way down, so the lower tip of
        // the bubble, not its centre, sits on the coordinate.
        markerOption.anchor(0.5f, 0.95f);
        return markerOption;
    }

    /**
     * 创建气泡view
     * @param latLng 坐标
     * @param info 文字
     * @return MarkerOptions
     */
    private MarkerOptions getBubbleView(LatLng latLng, String info) {
        View view = LayoutInflater.from(context).inflate(R.layout.bubble_map_location, mapView, false);
        TextView tvBubbleInfo = view.findViewById(R.id.tv_bubble_info);
        tvBubbleInfo.setText(info);
        ImageView ivLocation = view.findViewById(R.id.img_location);
        // Same bubble as the overload above but with the icon hidden; createPolylineV2 uses it for
        // the route's midpoint label.
        ivLocation.setVisibility(View.GONE);
        MarkerOptions markerOption = new MarkerOptions().icon(BitmapDescriptorFactory.fromView(view)).position(latLng).draggable(false);
        markerOption.anchor(0.5f, 0.95f);
        return markerOption;
    }

    /**
     * Copies assets/customConfigdir/<styleName> into the app's files directory, deleting any
     * earlier copy first, and returns the absolute path of the copy for the map style options. The
     * asset is read with one read call into a buffer sized by available(). If closing either
     * stream throws, the method returns null instead of the path.
     */
    private String getCustomStyleFilePath(Context context, String styleName) {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        String filePath = null;
        try {
            inputStream = context.getAssets().open("customConfigdir/" + styleName);
            byte[] bytes = new byte[inputStream.available()];
            inputStream.read(bytes);
            filePath = context.getFilesDir().getAbsolutePath();
            File file = new File(filePath + "/" + styleName);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            outputStream = new FileOutputStream(file);
            outputStream.write(bytes);
        } catch (IOException e) {
            // 出错时仍返回拼接的路径
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                return null;
            }
        }
        return filePath + "/" + styleName;
    }

    /**
     * Created again on every render that has an origin; its listener is what calls
     * createPolylineV2.
     */
    private RouteSearchV2 routeSearch;

    /**
     * 绘制路线图
     * @param driveRouteResultV2 路线规划PathV2
     */
    private void createPolylineV2(DriveRouteResultV2 driveRouteResultV2) {
        // Only the first returned path is used, so the result must hold at least one.
        DrivePathV2 drivePathV2 = driveRouteResultV2.getPaths().get(0);
        List<LatLonPoint> points = drivePathV2.getPolyline();
        LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
        List<LatLng> latLngList = new ArrayList<>();
        for (LatLonPoint point : points) {
            LatLng latLng = new LatLng(point.getLatitude(), point.getLongitude());
            boundsBuilder.include(latLng);
            latLngList.add(latLng);
        }
        //路线中点
        LatLng index = latLngList.get(latLngList.size() / 2);
        //文字气泡显示:13分钟，0.5公里
        if (bubbleMarker != null) {
            bubbleMarker.remove();
        }
        // Duration in seconds is divided by 60 and distance in metres by 1000, each rounded
        // half-up to one decimal and then formatted. For example, 790 s gives 13.2, shown as "13"
        // minutes, and 523 m gives 0.5 kilometres.
        bubbleMarker = aMap.addMarker(getBubbleView(index,
                String.format(Locale.CHINA, "%.0f", new BigDecimal(drivePathV2.getCost().getDuration()).divide(new BigDecimal(60), 1, BigDecimal.ROUND_HALF_UP)) + "分钟，" +
                        String.format(Locale.CHINA, "%.01f", new BigDecimal(drivePathV2.getDistance()).divide(new BigDecimal(1000), 1, BigDecimal.ROUND_HALF_UP)) + "公里"));
        // Fits the camera to every polyline vertex over 200 ms, padded by 200 pixels on three
        // sides and 100 on the last.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(boundsBuilder.build(), 200, 200, 200, 100), 200L, null);
        //画实时导航路线图
        if (routeOverlay != null) {
            routeOverlay.removeFromMap();
        }
        // Start and end come from the original query rather than from the polyline, so the
        // overlay's endpoints are the ones onReceivedRender asked for.
        RouteSearchV2.DriveRouteQuery query = driveRouteResultV2.getDriveQuery();
        NaviPath naviPath = new NaviPath();
        naviPath.setStartPoint(new NaviLatLng(query.getFromAndTo().getFrom().getLatitude(), query.getFromAndTo().getFrom().getLongitude()));
        naviPath.setEndPoint(new NaviLatLng(query.getFromAndTo().getTo().getLatitude(), query.getFromAndTo().getTo().getLongitude()));
        List<NaviStep> steps = new ArrayList<>();
        List<NaviLatLng> naviLatLngList = new ArrayList<>();
        // Each drive step becomes one NaviStep whose links are its traffic segments, while every
        // step's polyline is added to one flat coordinate list for the whole path.
        for (DriveStepV2 step : drivePathV2.getSteps()) {
            NaviStep naviStep = new NaviStep();
            List<NaviLink> naviLinks = new ArrayList<>();
            for (TMC tmc : step.getTMCs()) {
                NaviLink link = new NaviLink();
                List<NaviLatLng> latLngs = new ArrayList<>();
                for (LatLonPoint point : tmc.getPolyline()) {
                    NaviLatLng latLng = new NaviLatLng();
                    latLng.setLatitude(point.getLatitude());
                    latLng.setLongitude(point.getLongitude());
                    latLngs.add(latLng);
                }
                link.setCoords(latLngs);
                // Maps the segment's traffic status label to the overlay's code: the three known
                // labels give 2, 1 and 0, and any other label gives 3.
                switch (tmc.getStatus()) {
                    case "缓行":
                        link.setTrafficStatus(2);
                        break;
                    case "畅通":
                        link.setTrafficStatus(1);
                        break;
                    case "未知":
                        link.setTrafficStatus(0);
                        break;
                    default:
                        link.setTrafficStatus(3);
                        break;
                }
                naviLinks.add(link);
            }
            naviStep.setNaviLinks(naviLinks);
            for (LatLonPoint point : step.getPolyline()) {
                naviLatLngList.add(new NaviLatLng(point.getLatitude(), point.getLongitude()));
            }
            steps.add(naviStep);
        }
        naviPath.setSteps(steps);
        naviPath.setStepsCount(steps.size());
        naviPath.setList(naviLatLngList);
        routeOverlay = new RouteOverLay(aMap, naviPath, context);
        RouteOverlayOptions options = new RouteOverlayOptions();
        // This overlay option is turned off; the camera was already framed by the animateCamera
        // call above.
        options.setOnRouteCameShow(false);
        routeOverlay.setRouteOverlayOptions(options);
        routeOverlay.addToMap();
        // The page gets the raw metres and seconds without rounding, unlike the bubble text.
        if (h5Page != null) {
            JSONObject json = new JSONObject();
            json.put("planTrip", drivePathV2.getDistance());//预计距离：米
            json.put("planTime", drivePathV2.getCost().getDuration());//预计时间：秒
            h5Page.getBridge().sendDataWarpToWeb("planTimeResult", json, null);
        }
    }

    @Override
    public void onReceivedRender(JSONObject param, H5BridgeContext bridgeContext) {
        // Does nothing unless the params hold an origin object; dest is then read with no null
        // check, so a render with an origin also needs a dest.
        if (param.getJSONObject("origin") != null) {
            JSONObject origin = param.getJSONObject("origin");
            JSONObject dest = param.getJSONObject("dest");
            LatLng startLatLng = new LatLng(origin.getDouble("originLat"), origin.getDouble("originLng"));
            LatLng endLatLng = new LatLng(dest.getDouble("destLat"), dest.getDouble("destLng"));
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            boundsBuilder.include(startLatLng);
            boundsBuilder.include(endLatLng);
            // Frames both endpoints with no padding while the route is still being calculated;
            // createPolylineV2 later refits the camera to the full route.
            aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 0));
            //创建起点图标
            if (startMarker != null) {
                startMarker.remove();
            }
            startMarker = aMap.addMarker(getBubbleView(startLatLng, origin.getString("originTitle"), R.drawable.map_kaishi));
            //创建终点图标
            if (endMarker != null) {
                endMarker.remove();
            }
            endMarker = aMap.addMarker(getBubbleView(endLatLng, dest.getString("destTitle"), R.drawable.map_zhongdian));
            try {
                routeSearch = new RouteSearchV2(context);
                // Only drive queries are sent, so only the drive callback does any work. A null
                // result leaves the map showing just the markers, and the code i is not read.
                routeSearch.setRouteSearchListener(new RouteSearchV2.OnRouteSearchListener() {
                    @Override
                    public void onDriveRouteSearched(DriveRouteResultV2 driveRouteResultV2, int i) {
                        if (driveRouteResultV2 != null) {
                            createPolylineV2(driveRouteResultV2);
                        }
                    }

                    @Override
                    public void onBusRouteSearched(BusRouteResultV2 busRouteResultV2, int i) {

                    }

                    @Override
                    public void onWalkRouteSearched(WalkRouteResultV2 walkRouteResultV2, int i) {

                    }

                    @Override
                    public void onRideRouteSearched(RideRouteResultV2 rideRouteResultV2, int i) {

                    }
                });
                // Query from the rendered start to the rendered end with the default driving
                // strategy; it runs asynchronously and answers through the listener above.
                RouteSearchV2.DriveRouteQuery driveRouteQuery =
                        new RouteSearchV2.DriveRouteQuery(
                                new RouteSearchV2.FromAndTo(new LatLonPoint(startLatLng.latitude, startLatLng.longitude),
                                        new LatLonPoint(endLatLng.latitude, endLatLng.longitude)),
                                RouteSearchV2.DrivingStrategy.DEFAULT,
                                null, null, "");
                driveRouteQuery.setShowFields(19);
                routeSearch.calculateDriveRouteAsyn(driveRouteQuery);
            } catch (AMapException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReceivedMessage(String event, JSONObject param, H5BridgeContext bridgeContext) {
        // Needs a route already drawn, because routeOverlay is set only in createPolylineV2; before
        // that there is nothing to refit to.
        if ("ajax".equals(event) && routeOverlay != null) {
            List<LatLng> latLngList = routeOverlay.getPoints();
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            for (LatLng latLng : latLngList) {
                boundsBuilder.include(latLng);
            }
            // The refit runs 200 ms later on the handler, using bounds over every overlay point
            // with 200-pixel padding on all sides.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(boundsBuilder.build(), 200, 200, 200, 200));
                }
            }, 200);
        }
    }

    /**
     * Passes the web view lifecycle on to the MapView, which needs resume, pause and destroy to
     * manage its rendering.
     */
    @Override
    public void onWebViewResume() {
        super.onWebViewResume();
        mapView.onResume();
    }

    @Override
    public void onWebViewPause() {
        super.onWebViewPause();
        mapView.onPause();
    }

    @Override
    public void onWebViewDestory() {
        super.onWebViewDestory();
        mapView.onDestroy();
    }
}
