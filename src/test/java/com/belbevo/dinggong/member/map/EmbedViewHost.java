package com.belbevo.dinggong.member.map;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.view.MPBaseEmbedView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.brirovio.navi.SynchronizationDisplayManager;

import navihandler.NaviHandlerServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays the mini program page in embed view tests: creates a view by its registered type on a page,
 * sends it render data and messages, and reads what its map holds and what the page received.
 */
public class EmbedViewHost {
    /**
     * Built and set up through Robolectric, so it is past onCreate, onStart and onResume before
     * the page uses it.
     */
    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    public final H5Page page = new H5Page(activity, null);
    public MPBaseEmbedView view;

    public EmbedViewHost(String type) {
        // The type serves as both the view id and the registered type; 1080 by 1920 is the size
        // handed to the view.
        view = page.createEmbedView(type, type, 1080, 1920, new HashMap<>());
    }

    public void render(JSONObject data) {
        view.onReceivedRender(data, new H5BridgeContext(page));
        // Idling after the render lets work the view posts to the main looper run before the test
        // looks at the map.
        idle();
    }

    public void message(String action, JSONObject data) {
        view.onReceivedMessage(action, data, new H5BridgeContext(page));
        idle();
    }

    public AMap map() {
        // Takes the first MapView found depth-first under the page's root; if there is none, find
        // returns null and getMap throws.
        return find(page.getRootView(), MapView.class).getMap();
    }

    /** What the page received under the action, oldest first. */
    public List<JSONObject> sent(String action) {
        // Filters every event the page's bridge sent to the web by action, and returns an empty
        // list when none match.
        List<JSONObject> sent = new ArrayList<>();
        for (H5Event event : page.getBridge().getSentToWeb()) {
            if (action.equals(event.getAction())) {
                sent.add(event.getParam());
            }
        }
        return sent;
    }

    /** The texts of the view a marker's icon was made from, such as a bubble. */
    public static String texts(Marker marker) {
        // The marker must have an icon made from a view; an icon without one fails when texts
        // reads it.
        return texts(marker.getOptions().getIcon().getView());
    }

    /**
     * Joins the texts of all TextViews under the view, depth-first and with no separator. For
     * example, children "已等待02:05" and "23.4元" give "已等待02:0523.4元". A view that is neither a
     * TextView nor a ViewGroup gives "".
     */
    public static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /**
     * Depth-first search that returns the first view of the class, the view itself included, or
     * null if there is none.
     */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static void idle() {
        // Runs everything already due on the main looper; it does not advance the looper's clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, in 10 ms steps of its clock, until the condition holds (real time, 10 s at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The 10 s budget is wall-clock time. Each pass advances the looper's clock by 10 ms and
        // then sleeps 10 ms, so work on other threads, such as replies from the navigation server,
        // can arrive. The assertion fails with "timed out" if the condition still does not hold.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    public void destroy() {
        // Uses the callback name as the view declares it.
        view.onWebViewDestory();
    }

    /** Starts the navigation server's replacement and points SynchronizationDisplayManager at it. */
    public static void startNaviServer() throws IOException {
        // start returns the server's base URL; each path constant appended to it replaces one
        // endpoint in SynchronizationDisplayManager.
        String base = NaviHandlerServer.start();
        SynchronizationDisplayManager.userCheckUrl = base + NaviHandlerServer.CHECK_PATH;
        SynchronizationDisplayManager.locationUrl = base + NaviHandlerServer.LOCATION_PATH;
        SynchronizationDisplayManager.userPauseUrl = base + NaviHandlerServer.PAUSE_PATH;
        SynchronizationDisplayManager.userResumeUrl = base + NaviHandlerServer.RESUME_PATH;
    }

    /** The device's GPS reports a fix, as Android's LocationManager hands it to the app. */
    public static void locate(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // The fix is stamped with the current time.
        fix.setTime(System.currentTimeMillis());
        Context app = RuntimeEnvironment.getApplication();
        // Simulates the fix on the shadow of the application's LocationManager, so listeners
        // registered with it receive it.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** What each map under the view holds, a line each (each line starts with a line break). */
    public static String describeMaps(View view) {
        // Recursive and pre-order: a map's own lines come before those of the maps under it, and
        // views without maps add nothing.
        StringBuilder text = new StringBuilder();
        if (view instanceof MapView) {
            AMap map = ((MapView) view).getMap();
            text.append("\nmap: camera ").append(map.getCameraPosition());
            for (Marker marker : map.getMapScreenMarkers()) {
                // A marker without an icon, or with an icon that has no view, is listed without
                // text.
                View icon = marker.getOptions().getIcon() == null ? null : marker.getOptions().getIcon().getView();
                text.append("\n  marker ").append(marker.getPosition()).append(marker.isVisible() ? "" : " hidden")
                        .append(icon == null ? "" : " \"" + texts(icon).replace('\n', ' ') + "\"");
            }
            for (Polyline line : map.getPolylines()) {
                List<LatLng> points = line.getPoints();
                text.append("\n  line of ").append(points.size()).append(" points");
                if (!points.isEmpty()) {
                    // The show range shows which stretch of the line is drawn, such as a route
                    // whose driven part is trimmed.
                    text.append(" from ").append(points.get(0)).append(" to ").append(points.get(points.size() - 1))
                            .append(", shown from point ").append(line.getShowRangeBegin()).append(" to ").append(line.getShowRangeEnd());
                }
            }
            // The bubble is listed only when the info window exists and is VISIBLE; GONE and
            // INVISIBLE windows are skipped.
            if (map.getInfoWindow() != null && map.getInfoWindow().getVisibility() == View.VISIBLE) {
                text.append("\n  bubble \"").append(texts(map.getInfoWindow()).replace('\n', ' ')).append('"');
            }
        }
        // Descends into every child, so maps nested at any depth are described.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(describeMaps(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }
}
