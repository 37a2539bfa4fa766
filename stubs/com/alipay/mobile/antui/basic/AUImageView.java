package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Stand-in for antui's AUImageView: Android's ImageView as it is. */
public class AUImageView extends ImageView {

    public AUImageView(Context context) {
        super(context);
    }

    public AUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AUImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
