/*
 * Shows a full-screen ad splash over an Activity. The splash is a dimmed RelativeLayout that holds
 * a content view (image or Lottie, built by SubstanceCreator) and a countdown skip button. The
 * constructor builds the views and turns the ad's behaviors into ShowType flags. It then starts
 * the countdown and begins loading the resource. Only when loading succeeds does the view attach
 * itself to the Activity's content and report AdShow. A click anywhere goes through the jump
 * callback. Skipping or reaching zero finishes the Activity, reports AdClose and calls onClose.
 */
package com.mpaas.cdp.ui.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.common.logging.api.DeviceInfo;
import com.mpaas.cdp.CdpConstant;
import com.mpaas.cdp.api.MCdpApi;
import com.mpaas.cdp.biz.misc.AdMisc;
import com.mpaas.cdp.impl.AdHelper;
import com.mpaas.cdp.impl.AdSpaceBehaviorManager;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectBehavior;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.ui.CdpResources;
import com.mpaas.cdp.ui.layer.AbstractLayer;
import com.mpaas.cdp.ui.layer.substance.ILayoutContent;
import com.mpaas.cdp.ui.layer.substance.ILayoutContentLoadCallback;
import com.mpaas.cdp.ui.layer.substance.SubstanceCreator;
import com.mpaas.cdp.util.AccessibilityUtil;
import com.mpaas.cdp.util.AdLog;
import com.mpaas.cdp.util.DeviceUtil;
import com.mpaas.cdp.util.TimeUtil;

import java.util.List;

/**
 * Normal splash view
 */
public class NormalSplash extends RelativeLayout {

    /**
     * Bit flags that are OR-ed into ShowType.showType, so several styles can be active at once and
     * each is tested with a mask.
     */
    public static final int STYLE_HIDE_NONE = 0x1;
    public static final int STYLE_HIDE_BY_CLICK_CLOSE = 0x2;
    public static final int STYLE_HIDE_AUTO = 0x4;
    public static final int STYLE_HIDE_BY_CLICK = 0x8;
    public static final int STYLE_JUMP_ENABLE = 0x10;
    public static final int STYLE_COUNT_DOWN = 0x20;

    /**
     * Not read anywhere in this class; the countdown text comes from contentString instead.
     */
    private static final String COUNTDOWN_TAG = "#cdtime#";

    /**
     * 图片的标准宽度
     */
    protected final int IMG_WIDTH = 253;
    /**
     * 图片的标准高度
     */
    protected final int IMG_HEIGHT = 316;
    /**
     * 热区的高度
     */
    protected final int TEXT_HEIGHT = 53;
    /**
     * 关闭按钮的宽度
     */
    protected final int CLOSE_BTN_WIDTH = 30;
    /**
     * 分割线的高度
     */
    protected final int CLOSE_LINE_HEIGHT = 28;
    /**
     * ARGB colour: alpha 0xc0 (192 of 255) over black, so the activity beneath stays faintly
     * visible.
     */
    final String BACKGROUND_COLOR = "#c0000000";
    /**
     * 外层控件 start
     */
    protected LinearLayout centerContainer;
    protected RelativeLayout.LayoutParams centerContainerParam;
    private int hoverTime = 0;
    private ShowType type = new ShowType();
    /**
     * Format for the skip button; %s receives the remaining whole seconds, e.g. "跳过 3".
     */
    private String contentString = "跳过 %s";
    /**
     * Ticks once per second after countDownTime posts it first. It recomputes the remaining time
     * from startTime rather than decrementing, so a late tick cannot drift. With hoverTime 5, the
     * tick at about 5000 ms computes 5 - 5 = 0, shows 0 and closes the splash.
     */
    private Runnable countDownLoop = new Runnable() {

        @Override
        public void run() {
            // The cast applies to the millisecond difference, then integer division truncates, so
            // 4999 ms counts as 4 elapsed seconds.
            int countTime = (int) (TimeUtil.currentTimeMillis() - startTime) / 1000;
            int time = hoverTime - countTime;
            if (time < 0) {
                time = 0;
            }
            skipTextView.setText(String.format(contentString, time));
            if (time > 0) {
                postDelayed(this, 1000);
            } else {
                autoCloseSplash();
            }
        }
    };
    private long startTime;
    private TextView skipTextView;
    protected AbstractLayer.ResType resType;
    protected Activity ctx;
    protected SpaceInfo spaceInfo;
    protected SpaceObjectInfo spaceObjectInfo;
    protected View contentView;// 中间的广告
    protected ImageView closeBtn;
    protected AbstractLayer.ContentSize contentRealSize;

    private ISplashCallback mSplashCallback;

    /**
     * Every field used by initView must be set before that call. In particular mILayoutContent and
     * contentView must exist, because initView adds contentView and loadRes calls back into
     * mILayoutContent.
     */
    public NormalSplash(Activity ctx, SpaceInfo spaceInfo, SpaceObjectInfo spaceObjectInfo) {
        super(ctx);
        this.ctx = ctx;
        this.spaceInfo = spaceInfo;
        this.spaceObjectInfo = spaceObjectInfo;
        // Any content type other than the Lottie constant, including null, falls back to a static
        // image.
        resType = TextUtils.equals(spaceObjectInfo.contentType, CdpConstant.CONTENT_TYPE_LOTTIE) ? AbstractLayer.ResType.LOTTIE : AbstractLayer.ResType.IMAGE;
        setBackgroundColor(Color.parseColor(BACKGROUND_COLOR));
        centerContainer = new LinearLayout(ctx);
        centerContainer.setOrientation(LinearLayout.VERTICAL);
        centerContainerParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        centerContainerParam.addRule(CENTER_HORIZONTAL);
        centerContainerParam.addRule(CENTER_VERTICAL);
        centerContainer.setPadding(0, DensityUtil.dip2px(ctx, 58), 0, 0);
        closeBtn = new ImageView(ctx);
        mILayoutContent = SubstanceCreator.create(resType);
        contentView = mILayoutContent.createView(ctx, spaceInfo, spaceObjectInfo);

        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);

        AccessibilityUtil.setContentDesc(this, "全屏广告");
        lockAccessibilityFocus();

        // Runs last: it attaches the child views, starts the countdown and triggers the
        // asynchronous load that eventually calls show().
        initView();
    }

    /**
     * lock accessibility traversal order
     */
    private void lockAccessibilityFocus() {
        // Chains this view, centerContainer and closeBtn into a loop for accessibility traversal,
        // both forwards and backwards, by their view ids. The traversal APIs need API level 22.
        // Any failure is only logged so that construction still goes on.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                setAccessibilityTraversalAfter(centerContainer.getId());
                centerContainer.setAccessibilityTraversalAfter(closeBtn.getId());
                closeBtn.setAccessibilityTraversalAfter(getId());

                setAccessibilityTraversalBefore(closeBtn.getId());
                closeBtn.setAccessibilityTraversalBefore(centerContainer.getId());
                centerContainer.setAccessibilityTraversalBefore(getId());
            }
        } catch (Throwable t) {
            AdLog.e("lockAccessibilityFocus", t);
        }
    }

    private void autoCloseSplash() {

        closeThisSplash();

    }

    /**
     * 基础视图，插入视图，加载资源
     */
    private void initView() {

        // Must run before setShowType, because it replaces the default ShowType whose flags and
        // hoverTime the countdown reads.
        setBehaviors(spaceObjectInfo.behaviors);

        int mScreenWidth = DeviceInfo.getInstance(getContext()).getScreenWidth();
        int mScreenHeight = DeviceInfo.getInstance(getContext()).getScreenHeight();
        LinearLayout.LayoutParams centerContainerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        contentView.setLayoutParams(centerContainerParams);
        centerContainerParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(contentView, centerContainerParams);

        // 创建跳过按钮
        skipTextView = createSkipTextView();
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.rightMargin = DensityUtil.dip2px(ctx, 20);
        // 获取BNH
        int bnh = mScreenHeight - DensityUtil.dip2px(ctx, TEXT_HEIGHT + 31) - DeviceUtil.getNavigationBarHeight(MCdpApi.API.api().getApplicationContext());
        params.topMargin = bnh;
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(skipTextView, params);
        // 设置跳过按钮接口
        setCloseView(skipTextView);
        // 设置跳转视图
        setJumpView(this);

        // 显示设置跳过广告
        setShowType();

        // 设置无障碍化
        setAccessibility();

        // 加载图片
        loadRes(mScreenWidth, mScreenHeight);

    }

    /**
     * 设置跳转视图
     */
    private void setJumpView(View view) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // If the callback accepts the jump, the Activity is already finishing when
                // closeThisSplash runs next. In that case justFinishSplash returns false, so
                // AdClose and onClose are skipped; a declined jump instead closes normally.
                onClickJumpView();
                closeThisSplash();
            }
        });
    }

    private void onClickJumpView() {
        if (mSplashCallback == null) {
            AdLog.d("splash call back is null ,so not jump" + spaceObjectInfo.objectId);
            return;
        }
        // onJump decides whether the click counts as a jump; only then is AdClick reported and the
        // Activity finished here.
        if (mSplashCallback.onJump(spaceInfo)) {
            reportAd("layer clicked!objectid:", "AdClick");
            justFinishSplash();
        }
    }

    private void reportAd(String logPrefix, String msgType) {
        AdLog.d(logPrefix + spaceObjectInfo.objectId);
        AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback(msgType, spaceInfo.spaceCode,
                spaceObjectInfo.objectId);
    }

    /**
     * 设置关闭按钮
     */
    private void setCloseView(TextView view) {
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                closeThisSplash();
            }
        });
    }

    /**
     * Shared by the skip button, the countdown end and the jump click. Reporting and onClose
     * happen only if this call actually started finishing the Activity, so a second trigger does
     * not report twice.
     */
    private void closeThisSplash() {
        if (!justFinishSplash()) {
            AdLog.d("justFinishSplash return false ,please check activity");
            return;
        }
        reportAd("layer closeBtn clicked!objectid:", "AdClose");
        if (mSplashCallback != null) {
            mSplashCallback.onClose(spaceInfo);
        }
    }

    /**
     * Returns false when there is no Activity or it is already finishing; callers use this as a
     * guard against doing the close work again.
     */
    private boolean justFinishSplash() {
        if (ctx == null) {
            return false;
        }

        // 是否正在结束
        if (ctx.isFinishing()) {
            return false;
        }
        ctx.finish();
        return true;
    }

    /**
     * 自定义字样
     */
    private TextView createSkipTextView() {
        TextView tv = new TextView(getContext());
        if (!TextUtils.isEmpty(spaceObjectInfo.textColor)) {
            // Color.parseColor throws IllegalArgumentException for a malformed colour string; an
            // empty or null value uses the default colour instead.
            tv.setTextColor(Color.parseColor(spaceObjectInfo.textColor));
        } else {
            tv.setTextColor(Color.parseColor("#000041"));
        }
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        tv.setBackgroundResource(CdpResources.drawable.mcp_splash_round_img);
        return tv;
    }

    private void setShowType() {
        // ShowType starts with the countdown bit, and setBehaviors only OR-s further bits onto a
        // fresh ShowType. This branch therefore depends on that default.
        if ((type.showType & STYLE_COUNT_DOWN) == STYLE_COUNT_DOWN) {
            // 可跳过广告
            hoverTime = type.hoverTime;
            countDownTime();
        } else {
            skipTextView.setVisibility(View.GONE);
        }
    }

    /**
     * 倒计时
     */
    private void countDownTime() {
        // hoverTime is non-zero only when a CLOSE_AFTER_MOMENT behavior supplied showTimes.
        // Otherwise the button just reads "跳过", with no timer and no auto-close.
        if (hoverTime <= 0) {
            AdLog.e("count less than 0");
            skipTextView.setText("跳过");
            return;
        }
        // Keeps the first start time if countDownTime runs again, so the remaining seconds are not
        // reset.
        if (startTime <= 0) {
            startTime = TimeUtil.currentTimeMillis();
        }
        if (startTime > 0) {
            int countTime = (int) (TimeUtil.currentTimeMillis() - startTime) / 1000;
            int time = hoverTime - countTime;
            if (time < 0) {
                time = 0;
            }
            skipTextView.setText(String.format(contentString, time));
            // The first tick is delayed one second because the current value was just drawn above.
            postDelayed(countDownLoop, 1000);
        }
    }

    /**
     * Null or empty behaviors return early and keep the default type, which has only the countdown
     * bit and hoverTime 0. If several CLOSE_AFTER_MOMENT entries exist, the last one sets
     * hoverTime. Unknown behavior strings are ignored.
     */
    private void setBehaviors(List<SpaceObjectBehavior> behaviors) {
        if (behaviors == null || behaviors.isEmpty()) {
            return;
        }
        ShowType showType = new ShowType();
        for (SpaceObjectBehavior behavior : behaviors) {
            if (CdpConstant.BEHAVIOR_ALWAYS.equals(behavior.behavior)) {
                showType.showType |= STYLE_HIDE_NONE;
            } else if (CdpConstant.BEHAVIOR_CLOSE_AFTER_SHUT.equals(behavior.behavior)
                    || CdpConstant.BEHAVIOR_CLOSE_AFTER_CLOSE.equals(behavior.behavior)
                    || CdpConstant.BEHAVIOR_CLOSE_EVERYDAY_CLOSE.equals(behavior.behavior)) {
                showType.showType |= STYLE_HIDE_BY_CLICK_CLOSE;
            } else if ("CLOSE_AFTER_JUMP".equals(behavior.behavior)) {
                showType.showType |= STYLE_HIDE_BY_CLICK;
            } else if (CdpConstant.BEHAVIOR_CLOSE_AFTER_MOMENT.equals(behavior.behavior)) {
                showType.showType |= STYLE_HIDE_AUTO;
                // showTimes is compared against elapsed seconds in the countdown, so it is treated
                // as a number of seconds.
                showType.hoverTime = behavior.showTimes;
            }
        }
        // The jump flag comes from the presence of an action URL, not from any behavior.
        if (!TextUtils.isEmpty(spaceObjectInfo.actionUrl)) {
            showType.showType |= STYLE_JUMP_ENABLE;
        }
        type = showType;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 移除倒计时任务
        removeAllCallbacks();
    }

    private void removeAllCallbacks() {
        removeCallbacks(countDownLoop);
    }

    private ILayoutContent mILayoutContent;

    /**
     * 加载图片
     */
    protected void loadImage(int screenWidth, int screenHeight, final View parent) {
        // The load is asynchronous. Only onSuccess attaches the splash, so a failed load never
        // shows it or reports AdShow, although the countdown already started in initView keeps
        // running.
        mILayoutContent.loadImage(screenWidth, screenHeight, parent, spaceObjectInfo.getHrefUrl(), new ILayoutContentLoadCallback() {

            @Override
            public void onSuccess(AbstractLayer.ContentSize contentSize) {
                // Stored before show() so the size is available once the view is attached.
                contentRealSize = contentSize;
                // show() returns false if this is not the main activity or this space is already
                // displayed; AdShow is then not reported.
                if (!show()) {
                    AdLog.w("layer had show " + spaceInfo.spaceCode);
                    return;
                }

                AdLog.d("layer show!objectid:" + spaceObjectInfo.objectId);
                AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback("AdShow", spaceInfo.spaceCode,
                        spaceObjectInfo.objectId);
            }
        });
    }

    protected void loadRes(int screenWidth, int screenHeight) {
        loadImage(screenWidth, screenHeight, contentView);
    }

    protected void setAccessibility() {
        if (closeBtn != null) {
            AccessibilityUtil.setContentDesc(closeBtn, "关闭");
        }
        if (contentView != null) {
            AdMisc.setAccessibilityInfo(contentView, spaceObjectInfo);
        }
    }

    /**
     * Uses the space code as a view tag on the Activity's content root to find duplicates. A
     * second splash for the same space is therefore refused. The tag is set before the view is
     * added.
     */
    boolean show() {
        // should be in main activity
        if (!AdHelper.checkMainActivity(ctx, spaceInfo)) {
            return false;
        }

        // Cast assumes android.R.id.content resolves to a ViewGroup in this Activity.
        ViewGroup parent = (ViewGroup) ctx.findViewById(android.R.id.content);

        if (parent.findViewWithTag(spaceInfo.spaceCode) != null) {
            return false;
        }
        setTag(spaceInfo.spaceCode);

        AdHelper.parentAddView(parent, ctx, spaceInfo, this, null);

        // 记录主页面最后弹出的广告
        AdHelper.recordLastPopupAdInMainActivity(ctx, this);
        return true;
    }

    public ISplashCallback getSplashCallback() {
        return mSplashCallback;
    }

    public void setSplashCallback(ISplashCallback splashCallback) {
        mSplashCallback = splashCallback;
    }


    /**
     * Tests the jump bit that setBehaviors sets from actionUrl.
     */
    private boolean isCanJump(int style) {
        return (style & STYLE_JUMP_ENABLE) == STYLE_JUMP_ENABLE;
    }

    /**
     * Implemented by the host. onJump returns true to accept the click as a jump (report AdClick
     * and finish). onClose is called once the splash has closed the Activity.
     */
    public static interface ISplashCallback {

        /**
         * 跳转回调
         *
         * @return true 跳转，false 不跳转
         */
        boolean onJump(SpaceInfo spaceInfo);

        /**
         * 关闭回调
         */
        void onClose(SpaceInfo spaceInfo);
    }

    /**
     * Holds the flags and the countdown seconds that setBehaviors parsed. Defaults are the
     * countdown bit and hoverTime 0.
     */
    private static class ShowType {
        int showType = STYLE_COUNT_DOWN;
        int hoverTime;
    }
}
