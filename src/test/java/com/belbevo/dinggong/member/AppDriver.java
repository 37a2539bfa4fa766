package com.belbevo.dinggong.member;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.view.MPBaseEmbedView;
import com.belbevo.dinggong.member.map.EmbedViewHost;
import com.mpaas.framework.adapter.api.MPFramework;
import com.mpaas.mps.adapter.api.MPPush;
import com.mpaas.nebula.adapter.api.MPNebula;
import com.mpaas.nebula.adapter.api.MPNebulaOfflineInfo;
import com.belbevo.dinggong.member.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Plays the device and the mini program around the app, for the start command and the tests: it
 * starts activities and services the way Android would (the ones the app starts are created, a
 * finished one gives way to the one below), runs the main looper in steps of simulated time (the
 * app's own code and threads keep the real clock: a pace of 1 keeps the two together), and
 * sends JSAPI actions, embed view data and keys as the mini program page does. What the app shows
 * and sends (screens, toasts, dialogs, started intents, answers and data for the page) is logged.
 */
public class AppDriver {
    private static final long STEP_MS = 100;

    private final Application app = RuntimeEnvironment.getApplication();
    private final PrintStream out;
    private final double pace;
    private final StringBuilder log = new StringBuilder();
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private final Map<String, MPBaseEmbedView> embedViews = new HashMap<>();
    private final Map<Object, Integer> printed = new HashMap<>();
    private int startId;
    private final Map<String, String> states = new HashMap<>();
    /** The request code of each activity that was started for a result. */
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    /** The last request for a result that no activity of the app takes (a system picker's). */
    private ShadowActivity.IntentForResult pending;
    private Bitmap frame;

    /** Logs to out (null: only kept); pace is the real time a simulated second takes, in seconds. */
    public AppDriver(PrintStream out, double pace) {
        this.out = out;
        this.pace = pace;
        EventBus.getDefault().register(this);
    }

    /** Starts the named activity (".Name" is in the app's package), or the launcher one for null. */
    public AppDriver start(String activity) {
        Intent intent = activity == null ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, activity.startsWith(".") ? app.getPackageName() + activity : activity);
        launch(intent);
        follow();
        return this;
    }

    /** Runs the main looper for the given simulated time, following what the app does. */
    public AppDriver run(long millis) {
        return run(millis, pace);
    }

    /**
     * Runs until the condition holds, at most maxMillis; the time passes in real time here, as the
     * app's own threads (network, payment, MQTT) need it. Returns whether the condition held.
     */
    public boolean runUntil(BooleanSupplier condition, long maxMillis) {
        for (long t = 0; t < maxMillis && !condition.getAsBoolean(); t += STEP_MS) {
            run(STEP_MS, 1);
        }
        return condition.getAsBoolean();
    }

    /**
     * Draws the top activity's window, as a device does each frame: what moves as it is drawn (a
     * drawer sliding open) goes on.
     */
    private void draw() {
        Activity top = top();
        View decor = top == null ? null : top.getWindow().getDecorView();
        if (decor != null && decor.getWidth() > 0 && decor.getHeight() > 0) {
            if (frame == null || frame.getWidth() != decor.getWidth() || frame.getHeight() != decor.getHeight()) {
                frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            }
            decor.draw(new Canvas(frame));
        }
    }

    /** Each step of simulated time takes at least pace times as long in real time. */
    private AppDriver run(long millis, double pace) {
        long start = System.nanoTime();
        for (long t = 0; t < millis; t += STEP_MS) {
            shadowOf(Looper.getMainLooper()).idleFor(STEP_MS, TimeUnit.MILLISECONDS);
            follow();
            draw();
            long ahead = (long) ((t + STEP_MS) * pace) - (System.nanoTime() - start) / 1000000;
            try {
                Thread.sleep(Math.max(1, ahead));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        follow();
        return this;
    }

    /** Sends a JSAPI action with JSON parameters from the top mini program page. */
    public H5BridgeContext action(String name, String json) {
        H5Page page = page();
        log("action " + name + " " + json);
        if (page == null) {
            log("  no mini program page to send it from");
            return null;
        }
        try {
            H5BridgeContext context = h5Service().sendEvent(page, name, JSON.parseObject(json));
            printed.put(context, 0);
            return context;
        } catch (RuntimeException e) {
            log("  the app threw " + e + " at " + e.getStackTrace()[0]);
            return null;
        } finally {
            run(500);
        }
    }

    /** Creates an embed view of a registered type on the top page, as the page's tag does. */
    public MPBaseEmbedView embed(String type, String viewId) {
        log("embed " + type + " as " + viewId);
        Map<String, String> params = new HashMap<>();
        params.put("id", viewId);
        try {
            MPBaseEmbedView view = page().createEmbedView(type, viewId, 1080, 1920, params);
            if (view == null) {
                log("  no embed view of type " + type);
            } else {
                embedViews.put(viewId, view);
            }
            return view;
        } catch (RuntimeException e) {
            log("  the app threw " + e + (e.getCause() == null ? "" : " (" + e.getCause() + ")"));
            return null;
        } finally {
            run(500);
        }
    }

    /** Sends render data (action null) or a message to an embed view. */
    public H5BridgeContext toEmbed(String viewId, String action, String json) {
        log((action == null ? "render " : "message " + action + " to ") + viewId + " " + json);
        H5BridgeContext context = new H5BridgeContext(page());
        printed.put(context, 0);
        MPBaseEmbedView view = embedViews.get(viewId);
        if (view == null) {
            log("  no embed view " + viewId);
        } else if (action == null) {
            view.onReceivedRender(JSON.parseObject(json), context);
        } else {
            view.onReceivedMessage(action, JSON.parseObject(json), context);
        }
        run(500);
        return context;
    }

    /** Presses and releases a key on the window that has the focus: a showing dialog, else the top activity. */
    public AppDriver key(int keyCode) {
        log("key " + KeyEvent.keyCodeToString(keyCode));
        Dialog dialog = dialog();
        Window.Callback focused = dialog != null ? dialog : top();
        if (focused == null) {
            log("  nothing shows");
            return this;
        }
        focused.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        focused.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        return run(STEP_MS);
    }

    /**
     * The user gives the stars on the rating bar that shows (of the dialog first): a touch on the
     * middle of the last star given.
     */
    public AppDriver rate(int stars) {
        log("rate " + stars);
        View root = root();
        RatingBar bar = root == null ? null : first(root, RatingBar.class);
        if (bar == null) {
            log("  no rating bar shows");
            return this;
        }
        float x = bar.getPaddingLeft() + (stars - 0.5f) * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight())
                / (float) bar.getNumStars();
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        return run(STEP_MS);
    }

    /** The user allows what the top activity's permission dialog asks for. */
    public AppDriver allow() {
        ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
        log("allow " + (request == null ? "(nothing asked)" : String.join(", ", request.requestedPermissions)));
        if (request != null) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
            top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[request.requestedPermissions.length]);
        }
        return run(STEP_MS);
    }

    /** The video the top activity plays reaches its end. */
    public AppDriver endVideo() {
        List<View> videos = new ArrayList<>();
        collect(top().getWindow().getDecorView(), VideoView.class, videos);
        log("video ends");
        for (View video : videos) {
            if (shadowOf((VideoView) video).getOnCompletionListener() != null) {
                shadowOf((VideoView) video).getOnCompletionListener().onCompletion(null);
            }
        }
        return run(STEP_MS);
    }

    private static void collect(View view, Class<?> type, List<View> found) {
        if (type.isInstance(view)) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /** Clicks the visible view (of the top dialog, else of the top activity) that shows the text. */
    public AppDriver click(String text) {
        log("click " + text);
        View view = find(text);
        // a tap on a text that takes no clicks goes to the nearest view around it that does
        while (view != null && !view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        if (view != null) {
            view.performClick();
        }
        return run(STEP_MS);
    }

    /**
     * The system's picker answers the pending request with the picture at path: the gallery
     * (ACTION_PICK) gives its file, the camera (ACTION_IMAGE_CAPTURE) writes it to EXTRA_OUTPUT.
     */
    public AppDriver pick(String path) throws IOException {
        log("pick " + path);
        if (pending == null) {
            log("  no request for a picture");
            return this;
        }
        Intent data = null;
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(pending.intent.getAction())) {
            Uri output = pending.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
                out.write(Files.readAllBytes(new File(path).toPath()));
            }
        } else {
            data = new Intent().setData(Uri.fromFile(new File(path)));
        }
        ReflectionHelpers.callInstanceMethod(top(), "onActivityResult",
                ReflectionHelpers.ClassParameter.from(int.class, pending.requestCode),
                ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK),
                ReflectionHelpers.ClassParameter.from(Intent.class, data));
        pending = null;
        return run(STEP_MS);
    }

    /** Pulls the first pull-to-refresh list of the screen down, as a user asks for it anew. */
    public AppDriver pull() {
        log("pull");
        SwipeRefreshLayout list = first(top().getWindow().getDecorView(), SwipeRefreshLayout.class);
        if (list != null) {
            list.setRefreshing(true);
            try {
                // SwipeRefreshLayout's own listener field (a subclass may have one of that name too)
                java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
                listener.setAccessible(true);
                ((SwipeRefreshLayout.OnRefreshListener) listener.get(list)).onRefresh();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return run(STEP_MS);
    }

    /** Scrolls the first list of the screen to its end; without a list, its pager to the last page. */
    public AppDriver scroll() {
        log("scroll");
        RecyclerView list = first(top().getWindow().getDecorView(), RecyclerView.class);
        ViewPager pager = first(top().getWindow().getDecorView(), ViewPager.class);
        if (list != null) {
            list.scrollBy(0, Integer.MAX_VALUE / 2);
        } else if (pager != null && pager.getAdapter() != null) {
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        }
        return run(STEP_MS);
    }

    /** Types the text into the field that shows the given text or hint. */
    public AppDriver type(String field, String text) {
        log("type " + field + ": " + text);
        View view = find(field);
        if (view instanceof TextView) {
            view.requestFocus();
            shadowOf(top()).setCurrentFocus(view);
            ((TextView) view).setText(text);
        }
        return run(STEP_MS);
    }

    /**
     * The visible view (of the showing dialog, else of the top activity) that shows the text, or
     * for "@NAME" that has the id NAME.
     */
    private View find(String text) {
        int id = text.startsWith("@") ? app.getResources().getIdentifier(text.substring(1), "id", app.getPackageName()) : 0;
        View root = root();
        View view = root == null ? null : find(root, text, id);
        if (view == null) {
            log("  nothing shows " + text);
        }
        return view;
    }

    /** The window the user sees: the showing dialog, else the top activity's. */
    private View root() {
        Dialog dialog = dialog();
        Window window = dialog != null ? dialog.getWindow() : top() != null ? top().getWindow() : null;
        return window == null ? null : window.getDecorView();
    }

    /** The last dialog still showing; those of finished activities are gone with them. */
    private Dialog dialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Context context = dialogs.get(i).getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (dialogs.get(i).isShowing() && !(context instanceof Activity && ((Activity) context).isFinishing())) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    public Activity top() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
    }

    public H5Page page() {
        return h5Service() == null ? null : h5Service().getTopH5Page();
    }

    public String log() {
        return log.toString();
    }

    /** What the top activity shows: its visible texts, ratings, videos and web pages. */
    public String screen() {
        Activity top = top();
        if (top == null) {
            return "(no activity)";
        }
        List<String> items = new ArrayList<>();
        describe(top.getWindow().getDecorView(), items);
        return top.getClass().getSimpleName() + ": " + String.join(" | ", items)
                + EmbedViewHost.describeMaps(top.getWindow().getDecorView());
    }

    /** Destroys what was started, so no subscriber outlives the run. */
    public void close() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = activities.get(i);
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        for (ServiceController<? extends Service> c : services.values()) {
            c.destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(this);
        // EventBus is one for the JVM: the next test starts without this one's sticky events
        EventBus.getDefault().removeAllStickyEvents();
    }

    private void follow() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            launch(intent);
        }
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            startService(intent);
        }
        for (int i = activities.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = activities.get(i);
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                log("finish " + c.get().getClass().getSimpleName());
                boolean wasTop = i == activities.size() - 1;
                if (wasTop) {
                    c.pause().stop();
                }
                c.destroy();
                activities.remove(i);
                Integer requestCode = requestCodes.remove(c.get());
                if (requestCode != null && i > 0) {
                    ShadowActivity finished = shadowOf(c.get());
                    ReflectionHelpers.callInstanceMethod(activities.get(i - 1).get(), "onActivityResult",
                            ReflectionHelpers.ClassParameter.from(int.class, requestCode),
                            ReflectionHelpers.ClassParameter.from(int.class, finished.getResultCode()),
                            ReflectionHelpers.ClassParameter.from(Intent.class, finished.getResultIntent()));
                }
                if (wasTop && !activities.isEmpty()) {
                    activities.get(activities.size() - 1).restart().resume();
                    log("screen " + screen());
                }
            }
        }
        if (ShadowToast.shownToastCount() > count("toasts")) {
            printed.put("toasts", ShadowToast.shownToastCount());
            log("toast " + ShadowToast.getTextOfLatestToast());
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = count("dialogs"); i < dialogs.size(); i++) {
            List<String> items = new ArrayList<>();
            describe(dialogs.get(i).getWindow().getDecorView(), items);
            log("dialog " + String.join(" | ", items));
        }
        printed.put("dialogs", dialogs.size());
        for (Map.Entry<Object, Integer> e : new ArrayList<>(printed.entrySet())) {
            if (e.getKey() instanceof H5BridgeContext) {
                List<JSONObject> results = ((H5BridgeContext) e.getKey()).getResults();
                for (int i = e.getValue(); i < results.size(); i++) {
                    log("  answer " + results.get(i));
                }
                e.setValue(results.size());
            }
        }
        H5Page page = page();
        if (page != null) {
            List<H5Event> sent = page.getBridge().getSentToWeb();
            for (int i = count(page); i < sent.size(); i++) {
                log("to page " + sent.get(i).getAction() + " " + sent.get(i).getParam());
            }
            printed.put(page, sent.size());
        }
        List<String> packages = new ArrayList<>();
        for (MPNebulaOfflineInfo info : MPNebula.getOfflinePackages()) {
            packages.add(info.offlinePackageName);
        }
        watch("container: offline packages", packages.toString());
        watch("push: bindings", MPPush.getBindings().toString());
        String[] prefs = new File(app.getDataDir(), "shared_prefs").list();
        for (String file : prefs == null ? new String[0] : prefs) {
            String name = file.replace(".xml", "");
            watch("settings " + name, new TreeMap<>(app.getSharedPreferences(name, 0).getAll()).toString());
        }
    }

    /** Logs a piece of the app's or the host's state when it changes. */
    private void watch(String what, String state) {
        if (!state.equals(states.put(what, state))) {
            log(what + " " + state);
        }
    }

    @Subscribe
    public void onEvent(BaseEvent event) {
        log("event " + event.getClass().getSimpleName() + " " + event.type + (event.obj1 == null ? "" : " " + event.obj1));
    }

    /** The old version's messages between screens (100: the coupon chosen for an order). */
    @Subscribe
    public void onEvent(anda.travel.passenger.event.MessageEvent event) {
        log("event MessageEvent " + event.getType() + " " + event.getData());
    }

    private int count(Object key) {
        Integer n = printed.get(key);
        return n == null ? 0 : n;
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) {
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        log("start activity " + describe(intent));
        Activity top = top();
        ShadowActivity.IntentForResult forResult = top == null ? null : shadowOf(top).peekNextStartedActivityForResult();
        if (forResult != null && forResult == pending) {
            // an earlier picture request, left for the picker and for tests to read, gives way
            shadowOf(top).getNextStartedActivityForResult();
            forResult = shadowOf(top).peekNextStartedActivityForResult();
        }
        if (forResult == null || !forResult.intent.filterEquals(intent)) {
            forResult = null;
        } else if (info != null) {
            shadowOf(top).getNextStartedActivityForResult();
        }
        if (info == null) {
            log("  nothing here handles it");
            if (forResult != null && forResult.requestCode >= 0) {
                pending = forResult;
            }
            return;
        }
        if (top != null && !top.isFinishing()) {
            activities.get(activities.size() - 1).pause();
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
            activities.add(Robolectric.buildActivity(cls, intent).setup());
            if (forResult != null && forResult.requestCode >= 0) {
                requestCodes.put(top(), forResult.requestCode);
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (top != null && !top.isFinishing()) {
            activities.get(activities.size() - 2).stop();
        }
        log("screen " + screen());
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        log("service started or bound " + describe(intent));
        if (info == null) {
            return;
        }
        String name = info.serviceInfo.name;
        ServiceController<? extends Service> c = services.get(name);
        try {
            if (c == null) {
                c = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                services.put(name, c);
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        c.withIntent(intent).startCommand(0, ++startId);
    }

    private static String describe(Intent intent) {
        String target = intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
        return target + (intent.getExtras() == null ? "" : " " + intent.getExtras());
    }

    private static void describe(View view, List<String> items) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            items.add(((TextView) view).getText().toString());
        } else if (view instanceof RatingBar) {
            items.add("stars " + ((RatingBar) view).getRating());
        } else if (view instanceof VideoView) {
            String path = shadowOf((VideoView) view).getVideoPath();
            items.add(path == null ? "video (none)" : "video " + path);
        } else if (view instanceof WebView) {
            items.add("web page " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), items);
            }
        }
    }

    private static View find(View view, String text, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (id != 0 ? view.getId() == id : view instanceof TextView && (text.contentEquals(((TextView) view).getText())
                || text.equals(String.valueOf(((TextView) view).getHint())))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static H5Service h5Service() {
        return (H5Service) MPFramework.getExternalService(H5Service.class.getName());
    }

    private synchronized void log(String line) {
        String stamped = String.format("[%5.1fs] %s", SystemClock.uptimeMillis() / 1000.0, line);
        log.append(stamped).append('\n');
        if (out != null) {
            out.println(stamped);
        }
    }
}
