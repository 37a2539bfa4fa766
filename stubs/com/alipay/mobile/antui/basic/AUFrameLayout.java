package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Stand-in for antui's AUFrameLayout: Android's FrameLayout as it is. */
public class AUFrameLayout extends FrameLayout {

    public AUFrameLayout(Context context) {
        super(context);
    }

    public AUFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AUFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
