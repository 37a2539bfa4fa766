// Stand-in for the navigation server that SynchronizationDisplayManager polls (navihandler.example),
// which can't be had: a small working replacement on 127.0.0.1. It registers users (user/check),
// keeps an order's feed paused or running (user/pause, user/resume), and answers get/location with
// the driver's route, when the passenger's copy (pathTime) is not the current one, and the driver's
// fixes of the last 20 s. The driver's side feeds it through drive(): the route is planned by the
// AMap search stand-in and the driver follows it at the route's speed, one fix a second. Answers are
// {"code", "msg", "data"} with code 200 for success. A plain static start/stop API.
package navihandler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePathV2;
import com.amap.api.services.route.DriveStepV2;
import com.amap.api.services.route.RouteSearchV2;
import com.amap.api.services.route.TMC;
import com.brirovio.navi.model.NaviGetData;
import com.brirovio.navi.model.NaviLatLng;
import com.brirovio.navi.model.NaviLink;
import com.brirovio.navi.model.NaviLocation;
import com.brirovio.navi.model.NaviLocationPoint;
import com.brirovio.navi.model.NaviStep;
import com.brirovio.navi.model.PathModel;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class NaviHandlerServer {
    public static final String CHECK_PATH = "/navi/passenger/user/check";
    public static final String LOCATION_PATH = "/navi/passenger/get/location";
    public static final String PAUSE_PATH = "/navi/passenger/user/pause";
    public static final String RESUME_PATH = "/navi/passenger/user/resume";
    private static final int WINDOW_SECONDS = 20;
    private static final Set<String> users = ConcurrentHashMap.newKeySet();
    private static final Map<String, Trip> trips = new ConcurrentHashMap<>();
    private static HttpServer server;

    private NaviHandlerServer() {
    }

    /** Starts on a free port of 127.0.0.1; returns the base URL, such as http://127.0.0.1:40123. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/navi/passenger/", NaviHandlerServer::handle);
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Stops the server and forgets its users and orders. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        users.clear();
        trips.clear();
    }

    /**
     * The driver of the order sets off from one point to the other, secondsAgo seconds ago: a new
     * route (type 1) that replaces the order's earlier one.
     */
    public static void drive(String orderUuid, LatLonPoint from, LatLonPoint to, int secondsAgo) throws AMapException {
        DrivePathV2 route = new RouteSearchV2(null).calculateDriveRoute(new RouteSearchV2.DriveRouteQuery(
                new RouteSearchV2.FromAndTo(from, to), RouteSearchV2.DrivingStrategy.DEFAULT, null, null, ""))
                .getPaths().get(0);
        trips.put(orderUuid, new Trip(orderUuid, route, System.currentTimeMillis() - secondsAgo * 1000L));
    }

    /** Whether the passenger's feed of the order is paused. */
    public static boolean isPaused(String orderUuid) {
        Trip trip = trips.get(orderUuid);
        return trip != null && trip.paused;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        JSONObject answer;
        try {
            JSONObject body = JSON.parseObject(exchange.getRequestBody(), JSONObject.class);
            answer = answer(exchange.getRequestURI().getPath(), body == null ? new JSONObject() : body);
        } catch (RuntimeException e) {
            answer = result(400, "bad request: " + e.getMessage(), null);
        }
        byte[] bytes = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JSONObject answer(String path, JSONObject body) {
        String orderUuid = body.getString("orderUuid");
        Trip trip = orderUuid == null ? null : trips.get(orderUuid);
        switch (path) {
            case CHECK_PATH:
                String userId = body.getString("userId");
                if (userId == null || userId.isEmpty()) {
                    return result(400, "userId missing", null);
                }
                users.add(userId);
                return result(200, "ok", null);
            case PAUSE_PATH:
            case RESUME_PATH:
                if (trip == null) {
                    return result(404, "no such order", null);
                }
                trip.paused = PAUSE_PATH.equals(path);
                return result(200, "ok", null);
            case LOCATION_PATH:
                NaviGetData data = new NaviGetData();
                if (trip != null) {
                    if (!Objects.equals(body.getLong("pathTime"), trip.path.getTime())) {
                        data.setPathModel(trip.path);
                    }
                    data.setNaviLocationPoint(trip.fixes(System.currentTimeMillis()));
                }
                return result(200, "ok", data);
            default:
                return result(404, "no such path", null);
        }
    }

    private static JSONObject result(int code, String msg, Object data) {
        JSONObject result = new JSONObject();
        result.put("code", code);
        result.put("msg", msg);
        result.put("data", data);
        return result;
    }

    /** One order's route as the server sends it, and the driver's progress along it. */
    private static final class Trip {
        final String orderUuid;
        final PathModel path = new PathModel();
        /** Each vertex: latitude, longitude, metres from the start, step, link and point index. */
        final List<double[]> vertices = new ArrayList<>();
        final long start;
        final double metresPerSecond;
        final double length;
        volatile boolean paused;

        Trip(String orderUuid, DrivePathV2 route, long start) {
            this.orderUuid = orderUuid;
            this.start = start;
            List<NaviStep> steps = new ArrayList<>();
            List<NaviLatLng> coords = new ArrayList<>();
            double metres = 0;
            for (DriveStepV2 driveStep : route.getSteps()) {
                List<NaviLink> links = new ArrayList<>();
                for (TMC tmc : driveStep.getTMCs()) {
                    List<NaviLatLng> linkCoords = new ArrayList<>();
                    for (LatLonPoint p : tmc.getPolyline()) {
                        if (!vertices.isEmpty()) {
                            double[] last = vertices.get(vertices.size() - 1);
                            metres += AMapUtils.calculateLineDistance(new LatLng(last[0], last[1]), new LatLng(p.getLatitude(), p.getLongitude()));
                        }
                        vertices.add(new double[]{p.getLatitude(), p.getLongitude(), metres, steps.size(), links.size(), linkCoords.size()});
                        linkCoords.add(new NaviLatLng(p.getLatitude(), p.getLongitude()));
                    }
                    coords.addAll(linkCoords);
                    NaviLink link = new NaviLink();
                    link.setCoords(linkCoords);
                    // The route stand-in knows no traffic: every link is 0, unknown.
                    link.setTrafficStatus(0);
                    links.add(link);
                }
                NaviStep step = new NaviStep();
                step.setNaviLinks(links);
                steps.add(step);
            }
            length = metres;
            metresPerSecond = route.getCost().getDuration() > 0 ? metres / route.getCost().getDuration() : 1;
            path.setSteps(steps);
            path.setStepsCount(steps.size());
            path.setCoordList(coords);
            path.setStartPoint(coords.get(0));
            path.setEndPoint(coords.get(coords.size() - 1));
            path.setLightList(Collections.emptyList());
            path.setDistance((int) route.getDistance());
            path.setRetainTime((int) route.getCost().getDuration());
            path.setTime(start);
            path.setType(1);
        }

        /** The fixes of the last 20 s, one a second, up to the one at the end of the route (match status 0). */
        NaviLocationPoint fixes(long now) {
            long arrival = (long) Math.ceil(length / metresPerSecond);
            long last = Math.min((now - start) / 1000, arrival);
            List<NaviLocation> fixes = new ArrayList<>();
            for (long k = Math.max(0, last - WINDOW_SECONDS); k <= last; k++) {
                fixes.add(fixAt(k, k == arrival));
            }
            double left = Math.max(0, length - last * metresPerSecond);
            NaviLocationPoint point = new NaviLocationPoint();
            point.setOrderUuid(orderUuid);
            point.setNaviLocations(fixes);
            point.setDistance(left);
            point.setRetainTime(Math.round(left / metresPerSecond));
            return point;
        }

        private NaviLocation fixAt(long second, boolean arrived) {
            double metres = Math.min(length, second * metresPerSecond);
            int i = 0;
            while (i + 2 < vertices.size() && vertices.get(i + 1)[2] <= metres) {
                i++;
            }
            double[] a = vertices.get(i);
            double[] b = vertices.get(Math.min(i + 1, vertices.size() - 1));
            double f = b[2] > a[2] ? Math.min(1, (metres - a[2]) / (b[2] - a[2])) : 1;
            NaviLocation fix = new NaviLocation();
            fix.setTime(start + second * 1000);
            fix.setLatitude(a[0] + f * (b[0] - a[0]));
            fix.setLongitude(a[1] + f * (b[1] - a[1]));
            fix.setBearing((float) ((Math.toDegrees(Math.atan2((b[1] - a[1]) * Math.cos(Math.toRadians(a[0])), b[0] - a[0])) + 360) % 360));
            fix.setSpeed((float) metresPerSecond);
            fix.setAccuracy(5);
            fix.setMatchStatus(arrived ? 0 : 1);
            fix.setCurStepIndex((int) a[3]);
            fix.setCurLinkIndex((int) a[4]);
            fix.setCurPointIndex((int) a[5]);
            return fix;
        }
    }
}
