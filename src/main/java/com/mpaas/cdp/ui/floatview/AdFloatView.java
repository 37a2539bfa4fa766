/*
 * Shows a floating ad, an image or a Lottie animation, on top of the activity's content view. It
 * is placed from SpaceInfo.location, can be dragged, and on release snaps to the nearer side edge.
 * init chooses the resource type and initView creates the content view and starts loading. Only
 * after a successful load does show run on the UI thread. show checks the main activity and
 * duplicates, sizes the view, installs drag handling, adds the view, then records it, reports
 * "AdShow" and registers it with FloatViewManager. Clicks run the actionUrl and report "AdClick".
 * The view must be built with an Activity context.
 */
package com.mpaas.cdp.ui.floatview;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alipay.mobile.antui.basic.AUFrameLayout;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.mpaas.cdp.CdpConstant;
import com.mpaas.cdp.biz.misc.AdMisc;
import com.mpaas.cdp.biz.transport.AdExecutorService;
import com.mpaas.cdp.impl.AdHelper;
import com.mpaas.cdp.impl.AdSpaceBehaviorManager;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.ui.layer.AbstractLayer;
import com.mpaas.cdp.ui.layer.substance.ILayoutContent;
import com.mpaas.cdp.ui.layer.substance.ILayoutContentLoadCallback;
import com.mpaas.cdp.ui.layer.substance.SubstanceCreator;
import com.mpaas.cdp.util.AdLog;

import java.util.Map;

/**
 * 悬浮窗
 */
public class AdFloatView extends AUFrameLayout {

    /**
     * Set to LOTTIE only when contentType equals the Lottie constant; every other type is treated
     * as IMAGE.
     */
    protected AbstractLayer.ResType resType;
    private SpaceInfo mSpaceInfo;
    private SpaceObjectInfo mSpaceObjectInfo;
    private String mTraceId;

    /**
     * Fallback size used by show when mSpaceInfo.height is zero or negative. It is passed straight
     * into the layout params.
     */
    public static final int LOTTIE_WIDTH = 144;
    public static final int LOTTIE_HEIGHT = 144;

    private View imageView;

    private ILayoutContent mILayoutContent;

    /**
     * Subtracted as-is from the content rect when computing the drag floor, whereas TOP_PADDING
     * below goes through dip2px first.
     */
    private static final int BOTTOEM_PADDING = 80;
    private static final int TOP_PADDING = 72;
    private Context mContext;

    public AdFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public AdFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public AdFloatView(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Nothing is created until this is called. It builds the content and starts the load that
     * eventually calls show.
     */
    public void init(String traceId, final SpaceInfo spaceInfo, final SpaceObjectInfo objectInfo, Map<String, Bitmap> drawMap) {
        mSpaceInfo = spaceInfo;
        mSpaceObjectInfo = objectInfo;
        mTraceId = traceId;
        resType = TextUtils.equals(objectInfo.contentType, CdpConstant.CONTENT_TYPE_LOTTIE) ? AbstractLayer.ResType.LOTTIE : AbstractLayer.ResType.IMAGE;
        initView(drawMap);
    }

    private void initView(Map<String, Bitmap> drawMap) {
        // The context is later cast to Activity and used to find the content view, so any other
        // context is rejected here.
        if(!(mContext instanceof Activity)) {
            throw new IllegalArgumentException("AdFloatView must use activity context");
        }
        mILayoutContent = SubstanceCreator.create(resType, true);
        mILayoutContent.setBitmapCache(drawMap);
        imageView = mILayoutContent.createView(mContext, mSpaceInfo, mSpaceObjectInfo);
        // This listener is temporary. initTouchMoveDetector replaces it with a touch listener that
        // reports clicks through the detector.
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onImageClick(v);
            }
        });
        this.addView(imageView);
        // Passing Integer.MAX_VALUE for both bounds puts no size limit on the load from this call.
        loadImage(Integer.MAX_VALUE, Integer.MAX_VALUE);

    }

    private void onImageClick(View v) {
        // Without an actionUrl the click does nothing but log. The log line still dereferences
        // mSpaceObjectInfo.
        if (mSpaceObjectInfo != null && !TextUtils.isEmpty(mSpaceObjectInfo.actionUrl)) {
            AdMisc.executeAction(mSpaceInfo, mSpaceObjectInfo,mSpaceObjectInfo.actionUrl);
            AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback("AdClick", mSpaceInfo.spaceCode, mSpaceObjectInfo.objectId);
        }
        AdLog.d("AdFloatView clicked!objectid:" + mSpaceObjectInfo.objectId);
    }

    private void initTouchMoveDetector() {
        final TouchMoveDetector touchMoveDetector = new TouchMoveDetector(new TouchMoveDetector.Callback() {
            @Override
            public void onMove(View view, MotionEvent event, int statusBarHeight, int rootViewY) {

            }

            @Override
            public void onPressDown(View view, MotionEvent event) {

            }

            @Override
            public void onRelease(View view, MotionEvent event) {
                // Compares the view's center with the screen midpoint. For example, with a 1080
                // screen, a 144 width and x = 600, the center is 672, which is above 540. The
                // margin therefore animates to 1080 - 144 = 936, the right edge.
                float x = getX() + getWidth() / 2;
                int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
                if (x > screenWidth / 2) {
                    // Animates from the current leftMargin. This relies on the layout params being
                    // MarginLayoutParams, which they are once show adds the view with FrameLayout
                    // params.
                    ValueAnimator valueAnimator = ValueAnimator.ofInt(((MarginLayoutParams) getLayoutParams()).leftMargin, screenWidth - getWidth());
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) getLayoutParams();
                            marginLayoutParams.leftMargin = (Integer) valueAnimator.getAnimatedValue();
                            setLayoutParams(marginLayoutParams);
                            invalidate();
                        }
                    });
                    valueAnimator.setDuration(500);
                    valueAnimator.start();
                } else {
                    // The center is at or left of the midpoint, so the view slides to leftMargin
                    // 0.
                    ValueAnimator valueAnimator = ValueAnimator.ofInt(((MarginLayoutParams) getLayoutParams()).leftMargin, 0);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) getLayoutParams();
                            marginLayoutParams.leftMargin = (Integer) valueAnimator.getAnimatedValue();
                            setLayoutParams(marginLayoutParams);
                            invalidate();
                        }
                    });
                    valueAnimator.setDuration(500);
                    valueAnimator.start();
                }
            }

            @Override
            public void onLongClick(View view, MotionEvent event) {

            }

            @Override
            public void onClick(View view) {
                onImageClick(view);
            }
        });
        final Rect rect = new Rect();
        View tabsView = ((Activity)(mContext)).findViewById(android.R.id.content).findViewById(android.R.id.tabs);
        ((Activity)(mContext)).findViewById(android.R.id.content).getDrawingRect(rect);
        // Lowest allowed drag position. For example, with rect.bottom 1920, a height of 144,
        // padding 80 and no tabs view, it gives 1920 - 144 - 80 = 1696.
        int bottomY = rect.bottom - floatViewHeight - BOTTOEM_PADDING - (null == tabsView ? 0 : tabsView.getHeight());
        int topY = DensityUtil.dip2px(mContext, TOP_PADDING);
        // Keeps the whole view inside horizontally. This uses floatViewWidth and floatViewHeight,
        // so show must set them before calling this method.
        touchMoveDetector.setBorder(rect.left, rect.right - floatViewWidth, topY, bottomY);
        // Removed so that clicks reach onImageClick only through the detector's onClick, not also
        // through the view's own click handling.
        imageView.setOnClickListener(null);
        imageView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View parent = (View) v.getParent();
                return touchMoveDetector.onTouch(v, event, parent);
            }
        });
    }

    protected void loadImage(int maxImageWidth, int maxImageHeight) {
        // show changes the view hierarchy, so it is posted to the UI thread. It runs only on
        // success; no other outcome is handled here.
        mILayoutContent.loadImage(maxImageWidth, maxImageHeight, imageView, mSpaceObjectInfo.getHrefUrl(), new ILayoutContentLoadCallback() {
            @Override
            public void onSuccess(AbstractLayer.ContentSize contentSize) {
                AdExecutorService.getInstance().excuteOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        show();
                    }
                });
            }
        });

    }

    /**
     * Zero until show fills them. The drag borders read them.
     */
    int floatViewHeight;
    int floatViewWidth;

    void show() {
        Activity activity = (Activity) mContext;
        // If the check fails, show returns before tagging, adding or reporting anything.
        if (!AdHelper.checkMainActivity(activity, mSpaceInfo)) {
            return;
        }

        ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
        // 处理重复添加的情况
        if (parent.findViewWithTag(mSpaceInfo.spaceCode) != null) {
            return;
        }
        this.setTag(mSpaceInfo.spaceCode);
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        int screenHeight = displayMetrics.heightPixels;
        int screenWidth = displayMetrics.widthPixels;
        floatViewHeight = mSpaceInfo.height;
        // Both dimensions are taken from mSpaceInfo.height, so the view is square.
        floatViewWidth = mSpaceInfo.height;
        if (floatViewHeight <= 0) {
            floatViewHeight = LOTTIE_HEIGHT;
        }
        if (floatViewWidth <= 0) {
            floatViewWidth = LOTTIE_WIDTH;
        }
        // This call must come after the size calculation, because the border math uses
        // floatViewWidth and floatViewHeight.
        initTouchMoveDetector();
        // add view to parent
        if (parent instanceof FrameLayout) {
            FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(floatViewWidth, floatViewHeight);
            params.gravity = Gravity.NO_GRAVITY;
            // Both margins come from mSpaceInfo.location. The left margin also takes the width
            // into account.
            params.topMargin = AdFloatViewLocation.locationTop(screenHeight, mSpaceInfo.location);
            params.leftMargin = AdFloatViewLocation.locationLeft(screenWidth, floatViewWidth,
                mSpaceInfo.location);
            AdHelper.parentAddView(parent, activity, mSpaceInfo, this, params);

            if (parent.isDirty()) {
                parent.invalidate();
            }
        }
        AdHelper.recordLastFloatViewInMainActivity(activity, this);
        AdLog.d("AdFloatView show!objectid:" + mSpaceObjectInfo.objectId + ", width: " + floatViewWidth + ", height: " + floatViewHeight);
        AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback("AdShow", mSpaceInfo.spaceCode,
            mSpaceObjectInfo.objectId);
        // Registers this space as showing under its spaceCode.
        FloatViewManager.ShowingFloatViewInfo showingInfo = new FloatViewManager.ShowingFloatViewInfo();
        showingInfo.spaceInfo = mSpaceInfo;
        FloatViewManager.addShowingInfo(mSpaceInfo.spaceCode, showingInfo);
    }


    /**
     * Returns true when no info is held and a non-null one is given; otherwise it decides by
     * equals. Two nulls give false.
     */
    public boolean isNewSpaceInfo(SpaceInfo spaceInfo) {
        SpaceInfo curSpaceInfo = mSpaceInfo;
        if (curSpaceInfo == null) {
            return spaceInfo != null;
        }
        return !curSpaceInfo.equals(spaceInfo);
    }

    /**
     * Reports another "AdShow" for the current object without adding or re-laying out the view.
     */
    public void notifyHasShowed() {
        AdLog.d("layer notifyHasShowed!objectid:" + mSpaceObjectInfo.objectId);
        AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback("AdShow", mSpaceInfo.spaceCode, mSpaceObjectInfo.objectId);
    }
}
