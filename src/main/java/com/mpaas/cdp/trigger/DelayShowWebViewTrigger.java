/*
 * Keeps pending web-content ad registrations in a static list and decides when each one's deferred
 * view is resumed. Callers register one entry per ad session. H5 page events passed to postNotify,
 * and the local "NEBULANOTIFY_CDPWebViewRenderSuccess" broadcast, then match entries by page
 * token, app id or URL. An entry may need two matching signals: the first only marks it ready and
 * the second shows it. A page error ends an entry and removes an ad already shown. Finished
 * entries are flagged done and pruned on the next postNotify pass; the receiver is registered
 * once, when the class initialises.
 */
package com.mpaas.cdp.trigger;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Page;
import com.mpaas.cdp.impl.AdHelper;
import com.mpaas.cdp.impl.AdPendingViewManager;
import com.mpaas.cdp.impl.CdpAdvertisementServiceImpl;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.util.AdLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 广告中的HTML容器延迟渲染
 */
public class DelayShowWebViewTrigger {
    /**
     * Entries stay here until a postNotify pass finds them done; the broadcast receiver skips done
     * entries but does not remove them.
     */
    public static List<Info> notifyList = new ArrayList<Info>();

    static {
        // Runs once on first use of the class, so the receiver is in place before any registered
        // entry can be matched by broadcast.
        registerH5WaitBroadcast();
    }

    /**
     * The Activity is held weakly. If it has gone or is finishing when a matching event arrives,
     * the entry is marked done without showing anything.
     */
    public static void register(Activity activity, String url, SpaceInfo spaceInfo,
                                boolean waitForH5PageReady, String session, boolean matchByAppId,
                                String appId, String pageToken) {
        Info info = new Info();
        info.session = session;
        info.activityRef = new WeakReference<Activity>(activity);
        info.url = url;
        info.spaceInfo = spaceInfo;
        info.waitForReady = waitForH5PageReady;
        info.matchByAppId = matchByAppId;
        info.appId = appId;
        info.pageToken = pageToken;
        // Nothing checks for duplicates, so registering the same session twice leaves two entries
        // that each resume it.
        notifyList.add(info);
    }

    /**
     * Any empty argument skips the whole pass, including the pruning of done entries.
     */
    public static void postNotify(String action, H5Page h5Page, String url) {
        if (TextUtils.isEmpty(action) || h5Page == null || TextUtils.isEmpty(url)) {
            return;
        }
        // Removal through the iterator is the only way entries leave the list; notify and
        // handleAction only change flags on the entry.
        Iterator<Info> it = notifyList.iterator();
        while (it.hasNext()) {
            Info info = it.next();
            if (!info.done) {
                notify(info, action, h5Page, url);
            } else {
                AdLog.d("DelayShowWebViewTrigger remove invaild info "
                        + info.spaceInfo.spaceCode + "session" + info.session);
                it.remove();
            }
        }
    }

    public static void notify(Info info, String action, H5Page h5Page, String url) {
        if (info.matchByAppId) {
            if (h5Page.getParams() != null) {
                String appId = h5Page.getParams().getString("appId");
                if (!TextUtils.isEmpty(appId) && appId.equals(info.appId)) {
                    handleAction(info, action, url);
                }
            }
        } else {
            if (url.equals(info.url)
                    || (url.contains(info.url))) {
                handleAction(info, action, url);
            }
        }
    }

    /**
     * Action names other than the two handled below are ignored and leave the entry unchanged.
     */
    private static void handleAction(Info info, String action, String url) {
        Activity activity = info.activityRef != null ? info.activityRef.get() : null;
        if (activity == null || activity.isFinishing()) {
            AdLog.w("DelayShowWebViewTrigger checkShow:activity invaild");
            info.done = true;
            return;
        }
        String spaceCode = info.spaceInfo.spaceCode;
        AdLog.d("DelayShowWebViewTrigger spaceCode:" + spaceCode + " action:" + action + " url:" + url);
        // With waitForReady true, the first finished event only sets readyShown, and a second
        // signal (another finished event or a matching render broadcast) shows the ad. With
        // waitForReady false, the first finished event shows it.
        if ("h5PageFinished".equals(action)) {
            if (info.loadPageError) {
                AdLog.w("DelayShowWebViewTrigger H5_PAGE_FINISHED loadPageError=true,dont show view"
                        + spaceCode);
                info.done = true;
                return;
            }
            if (info.waitForReady && !info.readyShown) {
                info.readyShown = true;
                AdLog.d("H5_PAGE_FINISHED readyshow " + spaceCode);
            } else {
                showWebAd(info);
                info.done = true;
            }
        } else if ("h5PageError".equals(action)) {
            //--先标记
            info.done = true;
            // Together with done, this ends the entry, so no later event shows the ad for this
            // session.
            info.loadPageError = true;
            //-- 后加载的情况
            AdPendingViewManager.API.remove(spaceCode);
            //--已显示走移除流程
            if (info.webAdShown) {
                AdLog.d("DelayShowWebViewTrigger H5_PAGE_ERROR removeView "
                        + spaceCode);
                // Removal needs both the entry's live Activity and the service instance; it is
                // skipped when the instance is absent.
                if (CdpAdvertisementServiceImpl.getInstance() != null) {
                    CdpAdvertisementServiceImpl.getInstance().removeADbySpaceCode(activity, spaceCode);
                }
            }
        }
    }

    /**
     * Resumes the pending view for the session through AdHelper, and records webAdShown so that a
     * later page error knows a view must be removed.
     */
    private static void showWebAd(Info info) {
        AdHelper.resumePending(info.session);
        AdLog.d("DelayShowWebViewTrigger showWebAd " + info.session);
        info.webAdShown = true;
    }

    private static void registerH5WaitBroadcast() {
        LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager
                .getInstance(LauncherApplicationAgent.getInstance().getApplicationContext());

        // Without a manager the receiver is never registered, and only postNotify can drive
        // entries.
        if (mLocalBroadcastManager == null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter(
                "NEBULANOTIFY_CDPWebViewRenderSuccess");
        BroadcastReceiver mLocalBroadcastRcv = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts without extras are logged and change no entry.
                if (intent != null && intent.getExtras() != null) {

                    Iterator<Info> it = notifyList.iterator();
                    while (it.hasNext()) {
                        Info info = it.next();
                        if (info.done) {
                            continue;
                        }
                        // A page-token match shows the ad at once and skips both the readiness
                        // step and the app-id and URL checks.
                        if (!TextUtils.isEmpty(intent.getExtras().getString("cdpPageToken")) &&
                                intent.getExtras().getString("cdpPageToken").equals(info.pageToken)) {
                            AdLog.d("H5_PAGE_FINISHED broadcast, pageToken:" + info.pageToken);
                            showWebAd(info);
                            info.done = true;
                            continue;
                        } else if (info.matchByAppId) {
                            String appId = (String) intent.getExtras()
                                    .get("appid");
                            if (TextUtils.isEmpty(appId)
                                    || !appId.equals(info.appId)) {
                                AdLog.w("H5_PAGE_FINISHED broadcast:no h5appid");
                                continue;
                            }
                        } else {
                            String url = (String) intent.getExtras().get("url");

                            if (TextUtils.isEmpty(url) || !url.equals(info.url)) {
                                AdLog.w("H5_PAGE_FINISHED broadcast:no url");
                                continue;
                            }
                        }

                        // A matching broadcast counts as a readiness signal even for entries
                        // registered with waitForReady false. Whichever path gives the first
                        // signal, the second one shows the ad.
                        if (!info.readyShown) {
                            info.readyShown = true;
                            AdLog.d("H5_PAGE_FINISHED broadcast readyshow "
                                    + info.spaceInfo.spaceCode);
                        } else {
                            AdLog.d("H5_PAGE_FINISHED broadcast show "
                                    + info.spaceInfo.spaceCode);
                            showWebAd(info);
                            info.done = true;
                        }
                    }
                } else {
                    AdLog.w("H5_PAGE_FINISHED broadcast:no param");
                }
            }
        };
        // Registered against the application context and not unregistered here, so it stays active
        // for the life of the process.
        mLocalBroadcastManager.registerReceiver(mLocalBroadcastRcv, intentFilter);

        AdLog.d("DelayShowWebViewTrigger registerH5WaitBroadcast");
    }

    /**
     * Per-registration state that is shared between the postNotify path and the broadcast path.
     */
    private static class Info {
        String session;
        WeakReference<Activity> activityRef;
        boolean loadPageError;
        boolean webAdShown;
        /**
         * Set once an entry is shown, cancelled or its Activity is gone; both event paths then
         * skip it.
         */
        boolean done;
        String url;
        SpaceInfo spaceInfo;
        boolean waitForReady;
        /**
         * Records the first of the two signals an entry may need before showing.
         */
        boolean readyShown;
        boolean matchByAppId;
        String appId;
        /**
         * Compared with the broadcast's "cdpPageToken" extra; a null token can never match,
         * because the extra must be non-empty to be compared.
         */
        String pageToken;
    }
}
