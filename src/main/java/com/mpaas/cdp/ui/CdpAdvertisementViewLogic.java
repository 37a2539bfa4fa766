/*
 * Hosts the behaviour behind an advertisement view: it resolves a space code (from XML or from
 * callers), looks up ad data and hands it to the view on the UI thread. getAdInfo is the central
 * path: it checks a local announcement pool first, then a cached launch-page entry, and then asks
 * the service singleton, whose reply reaches showAd and finally AdHelper.showAD. After a query it
 * registers a change callback keyed by space code plus the hosting Context class name, and that
 * callback calls back into updateSpaceCode. View operations are forwarded to the wrapped
 * CdpAdvertisementView, and show outcomes are reported through IonShowNotify.
 */
package com.mpaas.cdp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.antui.basic.banner.BannerView;
import com.alipay.mobile.common.utils.StringUtils;
import com.mpaas.cdp.CdpAdvertisementService;
import com.mpaas.cdp.CdpAdvertisementView;
import com.mpaas.cdp.biz.IAdDataChangeCallBack;
import com.mpaas.cdp.biz.logic.pool.DataPoolWrapper;
import com.mpaas.cdp.biz.misc.AdMisc;
import com.mpaas.cdp.impl.AdHelper;
import com.mpaas.cdp.impl.CdpAdvertisementServiceImpl;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.util.AdLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * APAdvertisementView 的内部逻辑实现类
 *
 * @ClassName: CdpAdvertisementViewLogic
 */
public class CdpAdvertisementViewLogic implements CdpAdvertisementView.ICdpAdvertisementViewLogic {

    public Map<String, Object>       lastShowInfoMap;
    public SpaceInfo                 lastShowSpaceInfo;

    public interface IonShowNotify {
        void onShow(boolean isShowed);
    }

    private IonShowNotify    onShowNotify        = null;
    private boolean          mScrollDisable;
    private CdpAdvertisementView  mAdvertisementView;
    private String           mSpaceCode;
    private List<String>     hadfeedbackObjectidList      = new ArrayList<>();

    public IonShowNotify getOnShowNotify() {
        return onShowNotify;
    }

    public void setOnShowNotify(IonShowNotify onShowNotify) {
        this.onShowNotify = onShowNotify;
    }

    /**
     * Reports the outcome to the optional listener first and only then logs it. The listener may
     * therefore be called before any ad view is added, as the launch-page path does.
     */
    public void returnShowResult(boolean isShowed) {
        // 回调
        if (onShowNotify != null) {
            onShowNotify.onShow(isShowed);
        }
        AdLog.d("APAdvertisementView show success?" + isShowed + " spaceCode:" + mSpaceCode);
    }

    public CdpAdvertisementViewLogic(CdpAdvertisementView advertisementView) {
        this.mAdvertisementView = advertisementView;
    }
    
    protected void onAttachedToWindow() {
        AdLog.d("onAttachedToWindow " + getSpaceCode());
    }

    protected void onDetachedFromWindow() {
        AdLog.d("onDetachedFromWindow " + getSpaceCode());
    }

    /**
     * The key must be built exactly as in registerAdvertisementViewCallBack, as spaceCode + "+" +
     * the Context class name, or the entry is not matched. This overload uses the current
     * mSpaceCode, so it has to run before mSpaceCode is replaced.
     */
    public void unregisterAdvertisementViewCallBack() {
        if(CdpAdvertisementServiceImpl.getInstance() != null) {
            CdpAdvertisementServiceImpl.getInstance().unregisterAdvertisementViewCallBack(mSpaceCode + "+" +  mAdvertisementView.getContext().getClass().getName());
        }
    }

    public void unregisterAdvertisementViewCallBack(String realSpaceCode) {
        if(CdpAdvertisementServiceImpl.getInstance() != null) {
            CdpAdvertisementServiceImpl.getInstance().unregisterAdvertisementViewCallBack(realSpaceCode + "+" + mAdvertisementView.getContext().getClass().getName());
        }
    }

    public void registerAdvertisementViewCallBack(String spaceCode) {
        if(TextUtils.isEmpty(spaceCode)) {
            return;
        }

        if(CdpAdvertisementServiceImpl.getInstance() != null) {
            CdpAdvertisementServiceImpl.getInstance().registerAdvertisementViewCallBack(spaceCode + "+" + mAdvertisementView.getContext().getClass().getName(), new AdViewDataChangedCallback(spaceCode, this));
        }
    }

    /**
     * 截取原始的 spaceCode
     * @param key 有可能是截取的 spaceCode
     */
    public static String decodeKey(String key) {
        // Reverses the "code+ContextClass" key format. For example, "HOME+com.a.MainActivity"
        // splits on the escaped regex "\\+" into ["HOME", "com.a.MainActivity"] and yields "HOME",
        // and a key with no "+" comes back whole. A key starting with "+" yields "".
        if(TextUtils.isEmpty(key)) {
            return key;
        }
        String[] codes = TextUtils.split(key, "\\+");
        if(codes.length > 0) {
            return codes[0];
        }
        return "";
    }

    /**
     * Static, and it holds the logic only through a WeakReference, so the service's callback
     * registry does not by itself keep this object or its view reachable. Once the logic is
     * collected, change events are dropped silently.
     */
    private static class AdViewDataChangedCallback implements IAdDataChangeCallBack {
        String spaceCode;
        WeakReference<CdpAdvertisementViewLogic> weakRef;
        public AdViewDataChangedCallback(String spaceCode, CdpAdvertisementViewLogic impl){
            this.spaceCode = spaceCode;
            weakRef = new WeakReference<CdpAdvertisementViewLogic>(impl);
        }
        @Override
        public void onChange(SpaceInfo spaceInfo) {
            String oldSpaceCode;
            // A null SpaceInfo falls back to the code captured at registration. In both cases
            // updateSpaceCode reloads through getAdInfo with no extInfo and reloadData false.
            if(spaceInfo == null) {
                oldSpaceCode = spaceCode;
            } else {
                oldSpaceCode = spaceInfo.spaceCode;
            }
            if(weakRef != null) {
                CdpAdvertisementViewLogic impl = weakRef.get();
                if(impl != null) {
                    impl.updateSpaceCode(oldSpaceCode);
                    AdLog.d("APAdvertisementView onChange callback! spaceCode:" + oldSpaceCode);
                }
            }
        }
    }


    @Override
    public void initView(Context context, AttributeSet attrs) {
        if (attrs != null) {
        	// Reads the space_code attribute through the index that CdpResources mirrors. The
        	// TypedArray is recycled right after, so it must not be used past this block.
        	TypedArray ta = context.obtainStyledAttributes(attrs, CdpResources.styleable.ad);
        	String spaceCode = ta.getString(CdpResources.styleable.ad_space_code);
        	setSpaceCode(spaceCode);
        	ta.recycle();
        }
        
        AdLog.d("APAdvertisementView initView spaceCode:" + mSpaceCode);
        // The Context is cast to Activity, so inflating this view with a non-Activity Context
        // throws ClassCastException. With no XML code set, getAdInfo returns at once.
        getAdInfo((Activity)context, null, null, false);
    }

    @Override
    public void updateSpaceCode(String spaceCode) {
        updateSpaceCode(spaceCode, null, false);
    }

    @Override
    public void updateSpaceCode(String spaceCode, Map<String, String> extInfo, boolean reloadData) {
        AdLog.d("APAdvertisementView updateSpaceCode:" + spaceCode + " extInfo:" + extInfo + " immediately:" + reloadData);
        getAdInfo((Activity)mAdvertisementView.getContext(), spaceCode, extInfo, reloadData);
    }

    /**
     * @param spaceCode 当需要使用此参数时,表示外部调用了 updateSpaceCode,否则表示内部调用的
     */
    private void getAdInfo(Activity activity, String spaceCode, Map<String, String> extInfo, boolean reloadData) {
    	// 刷新spaceCode的话,有新的,就代表更新的,否则,表示初始化的
    	if(StringUtils.isEmpty(spaceCode) && StringUtils.isEmpty(mSpaceCode)) {
    		// Neither a new code nor a stored one means there is nothing to query, so the call is
    		// a no-op rather than a failure report.
    		return;
    	}

        if (!StringUtils.isEmpty(spaceCode)) {
            // The old registration is dropped before mSpaceCode changes, because the no-argument
            // unregister builds its key from mSpaceCode. Passing the same code again keeps the
            // existing registration.
            if (!StringUtils.isEmpty(mSpaceCode) && !TextUtils.equals(spaceCode, mSpaceCode)) {
                unregisterAdvertisementViewCallBack();
            }
            mSpaceCode = spaceCode;
        }

        {
            // 首先检查本地是否有需要展示的广告位
            SpaceInfo spaceInfo = getLocalAnnouncementSpaceInfo();
            if (spaceInfo != null) {
                AdLog.d("APAdvertisementView showLocalSpace " + spaceInfo);
                showAd(activity, spaceInfo);
                // A locally pooled announcement wins outright: the service is not queried and no
                // change callback is registered on this path.
                return;
            }
        }

        if (CdpAdvertisementServiceImpl.getInstance() == null) {
            AdLog.w("CdpAdvertisementServiceImpl.getInstance() null");
            return;
        }

        // For the launch page, a cached entry is shown only when its resources are also cached.
        // Otherwise false is reported at once and execution falls through to the normal query, so
        // a later success can still show the ad after a failed show was reported.
        if(TextUtils.equals(mSpaceCode, "STARTPAGE")) {
            // 启动页, 首先判断有没有缓存的
            SpaceInfo spaceInfo = CdpAdvertisementServiceImpl.getInstance().queryCachedSpaceInfo(mSpaceCode);
            if(spaceInfo != null && AdMisc.isResCached(spaceInfo)) {
                showAd(activity, spaceInfo); 
                return;
            }
            // 如果没有缓存,交给底层去取代替,
            returnShowResult(false);
        }

        // 查询广告数据
        CdpAdvertisementServiceImpl.getInstance().getSpaceInfoByCode(mSpaceCode, extInfo, reloadData, new CdpAdvertisementService.IAdGetSingleSpaceInfoCallBack() {

            // Per-request flag. After onSuccess has run on this callback object, a later onFail
            // still logs but does not report a failed show.
            boolean hadCallback = false;
            @Override
            public void onSuccess(SpaceInfo spaceInfo) {
                hadCallback = true;
                showAd(activity, spaceInfo);
            }

            @Override
            public void onFail() {
                // 失败的话,告诉外部
                if (!hadCallback) {
                    returnShowResult(false);
                }
                AdLog.d("APAdvertisementView.getSpaceInfoByCode  onFail " + hadCallback);
            }
        });

        // Registration follows the query on every call that reaches here, including repeated
        // updates with the same code.
        registerAdvertisementViewCallBack(mSpaceCode);
    }

    /**
     * 首先拿到本地配置仍然需要展示的广告位
     */
    private SpaceInfo getLocalAnnouncementSpaceInfo() {
        if (mSpaceCode != null) {
            return (SpaceInfo) DataPoolWrapper.getInstance().viewAnnouncementSpaceInfoMap().get(mSpaceCode);
        }
        return null;
    }

    public void showAd(final Activity activity, final SpaceInfo spaceInfo) {
        if (activity == null || spaceInfo == null) {
            return;
        }
        // 过滤广告位内容
        AdMisc.filterSpaceInfo(spaceInfo);
        // Clearing here starts feedbackRotationShow deduplication over again for each ad set
        // shown.
        hadfeedbackObjectidList.clear();

        mAdvertisementView.setTag(spaceInfo.spaceCode);
        
        // Images are decoded on the calling thread before posting, so only view building runs on
        // the UI thread. Exceptions there are logged and not rethrown.
        final Map imgAdDrawableMap = AdHelper.preDecodeImgAd(spaceInfo);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                	AdLog.i("start showAD(): " + java.lang.Thread.currentThread().getName());
                    AdHelper.showAD(activity, CdpAdvertisementViewLogic.this, spaceInfo, imgAdDrawableMap);
                } catch (Exception e) {
                    AdLog.e("showPitView error:", e);
                }
            }
        });
    }

    /**
     * Expects the layout this view → ViewGroup as first child → BannerView as that group's first
     * child. It returns true only when that BannerView is found and started or stopped, and false
     * on any other shape or on an exception.
     */
    public boolean setRotationViewRunning(boolean playing) {
        try {
            if (mAdvertisementView.getChildCount() > 0 && mAdvertisementView.getChildAt(0) instanceof ViewGroup) {
            	ViewGroup rootView = (ViewGroup) mAdvertisementView.getChildAt(0);
                if (rootView != null && rootView.getChildCount() > 0) {
                    View childAt = rootView.getChildAt(0);
                    if (childAt instanceof BannerView) {
                        BannerView bannerView = (BannerView) childAt;
                        if (playing){
                            bannerView.startRotation();
                        } else {
                            bannerView.stopRotation();
                        }
                        AdLog.d("setRotationViewRunning success running:" + playing);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            AdLog.e("setRotationViewRunning", e);
        }

        AdLog.d("setRotationViewRunning fail");
        return false;
    }


    public void feedbackRotationShow(String spaceCode, String objectId, String content) {
        // Each objectId is recorded and logged at most once between showAd calls, and empty ids
        // are ignored.
        if (TextUtils.isEmpty(objectId) || hadfeedbackObjectidList.contains(objectId)) {
            return;
        }
        hadfeedbackObjectidList.add(objectId);
        AdLog.d("feedbackRotationShow:" + objectId);
    }

    public String getSpaceCode() {
        return mSpaceCode;
    }

    public void setSpaceCode(String spaceCode) {
        mSpaceCode = spaceCode;
    }

    public boolean isScrollDisable() {
        return mScrollDisable;
    }

    public void setScrollDisable(boolean scrollDisable) {
        mScrollDisable = scrollDisable;
    }

    public Map<String, Object> getLastShowInfos() {
        return lastShowInfoMap;
    }

    /**
     * Runs for every event: with scroll disabled the parent is told not to intercept, and with it
     * enabled interception is allowed again. It always returns true.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mAdvertisementView.getParent() != null) {
            mAdvertisementView.getParent().requestDisallowInterceptTouchEvent(mScrollDisable);
        }
        return true;
    }

    public void removeAllViews() {
        mAdvertisementView.removeAllViews();
    }

    public void addView(View child) {
        mAdvertisementView.addView(child);
    }

    public void addView(View child, android.view.ViewGroup.LayoutParams params) {
        mAdvertisementView.addView(child, params);
    }

    public void setVisibility(int visibility) {
        mAdvertisementView.setVisibility(visibility);
    }
}
