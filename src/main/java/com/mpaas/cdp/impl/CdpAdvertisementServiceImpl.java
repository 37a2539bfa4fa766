/*
 * Implements the public ad service on top of the data pool. The lazily created singleton queues
 * pool initialization on the serial ad executor when it is built. Every later task queued there,
 * such as splash, queries and dynamic display, therefore runs after it. Background steps look up
 * spaces, filter them, load materials and pre-decode images, then switch to the UI thread to show
 * or remove views. Change callbacks are kept in a concurrent map keyed by string and are notified
 * after a remote refresh of a matching space code.
 */
package com.mpaas.cdp.impl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Page;
import com.mpaas.cdp.CdpAdvertisementService;
import com.mpaas.cdp.biz.IAdDataChangeCallBack;
import com.mpaas.cdp.biz.IBizInternalService;
import com.mpaas.cdp.biz.logic.pool.DataPoolInit;
import com.mpaas.cdp.biz.logic.pool.DataPoolManager;
import com.mpaas.cdp.biz.logic.pool.DataPoolWrapper;
import com.mpaas.cdp.biz.logic.pool.DataRequest;
import com.mpaas.cdp.biz.misc.AdMisc;
import com.mpaas.cdp.biz.transport.AdExecutorService;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.util.AdLog;
import com.mpaas.cdp.util.CollectionUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告服务：创建时在广告线程上初始化数据池；查询、开屏与展示都在广告线程上排队执行，
 * 视图操作回到主线程
 */
public class CdpAdvertisementServiceImpl implements CdpAdvertisementService, IBizInternalService {
    private static final String SPLASH_SPACE_CODE = "STARTPAGE";
    /**
     * Created under the class lock in getInstance.
     */
    private static CdpAdvertisementServiceImpl instance;

    /**
     * 广告中H5页面，按视图hashCode
     */
    public final Map<Integer, WeakReference<H5Page>> h5PageMap = new ConcurrentHashMap<>();
    /**
     * Keys come from registering views; updateAdvertisementBySpaceCode notifies only keys that
     * start with the space code followed by "+".
     */
    private final Map<String, IAdDataChangeCallBack> callBackMap = new ConcurrentHashMap<>();

    public static synchronized CdpAdvertisementServiceImpl getInstance() {
        if (instance == null) {
            instance = new CdpAdvertisementServiceImpl();
        }
        return instance;
    }

    private CdpAdvertisementServiceImpl() {
        // Initialization runs only when checkAndInitAds returns true, and passes no extra info and
        // no callback.
        AdExecutorService.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (DataPoolInit.API.checkAndInitAds()) {
                    DataPoolManager.API.initialSpaceInfo(null, null);
                }
            }
        });
    }

    @Override
    public void doSplash(final Activity activity, Map<String, String> extInfo, final IAdEventHandler eventHandler) {
        AdExecutorService.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Reads the fixed STARTPAGE space from the pool only; no remote fetch happens for
                // the splash.
                final SpaceInfo spaceInfo = DataPoolWrapper.getInstance().getSpaceInfoByCode(SPLASH_SPACE_CODE);
                if (spaceInfo != null) {
                    AdMisc.loadAdRes(spaceInfo);
                    AdMisc.filterSpaceInfo(spaceInfo);
                }
                // Only the first object in the list is checked for splash eligibility.
                final boolean canShow = spaceInfo != null && CollectionUtils.size(spaceInfo.spaceObjectList) > 0
                        && canShowSplash(spaceInfo.spaceObjectList.get(0));
                // Images are decoded here on the worker so the UI step only has to attach them.
                final Map<String, Bitmap> pit = canShow ? AdHelper.preDecodeImgAd(spaceInfo) : null;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A finishing activity, or nothing to show, reports onClosed with the
                        // space info, which is null when none was found; with a null handler
                        // nothing is reported.
                        if (canShow && !activity.isFinishing()) {
                            AdHelper.showAD(activity, spaceInfo, pit, eventHandler);
                        } else if (eventHandler != null) {
                            AdLog.d("doSplash no splash to show");
                            eventHandler.onClosed(spaceInfo);
                        }
                    }
                });
            }
        });
    }

    /**
     * 开屏需要素材地址与浮层类型
     */
    private static boolean canShowSplash(SpaceObjectInfo soi) {
        return !TextUtils.isEmpty(soi.getHrefUrl()) && soi.bizExtInfo != null && soi.bizExtInfo.get("LAYER_TYPE") != null;
    }

    @Override
    public boolean checkIfSplashPrepared() {
        SpaceInfo spaceInfo = DataPoolWrapper.getInstance().getSpaceInfoByCode(SPLASH_SPACE_CODE);
        // True only when the space is in the pool and its materials are cached; this runs on the
        // calling thread.
        return spaceInfo != null && AdMisc.isResCached(spaceInfo);
    }

    @Override
    public void getSpaceInfoByCode(final String spaceCode, final Map<String, String> extInfo, final boolean immediately,
                                   final IAdGetSingleSpaceInfoCallBack callBack) {
        AdExecutorService.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the serial executor, so the query waits behind initialization and any
                // earlier queued task.
                List<SpaceInfo> found = query(Collections.singletonList(spaceCode), extInfo, immediately);
                if (found.isEmpty()) {
                    callBack.onFail();
                } else {
                    callBack.onSuccess(found.get(0));
                }
            }
        });
    }

    @Override
    public void batchGetSpaceInfoByCode(final List<String> spaceCodes, final Map<String, String> extInfo,
                                        final boolean immediately, final IAdGetSpaceInfoCallBack callBack) {
        AdExecutorService.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<SpaceInfo> found = query(spaceCodes, extInfo, immediately);
                if (found.isEmpty()) {
                    callBack.onFail(spaceCodes);
                } else {
                    callBack.onSuccess(found);
                }
            }
        });
    }

    /**
     * 先取数据池（immediately时跳过），缺少的向服务端查询；服务端没有答复的仍用数据池中的。
     * 答复前同步加载素材
     */
    private static List<SpaceInfo> query(List<String> spaceCodes, Map<String, String> extInfo, boolean immediately) {
        List<SpaceInfo> found = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        for (String code : spaceCodes) {
            // With immediately set, every code counts as missing, which forces a remote fetch for
            // all of them.
            SpaceInfo cached = immediately ? null : DataPoolWrapper.getInstance().getSpaceInfoByCode(code);
            if (cached != null) {
                found.add(cached);
            } else {
                missing.add(code);
            }
        }
        if (!missing.isEmpty()) {
            // The fetch result itself is not used; the pool is read again below because
            // fetchRemote stores what it got.
            DataPoolManager.API.fetchRemote(new DataRequest(missing, extInfo));
        }
        // Example: with immediately and codes A and B, if the refresh returns only A, B still
        // comes from its older pool entry if there is one, and is dropped otherwise.
        for (String code : missing) {
            SpaceInfo spaceInfo = DataPoolWrapper.getInstance().getSpaceInfoByCode(code);
            if (spaceInfo != null) {
                found.add(spaceInfo);
            }
        }
        for (SpaceInfo spaceInfo : found) {
            AdMisc.loadAdRes(spaceInfo);
        }
        return found;
    }

    @Override
    public void checkAndShowAdInH5(Activity activity, ViewGroup rootView, String url, String h5Param) {
        // Each space matched by the URL and H5 parameter goes through the same dynamic display
        // path as page ads.
        for (SpaceInfo spaceInfo : DataPoolWrapper.getSpaceInfoByUrl(url, h5Param)) {
            showDynamicAdvertisement(activity, spaceInfo);
        }
    }

    @Override
    public IAdActionExecutor getActionExecutor() {
        // 宿主没有注册跳转执行器
        return null;
    }

    @Override
    public boolean isMatchSpaceInfo(SpaceInfo spaceInfo, String spaceCodeActivity, String moduleActivity) {
        return spaceInfo != null && DataPoolWrapper.matchSpaceInfo(spaceInfo, spaceCodeActivity, moduleActivity);
    }

    @Override
    public void registerAdvertisementViewCallBack(String spaceCode, IAdDataChangeCallBack callBack) {
        // One callback per key; registering the same key again replaces the earlier callback.
        callBackMap.put(spaceCode, callBack);
    }

    @Override
    public void unregisterAdvertisementViewCallBack(String spaceCode) {
        callBackMap.remove(spaceCode);
    }

    @Override
    public Map<String, IAdDataChangeCallBack> getAdvertisementViewCallBackMap() {
        return callBackMap;
    }

    @Override
    public void checkAndShowAd(Activity activity) {
        // A page is identified by the app ID and the Activity's class name.
        showOnPage(activity, AdMisc.getAppId(activity), activity.getClass().getName());
    }

    @Override
    public void checkAndShowAd(Fragment fragment) {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            // A fragment with no activity shows nothing; otherwise the fragment's class name
            // identifies the page.
            showOnPage(activity, AdMisc.getAppId(activity), fragment.getClass().getName());
        }
    }

    private void showOnPage(Activity activity, String appId, String viewId) {
        for (SpaceInfo spaceInfo : DataPoolWrapper.getInstance().getSpaceInfoOnPage(appId, viewId)) {
            showDynamicAdvertisement(activity, spaceInfo);
        }
    }

    /**
     * 动态插入页面：过滤、加载素材后在主线程展示
     */
    public void showDynamicAdvertisement(final Activity activity, final SpaceInfo spaceInfo) {
        AdExecutorService.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Filtering here runs before materials load, and images are decoded on the worker
                // before switching to the UI thread.
                AdMisc.filterSpaceInfo(spaceInfo);
                AdMisc.loadAdRes(spaceInfo);
                final Map<String, Bitmap> pit = AdHelper.preDecodeImgAd(spaceInfo);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AdHelper.showAD(activity, spaceInfo, pit, null);
                    }
                });
            }
        });
    }

    /**
     * 向服务端刷新展位，并通知展示该展位的视图
     */
    public void updateAdvertisementBySpaceCode(String spaceCode) {
        // Runs on the calling thread and blocks on the remote fetch; the space is then read again
        // from the pool, possibly null, and that value goes to every matching callback.
        DataPoolManager.API.fetchRemote(new DataRequest(Collections.singletonList(spaceCode), null));
        SpaceInfo spaceInfo = DataPoolWrapper.getInstance().getSpaceInfoByCode(spaceCode);
        for (Map.Entry<String, IAdDataChangeCallBack> entry : callBackMap.entrySet()) {
            // Example: for space code "A", keys "A+1" and "A+home" are notified, but "AB+1" is
            // not.
            if (entry.getKey().startsWith(spaceCode + "+")) {
                entry.getValue().onChange(spaceInfo);
            }
        }
    }

    public void removeAdviewByView(final View view) {
        // Removal is posted to the main thread, or runs inline if already there.
        AdExecutorService.getInstance().excuteOnUIThread(new Runnable() {
            @Override
            public void run() {
                AdHelper.removeParentView(null, view);
            }
        });
    }

    public void removeAdviewBySpaceCode(String spaceCode) {
        // Targets whatever activity is on top of the framework; if the weak reference has been
        // cleared, nothing is removed.
        Activity activity = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity().get();
        if (activity != null) {
            removeADbySpaceCode(activity, spaceCode);
        }
    }

    public void removeADbySpaceCode(final Activity activity, final String spaceCode) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup decor = (ViewGroup) activity.findViewById(android.R.id.content);
                // Ad views are found inside the content frame by the space code used as their view
                // tag; dialogs for the code are removed even when no view is found.
                View view = decor.findViewWithTag(spaceCode);
                if (view != null) {
                    AdHelper.removeParentView(decor, view);
                }
                AdHelper.removeDialogs(spaceCode);
            }
        });
    }

    /**
     * 公告关闭后不再作为本地公告展示
     */
    public void removeAnnouncement(String spaceCode) {
        DataPoolWrapper.getInstance().viewAnnouncementSpaceInfoMap().remove(spaceCode);
    }

    public SpaceInfo queryCachedSpaceInfo(String spaceCode) {
        // Reads the pool only, with no remote fetch.
        return DataPoolWrapper.getInstance().getSpaceInfoByCode(spaceCode);
    }
}
