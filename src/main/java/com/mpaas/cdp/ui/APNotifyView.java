/*
 * Displays a dismissible notification bar with an 18dp icon at the left, one line of ellipsized
 * text, and a small close icon in a 32dp area at the right. Taps on the body and on the close area
 * go to the UserBehaviorCallBack, and a close tap hides the bar at once. setType stores flag bits
 * that are read on attach, when the bar scales in and, if auto-hide is set, schedules
 * autoHideRunnable. That runnable scales the bar out. When that animation ends the bar is hidden
 * and checkHasMoreNotify fetches the next CDP_NOTIFY space from the ad service and shows it on the
 * UI thread.
 */
package com.mpaas.cdp.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.alipay.mobile.antui.basic.AUFrameLayout;
import com.alipay.mobile.antui.basic.AUImageView;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.mpaas.cdp.CdpAdvertisementService;
import com.mpaas.cdp.api.MCdpApi;
import com.mpaas.cdp.impl.CdpAdvertisementServiceImpl;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.util.AdLog;

public class APNotifyView extends AUFrameLayout {

    public static final String COLORNORMAL = "#801b1b11";
    private AUTextView mContentView;
    private AUImageView mIconView;

    private APSelfDrawIconButton mRightBtn;
    public static final String DEFAULT_NOTIFY_SPACECODE = "CDP_NOTIFY";


    /**
     * Receives close and body clicks and may stay null. With no callback a close tap only hides
     * the bar, and a body tap does nothing.
     */
    private APAnnouncementView.UserBehaviorCallBack callBack;
    /**
     * Bit flags from setType: 0x0002 shows the close button and 0x0004 turns on auto-hide when the
     * view is attached.
     */
    private int showType;
    /**
     * Seconds the bar stays visible when auto-hide is on; zero or a negative value counts as 1.
     */
    private int showTimes;
    private ScaleAnimation showAnimation;
    private ScaleAnimation hideAnimation;

    public APNotifyView(Context context) {
        super(context);
        initView(context, null);
    }

    public APNotifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        mIconView = new AUImageView(context);
        LayoutParams iconParams = new LayoutParams(
                DensityUtil.dip2px(context, 18), DensityUtil.dip2px(context, 18));
        iconParams.leftMargin = DensityUtil.dip2px(context, 14);
        iconParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        mIconView.setImageResource(CdpResources.drawable.mdefault_notice_icon);
        addView(mIconView,iconParams);

        mContentView = new AUTextView(context);
        LayoutParams contentParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 42dp left margin clears the icon's 14dp margin plus its 18dp width, leaving a 10dp
        // gap. The 32dp right margin matches the width of the close area, so the text never runs
        // under it.
        contentParams.leftMargin = DensityUtil.dip2px(context, 42);
        contentParams.rightMargin = DensityUtil.dip2px(context, 32);
        contentParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        mContentView.setTextColor(Color.parseColor("#ffffff"));
        mContentView.setTextSize(12);
        mContentView.setSingleLine(true);
        mContentView.setEllipsize(TextUtils.TruncateAt.END);
        addView(mContentView, contentParams);


        // The 8dp button is centred in a full-height parent 32dp wide, and the click listener goes
        // on that parent, so the touch target is much larger than the drawn icon.
        FrameLayout rightBtnParent = new FrameLayout(context);

        mRightBtn = new APSelfDrawIconButton(context);
        LayoutParams btnParams = new LayoutParams(
                DensityUtil.dip2px(context, 8), DensityUtil.dip2px(context, 8));
        btnParams.gravity = Gravity.CENTER;
        mRightBtn.setColor(Color.WHITE);
        rightBtnParent.addView(mRightBtn, btnParams);

        LayoutParams layoutParams = new LayoutParams(
                DensityUtil.dip2px(context, 32),
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        addView(rightBtnParent, layoutParams);

        ((View) mRightBtn.getParent()).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(View.GONE);
                if (callBack != null) {
                    callBack.onCloseButtonClick();
                }
            }
        });

        // A tap anywhere outside the close area reports a jump and leaves the bar visible.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (callBack != null) {
                    callBack.onJump();
                }
            }
        });

        // The default pivot is (0,0), so the bar grows downward from its top edge over 500 ms.
        // hideAnimation is the reverse and collapses the bar toward its top.
        showAnimation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f);
        showAnimation.setDuration(500);

        hideAnimation = new ScaleAnimation(1.f, 1.f, 1.f, 0.f);
        hideAnimation.setDuration(500);

        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once the collapse finishes, the bar leaves the layout and the next notification,
                // if any, is requested.
                setVisibility(GONE);
                checkHasMoreNotify();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Requires the view's context to be an Activity, because the success path casts it twice. If
     * no service is available, it only logs a warning.
     */
    public void checkHasMoreNotify() {
        AdLog.d("checkHasMoreNotify");
        final CdpAdvertisementService cdpAdvertisementService = MCdpApi.API.api().getCdpAdvertisementService();
        if (cdpAdvertisementService == null) {
            AdLog.w("cdpAdvertisementService == null");
            return;
        }
        cdpAdvertisementService.getSpaceInfoByCode(DEFAULT_NOTIFY_SPACECODE, null, false, new CdpAdvertisementService.IAdGetSingleSpaceInfoCallBack() {
            @Override
            public void onSuccess(final SpaceInfo spaceInfo) {
                // A null info, a null list or an empty list all mean there is nothing to show, and
                // onFail is ignored as well.
                if (spaceInfo != null && spaceInfo.spaceObjectList != null && spaceInfo.spaceObjectList.size() != 0) {
                    ((Activity) APNotifyView.this.getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only CdpAdvertisementServiceImpl exposes showDynamicAdvertisement,
                            // so any other implementation leaves the result unshown.
                            if (cdpAdvertisementService instanceof CdpAdvertisementServiceImpl)
                                ((CdpAdvertisementServiceImpl) cdpAdvertisementService).showDynamicAdvertisement((Activity) getContext(), spaceInfo);
                        }
                    });
                }
            }

            @Override
            public void onFail() {

            }
        });

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // setType must run before attach, because the flags are read only here. The delay is
        // showTimes seconds minus the 500 ms hide animation: showTimes 3 gives 2500 ms, so the bar
        // is gone at 3000 ms, and showTimes 0 gives 500 ms.
        if ((showType & 0x0004) == 0x0004) {
            postDelayed(autoHideRunnable, ((showTimes > 0 ? showTimes : 1) * 1000 - 500));
        }

        startAnimation(showAnimation);

    }

    public void setContent(String content) {
        mContentView.setText(content);
    }

    public void setContentColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        mContentView.setTextColor(Color.parseColor(color));
    }

    public void setRightIconColor(String color) {
        mRightBtn.setColor(Color.parseColor(color));
    }

    public void setColseBtnVisable(boolean isShow) {
        if (isShow) {
            mRightBtn.setVisibility(VISIBLE);
        } else {
            mRightBtn.setVisibility(GONE);
        }
    }

    public void setType(int showType, int showTime) {
        // Only bit 0x0002 is tested here. For example, type 6 (0x0004 | 0x0002) shows the close
        // button and also auto-hides.
        setColseBtnVisable((showType & 0x0002) == 0x0002);

        this.showType = showType;
        this.showTimes = showTime;
    }

    public void setIcon(int iconId){
        mIconView.setImageResource(iconId);
    }

    public void setCallBack(APAnnouncementView.UserBehaviorCallBack cb) {
        callBack = cb;
    }

    /**
     * StateListDrawable uses the first entry whose states all match, so the order matters. Pressed
     * or focused while enabled uses pressedColor, plain enabled uses backgroundColor, focused
     * while disabled uses pressedColor, and the empty set catches everything else.
     */
    public void setBackgroundColor(int backgroundColor, int pressedColor) {

        StateListDrawable bgDrawable = new StateListDrawable();
        ColorDrawable bgColorDrawable = new ColorDrawable(backgroundColor);
        ColorDrawable pressedColorDrawable = new ColorDrawable(pressedColor);

        bgDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressedColorDrawable);
        bgDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, pressedColorDrawable);
        bgDrawable.addState(new int[]{android.R.attr.state_enabled}, bgColorDrawable);
        bgDrawable.addState(new int[]{android.R.attr.state_focused}, pressedColorDrawable);
        bgDrawable.addState(new int[]{}, bgColorDrawable);
        setBackgroundDrawable(bgDrawable);

    }

    private Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {

            // Does nothing if a close tap has already made the bar GONE.
            if (getVisibility() == VISIBLE) {
                Activity activity = ((Activity) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity().get());
                // Animates only when the top activity has the same class as the host. Otherwise
                // the bar is hidden instantly, and since no animation ends, no further
                // notification is requested.
                if (activity != null && activity.getClass().equals(APNotifyView.this.getContext().getClass())) {
                    startAnimation(hideAnimation);
                } else {
                    setVisibility(GONE);
                }
            }
        }
    };
}
