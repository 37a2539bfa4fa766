/*
 * Turns an ad space description (SpaceInfo) into a view and places it on screen. One showAD
 * overload fills an embedded CdpAdvertisementViewLogic container and reports the outcome through
 * returnShowResult. The other inserts the ad into the activity's content view at a position parsed
 * from the space's location, or shows a splash, layer, float view or dialog instead. Both build
 * content through createAdView, and when URL or HTML content is present they first wait for the H5
 * service's UC readiness callback. Views with URL content can be parked in AdPendingViewManager by
 * pendIfNeeded until resumePending shows them or a 30-second timeout drops them.
 */
package com.mpaas.cdp.impl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alipay.mobile.antui.R;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AURelativeLayout;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5UcReadyCallBack;
import com.alipay.mobile.h5container.service.H5Service;
import com.mpaas.cdp.CdpAdPosition;
import com.mpaas.cdp.CdpAdvertisementService;
import com.mpaas.cdp.CdpConstant;
import com.mpaas.cdp.CdpContentEum;
import com.mpaas.cdp.biz.log.AdBizLog;
import com.mpaas.cdp.biz.misc.AdMisc;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.ui.CdpAdvertisementViewLogic;
import com.mpaas.cdp.ui.floatview.AdFloatView;
import com.mpaas.cdp.ui.layer.AbstractLayer;
import com.mpaas.cdp.ui.layer.BtnLayer;
import com.mpaas.cdp.ui.layer.NormalLayer;
import com.mpaas.cdp.ui.layer.SpecialLayer;
import com.mpaas.cdp.ui.layer.StandardLayer;
import com.mpaas.cdp.ui.splash.NormalSplash;
import com.mpaas.cdp.util.AdLog;
import com.mpaas.cdp.util.CollectionUtils;
import com.mpaas.cdp.util.MicroServiceUtil;
import com.mpaas.cdp.util.StatusBarUtil;
import com.mpaas.cdp.util.media.ImageFileType;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holder of static helpers only. The static fields below are shared by every caller in the
 * process, so they hold state across activities and spaces.
 */
public class AdHelper {

    /**
     * Maps a spaceCode to its open notice dialog. The weak reference does not keep the dialog
     * alive, so an entry may hold a cleared reference, and removeDialogs allows for that. The
     * field is package-visible, so classes in the same package can register dialogs here.
     */
    static Map<String,WeakReference<AUNoticeDialog>> dialogsBySpaceCode = new HashMap<>();
    /**
     * Set together with lastPopupView by recordLastPopupAdInMainActivity, and only when the
     * activity reports a non-empty app id.
     */
    private static String lastPopupAppId;
    private static WeakReference<View> lastPopupView;

    /**
     * The private constructor blocks instantiation, so every member is used statically.
     */
    private AdHelper() {}

    /**
     * 检查广告信息
     */
    private static boolean isValidSpaceInfo(SpaceInfo spaceInfo) {
        // Callers depend on these checks before they call spaceObjectList.get(0) and
        // multiStyle.trim(). An empty object list or a null multiStyle is rejected in the same way
        // as a null SpaceInfo.
        if(spaceInfo == null){
            return false;
        }
        if(spaceInfo.spaceObjectList == null){
            return false;
        }
        if(spaceInfo.spaceObjectList.isEmpty()){
            return false;
        }
        if(spaceInfo.multiStyle == null){
            return false;
        }
        return true;
    }

    /**
     * 解析广告位的类型
     */
    private static CdpAdPosition resolvePosition(SpaceInfo spaceInfo) {
        // A null location yields null. The dynamic showAD treats that as an illegal location
        // unless the space is a launcher space.
        if(spaceInfo.location == null){
            return null;
        }
        for (CdpAdPosition position : CdpAdPosition.values()) {
            // The match trims the location and ignores case. For example, " top " becomes "TOP"
            // and matches CdpAdPosition.TOP. A location that matches no enum name falls out of the
            // loop and returns null.
            if (TextUtils.equals(spaceInfo.location.trim().toUpperCase(), position.name().toUpperCase())) {
                return position;
            }
        }
        return null;
    }

    /**
     * 创建广告视图
     */
    private static View createAdView(Activity activity, SpaceInfo spaceInfo, CdpAdPosition position, Map<String, Bitmap> bitmaps){
        // This check runs before the multiStyle dispatch and is case-insensitive on the first
        // object's content type. The embedded-container path passes a null position, so only the
        // dynamic path can reach the full-screen H5 view.
        if (position == CdpAdPosition.FULL && CdpConstant.CONTENT_TYPE_URL.equalsIgnoreCase(spaceInfo.spaceObjectList.get(0).contentType)) {
            return AdContent.getFullScreenH5View(activity, spaceInfo);
        }
        View view = null;
        // Branch order matters here. An announcement with two or more objects gets the
        // auto-scrolling view. An announcement with exactly one object fails the size test and
        // reaches the plain announcement branch further down.
        if (TextUtils.equals(spaceInfo.multiStyle.trim(), CdpConstant.MULTI_STYLE_ANNOUNCEMENT) && spaceInfo.spaceObjectList.size() > 1) {
            view = AdContent.createAutoScrollView(activity, spaceInfo);
        }else if(TextUtils.equals(spaceInfo.multiStyle.trim(), CdpConstant.MULTI_STYLE_ROTATION)) {
            view = AdContent.getRotationView(activity, spaceInfo, bitmaps);
        } else if(TextUtils.equals(spaceInfo.multiStyle.trim(), CdpConstant.MULTI_STYLE_LIST)) {
            view = AdContent.createListView(activity, spaceInfo, bitmaps);
        } else if(TextUtils.equals(spaceInfo.multiStyle.trim(), CdpConstant.MULTI_STYLE_ANNOUNCEMENT)){
            view = AdContent.getAnnouncementView(activity, spaceInfo);
        } else if(TextUtils.equals(spaceInfo.multiStyle.trim(), CdpConstant.MULTI_STYLE_BANNER)){
            view = AdContent.getBannerView(activity, spaceInfo, bitmaps);
        }else if(TextUtils.equals(spaceInfo.multiStyle.trim(), CdpConstant.MULTI_STYLE_NOTIFY)){
            view = AdContent.createNotifyView(activity, spaceInfo);
        }else if(TextUtils.equals(spaceInfo.multiStyle.trim(), CdpConstant.MULTI_STYLE_LAUNCHER)){
            // The launcher style builds a splash with no event handler. The buoy style builds a
            // float view with an empty name.
            view = createSplashView(activity,spaceInfo,null);
        }else if(TextUtils.equals(spaceInfo.multiStyle.trim(), CdpConstant.MULTI_STYLE_BUOY)){
            view = createFloatView("",activity,spaceInfo,bitmaps);
        }else if(TextUtils.equals(spaceInfo.multiStyle.trim(), CdpConstant.MULTI_STYLE_FEED)) {
            view = AdContent.getFeedList(activity, spaceInfo, bitmaps);
        }else{
            AdBizLog.w(spaceInfo.spaceCode,"SHOW","getAdView:illeagle spaceInfo.multiStyle:"+spaceInfo.multiStyle);
        }
        // A null view from any branch, including a builder that returned null, is logged here
        // once. The caller then treats it as a failed show.
        if(view == null) {
            AdBizLog.w(spaceInfo.spaceCode,"SHOW","show ad failed can not found ad type view");
        }
        return view;
    }

    /**
     * 展示广告
     */
    public static void showAD(final Activity activity, final CdpAdvertisementViewLogic logic, final SpaceInfo spaceInfo, final Map<String, Bitmap> pit) {
        // Every early exit clears the container and lastShowSpaceInfo, so a stale ad is not left
        // visible, and then reports false. logic must be non-null, because each exit uses it.
        if(activity == null || activity.isFinishing() || spaceInfo == null){
            logic.removeAllViews();
            logic.lastShowSpaceInfo = null;
            logic.returnShowResult(false);
            return;
        }
        if(!isValidSpaceInfo(spaceInfo)){
            logic.removeAllViews();
            logic.lastShowSpaceInfo = null;
            AdBizLog.w(spaceInfo.spaceCode,"SHOW","埋坑渲染失败,展位下无有效广告 spaceCode:" + spaceInfo.spaceCode);
            logic.returnShowResult(false);
            return;
        }
        // The equality check uses SpaceInfo.equals. lastShowSpaceInfo is set only after a
        // successful render in displayPitAdView, so an ad that is still pending or failed to show
        // is never skipped here.
        if(logic.lastShowSpaceInfo != null && logic.lastShowSpaceInfo.equals(spaceInfo)){
            AdBizLog.w(spaceInfo.spaceCode,"SHOW","埋坑ADHelper.showAD spaceInfo数据未变,不重新渲染" + spaceInfo.spaceCode);
            logic.returnShowResult(true);
            return;
        }
        AdBizLog.w(spaceInfo.spaceCode,"SHOW","埋坑ADHelper.showAD spaceInfo信息:" + spaceInfo.toString());
        // URL and HTML content need the UC web kernel. View creation therefore waits until
        // ucIsReady calls back with true. A false readiness result is only logged.
        if (hasUrlObject(spaceInfo)||hasHtmlObject(spaceInfo)) {
            H5Service h5Service = MicroServiceUtil.getExtServiceByInterface(H5Service.class);
            if(h5Service == null){
                AdLog.w("H5Service == null,error in showAD");
                return;
            }
            h5Service.ucIsReady(new H5UcReadyCallBack() {
                @Override
                public void usIsReady(boolean bReady) {
                    if (bReady) {
                        AdBizLog.w(spaceInfo.spaceCode,"SHOW","ucIsReady "+spaceInfo.spaceCode);
                        // The position is null on this path, so createAdView never takes the
                        // full-screen H5 branch and pendIfNeeded applies no full-screen exemption.
                        View adView = createAdView(activity,spaceInfo,null,pit);
                        displayAdView(activity, logic, spaceInfo, adView);
                    } else {
                        AdBizLog.w(spaceInfo.spaceCode,"SHOW","ucIsReady=false,uc容器加载失败 "+spaceInfo.spaceCode);
                    }
                }
            });
        } else {
            View adView = createAdView(activity,spaceInfo,null,pit);
            displayAdView(activity, logic, spaceInfo, adView);
        }
    }

    /**
     * 展示广告
     */
    private static void displayAdView(Activity activity, CdpAdvertisementViewLogic advertisementViewLogic, SpaceInfo spaceInfo, View view) {
        // A null view is handled the same way as an invalid space: the container is cleared,
        // lastShowSpaceInfo is reset, and the result is false.
        if(view == null){
            advertisementViewLogic.removeAllViews();
            advertisementViewLogic.lastShowSpaceInfo = null;
            advertisementViewLogic.returnShowResult(false);
            return;
        }
        // When the view is parked, the show result is reported only once resumePending later
        // passes it to displayPitAdView.
        if (pendIfNeeded(spaceInfo, view, activity, advertisementViewLogic,null)) {
            return;
        }
        displayPitAdView(activity,advertisementViewLogic,view,spaceInfo);
    }

    /**
     * showAD里面的实际展示
     * @param activity activity
     * @param logic CdpAdvertisementViewLogic
     * @param view View
     * @param si SpaceInfo
     */
    private static void displayPitAdView(final Activity activity, final CdpAdvertisementViewLogic logic, final View view, final SpaceInfo si) {
        // si must be non-null even on this error path, because its spaceCode is logged. A null
        // logic gets no result callback.
        if(activity == null || activity.isFinishing() || logic == null || view == null){
            AdBizLog.w(si.spaceCode,"SHOW","埋坑ADHelper.displayPitAdView param null "+si.spaceCode);
            if (logic != null) {
                logic.returnShowResult(false);
            }
            return;
        }
        System.err.println("displayPitAdView start");
        if(activity.isFinishing()){
            return;
        }
        // The container is changed on the UI thread. Old children are removed first, so the
        // container holds only this ad. lastShowSpaceInfo is cleared before the add and set only
        // after it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                logic.removeAllViews();
                logic.lastShowSpaceInfo = null;
                // Rotation views are added with the container's default layout parameters. Every
                // other style starts at full width and content height, and the branches below can
                // override that.
                if(CdpConstant.MULTI_STYLE_ROTATION.equalsIgnoreCase(si.multiStyle)){
                    logic.addView(view);
                }else{
                    int width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    int height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    // For an announcement, a positive si.height in dp sets the height. Otherwise
                    // the height falls back to 36 dp. For example, a height of 0 gives the 36 dp
                    // strip.
                    if (TextUtils.equals(si.multiStyle.trim(), CdpConstant.MULTI_STYLE_ANNOUNCEMENT)) {
                        if (si.height > 0) {
                            height = AdContent.dip2px(activity, si.height);
                        } else {
                            height = AdContent.dip2px(activity, 36.0);
                        }
                    } else if(TextUtils.equals(si.multiStyle.trim(), CdpConstant.MULTI_STYLE_BUOY)){
                        // For a buoy, width and height are applied separately and only when
                        // positive. A width of 0 keeps MATCH_PARENT, and a height of 0 keeps
                        // WRAP_CONTENT.
                        if(si.width>0){
                            width = AdContent.dip2px(activity,si.width);
                        }
                        if(si.height>0){
                            height = AdContent.dip2px(activity,si.height);
                        }
                    }
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width,height);
                    logic.addView(view,lp);
                }
                logic.setVisibility(View.VISIBLE);
                // The space is recorded only after the view is attached, so the duplicate check in
                // showAD skips only ads that are really on screen.
                logic.lastShowSpaceInfo = si;
                // 打点上报流行
                reportShowBehavior(si,true);
                // The show is reported before returnShowResult(true). Passing true to
                // reportShowBehavior marks this as the embedded-container path.
                logic.returnShowResult(true);
            }
        });
    }

    /**
     * 添加视图
     * @param parent ViewGroup
     * @param activity  Activity
     * @param objectInfo    SpaceInfo
     * @param view  View
     * @param params    ViewGroup.LayoutParams
     */
    public static void parentAddView(ViewGroup parent, final Activity activity, SpaceInfo objectInfo, View view, ViewGroup.LayoutParams params) {
        // If a fragment's class name equals androidViewId and its root view is a FrameLayout, the
        // view goes into that root instead of the given parent. The loop stops at the first name
        // match even when that root is not a FrameLayout, and then the original parent is kept.
        // objectInfo must be non-null whenever the activity is a FragmentActivity.
        if(activity instanceof FragmentActivity){
            FragmentActivity fragmentActivity = (FragmentActivity)activity;
            List<Fragment> fragmentList = fragmentActivity.getSupportFragmentManager().getFragments();
            if(fragmentList != null) {
                for (Fragment fragment : fragmentList) {
                    if(TextUtils.equals(objectInfo.androidViewId, fragment.getClass().getName())){
                        if(fragment.getView() instanceof FrameLayout){
                            parent = (FrameLayout) fragment.getView();
                        }
                        break;
                    }
                }
            }
        }
        // Null params make the parent generate its default layout params. The BOTTOM branch relies
        // on this.
        if (params != null) {
            parent.addView(view, params);
        } else {
            parent.addView(view);
        }
    }

    /**
     * 动态添加广告视图（不需要传ViewLogic)
     * @param activity  Activity
     * @param si    SpaceInfo
     * @param handler   IAdEventHandler
     */
    public static void showAD(final Activity activity, final SpaceInfo si, final Map<String, Bitmap> pit, final CdpAdvertisementService.IAdEventHandler handler) {
        // This path has no result callback, so each rejection only returns, and some of them also
        // log.
        if(activity == null || activity.isFinishing() || si == null){
            return;
        }
        if(!isValidSpaceInfo(si)){

            AdBizLog.w(si.spaceCode,"SHOW","动态切入渲染失败,展位下无有效广告 spaceCode:" + si.spaceCode);
            return;
        }
        final CdpAdPosition position = resolvePosition(si);
        // A launcher space skips the location requirement. Any other space needs a location that
        // resolvePosition recognises.
        final boolean isLauncher = isLauncherSpace(si);
        if (position == null && !isLauncher) {
            AdBizLog.w(si.spaceCode,"SHOW","spaceInfo.location is illeagle:" + si.location +" spaceInfo.spaceCode:" + si.spaceCode);
            return;
        }
        AdBizLog.w(si.spaceCode,"SHOW","动态切入ADHelper.showAD spaceInfo信息:" + si.toString());
        // Branches are tested in order: launcher splash, full-screen banner native layer, buoy
        // float view, full-screen dialog, URL or HTML view after UC readiness, and finally the
        // generic view. The FULL tests compare si.location exactly with "FULL". A location of
        // "full" still resolves to FULL, skips these special branches, and reaches the generic
        // path.
        if (isLauncher) {
            // The handler is passed on so the splash reports its events to the caller through
            // SplashActions.
            createSplashView(activity,si,handler);
        } else if (TextUtils.equals(si.location, CdpAdPosition.FULL.name()) && TextUtils.equals(si.multiStyle, CdpConstant.MULTI_STYLE_BANNER)
                && (CdpConstant.CONTENT_TYPE_PIC_TEXT.equals(si.spaceObjectList.get(0).contentType)
                || CdpConstant.CONTENT_TYPE_LOTTIE.equals(si.spaceObjectList.get(0).contentType) || CdpContentEum.isPicture(si.spaceObjectList.get(0).contentType))) {
            //位置类型是全屏，多样式为Banner，内容类型为图片、图文或Lottie时，展示浮层
            showNativeTemplate(activity,si,pit);
        } else if (CdpAdPosition.isBUOY(si.location) && TextUtils.equals(si.multiStyle, CdpConstant.MULTI_STYLE_BANNER) && CdpContentEum.isPicture(si.spaceObjectList.get(0).contentType)){
            //buoy悬浮
            createFloatView("",activity,si,pit);
        } else if (TextUtils.equals(si.location, CdpAdPosition.FULL.name()) && TextUtils.equals(si.multiStyle, CdpConstant.MULTI_STYLE_BANNER) && "DIALOG".equals(si.spaceObjectList.get(0).contentType)) {
            // dialog
            AdContent.showDialog(activity, si,si.spaceObjectList.get(0));
        } else if (hasUrlObject(si)||hasHtmlObject(si)) {
            // This is the same UC readiness gate as in the embedded path, but it passes the
            // resolved position. A FULL space whose first object is a URL therefore gets the
            // full-screen H5 view.
            H5Service h5Service = MicroServiceUtil.getExtServiceByInterface(H5Service.class);
            if(h5Service == null){
                AdBizLog.w(si.spaceCode,"SHOW","H5Service == null,error in showAD");
                return;
            }
            h5Service.ucIsReady(new H5UcReadyCallBack() {
                @Override
                public void usIsReady(boolean bReady) {
                    if (bReady) {
                        AdBizLog.w(si.spaceCode,"SHOW","ucIsReady "+si.spaceCode);
                        View adView = createAdView(activity,si,position,pit);
                        checkAndAddDynamicAdView(activity, si, position, adView);
                    } else {
                        AdBizLog.w(si.spaceCode,"SHOW","ucIsReady=false,uc容器加载失败 "+si.spaceCode);
                    }
                }
            });
        } else {
            // Content with no URL or HTML is built and placed at once on the calling thread. The
            // placement itself is posted to the UI thread later, in displayDynamicAdView.
            View adView = createAdView(activity,si,position,pit);
            checkAndAddDynamicAdView(activity, si, position, adView);
        }
    }

    /**
     * 创建开屏
     */
    private static View createSplashView(Activity activity, final SpaceInfo spaceInfo, CdpAdvertisementService.IAdEventHandler handler) {
        // Any null argument or an empty object list yields null. createAdView then logs it as a
        // missing view.
        if(activity == null || spaceInfo == null || spaceInfo.spaceObjectList == null || spaceInfo.spaceObjectList.size() <=0){
            AdBizLog.w(spaceInfo.spaceCode,"SHOW","showStartPage:param error");
            return null;
        }
        // Any view already tagged with this spaceCode is detached, and the space's dialog is
        // dismissed, so a new splash does not stack on an older ad for the same space.
        ViewGroup decor = (ViewGroup) activity.findViewById(android.R.id.content);
        View oldSplashView = decor.findViewWithTag(spaceInfo.spaceCode);
        if (oldSplashView != null) {
            removeParentView(decor, oldSplashView);
        }
        AdHelper.removeDialogs(spaceInfo.spaceCode);
        final SpaceObjectInfo soi = spaceInfo.spaceObjectList.get(0);
        // The first object must have a non-empty href and a LAYER_TYPE entry in bizExtInfo.
        // Otherwise no splash is created.
        if (TextUtils.isEmpty(soi.getHrefUrl()) || soi.bizExtInfo == null || soi.bizExtInfo.get("LAYER_TYPE") == null) {
            AdBizLog.w(spaceInfo.spaceCode,"SHOW","showStartPage:soi param null");
            return null;
        }
        NormalSplash splash = new NormalSplash(activity, spaceInfo, soi);
        final CdpAdvertisementService.IAdEventHandler eventHandler = handler;
        // The handler may be null when the splash comes from createAdView. SplashActions receives
        // it as given.
        SplashActions callback = new SplashActions(eventHandler);
        splash.setSplashCallback(callback);
        return splash;
    }

    /**
     * 是否是启动页
     */
    private static boolean isLauncherSpace(SpaceInfo spaceInfo) {
        // Launcher detection is delegated entirely to SpaceInfo.isLauncher.
        return SpaceInfo.isLauncher(spaceInfo);
    }

    /**
     * 检查并添加视图
     */
    private static void checkAndAddDynamicAdView(final Activity afa, final SpaceInfo si, final CdpAdPosition view, final View adview) {
        // A null view is only logged, and nothing is placed on screen.
        if(adview == null){
            AdBizLog.w(si.spaceCode,"SHOW","checkAndDisplayDynamicAdView adview==null");
             return;
        }
        // Passing a null logic together with a non-null position marks the entry as dynamic.
        // resumePending uses that to choose displayDynamicAdView over displayPitAdView.
        if (pendIfNeeded(si, adview, afa, null, view)) {
            return;
        }
        displayDynamicAdView(afa, adview, si, view);
    }

    /**
     * 显示广告（addDynamic最终是在这里添加进去）
     */
    private static void displayDynamicAdView(final Activity afa, final View adview, final SpaceInfo si, final CdpAdPosition view) {
        // The insertion runs on the UI thread. Any exception from addDynamicAdView is caught and
        // logged, so a failed placement cannot crash the activity. The show is reported only when
        // the view was actually placed.
        afa.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean bResult = addDynamicAdView(afa, adview, si, view);
                    if (bResult) {
                        reportShowBehavior(si,false);
                    }
                } catch (Exception e) {
                    AdBizLog.e(si.spaceCode,"SHOW","displayDynamicAdView",e);
                }
            }
        });
    }

    /**
     * 查找listview
     */
    private static ListView findListView(ViewGroup parent) {
        // This is a depth-first search in child order. The loop condition stops scanning as soon
        // as a nested call returns a ListView. For example, content → LinearLayout(TextView,
        // FrameLayout(ListView)) returns the ListView inside the FrameLayout.
        int count = parent.getChildCount();
        ListView listView = null;
        for (int i = 0; i < count && listView == null; i++) {
            View child = parent.getChildAt(i);
            if (child instanceof ListView) {
                listView = (ListView) child;
            } else if (child instanceof ViewGroup) {
                listView = findListView((ViewGroup) child);
            }
        }
        return listView;
    }


    /**
     * 动态添加到各位置
     */
    private static boolean addDynamicAdView(Activity afa, View adview, SpaceInfo si, CdpAdPosition position) {
        // si may be null here, so the log falls back to an empty space code.
        if(afa == null|| afa.isFinishing()|| adview == null || si == null || position == null){
            AdBizLog.w(si==null?"":si.spaceCode,"SHOW","addDynamicAdView invaild param");
            return false;
        }
        try {
            ViewGroup decorView = (ViewGroup) afa.findViewById(android.R.id.content);
            if(decorView == null){
                return false;
            }
            boolean res = false;
            // The previous ad for this space is found through its spaceCode tag. The new view then
            // takes the same tag, so the next call can find and replace it.
            View oldView = decorView.findViewWithTag(si.spaceCode);
            adview.setTag(si.spaceCode);
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Announcement and notify styles get si.height in dp when it is positive, and 36 dp
            // otherwise. All other styles keep WRAP_CONTENT.
            if (TextUtils.equals(si.multiStyle.trim(), CdpConstant.MULTI_STYLE_ANNOUNCEMENT) || TextUtils.equals(si.multiStyle.trim(), CdpConstant.MULTI_STYLE_NOTIFY)) {
                if (si.height > 0) {
                    height = AdContent.dip2px(afa, si.height);
                } else {
                    height = AdContent.dip2px(afa, 36.0);
                }
            }
            // For TOP, an H5 title bar tagged "h5_titlebar" is preferred. The ad is added there at
            // the bottom, below the bar's current content, and the method returns without trying
            // the native title bars.
            if (position == CdpAdPosition.TOP) {
                ViewGroup parent = null;
                ViewGroup h5Parent = (ViewGroup) decorView.findViewWithTag("h5_titlebar");
                if (h5Parent != null) {
                    parent = h5Parent;
                }
                if (parent != null) {
                    parent.removeView(oldView);
                    FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            height);
                    if (oldView == null) {
                        // On the first insert, the ad is pushed below the bar's present height.
                        // For example, a bar measuring 144 px gives a topMargin of 144.
                        fl.topMargin = parent.getHeight();
                    } else {
                        // A replacement reuses the old view's top margin, so it stays where its
                        // predecessor was. This expects the old view to have FrameLayout params. A
                        // ClassCastException would reach the outer catch and return false.
                        fl.topMargin = ((FrameLayout.LayoutParams) oldView.getLayoutParams()).topMargin;
                    }
                    fl.gravity = Gravity.BOTTOM;
                    parent.addView(adview, fl);
                    parent.setVisibility(View.VISIBLE);
                    res = true;
                }
                if(h5Parent != null){
                    // h5页面已处理时不再走后续的顶部逻辑
                    return res;
                }
                // With the native title bar, the ad is added to the bar's parent with a BELOW rule
                // on the bar's id. That rule only takes effect when the parent is a
                // RelativeLayout.
                if(afa.findViewById(R.id.title_bar_kernel)!=null){
                    ViewGroup topRoot = (ViewGroup)afa.findViewById(R.id.title_bar_kernel);
                    parent = (ViewGroup)topRoot.getParent();
                    if(oldView != null){
                        if(oldView.getParent() == null){
                            parent.removeView(oldView);
                        }else{
                            ((ViewGroup)oldView.getParent()).removeView(oldView);
                        }
                    }

                    RelativeLayout.LayoutParams fl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
                    fl.addRule(RelativeLayout.BELOW, topRoot.getId());
                    parent.addView(adview,fl);
                }else{
                    // If there is no kernel title bar, the tag "h5_title_bar_tag" is tried first,
                    // then "title_bar_tag". The ad is placed inside whichever container is found.
                    // If neither exists, nothing is added and false is returned.
                    ViewGroup tmpParent =  (ViewGroup) decorView.findViewWithTag("h5_title_bar_tag");
                    if(tmpParent == null){
                        tmpParent = (ViewGroup) decorView.findViewWithTag("title_bar_tag");
                        if(tmpParent == null){
                            // 找不到标题栏，不添加
                            return res;
                        }else{
                            parent = tmpParent;
                            parent.removeView(oldView);
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
                            parent.addView(adview,lp);
                            parent.setVisibility(View.VISIBLE);
                        }
                    }else{
                        parent = tmpParent;
                        parent.removeView(oldView);
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
                        parent.addView(adview,lp);
                        parent.setVisibility(View.VISIBLE);
                    }
                }

            } else if (position == CdpAdPosition.HEADER) {
                // For HEADER, the ad is wrapped in a linear layout that carries the spaceCode tag,
                // and the ad's own tag is cleared. The next lookup then returns the wrapper, which
                // is the view removeHeaderView needs.
                ListView listView = findListView(decorView);
                if (listView != null) {
                    adview.setTag(null);
                    listView.removeHeaderView(oldView);
                    // The ad is added only when no header remains after the old one is removed. A
                    // list that has other headers gets nothing, and the method returns false.
                    if (listView.getHeaderViewsCount() == 0){
                        AULinearLayout linearLayout = new AULinearLayout(afa);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                        linearLayout.addView(adview, lp);
                        linearLayout.setTag(si.spaceCode);
                        listView.addHeaderView(linearLayout);
                        return true;
                    }
                }
                return res;
            } else if (position == CdpAdPosition.FOOTER) {
                // FOOTER mirrors HEADER. It uses a tagged wrapper and adds the ad only when the
                // list has no other footers.
                ListView listView = findListView(decorView);
                if (listView != null) {
                    adview.setTag(null);
                    listView.removeFooterView(oldView);
                    if (listView.getFooterViewsCount() == 0){
                        AULinearLayout linearLayout = new AULinearLayout(afa);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                        linearLayout.addView(adview, lp);
                        linearLayout.setTag(si.spaceCode);
                        listView.addFooterView(linearLayout);
                        return true;
                    }
                }
                return res;
            } else if (position == CdpAdPosition.BOTTOM) {
                // BOTTOM wraps the ad in a relative layout aligned to the bottom. The wrapper
                // carries the tag, and it is added with default params to the content view or to a
                // matching fragment's root.
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,height);
                rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                AURelativeLayout auRelativeLayout = new AURelativeLayout(afa);
                auRelativeLayout.addView(adview, rl);
                adview.setTag(null);
                auRelativeLayout.setTag(si.spaceCode);
                removeParentView(decorView,oldView);
                parentAddView(decorView, afa, si, auRelativeLayout, null);
            } else if (position == CdpAdPosition.FULL) {

                SpaceObjectInfo objectInfo = si.spaceObjectList.get(0);
                // For a startType of "startApp", the first object's action runs instead of a view
                // being added. This path still counts as success and reaches the show report.
                if(objectInfo.bizExtInfo != null && TextUtils.equals(objectInfo.bizExtInfo.get("startType"),"startApp")){
                    AdMisc.executeAction(si, si.spaceObjectList.get(0), si.spaceObjectList.get(0).content);
                } else {
                    ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    removeParentView(decorView,oldView);
                    parentAddView(decorView, afa, si, adview, param);
                }
            }else if(position == CdpAdPosition.FLOAT_TOP){
                // For FLOAT_TOP, the ad is overlaid at the top of the content view. The title
                // container is looked up by the kernel id, then by "title_bar_tag", then, for an
                // activity whose simple class name is "H5Activity", by "h5_titlebar". If none is
                // found, the method returns false.
                FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, height);
                View titleContainer = decorView.findViewById(R.id.title_bar_kernel);
                if(titleContainer==null){
                    titleContainer = decorView.findViewWithTag("title_bar_tag");
                }
                if(titleContainer==null){
                    if("H5Activity".equals(afa.getClass().getSimpleName())){
                        try{
                            titleContainer = decorView.findViewWithTag("h5_titlebar");
                        }catch (Exception e){
                            AdLog.w("Adhelper.ShowAd findViewWithTag h5_titlebar error:"+e);
                        }
                    }
                }
                if(titleContainer==null){
                    return false;
                }
                titleContainer.setVisibility(View.VISIBLE);
                if(titleContainer.getParent() instanceof AUTitleBar){
                    if(((AUTitleBar)titleContainer.getParent()).getVisibility() == View.VISIBLE){
                        //根容器可见，标题容器可见，显示在标题下方
                    }else{
                        //根容器不可见，标题容器可见，显示在标题下方
                    }
                }else{
                    if(titleContainer.getVisibility() == View.VISIBLE){
                        //标题容器可见，显示在标题下方
                    }else{
                        //标题容器不可见，一般是不会的，显示在标题下方
                    }
                }
                // In "H5Activity", the margin is the status bar height, when StatusBarUtil
                // supports it, plus 48 dp. For example, with a 75 px status bar and 48 dp
                // converting to 144 px, the margin is 219 px.
                int margin = 0;
                if("H5Activity".equals(afa.getClass().getSimpleName())){
                    if(StatusBarUtil.isSupport()){
                        margin = StatusBarUtil.getStatusBarHeight(afa);
                    }
                    margin += DensityUtil.dip2px(afa,48);
                }else{
                    // measure(0,0) passes UNSPECIFIED specs, so the measured height is the
                    // container's natural height even before layout has run.
                    titleContainer.measure(0,0);
                    margin = titleContainer.getMeasuredHeight();
                }
                fl.setMargins(0,margin,0,0);
                // The top margin is applied with LEFT|TOP gravity, so the overlay starts just
                // below the title area instead of being centred.
                fl.gravity=Gravity.LEFT|Gravity.TOP;
                removeParentView(decorView,oldView);
                parentAddView(decorView, afa, si, adview, fl);
            } else {
                // A position with no branch here gets false and no show report.
                return res;
            }
            // Each branch that did not return early counts as placed, so the caller reports the
            // show.
            res = true;
            return res;
        } catch (Exception e) {
            // Any runtime failure during placement, such as a failed cast, ends here and yields
            // false.
            AdLog.e("addDynamicAdView error",e);
        }

        return false;
    }

    /**
     * 创建悬浮
     */
    private static AdFloatView createFloatView(final String name, Activity activity, SpaceInfo spaceInfo, Map<String, Bitmap> preLoadBitmapMap) {
        // Any null argument or an empty object list yields null. createAdView then logs it as a
        // missing view.
        if (activity == null || spaceInfo == null || spaceInfo.spaceObjectList == null || spaceInfo.spaceObjectList.size() <= 0) {
            AdLog.d("showFloatView:param error");
            return null;
        }

        ViewGroup decor = (ViewGroup) activity.findViewById(android.R.id.content);

        // If a float view for the same space is already shown and isNewSpaceInfo returns false, it
        // is told it has been shown again and returned instead of being rebuilt.
        View oldContainView = decor.findViewWithTag(spaceInfo.spaceCode);
        if (oldContainView instanceof AdFloatView) {
            AdFloatView floatView = (AdFloatView) oldContainView;
            if (!floatView.isNewSpaceInfo(spaceInfo)) {
                floatView.notifyHasShowed();
                AdLog.d("showNativeTemplate same spaceInfo, won't show it again.");
                return floatView;
            }
        }

        // Any other view holding this space's tag is detached before a new float view is built
        // from the first object.
        if (oldContainView != null) {
            removeParentView(decor, oldContainView);
        }
        final SpaceObjectInfo soi = spaceInfo.spaceObjectList.get(0);

        AdFloatView adFloatView = new AdFloatView(activity);

        adFloatView.init(name, spaceInfo, soi, preLoadBitmapMap);

        return adFloatView;

    }

    /**
     * 创建浮层
     */
    private static void showNativeTemplate(Activity activity, SpaceInfo spaceInfo, Map<String, Bitmap> preLoadBitmapMap) {
        // This does the same cleanup and checks as createSplashView: it removes the old tagged
        // view, dismisses the space's dialog, and requires an href and a LAYER_TYPE on the first
        // object.
        if(activity == null || spaceInfo == null || spaceInfo.spaceObjectList == null || spaceInfo.spaceObjectList.size() <=0){
            AdLog.d("showNativeTemplate:param error");
            return;
        }
        ViewGroup decor = (ViewGroup) activity.findViewById(android.R.id.content);
        View oldSplashView = decor.findViewWithTag(spaceInfo.spaceCode);
        if (oldSplashView != null) {
            removeParentView(decor, oldSplashView);
        }
        AdHelper.removeDialogs(spaceInfo.spaceCode);
        final SpaceObjectInfo soi = spaceInfo.spaceObjectList.get(0);
        if (TextUtils.isEmpty(soi.getHrefUrl()) || soi.bizExtInfo == null || soi.bizExtInfo.get("LAYER_TYPE") == null) {
            AdLog.d("showNativeTemplate:soi param null");
            return;
        }
        // The layer is built from the first object's LAYER_TYPE. The returned layer is not kept
        // here.
        createLayoutType(activity, spaceInfo, soi, preLoadBitmapMap);
    }

    /**
     * 创建浮层类型
     */
    public static AbstractLayer createLayoutType(Activity activity, SpaceInfo spaceInfo, SpaceObjectInfo soi, Map<String, Bitmap> preLoadBitmapMap) {
        // LAYER_TYPE must be exactly "normal", "button", "special" or "standard". Only the normal
        // layer receives the pre-decoded bitmaps. Any other value is logged, and null is returned.
        String layerType = SpaceObjectInfo.LAYER_TYPE(soi);
        if (TextUtils.equals(layerType, "normal")) {
           return new NormalLayer(activity, spaceInfo, soi, preLoadBitmapMap);
        } else if (TextUtils.equals(layerType, "button")) {
            return new BtnLayer(activity, spaceInfo, soi);
        } else if (TextUtils.equals(layerType, "special")) {
            return new SpecialLayer(activity, spaceInfo, soi);
        } else if (TextUtils.equals(layerType, "standard")) {
           return new StandardLayer(activity, spaceInfo, soi);
        } else {
            AdLog.d("showNativeTemplate:type error");
        }
        return null;
    }


    /**
     * 广告暂挂
     */
    private static boolean pendIfNeeded(final SpaceInfo spaceInfo, View adView, Activity activity, CdpAdvertisementViewLogic advertisementViewLogic, CdpAdPosition position) {
        // This reads the first object, so the space must already have passed isValidSpaceInfo. The
        // embedded path passes a null position and can never match the FULL exemption.
        SpaceObjectInfo soi = spaceInfo.spaceObjectList.get(0);
        if (position == CdpAdPosition.FULL
                && (CdpConstant.CONTENT_TYPE_PIC_TEXT.equals(soi.contentType) || CdpConstant.CONTENT_TYPE_LOTTIE.equals(soi.contentType) || CdpContentEum.isPicture(soi.contentType)
                || (soi.bizExtInfo != null && TextUtils.equals(soi.bizExtInfo.get("startType"),"startApp")))) {
            // 全屏的图片、图文、Lottie展位及startApp展位不暂挂
            return false;
        }
        // An ad is parked when a view exists, any object has URL content, and the style is not
        // rotation. Content that is only HTML is never parked.
        if (adView != null && hasUrlObject(spaceInfo)
                && !TextUtils.equals(spaceInfo.multiStyle.trim(), CdpConstant.MULTI_STYLE_ROTATION)) {
            // URL展位(轮播除外)暂挂，等待resumePending后再展示
            PendingInfo pendingInfo = new PendingInfo();
            pendingInfo.activityRef = new WeakReference<Activity>(activity);
            pendingInfo.logicRef = new WeakReference<CdpAdvertisementViewLogic>(advertisementViewLogic);
            pendingInfo.view = adView;
            pendingInfo.info = spaceInfo;
            pendingInfo.position = position;
            pendingInfo.timestamp = System.currentTimeMillis();

            // The current pending session id is reused when it is set. Otherwise an id derived
            // from the space is used, and it then becomes the current session id.
            String sessionID = null;
            if(TextUtils.isEmpty(AdPendingViewManager.API.getPendingSessionID())){
                // 没有会话ID时根据展位生成
                sessionID = AdPendingViewManager.pendingId(spaceInfo);
            }else {
                sessionID = AdPendingViewManager.API.getPendingSessionID();
            }
            AdPendingViewManager.API.put(sessionID, pendingInfo);
            AdLog.d("pending show adView sessionID:" + sessionID);
            // The timeout is scheduled after the entry is stored, so it can find and drop the
            // entry if it is still waiting.
            schedulePendingTimeout(sessionID);
            AdPendingViewManager.API.setPendingSessionID(sessionID);
            return true;
        }
        return false;
    }

    /**
     * 重新显示暂挂的广告
     */
    public static void resumePending(String sessionID) {
        // Removing the entry first ensures it can be resumed only once. A timeout that fires later
        // finds nothing and does nothing.
        PendingInfo pendingInfo = AdPendingViewManager.API.remove(sessionID);
        if (pendingInfo == null) {
            AdLog.w("resumePending info==null sessionID:" + sessionID);
            return;
        }
        AdLog.d("resumePending sessionID:" + sessionID);
        // A non-null position marks a dynamic entry, which needs a live activity. Entries from the
        // embedded path go to displayPitAdView, whose guard handles an activity or logic that has
        // since been collected.
        if (pendingInfo.position != null) {
            Activity activity = pendingInfo.activityRef.get();
            if (activity == null) {
                AdLog.w("resumePending activity==null sessionID:" + sessionID);
                return;
            }
            displayDynamicAdView(activity, pendingInfo.view, pendingInfo.info, pendingInfo.position);
        } else {
            displayPitAdView(pendingInfo.activityRef.get(), pendingInfo.logicRef.get(), pendingInfo.view, pendingInfo.info);
        }
    }

    /**
     * 30秒后若仍在暂挂，直接从等待队列中移除
     */
    private static void schedulePendingTimeout(final String sessionID) {
        // The check runs on the main looper after 30000 ms. If the entry is still queued, it is
        // removed. When the parked view's tag is an H5Page, that page is exited. Exceptions are
        // logged so the main thread keeps running.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try{
                    PendingInfo pendingInfo = AdPendingViewManager.API.remove(sessionID);
                    if (pendingInfo != null) {
                        AdLog.w("remove timeout pending spaceinfo,"+sessionID);
                        // 只尝试关闭h5页面
                        if(pendingInfo.view != null && pendingInfo.view.getTag() instanceof H5Page) {
                            ((H5Page)pendingInfo.view.getTag()).exitPage();
                        }
                    }
                }catch (Exception e){
                    AdLog.e(e);
                }
            }
        }, 30000);
    }

    /**
     * 是否存在链接类型的内容
     */
    private static boolean hasUrlObject(SpaceInfo spaceInfo) {
        // Null entries are skipped. The match is exact and case-sensitive, while createAdView
        // compares the first object's type case-insensitively.
        for (SpaceObjectInfo soi : spaceInfo.spaceObjectList) {
            if (soi != null && CdpConstant.CONTENT_TYPE_URL.equals(soi.contentType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否存在html类型的内容
     */
    private static boolean hasHtmlObject(SpaceInfo spaceInfo) {
        // This mirrors hasUrlObject for HTML content. Either match makes showAD wait for the UC
        // kernel.
        for (SpaceObjectInfo soi : spaceInfo.spaceObjectList) {
            if (soi != null && CdpConstant.CONTENT_TYPE_HTML.equals(soi.contentType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 打点上报流行
     */
    private static void reportShowBehavior(SpaceInfo spaceInfo,boolean isBanner){
        // The feedback branch applies only on the embedded path (isBanner true), with rotation
        // style and an object count of 0. Every other show goes to onUerBehaviorShow.
        if(isBanner && TextUtils.equals(spaceInfo.multiStyle,CdpConstant.MULTI_STYLE_ROTATION) && CollectionUtils.size(spaceInfo.spaceObjectList) == 0){
            // 轮播且对象数为0，认为是反馈
            reportFeedback(spaceInfo);
        }else{
            AdSpaceBehaviorManager.getInstance().onUerBehaviorShow(spaceInfo);
        }
    }

    /**
     * 上报反馈
     */
    private static void reportFeedback(SpaceInfo spaceInfo){
        // Feedback is sent only when the space has exactly one object, using that object's id
        // under the "AdShow" key.
        if(spaceInfo.spaceObjectList != null && spaceInfo.spaceObjectList.size() == 1){
            // 只处理一个对象反馈的情形
            AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback("AdShow",spaceInfo.spaceCode,spaceInfo.spaceObjectList.get(0).objectId);
        }
    }

    /**
     * 静态类
     */
    public static class PendingInfo {
        /**
         * The activity and logic are held weakly, so a parked ad does not keep them alive during
         * the wait. The view and SpaceInfo are held strongly until resume or timeout. timestamp
         * records when the ad was parked.
         */
        WeakReference<Activity> activityRef;
        WeakReference<CdpAdvertisementViewLogic> logicRef;
        View view;
        SpaceInfo info;
        CdpAdPosition position;
        long timestamp;
    }

    /**
     * 预解析
     */
    public static Map<String, Bitmap> preDecodeImgAd(SpaceInfo spaceInfo) {
        // A null space or object list returns null, not an empty map. Callers get an empty map
        // when nothing can be decoded.
        if(spaceInfo == null || spaceInfo.spaceObjectList == null){
            return null;
        }

        Map<String, Bitmap> map = new HashMap<String, Bitmap>();
        for (SpaceObjectInfo object : spaceInfo.spaceObjectList) {
            if (!isDisplayableObject(object)) {
                continue;
            }
            // Only objects with a locally cached image file are handled. Objects with no cache
            // path are skipped without a map entry.
            String cachePath = AdMisc.getImageLocalPathCache(object.getHrefUrl());
            if (!TextUtils.isEmpty(cachePath)) {
                try {
                    // A GIF is marked but not decoded. For example, href "a.gif" adds the key
                    // "isGif_a.gif" with a null bitmap. Any other image is decoded and stored
                    // under its href.
                    if (ImageFileType.isGif(new File(cachePath))) { // gif不预解码
                        map.put("isGif_" + object.getHrefUrl(), null);
                        AdLog.d("preDecodeImgAd isGif " + object.getHrefUrl());
                    } else {
                        Bitmap bitmap = AdContent.decodeBitmap(new File(cachePath));
                        map.put(object.getHrefUrl(), bitmap);
                        AdLog.d("preDecodeImgAd " + object.getHrefUrl());
                    }
                } catch (Exception e) {
                    // A failure on one object is logged and the loop continues, so one bad file
                    // does not lose the other decoded images.
                    AdLog.e("preDecodeImgAd", e);
                }
            }
        }
        return map;
    }

    /**
     * An object is displayable when it is non-null, its content type is picture or information,
     * and it has a non-null href.
     */
    private static boolean isDisplayableObject(SpaceObjectInfo object) {
        return object != null
                && (CdpContentEum.isPicture(object.contentType) || CdpContentEum.isInformation(object.contentType))
                && object.getHrefUrl() != null;
    }

    /**
     * 广告展示时机问题，主要在首页
     */
    public static boolean checkMainActivity(Activity activity, SpaceInfo spaceInfo) {
        // Only the two listed launcher activity classes are checked. Any other activity returns
        // true.
        if(activity == null){
            return false;
        }
        if (TextUtils.equals("com.eg.android.AlipayGphone.AlipayLogin", activity.getClass().getName())
                || TextUtils.equals("com.alipay.mobile.quinox.LauncherActivity", activity.getClass().getName())) {
            String appId = AdMisc.getAppId(activity);
            // The tab check requires the activity's current app id to equal the space's appId. An
            // empty id also rejects the ad.
            if (TextUtils.isEmpty(appId) || !appId.equals(spaceInfo.appId)) {
                AdLog.w("checkMainActivity tab is changed," + spaceInfo.spaceCode + " tab:" + appId);
                return false;
            }
            try{
                String topAppid = null;
                MicroApplication microApplication = LauncherApplicationAgent.getInstance().getMicroApplicationContext().findTopRunningApp();
                if(microApplication != null){
                    topAppid = microApplication.getAppId();
                }
                AdLog.d("topAppid:" + topAppid);
                // The ad is blocked when the top running app id is empty or equals the listed id.
                // Any exception during the lookup also blocks it.
                if(TextUtils.isEmpty(topAppid) || TextUtils.equals(topAppid,"20000992")){
                    // 顶层应用为空或为20000992时不展示
                    AdLog.w("checkMainActivity app is changed, curApp is "+topAppid+" "+spaceInfo.spaceCode);
                    return false;
                }
            }catch (Exception e){
                AdLog.e("show popup ",e);
                return false;
            }
        }
        return true;
    }

    /**
     * 记录首页最后弹出的广告
     */
    public static void recordLastPopupAdInMainActivity(Activity activity, View adView) {
        // Only the two launcher activity classes are recorded, and only when they report a
        // non-empty app id. The view is stored weakly.
        if (TextUtils.equals("com.eg.android.AlipayGphone.AlipayLogin", activity.getClass().getName())
                || TextUtils.equals("com.alipay.mobile.quinox.LauncherActivity", activity.getClass().getName())) {
            String appId = AdMisc.getAppId(activity);
            if (!TextUtils.isEmpty(appId)) {
                lastPopupAppId = appId;
                lastPopupView = new WeakReference<View>(adView);
                AdLog.d("recordLastPopupAdInMainActivity " + appId);
            }
        }
    }

    /**
     * 删除字典中的弹窗dialog
     */
    public static void removeDialogs(String spaceCode) {
        // 同一个spaceCode只会有一个
        WeakReference<AUNoticeDialog> existDialogRef = dialogsBySpaceCode.remove(spaceCode);
        // A missing entry or a reference whose dialog has been collected results in no action.
        // Only a live dialog is dismissed.
        AUNoticeDialog existDialog = null;
        if (existDialogRef != null) {
            existDialog = existDialogRef.get();
            if (existDialog != null) {
                existDialog.dismiss();
            }
        }
    }

    /**
     * 记录悬浮框
     */
    public static void recordLastFloatViewInMainActivity(Activity activity, AdFloatView adFloatView) {
        // Applies the same launcher-class and app-id check as recordLastPopupAdInMainActivity, but
        // only logs. No field is updated.
        if (TextUtils.equals("com.eg.android.AlipayGphone.AlipayLogin", activity.getClass().getName())
                || TextUtils.equals("com.alipay.mobile.quinox.LauncherActivity", activity.getClass().getName())) {

            String appId = AdMisc.getAppId(activity);
            if (!TextUtils.isEmpty(appId)) {
                AdLog.d("recordLastFloatViewInMainActivity " + appId);
            }
        }
    }

    /**
     * A direct child is removed from the given parent. Otherwise the view is removed from whatever
     * parent it actually has. A null view with a non-null parent makes indexOfChild return -1 and
     * then matches no branch, so nothing happens.
     */
    public static void removeParentView(ViewGroup parent,View view){
        if(parent != null && parent.indexOfChild(view)>=0){
            parent.removeView(view);
        }else if(view != null){
            ViewParent parent1 = view.getParent();
            if(parent1 instanceof  ViewGroup){
                ((ViewGroup)parent1).removeView(view);
            }
        }
    }
}
