/*
 * Keeps a map in step with a remote vehicle for one order: it registers a car id with a check
 * endpoint, polls a location endpoint, draws the returned route as an overlay and animates a car
 * marker along the reported locations. The constructor builds the marker, the animator and
 * refreshTask, and a successful check sets registered and starts polling once orderUuid and an
 * order state in range are present, so setOrderUuid and updateOrderState feed that start. Each
 * poll reposts itself on the static mainHandler. Each response that carries a route rebuilds or
 * updates the overlay, and its locations move the marker from lastLocation and lastPassTime, which
 * carry the animation's progress from one poll to the next. release stops polling and tears down
 * the animator and overlay.
 */
package com.brirovio.navi;

import app.route.overlay.SmoothMoveAnimator;
import app.route.overlay.PassedPointTask;
import app.route.overlay.RoutePointUpdater;
import app.route.overlay.util.GeoMath;
import app.route.overlay.util.LatLngPath;
import app.route.overlay.util.RouteStats;
import app.route.overlay.util.net.NetworkClient;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BasePointOverlay;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.autonavi.amap.mapcore.IPoint;
import com.autonavi.amap.mapcore.MapProjection;
import com.brirovio.navi.model.NaviDataEntity;
import com.brirovio.navi.model.NaviGetData;
import com.brirovio.navi.model.NaviLatLng;
import com.brirovio.navi.model.NaviLink;
import com.brirovio.navi.model.NaviLocation;
import com.brirovio.navi.model.NaviPath;
import com.brirovio.navi.model.NaviStatus;
import com.brirovio.navi.model.NaviStep;
import com.brirovio.navi.model.PathModel;
import com.brirovio.navi.model.RouteOverlayOptions;
import com.brirovio.navi.model.UserDataEntity;
import com.brirovio.navi.model.UserOptEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

public class SynchronizationDisplayManager {
    /**
     * Static and non-final, so a reassignment changes the endpoint for every manager; each poll
     * sends the order's uuid and pathTime here.
     */
    public static String locationUrl = "https://navihandler.example" + "/navi/passenger/get/location";

    /**
     * Requested once per construction with the car id; a successful answer is what sets
     * registered.
     */
    public static String userCheckUrl = "https://navihandler.example" + "/navi/passenger/user/check";

    /**
     * Called by onResume with the order uuid; its answer is ignored.
     */
    public static String userResumeUrl = "https://navihandler.example" + "/navi/passenger/user/resume";

    /**
     * Called by onPause with the order uuid; its answer is ignored.
     */
    public static String userPauseUrl = "https://navihandler.example" + "/navi/passenger/user/pause";

    /**
     * Receives codes 101 (check failed), 102 (poll before registration) and 103 (state update
     * before registration), server failure codes, and distance and remaining-time updates. It is
     * used without a null check, so it has to be set before any of these can fire.
     */
    public SynchronizationDisplayListener listener;

    public AMap aMap;

    /**
     * Set to a new true instance while a route is replaced or a move is being set up, and to a new
     * false instance once the animator has been started on new points.
     */
    public AtomicBoolean pathBusy = new AtomicBoolean(false);

    /**
     * Last location the marker was moved or animated to; the next batch is cut from the entry with
     * the same time. Null makes the next batch start afresh from the newest points, which happens
     * after a route change, a gap in the data or a skipped animation.
     */
    public volatile NaviLocation lastLocation;

    //路线相关
    public RouteOverLay routeOverLay;

    /**
     * Static, so building a second manager replaces the first one's poll and release clears it for
     * all; it stays null until initializeSync runs.
     */
    public static Runnable refreshTask;

    /**
     * This is static and shared by all instances. Each constructor replaces it; release keeps
     * it.
     */
    public static SyncHandler mainHandler;

    /**
     * Used to decode the car and passed-route bitmaps and to construct RouteOverLay.
     */
    public Context context;

    /**
     * Created in initializeSync and swapped by setCarMarker; refreshTask sets its position and
     * rotation directly whenever it jumps instead of animating.
     */
    public Marker carMarker;

    /**
     * Holds the point list, segment lengths, duration and state that refreshTask fills before each
     * smooth move; null after release.
     */
    public SmoothMoveAnimator carAnimator;

    /**
     * Sent with every poll, pause and resume; polling does not start while it is null.
     */
    public String orderUuid;

    /**
     * Route time of the last received route model, sent back with each poll; 0 until the first
     * route arrives.
     */
    public Long pathTime = 0L;


    /**
     * Time of the newest location an animation was set up to reach; a batch whose newest time is
     * not after it is skipped.
     */
    public Long lastPassTime = 0L;

    /**
     * Compared against the NaviStatus constants: polling starts only between READY_FOR_SERVICE and
     * ORDER_COMPLETE, while movement is animated only between READY_FOR_SERVICE and
     * DELIVER_PASSENGER.
     */
    public Integer orderState = NaviStatus.LBS_ORDER_STATE_UNSPECIFIED;

    /**
     * Poll interval in seconds, held between 5 and 20 by its setter. It also sizes a fresh batch
     * at refreshFrequency + 2 points and caps an animation at refreshFrequency * 1000 ms.
     */
    public Integer refreshFrequency = 10;

    /**
     * Set true by a successful user check and false by release; polls, pause, resume and state
     * updates all check it first.
     */
    public AtomicBoolean registered = new AtomicBoolean(false);

    /**
     * Set by onPause and cleared by onResume; while it is set, a response without location points
     * does not schedule the quick 2 s repeat.
     */
    private volatile boolean paused = false;

    /**
     * Only paddingRight is tested in fitCameraToPoints; setMapViewPadding sets all four together,
     * and a null right value means default padding.
     */
    public Integer paddingRight;
    public Integer paddingBottom;
    public Integer paddingTop;
    public Integer paddingLeft;

    /**
     * Holds its manager only weakly and handles no messages, so it serves only to post and delay
     * Runnables such as refreshTask. Built without a Looper argument, it runs them on the looper
     * of the thread that constructed the manager.
     */
    public static class SyncHandler extends Handler {

        private WeakReference<SynchronizationDisplayManager> ref;

        public SyncHandler(SynchronizationDisplayManager owner) {
            ref = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
        }
    }

    /**
     * Must run after context and aMap are set, which the constructor does first. It puts the car
     * marker on the map, wraps it in a SmoothMoveAnimator, makes sure the shared NetworkClient has
     * a worker pool and a main-looper handler, and builds refreshTask, which reports 102 and stops
     * while registered is false.
     */
    public final void initializeSync() {
        Bitmap positionIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_car);
        // The marker is flat and anchored at its center so rotation turns it about its middle; the
        // fixed coordinate only holds until a route or location moves it.
        carMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).setFlat(true).icon(BitmapDescriptorFactory.fromBitmap(positionIcon)).position(new LatLng(39.906888, 116.397497)).setInfoWindowOffset(0, 40));
        carAnimator = new SmoothMoveAnimator(aMap, carMarker);
        // 初始化网络请求的线程池和主线程 Handler
        NetworkClient networkClient = NetworkClient.Holder.INSTANCE;
        // Locking on the singleton lets several managers initialize at once while the pool and
        // handler are still created only once.
        synchronized (networkClient) {
            if (networkClient.executor == null) {
                // Three core threads over an unbounded queue: extra requests wait in the queue
                // instead of growing the pool toward five.
                networkClient.executor = new ThreadPoolExecutor(3, 5, 0L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), new NetworkClient.WorkerThreadFactory());
            }
            if (networkClient.mainHandler == null) {
                networkClient.mainHandler = new Handler(Looper.getMainLooper());
            }
        }

        // One poll cycle. It removes any pending copy of itself, sends orderUuid and pathTime, and
        // reposts itself refreshFrequency seconds later, so with the default 10 a poll runs every
        // 10000 ms unless a response brings it forward.
        refreshTask = new Runnable() {
            @Override
            public void run() {
                // Reports 102 without rescheduling, so polling stays stopped until a later call
                // posts refreshTask again.
                if (!registered.get()) {
                    listener.onSynchronizationProcessResult(102, "请求数据失败，注册用户失败");
                    return;
                }
                //停止掉之前的等待循环
                if (mainHandler != null && refreshTask != null)
                    mainHandler.removeCallbacks(refreshTask);
                NaviDataEntity dataEntity = new NaviDataEntity();
                dataEntity.setOrderUuid(orderUuid);
                dataEntity.setPathTime(pathTime);
                NetworkClient.Holder.INSTANCE.request(locationUrl, dataEntity, new NetworkClient.ResponseCallback<NaviGetData>() {
                    @Override
                    public void onSuccess(NaviGetData data) {
                        // An answer that arrives after release has nothing left to draw on.
                        if (!registered.get()) {
                            return;
                        }
                        //处理路线
                        if (data.getPathModel() != null) {
                            // The route figures go into the static RouteStats first, and pathTime
                            // is taken from there, so the next request carries this route's time.
                            PathModel model = data.getPathModel();
                            RouteStats.time = model.getTime();
                            RouteStats.distance = model.getDistance();
                            RouteStats.retainTime = model.getRetainTime();
                            model.getSubStatus();
                            // Rebuilds the route as fresh model objects. Each step's links and
                            // coordinates are copied, and every coordinate is also appended in
                            // order to passedPoint, which becomes the path's flat point list: two
                            // links of 3 and 4 coordinates give 7 points.
                            NaviPath path = new NaviPath();
                            LatLngPath<LatLng> passedPoint = new LatLngPath<>();
                            List<NaviStep> steps = new ArrayList<>();
                            for (NaviStep naviStep : model.getSteps()) {
                                NaviStep stepCopy = new NaviStep();
                                List<NaviLink> links = new ArrayList<>();
                                //遍历函数
                                for (NaviLink naviLink : naviStep.getNaviLinks()) {
                                    NaviLink linkCopy = new NaviLink();
                                    List<NaviLatLng> coords = new ArrayList<>();
                                    for (NaviLatLng naviLatLng : naviLink.getCoords()) {
                                        coords.add(new NaviLatLng(naviLatLng.getLatitude(), naviLatLng.getLongitude()));
                                        passedPoint.add(new LatLng(naviLatLng.getLatitude(), naviLatLng.getLongitude()));
                                    }
                                    linkCopy.setCoords(coords);
                                    linkCopy.setTrafficStatus(naviLink.getTrafficStatus());
                                    links.add(linkCopy);
                                }
                                stepCopy.setNaviLinks(links);
                                steps.add(stepCopy);
                            }
                            path.setSteps(steps);
                            // Converts the gathered LatLng list back to NaviLatLng for setList,
                            // keeping the order of steps, then links, then coordinates.
                            List<NaviLatLng> passedCoords = new ArrayList<>();
                            for (LatLng latLng : passedPoint) {
                                passedCoords.add(new NaviLatLng(latLng.latitude, latLng.longitude));
                            }
                            path.setList(passedCoords);
                            List<NaviLatLng> lights = new ArrayList<>();
                            for (NaviLatLng naviLatLng : model.getLightList()) {
                                lights.add(new NaviLatLng(naviLatLng.getLatitude(), naviLatLng.getLongitude()));
                            }
                            path.setLightList(lights);
                            // A route model has to carry both a start and an end point, since both
                            // are read here without a check.
                            path.setStartPoint(new NaviLatLng(model.getStartPoint().getLatitude(), model.getStartPoint().getLongitude()));
                            path.setEndPoint(new NaviLatLng(model.getEndPoint().getLatitude(), model.getEndPoint().getLongitude()));
                            path.setStepsCount(model.getStepsCount());
                            pathTime = RouteStats.time;
                            // Distance and remaining time are cut to whole numbers with intValue
                            // before display.
                            listener.showInfoDistanceAndTime((double) RouteStats.distance.intValue(), RouteStats.retainTime.intValue());
                            // A type of 1, or no overlay yet, means a full rebuild. Otherwise the
                            // existing overlay gets the new path through updateColorfulPolyline,
                            // while lastLocation is cleared and the animation ended so the next
                            // locations restart from the newest point.
                            if (model.getType() == 1 || routeOverLay == null) {
                                updateNewPath(path);
                            } else {
                                //更新
                                pathBusy = new AtomicBoolean(true);
                                lastLocation = null;
                                if (carAnimator != null)
                                    carAnimator.markEnd();
                                routeOverLay.updateColorfulPolyline(path);
                            }
                        }
                        //获取最后一次定位信息点
                        if (data.getNaviLocationPoint() != null && routeOverLay != null) {
                            // Location data is handled only once an overlay exists, because every
                            // step below reads route points from it.
                            listener.showInfoDistanceAndTime(data.getNaviLocationPoint().getDistance(), data.getNaviLocationPoint().getRetainTime());
                            List<NaviLocation> locations = data.getNaviLocationPoint().getNaviLocations();
                            // An empty or missing batch ends the response here; the poll already
                            // posted at the end of run keeps the cycle going.
                            if (locations == null || locations.isEmpty()) return;
                            // Any location with match status 0 takes the arrival branch: the
                            // marker jumps to the last entry as received (not sorted), turns along
                            // the route's final segment, the overlay gets onArriveDestination and
                            // the camera fits that single point. The route must hold at least two
                            // points here.
                            if (locations.stream().anyMatch(naviLocation -> naviLocation.getMatchStatus() == 0)) {
                                //车辆扭头向目的地
                                lastLocation = null;
                                carMarker.setPosition(new LatLng(locations.get(locations.size() - 1).getLatitude(), locations.get(locations.size() - 1).getLongitude()));
                                //重设定光点并旋转
                                int list = routeOverLay.getPoints().size();
                                float rotateAngle = calcBearing(routeOverLay.getPoints().get(list - 2), routeOverLay.getPoints().get(list - 1));
                                carMarker.setRotateAngle(rotateAngle);
                                routeOverLay.onArriveDestination();
                                //重新调整镜头
                                fitCameraToPoints(Arrays.asList(new LatLng(locations.get(locations.size() - 1).getLatitude(), locations.get(locations.size() - 1).getLongitude())));
                                return;
                            }
                            // Sorting by time puts the oldest entry at index 0 and the newest at
                            // the end; every later step relies on this order.
                            List<NaviLocation> nativeLocationPoints = locations.stream().sorted(Comparator.comparing(NaviLocation::getTime)).collect(Collectors.toList());
                            NaviLocation lastNewLocation = nativeLocationPoints.get(nativeLocationPoints.size() - 1);
                            // Posted to mainHandler so the traffic-light markers change on the
                            // handler's thread. It walks the lights in path order, counts those
                            // within 0.5 by GeoMath.distance of the passed part of the route, and
                            // stops at the first light that is not; the first passedCount markers
                            // are then hidden. With lights A, B, C where A and B lie on the passed
                            // stretch, markers 0 and 1 are hidden. This assumes
                            // trafficLightMarkers follows the order of the light list.
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    //隐藏已经经过的红绿灯
                                    RouteOverLay overLay = routeOverLay;
                                    if (overLay != null && overLay.lightsVisible) {
                                        List<Marker> lightMarkers = overLay.trafficLightMarkers;
                                        if (lightMarkers != null && !lightMarkers.isEmpty()) {
                                            Integer passedCount = 0;
                                            LatLngPath<LatLng> passedPoints = overLay.getPassedPoint(new NaviLatLng(lastNewLocation.getLatitude(), lastNewLocation.getLongitude()), lastNewLocation.getCurStepIndex(), lastNewLocation.getCurLinkIndex(), lastNewLocation.getCurPointIndex());
                                            for (NaviLatLng light : overLay.naviPath.getLightList()) {
                                                Pair pair = SpatialRelationUtil.calShortestDistancePoint(passedPoints, new LatLng(light.getLatitude(), light.getLongitude()));
                                                // A light with no nearest point is skipped without
                                                // ending the count.
                                                if (pair == null) {
                                                    continue;
                                                }
                                                Object second = pair.second;
                                                if (second == null) {
                                                    continue;
                                                }
                                                LatLng nearest = (LatLng) second;
                                                if (!(GeoMath.distance(new NaviLatLng(nearest.latitude, nearest.longitude), new NaviLatLng(light.getLatitude(), light.getLongitude())) <= 0.5f)) {
                                                    break;
                                                }
                                                passedCount = passedCount + 1;
                                            }
                                            if (overLay.naviPath != null && passedCount != 0) {
                                                for (int index = 0; index < passedCount; index++) {
                                                    overLay.trafficLightMarkers.get(index).setVisible(false);
                                                }
                                            }
                                        }
                                    }
                                }
                            });
                            // With a previous position, the batch is cut to start at the last
                            // entry whose time equals lastLocation's, so the marker carries on
                            // from where it was. If that entry is the newest, nothing new has
                            // arrived and only the passed-point task runs for the old position. No
                            // matching time means the history no longer overlaps, and the batch
                            // starts afresh.
                            List<NaviLocation> passLocations = new ArrayList<>();
                            boolean allPast = false;
                            if (lastLocation != null) {
                                List<NaviLocation> sameTime = nativeLocationPoints.stream().filter(naviLocation -> sameTime(naviLocation)).collect(Collectors.toList());
                                if (sameTime != null && !sameTime.isEmpty()) {
                                    int num = nativeLocationPoints.indexOf(sameTime.get(sameTime.size() - 1));
                                    if (num != nativeLocationPoints.size() - 1) {
                                        passLocations.addAll(nativeLocationPoints.subList(num, nativeLocationPoints.size()));
                                        allPast = true;
                                    } else {
                                        //到站了
                                        NaviLocation last = lastLocation;
                                        mainHandler.post(new PassedPointTask(SynchronizationDisplayManager.this, last));
                                        return;
                                    }
                                } else {
                                    //  1 资源不足，may be low accuracy ！或者可能其实到终点扭头了
                                    allPast = false;
                                    lastLocation = null;
                                }
                            }
                            // A fresh start keeps at most refreshFrequency + 2 of the newest
                            // points: with 10 and 15 points, subList(3, 15) keeps 12. The marker
                            // jumps to the oldest of them and faces along the next route points
                            // from getCurrentNextPoints, or along the location's own bearing when
                            // there are none, and the polyline is updated from there.
                            if (allPast == false) {
                                //可能太久了，因为某些原因没有纠正　初次也会走
                                if (nativeLocationPoints.size() > refreshFrequency + 2) {
                                    List<NaviLocation> newLocations = nativeLocationPoints.subList(nativeLocationPoints.size() - refreshFrequency - 2, nativeLocationPoints.size());
                                    passLocations = new ArrayList<>(newLocations);
                                } else {
                                    passLocations = new ArrayList<>(nativeLocationPoints);
                                }
                                //全部匹配了就按照这个车头方向走
                                float rotateAngle;
                                NaviLocation location = passLocations.get(0);
                                carMarker.setPosition(new LatLng(location.getLatitude(), location.getLongitude()));
                                List<LatLng> list = routeOverLay.getCurrentNextPoints(passLocations.get(0));
                                if (list == null || passLocations.isEmpty()) {
                                    //判断是否是尾巴
                                    Log.e(SynchronizationDisplayManager.class.getSimpleName(), "Bearing()" + location.getBearing());
                                    rotateAngle = location.getBearing();
                                    carMarker.setRotateAngle(rotateAngle);
                                } else {
                                    // A non-null list from getCurrentNextPoints has to hold at
                                    // least two points.
                                    rotateAngle = calcBearing(list.get(0), list.get(1));
                                    Log.e(SynchronizationDisplayManager.class.getSimpleName(), "rotateAngle" + rotateAngle);
                                    carMarker.setRotateAngle(rotateAngle);
                                }
                                //path 根据新的曲线再做更新
                                routeOverLay.updatePolyline(location);
                            }
                            // A single point can only come from a fresh start, since a cut batch
                            // holds the old entry and at least one newer one. It is shown by a
                            // jump without animation and becomes lastLocation.
                            if (passLocations.size() == 1) {
                                NaviLocation location = passLocations.get(0);
                                carMarker.setPosition(new LatLng(location.getLatitude(), location.getLongitude()));
                                List<LatLng> list = routeOverLay.getCurrentNextPoints(passLocations.get(0));
                                float rotateAngle;
                                if (list == null || passLocations.isEmpty()) {
                                    //判断是否是尾巴
                                    Log.e(SynchronizationDisplayManager.class.getSimpleName(), "Bearing2" + location.getBearing());
                                    rotateAngle = location.getBearing();
                                    carMarker.setRotateAngle(rotateAngle);
                                } else {
                                    rotateAngle = calcBearing(list.get(0), list.get(1));
                                    Log.e(SynchronizationDisplayManager.class.getSimpleName(), "Bearing2" + rotateAngle);
                                    carMarker.setRotateAngle(rotateAngle);
                                }
                                //path 根据新的曲线再做更新
                                routeOverLay.updatePolyline(location);
                                lastLocation = passLocations.get(0);
                                return;
                            }
                            //构建线段
                            List<NaviLocation> newLocations = buildPathSegment(passLocations);
                            // buildPathSegment inserts the route points lying between the first
                            // and last location, so the animation follows the route's points
                            // instead of a straight line between them.
                            List<NaviLocation> pathLocations = newLocations;
                            // Failing any of these checks clears lastLocation so the next response
                            // starts fresh; the state range here ends at DELIVER_PASSENGER.
                            if (pathLocations.isEmpty() || carAnimator == null || routeOverLay == null || routeOverLay.isPathNull()
                                    || orderState < NaviStatus.LBS_ORDER_STATE_READY_FOR_SERVICE || orderState > NaviStatus.LBS_ORDER_STATE_DELIVER_PASSENGER) {
                                lastLocation = null;
                                return;
                            }
                            if (orderState == NaviStatus.LBS_ORDER_STATE_WAIT_PASSENGER) {
                                //停留在原地等待接人
                                carAnimator.markEnd();
                                lastLocation = null;
                                return;
                            }
                            //更新位置
                            if (lastPassTime >= pathLocations.get(pathLocations.size() - 1).getTime()) {
                                // Reached when the newest time is not after lastPassTime, for
                                // example lastPassTime 5000 and a newest entry at 5000, because
                                // that stretch was already animated.
                                lastLocation = null;
                                return;
                            }

                            // When the first and last points are within 5 by GeoMath.distance, the
                            // response ends without touching lastLocation, so the next batch is
                            // still cut from the older position.
                            if (GeoMath.distance(new NaviLatLng(pathLocations.get(0).getLatitude(), pathLocations.get(0).getLongitude()), new NaviLatLng(pathLocations.get(pathLocations.size() - 1).getLatitude(), pathLocations.get(pathLocations.size() - 1).getLongitude())) <= 5) {
                                //这种情况和乱缩小放大碰在一起就有问题
                                return;
                            }
                            pathBusy = new AtomicBoolean(true);
                            //开始pass动画
                            List<LatLng> setLatLngsList = new ArrayList<>();
                            for (NaviLocation location : pathLocations) {
                                setLatLngsList.add(new LatLng(location.getLatitude(), location.getLongitude()));
                            }
                            // The passed-point task gets the batch start, the position the marker
                            // is about to move away from.
                            NaviLocation last = pathLocations.get(0);
                            mainHandler.post(new PassedPointTask(SynchronizationDisplayManager.this, last));
                            // Equal first and last times leave no span to animate over, so the
                            // batch end is recorded as reached at once.
                            if (pathLocations.get(pathLocations.size() - 1).getTime() == pathLocations.get(0).getTime()) {
                                lastLocation = pathLocations.get(pathLocations.size() - 1);
                                lastPassTime = lastLocation.getTime();
                            } else {
                                // The previous move is ended before its point list is replaced.
                                carAnimator.markEnd();
                                // 记录经过的路段
                                try {
                                    if (pathLocations.size() >= 2) {
                                        // The animator keeps the batch's NaviLocation entries
                                        // alongside the LatLng points it moves through.
                                        carAnimator.passedLocations.clear();
                                        carAnimator.passedLocations.addAll(newLocations);
                                    }
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                                // 设置移动轨迹并计算各段距离
                                synchronized (carAnimator.lock) {
                                    // Points and lengths are replaced under carAnimator.lock, the
                                    // lock release also takes when clearing them. Each length is
                                    // the straight-line distance between neighbours: points P0,
                                    // P1, P2 give two lengths whose sum is totalLength,
                                    // remainingLength starts at that total, and the marker is
                                    // placed on P0.
                                    try {
                                        if (setLatLngsList.size() >= 2) {
                                            carAnimator.markEnd();
                                            carAnimator.points.clear();
                                            carAnimator.points.addAll(setLatLngsList);
                                            carAnimator.segmentLengths.clear();
                                            carAnimator.totalLength = 0.0;
                                            int index = 0;
                                            while (index < carAnimator.points.size() - 1) {
                                                LatLng from = carAnimator.points.get(index);
                                                index++;
                                                double distance = AMapUtils.calculateLineDistance(from, carAnimator.points.get(index));
                                                carAnimator.segmentLengths.add(distance);
                                                carAnimator.totalLength += distance;
                                            }
                                            carAnimator.remainingLength = carAnimator.totalLength;
                                            carAnimator.animMarker.setPosition(carAnimator.points.get(0));
                                            carAnimator.stopAnimation();
                                        }
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Duration is the batch's time span capped at one poll interval: a
                                // 14000 ms span with refreshFrequency 10 plays in 10000 ms.
                                long time = pathLocations.get(pathLocations.size() - 1).getTime() - pathLocations.get(0).getTime();
                                if (time > refreshFrequency * 1000) {
                                    time = refreshFrequency * 1000;
                                }
                                carAnimator.duration = time;
                                //开启运动
                                SmoothMoveAnimator.AnimState state = carAnimator.state;
                                // From the end state the animator resumes, and the time since
                                // stopTime is added to startTime. From ready or over it
                                // restarts at index 0 on its own thread pool. Any other state
                                // leaves it running on the new points.
                                if (state == SmoothMoveAnimator.AnimState.end) {
                                    carAnimator.state = SmoothMoveAnimator.AnimState.running;
                                    long pausedFor = System.currentTimeMillis() - carAnimator.stopTime;
                                    carAnimator.startTime += pausedFor;
                                } else if ((state == SmoothMoveAnimator.AnimState.ready || state == SmoothMoveAnimator.AnimState.over) && carAnimator.points.size() > 0) {
                                    carAnimator.currentIndex = 0;
                                    try {
                                        carAnimator.executor.execute(carAnimator.moveTask);
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }
                                pathBusy = new AtomicBoolean(false);
                                //更新点
                                carAnimator.pointListener = new RoutePointUpdater(SynchronizationDisplayManager.this);
                                // The newest point becomes both the anchor for cutting the next
                                // batch and the new lastPassTime.
                                lastLocation = pathLocations.get(pathLocations.size() - 1);
                                lastPassTime = lastLocation.getTime();
                            }
                        }
                        // A response without location data brings the next poll forward to 2 s
                        // unless paused; removing first keeps only one copy pending.
                        if (data.getNaviLocationPoint() == null && !paused) {
                            mainHandler.removeCallbacks(refreshTask);
                            mainHandler.postDelayed(refreshTask, 2000);
                        }
                    }

                    // The code and message go straight to the listener, and polling continues
                    // because run has already scheduled the next poll.
                    @Override
                    public void onFailure(int code, String message) {
                        listener.onSynchronizationProcessResult(code, message);
                    }

                    // Matches a location to lastLocation by time alone; it is called from the
                    // branch where lastLocation is non-null.
                    private boolean sameTime(NaviLocation naviLocation) {
                        return naviLocation.getTime() == lastLocation.getTime();
                    }
                });
                // Scheduled as soon as the request has been handed to NetworkClient, so the
                // interval counts from sending, not from the answer.
                mainHandler.postDelayed(refreshTask, 1000 * refreshFrequency);
            }
        };
    }

    /**
     * Polling is stopped first so no run touches the animator or overlay while they are torn down.
     * Because refreshTask is static, clearing it affects every instance; the shared mainHandler
     * stays, since answers still on their way and later calls post to it. The manager counts as
     * unregistered afterwards, so later pause, resume and state calls don't poll.
     */
    public void release() {
        if (refreshTask != null)
            mainHandler.removeCallbacks(refreshTask);
        // 先释放动画资源
        try {
            try {
                // The animation is stopped before its marker is removed and its lists are cleared.
                carAnimator.stopAnimation();
                BasePointOverlay overlay = carAnimator.animMarker;
                if (overlay != null) {
                    overlay.remove();
                    carAnimator.animMarker = null;
                }
                carAnimator.points.clear();
                carAnimator.segmentLengths.clear();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Shutting down the animator's worker pool means no moveTask can be started on it
            // afterwards.
            carAnimator.executor.shutdown();
            // Cleared again under the lock that refreshTask takes when filling these lists. If
            // carAnimator is already null, as on a second release, the exception is caught and
            // teardown continues with the overlay.
            synchronized (carAnimator.lock) {
                carAnimator.points.clear();
                carAnimator.segmentLengths.clear();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (routeOverLay != null) {
            routeOverLay.destroy();
        }

        // 清空引用关系
        carAnimator = null;
        routeOverLay = null;
        refreshTask = null;
        registered.set(false);
    }

    /**
     * Any null argument leaves the manager without a map, handler, marker or registration request.
     * Otherwise it replaces the shared mainHandler, builds the marker, animator and refreshTask,
     * and sends the user check. Success sets registered and posts the first poll at once if
     * orderUuid and an in-range state are already set; failure reports 101.
     */
    public SynchronizationDisplayManager(Context context, AMap aMap, String carId) {
        if (context == null || aMap == null || carId == null) {
            return;
        }
        this.context = context;
        this.aMap = aMap;
        //初始化一些东西
        mainHandler = new SyncHandler(this);
        initializeSync();
        UserDataEntity dataEntity = new UserDataEntity();
        dataEntity.setUserId(carId);
        NetworkClient.Holder.INSTANCE.request(userCheckUrl, dataEntity, new NetworkClient.ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                registered.set(true);
                // Without an order, or with a state outside READY_FOR_SERVICE to ORDER_COMPLETE,
                // success only records registration; updateOrderState or onResume start polling
                // later.
                if (orderUuid == null || orderState < NaviStatus.LBS_ORDER_STATE_READY_FOR_SERVICE || orderState > NaviStatus.LBS_ORDER_STATE_ORDER_COMPLETE) {
                    return;
                }
                mainHandler.removeCallbacks(refreshTask);
                mainHandler.post(refreshTask);
            }

            @Override
            public void onFailure(int code, String message) {
                listener.onSynchronizationProcessResult(101, "注册失败，请联系管理员");
            }
        });
    }

    /**
     * Projects both points with MapProjection.lonlat2Geo, lets carAnimator compute the azimuth
     * between them and turns it into a marker angle of 360 minus the azimuth plus the camera
     * bearing: azimuth 90 with map bearing 30 gives 300. The value is not wrapped, so azimuth 10
     * with bearing 30 gives 380. It uses carAnimator, so it cannot run after release.
     */
    public final Float calcBearing(LatLng from, LatLng to) {
        IPoint fromPoint = new IPoint();
        MapProjection.lonlat2Geo(from.longitude, from.latitude, fromPoint);

        IPoint toPoint = new IPoint();
        MapProjection.lonlat2Geo(to.longitude, to.latitude, toPoint);

        // 计算方位角
        float azimuth = carAnimator.calculateRotation(fromPoint, toPoint);

        // 考虑地图的 CameraPosition.bearing 方向（地图旋转角度）
        CameraPosition cameraPosition = aMap.getCameraPosition();
        if (aMap != null && cameraPosition != null) {
            float mapBearing = cameraPosition.bearing; // 地图当前的旋转角度
            azimuth = 360 - azimuth + mapBearing;
            return azimuth;
        }
        azimuth = 360 - azimuth;
        return azimuth;
    }

    /**
     * Turns a time-sorted batch into the point list for one smooth move. Fewer than two entries
     * give an empty list. When the first and last entries share step, link and point indices,
     * duplicates by exact latitude and longitude are dropped and the first of each is kept, so A,
     * A, B becomes A, B. Otherwise the end's getSegmentPoint entries past the start's count go
     * between the two: counts 4 and 7 insert the end list's entries 4 to 6.
     */
    public final List<NaviLocation> buildPathSegment(List<NaviLocation> passLocations) {
        if (passLocations.size() <= 1) {
            return new ArrayList<>();
        }
        NaviLocation startNavi = passLocations.get(0);
        NaviLocation endNavi = passLocations.get(passLocations.size() - 1);

        if (startNavi.getCurStepIndex() == endNavi.getCurStepIndex() && startNavi.getCurLinkIndex() == endNavi.getCurLinkIndex() && startNavi.getCurPointIndex() == endNavi.getCurPointIndex()) {
            //线路里车辆速度过慢 有些定位点配置信息一样
            List<NaviLocation> cutted = new ArrayList<>();
            for (NaviLocation item : passLocations) {
                if (!cutted.stream().anyMatch(cut -> (cut.getLatitude() == item.getLatitude() && cut.getLongitude() == item.getLongitude()))) {
                    cutted.add(item);
                }
            }
            return cutted;
        }
        List<NaviLocation> pathStartSegments = routeOverLay.getSegmentPoint(startNavi);
        List<NaviLocation> pathEndSegments = routeOverLay.getSegmentPoint(endNavi);
        // An end list shorter than the start's gives an empty result, which makes refreshTask
        // clear lastLocation and skip the batch.
        if (pathEndSegments.size() < pathStartSegments.size()) {
            //资源不足,终止动画，等待下次轮训调用
            return new ArrayList<>();
        }
        List<NaviLocation> pathSegments = pathEndSegments.subList(pathStartSegments.size(), pathEndSegments.size());
        List<NaviLocation> segments = new ArrayList<>();
        segments.add(startNavi);
        if (pathSegments == null || pathSegments.isEmpty()) {

        } else {
            segments.addAll(pathSegments);
        }
        segments.add(endNavi);
        return segments;
    }

    /**
     * Replaces any existing overlay with a new one for naviPath. The old overlay is destroyed and
     * lastLocation cleared, the animation is ended, and the new overlay is added with the
     * passed-route bitmap and showRouteStart(false). The camera is fitted to all route
     * coordinates, and the car marker jumps to the first one, facing the second when there is one.
     */
    private void updateNewPath(NaviPath naviPath) {
        pathBusy = new AtomicBoolean(true);
        if (routeOverLay != null) {
            routeOverLay.destroy();
            routeOverLay = null;
            lastLocation = null;
        }
        if (carAnimator != null)
            carAnimator.markEnd();
        routeOverLay = new RouteOverLay(aMap, naviPath, context);
        RouteOverlayOptions options = new RouteOverlayOptions();
        options.setOnRouteCameShow(false);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bacl);
        options.setPassRoute(bitmap);
        routeOverLay.setRouteOverlayOptions(options);
        routeOverLay.addToMap();
        routeOverLay.showRouteStart(false);
        List<LatLng> points = new ArrayList<>();
        for (NaviLatLng latLng : naviPath.getCoordList()) {
            points.add(new LatLng(latLng.getLatitude(), latLng.getLongitude()));
        }
        if (!points.isEmpty()) {
            fitCameraToPoints(points);
            carMarker.setPosition(points.get(0));
            if (points.size() != 1) {
                Float rotateAngle = calcBearing(points.get(0), points.get(1));
                carMarker.setRotateAngle(rotateAngle);
            }
        }
    }

    /**
     * Needs at least one point. With padding set through setMapViewPadding it passes those four
     * values. Otherwise it passes 200, 200, a third value and 20, where the third is 200, or 400
     * when the first point lies east of the last.
     */
    public final void fitCameraToPoints(List<LatLng> points) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        if (paddingRight != null) {
            aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(), paddingLeft, paddingTop, paddingRight, paddingBottom));
        } else {
            Integer right = 200;
            if (points.get(0).longitude > points.get(points.size() - 1).longitude) {
                right = 400;
            }
            aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(), 200, 200, right, 20));
        }
    }

    /**
     * Needs a route overlay, so it only works after the first route arrives and before release.
     */
    public List<LatLng> getAllPathPoints() {
        return routeOverLay.getPoints();
    }

    /**
     * With a known lastLocation, it finds the passed stretch up to the marker from lastLocation's
     * step, link and point indices. It returns the route points from the last passed index on, so
     * the marker's own segment is included: five passed points make the result start at index 4.
     * This relies on getPassedPoint lining up with getPoints. Without lastLocation the overlay
     * gives the points ahead of the marker.
     */
    public List<LatLng> getRemanentPoints() {
        int num;

        if (lastLocation != null) {
            List<LatLng> latLngs = routeOverLay.getPassedPoint(new NaviLatLng(carMarker.getPosition().latitude, carMarker.getPosition().longitude), lastLocation.getCurStepIndex(), lastLocation.getCurLinkIndex(), lastLocation.getCurPointIndex());
            num = latLngs.size() - 1;
            return routeOverLay.getPoints().subList(num, routeOverLay.getPoints().size());
        }
        return routeOverLay.getCurrentPoints(carMarker.getPosition());
    }

    /**
     * Acts only when registered with an order: it removes the pending poll, sets paused so
     * responses do not bring polling forward, and tells the server, ignoring its answer.
     */
    public void onPause() {
        if (registered.get() && orderUuid != null) {
            paused = true;
            mainHandler.removeCallbacks(refreshTask);
            UserOptEntity entity = new UserOptEntity();
            entity.setOrderUuid(orderUuid);
            NetworkClient.Holder.INSTANCE.request(userPauseUrl, entity, new NetworkClient.ResponseCallback<Object>() {
                @Override
                public void onSuccess(Object data) {

                }

                @Override
                public void onFailure(int code, String message) {

                }
            });
        }
    }

    /**
     * Clears paused and tells the server, then restarts polling at once if the order state is in
     * range; when unregistered or without an order, nothing happens.
     */
    public void onResume() {
        if (registered.get() && orderUuid != null) {
            paused = false;
            UserOptEntity entity = new UserOptEntity();
            entity.setOrderUuid(orderUuid);
            NetworkClient.Holder.INSTANCE.request(userResumeUrl, entity, new NetworkClient.ResponseCallback<Object>() {
                @Override
                public void onSuccess(Object data) {

                }

                @Override
                public void onFailure(int code, String message) {

                }
            });
            if (orderState < NaviStatus.LBS_ORDER_STATE_READY_FOR_SERVICE || orderState > NaviStatus.LBS_ORDER_STATE_ORDER_COMPLETE) {
                return;
            }
            mainHandler.removeCallbacks(refreshTask);
            mainHandler.post(refreshTask);
        }
    }

    /**
     * Has to be called before the user check or any poll answers, since the listener is used
     * without a null check.
     */
    public void registerSynchronizationDisplayListener(SynchronizationDisplayListener listener) {
        this.listener = listener;
    }

    /**
     * The adapter returns the view for every marker's info window, not only the car's; the car
     * marker's window is then opened.
     */
    public void setCarBuddleView(View view) {
        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                return view;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });
        carMarker.showInfoWindow();
    }

    /**
     * The old marker is removed from the map and the animator is pointed at the new one, so later
     * smooth moves drive it.
     */
    public void setCarMarker(Marker marker) {
        if (carMarker != null) {
            carMarker.remove();
            carMarker = null;
        }
        carMarker = marker;
        if (carAnimator != null)
            carAnimator.animMarker = marker;
    }

    /**
     * Accepts 5 to 20 seconds inclusive and returns false otherwise, leaving the value unchanged,
     * so 4 and 21 are refused. A new value applies from the next time refreshTask is scheduled.
     */
    public boolean setDriverPositionFreshFrequency(Integer secondsOfInterval) {
        if (secondsOfInterval > 20 || secondsOfInterval < 5) {
            return false;
        }
        this.refreshFrequency = secondsOfInterval;
        return true;
    }

    /**
     * Stored for later fitCameraToPoints calls; a null right value brings back the default
     * padding.
     */
    public void setMapViewPadding(Integer left, Integer top, Integer right, Integer bottom) {
        this.paddingRight = right;
        this.paddingTop = top;
        this.paddingBottom = bottom;
        this.paddingLeft = left;
    }

    /**
     * Does not start polling by itself; updateOrderState or onResume does.
     */
    public void setOrderUuid(String uuid) {
        this.orderUuid = uuid;
    }

    /**
     * A repeated state returns at once. A new state is stored even when unregistered, and that
     * case is reported as 103. When registered and in range, any pending poll is replaced by one
     * posted immediately.
     */
    public void updateOrderState(Integer orderState) {
        if (this.orderState == orderState) {
            return;
        }
        this.orderState = orderState;
        if (!registered.get()) {
            listener.onSynchronizationProcessResult(103, "更新订单状态，但注册司乘同显失败, 请稍后重试");
            return;
        }
        if (orderState < NaviStatus.LBS_ORDER_STATE_READY_FOR_SERVICE || orderState > NaviStatus.LBS_ORDER_STATE_ORDER_COMPLETE) {
            return;
        }
        mainHandler.removeCallbacks(refreshTask);
        mainHandler.post(refreshTask);
    }

}
