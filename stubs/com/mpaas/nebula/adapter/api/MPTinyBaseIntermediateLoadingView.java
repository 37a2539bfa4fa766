/*
 * Stand-in for mPaaS Nebula's base of the loading view shown while a mini program starts.
 */
package com.mpaas.nebula.adapter.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alipay.mobile.nebula.appcenter.model.AppInfo;

public abstract class MPTinyBaseIntermediateLoadingView extends FrameLayout {

    public MPTinyBaseIntermediateLoadingView(Context context) {
        super(context);
    }

    public MPTinyBaseIntermediateLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MPTinyBaseIntermediateLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void initView(AppInfo appInfo);

    public abstract void update(AppInfo appInfo);

    public abstract void onError();
}
