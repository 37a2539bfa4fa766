/*
 * A notice-bar view with a left speaker icon, a single-line marquee text in the middle and an
 * optional right icon; border lines are added at construction. setAnnouncement stores the text.
 * setAnnouncementType hides the bar, waits appearDelay ms if positive, then shows it configured by
 * a bitmask of STYLE_ flags. The flags choose the right icon (arrow or close), auto-hide after
 * hoverTime seconds, and a per-second countdown written into the "#cdtime#" placeholder. Three
 * runnables posted on the view carry the timed steps; each reconfiguration and each detach cancels
 * all of them. User actions reach the caller through UserBehaviorCallBack.
 */
package com.mpaas.cdp.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AURelativeLayout;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.mpaas.cdp.biz.misc.AdMisc;
import com.mpaas.cdp.impl.AdContent;
import com.mpaas.cdp.util.AccessibilityUtil;
import com.mpaas.cdp.util.AdLog;
import com.mpaas.cdp.util.TimeUtil;

import java.util.HashMap;
import java.util.Map;

public class APAnnouncementView extends AURelativeLayout {

    /**
     * Default background colours for the normal and pressed or focused states, applied by
     * initView.
     */
    public static final String COLORNORMAL = "#FEFCEC";
    public static final String COLORPRESS = "#FEF7D5";

    // AD_NOTICEBAR_HIDENONE = 1 `(000 0001B)
    public static final int STYLE_HIDE_NONE = 1;

    // AD_NOTICEBAR_HIDEBYCLOSE = 2 `(000 0010B)
    public static final int STYLE_HIDE_BY_CLICK_CLOSE = 2;

    // AD_NOTICEBAR_HIDEAUTO = 4 `(000 0100B)
    public static final int STYLE_HIDE_AUTO = 4;

    // AD_NOTICEBAR_SCROLL_HIDEBYCLICK = 8 `(000 1000B)
    public static final int STYLE_HIDE_BY_CLICK = 8;

    // AD_NOTICEBAR_COUNT_DOWN = 32 `(010 0000B)
    public static final int STYLE_COUNT_DOWN = 32;

    // AD_NOTICEBAR_JUMPENABLE = 16 `(001 0000B)
    public static final int STYLE_JUMP_ENABLE = 16;

    /**
     * Fixed ids let the content's RIGHT_OF and LEFT_OF rules refer to the two icons inside this
     * RelativeLayout.
     */
    private static final int RESID_SPEAKERICON = 801;
    private static final int RESID_RIGHTICON = 802;
    private static final String COUNTDOWN_TAG = "#cdtime#";
    private static final int ICON_ARROW_SIZE = 13;
    private static final int ICON_X_SIZE = 10;


    /**
     * Shared by all instances and keyed by font name, so each font asset is created once and then
     * reused.
     */
    private static Map<String, Typeface> iconFontTypeFaces = new HashMap<String, Typeface>();
    /**
     * Start of the current display in milliseconds. It is set before any appearDelay, so the delay
     * counts against the countdown: hoverTime 10 with a 3000 ms delay first shows 7.
     */
    private long startTime;

    private int type = STYLE_HIDE_BY_CLICK_CLOSE;
    /**
     * Seconds; used both for auto-hide and as the countdown length.
     */
    private int hoverTime = 0;

    private AUTextView rightIcon;
    private AUTextView speakerIcon;
    private AUTextView content;

    /**
     * Raw announcement text; for a countdown it is rewritten in place into a format string.
     */
    private String contentString;

    private UserBehaviorCallBack callBack;

    /**
     * Calls arrive on the view's thread from click listeners and posted runnables; a null callback
     * is simply skipped.
     */
    public interface UserBehaviorCallBack {
        /**
         * 播报栏点击自动隐藏
         */
        void onAutoHide();

        /**
         * 播报栏关闭按钮点击后关闭本次展示
         */
        void onCloseButtonClick();

        /**
         * 播报栏跳转动作
         */
        void onJump();
    }

    public APAnnouncementView(Context context) {
        super(context);
        initView(context, null);
    }

    public APAnnouncementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public APAnnouncementView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }


    /**
     * The flag is only logged; initView adds the top and bottom lines either way.
     */
    public APAnnouncementView(Context context, boolean showDividedLine) {
        super(context);
        AdLog.d("APAnnouncementView showDividedLine:" + showDividedLine);
        initView(context, null);
    }


    /**
     * A StateListDrawable uses the first state set that matches, so pressed or focused states are
     * listed before the plain enabled state, which would otherwise match first and hide the
     * pressed colour.
     */
    public void setBackgroundColor(int colorNormal, int colorPress) {
        StateListDrawable sld = new StateListDrawable();
        Drawable dNormal = new ColorDrawable(colorNormal);
        Drawable dPress = new ColorDrawable(colorPress);
        sld.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, dPress);
        sld.addState(new int[]{android.R.attr.state_enabled,
                android.R.attr.state_focused}, dPress);
        sld.addState(new int[]{android.R.attr.state_enabled}, dNormal);
        sld.addState(new int[]{android.R.attr.state_focused}, dPress);
        sld.addState(new int[]{}, dNormal);
        setBackgroundDrawable(sld);
    }


    public void setTextColor(int color) {
        content.setTextColor(color);
    }


    public void setBtnColor(int color) {
        speakerIcon.setTextColor(color);
        rightIcon.setTextColor(color);
    }


    public void setTextEllipsize(TextUtils.TruncateAt truncateAt) {
        if (content != null && truncateAt != null) {
            content.setEllipsize(truncateAt);
        }
    }

    public void setCallBack(UserBehaviorCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * createView must run before anything touches the icons or the content, since those fields are
     * null until then.
     */
    private void initView(Context context, AttributeSet attrs) {
        this.createView();
        this.setBackgroundColor(Color.parseColor(COLORNORMAL),
                Color.parseColor(COLORPRESS));

        addDividedLine();
    }

    private void createView() {
        this.speakerIcon = new AUTextView(this.getContext());
        this.speakerIcon.setId(RESID_SPEAKERICON);
        this.speakerIcon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        setIconFont(this.speakerIcon, "speaker", "\ue6dc");
        LayoutParams innervParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        innervParams.addRule(CENTER_VERTICAL);
        innervParams.addRule(ALIGN_PARENT_LEFT);
        innervParams.leftMargin = DensityUtil.dip2px(getContext(), 14);
        innervParams.rightMargin = DensityUtil.dip2px(getContext(), 6);

        this.rightIcon = new AUTextView(this.getContext());
        this.rightIcon.setId(RESID_RIGHTICON);

        LayoutParams rightParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rightParams.addRule(CENTER_VERTICAL);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.rightMargin = DensityUtil.dip2px(getContext(), 14);

        this.content = new AUTextView(this.getContext());

        LayoutParams innerParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        innerParams.addRule(CENTER_VERTICAL);
        innerParams.addRule(RIGHT_OF, RESID_SPEAKERICON);
        innerParams.addRule(LEFT_OF, RESID_RIGHTICON);
        innerParams.rightMargin = DensityUtil.dip2px(getContext(), 13);

        // Focus, single-line mode and the setSelected call made when the bar is shown are what let
        // the MARQUEE ellipsize scroll.
        this.content.setFocusable(true);
        this.content.setFocusableInTouchMode(true);
        this.content.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        this.content.setSingleLine();
        this.content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);


        AULinearLayout contentLayout = new AULinearLayout(this.getContext());
        contentLayout.addView(this.content, new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        this.addView(this.speakerIcon, innervParams);
        this.addView(this.rightIcon, rightParams);
        this.addView(contentLayout, innerParams);

        // The icons and the bar itself are hidden from accessibility; the close icon is made
        // accessible again when the close flag is applied.
        AccessibilityUtil.setDisable(this.speakerIcon);
        AccessibilityUtil.setDisable(this.rightIcon);
        AccessibilityUtil.setDisable(this);
    }

    /**
     * Each line is 1 px high and spans the width, pinned to the top and bottom edges.
     */
    private void addDividedLine() {
        //上边框
        View topLine = AdContent.getDividerLine(getContext());
        LayoutParams topParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        topParams.addRule(ALIGN_PARENT_TOP);
        this.addView(topLine, topParams);

        //下边框
        View bottomLine = AdContent.getDividerLine(getContext());
        LayoutParams bottomParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        bottomParams.addRule(ALIGN_PARENT_BOTTOM);
        this.addView(bottomLine, bottomParams);
    }


    /**
     * Non-positive sizes are ignored; the size is in dip.
     */
    public void setTextSize(double textSize) {
        if (content != null && textSize > 0) {
            content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) textSize);
        }
    }

    /**
     * Both values are in dp and converted to px; the left margin goes on the content text and the
     * right margin on the right icon.
     */
    public void setHorizontalMargin(float leftMargin, float rightMargin) {
        MarginLayoutParams params = (MarginLayoutParams) content.getLayoutParams();
        if (params != null) {
            params.leftMargin = DensityUtil.dip2px(getContext(), leftMargin);
        }
        RelativeLayout.LayoutParams imgParams = (LayoutParams) rightIcon.getLayoutParams();
        if (imgParams != null) {
            imgParams.rightMargin = DensityUtil.dip2px(getContext(), rightMargin);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Cancelling the posted runnables stops auto-hide, countdown or a delayed show from firing
        // on a detached view.
        removeAllCallbacks();
    }

    private void removeAllCallbacks() {
        removeCallbacks(autoHideRunnable);
        removeCallbacks(countDownLoop);
        removeCallbacks(autoShowRunnable);
    }

    public void setContentEllipsize(TextUtils.TruncateAt ta) {
        content.setEllipsize(ta);
    }

    /**
     * Must be called before setAnnouncementType when the countdown flag is used, because the
     * placeholder replacement reads contentString.
     */
    public void setAnnouncement(String info) {
        this.content.setText(info);
        contentString = info;
    }


    /**
     * Reports onAutoHide to the callback, then hides the bar.
     */
    private Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {
            if (callBack != null) {
                callBack.onAutoHide();
            }

            hideAnnouncement();
        }
    };

    /**
     * 一次自动轮循
     */
    private Runnable countDownLoop = new Runnable() {
        @Override
        public void run() {
            // Whole seconds elapsed since startTime, e.g. hoverTime 10 with 3.4 s elapsed shows 10
            // - 3 = 7.
            int currentTime = (int) (TimeUtil.currentTimeMillis() - startTime) / 1000;
            int countTime = hoverTime - currentTime;
            if (countTime < 0) {
                countTime = 0;
            }
            content.setText(String.format(contentString, countTime));
            if (countTime > 0) {
                // Reposts itself every second until the count reaches zero. It then hides the bar
                // without calling onAutoHide. It reads the hoverTime field on each tick, so
                // setHoverTime changes the remaining count.
                postDelayed(this, 1000);
            } else {
                hideAnnouncement();
            }
        }
    };

    /**
     * 负责延迟设置，在AnnouncementType时
     */
    private Runnable autoShowRunnable = new Runnable() {
        // Uses the type and hoverTime stored before the delay began.
        @Override
        public void run() {
            setAnnouncementType(type, hoverTime);
        }
    };

    /**
     *
     * @param type 公告类型
     * @param hoverTime 公告显示时间
     * @param appearDelay
     */
    public void setAnnouncementType(int type, int hoverTime, int appearDelay) {
        // Cancels timers from a previous configuration so two displays never overlap on this view.
        removeAllCallbacks();
        // The single-argument View method; it replaces the pressed-state drawable set in initView
        // with a flat colour.
        this.setBackgroundColor(0xfffefcec);
        this.content.setTextColor(0xfff85800);
        this.rightIcon.setTextColor(0xfff85800);
        rightIcon.postInvalidate();
        // Stays hidden until the show step runs, either now or after appearDelay.
        this.setVisibility(GONE);
        this.hoverTime = hoverTime;
        this.type = type;
        this.startTime = TimeUtil.currentTimeMillis();
        if (appearDelay > 0) {
            postDelayed(autoShowRunnable, appearDelay);
        } else {
            // An appearDelay of zero or less shows the bar at once.
            setAnnouncementType(type, hoverTime);
        }
    }

    /**
     * 负责真正显示公告
     *
     * @param type
     * @param hoverTime
     */
    private void setAnnouncementType(int type, int hoverTime) {
        // Cancels callbacks again, since this step can itself run from the delayed
        // autoShowRunnable.
        removeAllCallbacks();
        this.setVisibility(View.VISIBLE);
        this.hoverTime = hoverTime;
        this.type = type;
        // The right icon starts hidden, and only the flags below reveal it.
        rightIcon.setVisibility(GONE);

        // A click anywhere on the bar reports onJump, whether or not the jump flag is set.
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onJump();
                }
            }
        });

        // The flags are single bits tested in order, and each can replace the right icon's glyph
        // and size. For example, type 2 | 4 | 16 = 22 first sets the arrow, then switches to the
        // close glyph with its click handler, and also schedules auto-hide.
        if ((type & STYLE_JUMP_ENABLE) == STYLE_JUMP_ENABLE) {
            rightIcon.setVisibility(VISIBLE);
            setIconFont(rightIcon, "arrow", "\ue639");
            rightIcon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ICON_ARROW_SIZE);
        }


        if ((type & STYLE_HIDE_BY_CLICK_CLOSE) == STYLE_HIDE_BY_CLICK_CLOSE) {
            rightIcon.setVisibility(View.VISIBLE);
            setIconFont(rightIcon, "x", "\ue675");
            rightIcon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ICON_X_SIZE);
            // Closing notifies the callback first and then hides the bar.
            rightIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        callBack.onCloseButtonClick();
                    }

                    hideAnnouncement();
                }
            });
        }

        // This description is set only when the close flag gives the icon its close action.
        if ((type & STYLE_HIDE_BY_CLICK_CLOSE) == STYLE_HIDE_BY_CLICK_CLOSE) {
            AccessibilityUtil.setImportantForAccessibility(rightIcon);
            AccessibilityUtil.setContentDesc(rightIcon, "关闭按钮");
        }

        if ((type & STYLE_HIDE_BY_CLICK) == STYLE_HIDE_BY_CLICK) {
            rightIcon.setVisibility(View.VISIBLE);
            setIconFont(rightIcon, "arrow", "\ue639");
            rightIcon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ICON_ARROW_SIZE);
        }

        if ((type & STYLE_HIDE_AUTO) == STYLE_HIDE_AUTO) {
            // A negative time is clamped to 0, so the bar hides as soon as the posted runnable
            // runs.
            if (hoverTime < 0) {
                hoverTime = 0;
            }

            postDelayed(autoHideRunnable, hoverTime * 1000);
        }

        // Selection is needed for the marquee to scroll, and a repeat limit of -1 repeats it
        // without end.
        this.content.setSelected(true);
        this.content.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        this.content.setMarqueeRepeatLimit(-1);
        if ((type & STYLE_COUNT_DOWN) == STYLE_COUNT_DOWN) {
            // The pad width follows the digit count of hoverTime: 150 gives %03d (counting 150 …
            // 007), 45 gives %02d and 7 gives %d. Only the first placeholder is replaced.
            if ((hoverTime / 100) > 0) {
                contentString = contentString.replaceFirst("#cdtime#", "%03d");
            } else if((hoverTime/10) > 0){
                contentString = contentString.replaceFirst("#cdtime#","%02d");
            } else {
                contentString = contentString.replaceFirst("#cdtime#","%d");
            }
            if (hoverTime > 0) {
                // The public overload normally sets startTime already; this covers a value that is
                // still unset.
                if (startTime <= 0) {
                    startTime = TimeUtil.currentTimeMillis();
                }
                if (startTime > 0) {
                    int currentTime = (int) (TimeUtil.currentTimeMillis() - startTime) / 1000;// 已经展示的时间
                    int countTime = hoverTime - currentTime;// 剩余的时间
                    if (countTime < 0) {
                        countTime = 0;
                    }
                    content.setText(String.format(contentString, countTime));

                    // The first tick is posted one second after the initial text is written.
                    postDelayed(countDownLoop, 1000);
                }
            }
        }

    }

    /**
     * Returns without change when the key or glyph text is empty or no typeface is found. An
     * exception while loading the asset is swallowed and nothing is cached, so the next call tries
     * to load it again.
     */
    private void setIconFont(TextView textView, String key, String content) {
        if (textView == null || StringUtils.isEmpty(key)
                || StringUtils.isEmpty(content)) {
            return;
        }
        try {
            Typeface typeface;
            if (iconFontTypeFaces.get(key) == null) {
                typeface = Typeface
                        .createFromAsset(
                                getResources().getAssets(),
                                "iconfont/com.mpaas.cdp/" + key + ".ttf");
                iconFontTypeFaces.put(key, typeface);
            } else {
                typeface = iconFontTypeFaces.get(key);
            }
            if (typeface == null) {
                return;
            }
            textView.setTypeface(typeface);
            textView.setText(content);
        } catch (Exception ex) {
        }

    }

    /**
     * The view's context must be an Activity, or the cast throws. A view in that Activity whose id
     * equals this view's hashCode is hidden along with the bar.
     */
    protected void hideAnnouncement() {
        Activity activity = (Activity) getContext();
        View view = activity.findViewById(this.hashCode());
        if (view != null) {
            view.setVisibility(GONE);
        }
        this.setVisibility(GONE);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only with the close flag is the close icon's touch area widened, using the bar's
        // laid-out height for both dimensions.
        if ((type & STYLE_HIDE_BY_CLICK_CLOSE) == STYLE_HIDE_BY_CLICK_CLOSE) {
            AdMisc.adjustTouchDelegate(rightIcon, b - t, b - t);
        }
    }

    /**
     * Only stores the value. The countdown tick reads it each second, but an auto-hide that is
     * already posted keeps its delay.
     */
    public void setHoverTime(int hoverTime) {
        this.hoverTime = hoverTime;
    }

    public void setSpeakerIconVisibility(int visibility){
        if(speakerIcon != null){
            speakerIcon.setVisibility(visibility);
        }
    }


}
