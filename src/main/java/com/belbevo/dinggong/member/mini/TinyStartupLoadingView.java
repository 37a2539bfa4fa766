/*
 * Supplies the mini-program startup loading screen. Each constructor switches the hosting
 * Activity's window to fullscreen and then inflates one fixed layout into this view. The
 * container's per-app callbacks are empty, so the screen never changes with the app info it
 * receives or on error.
 */
package com.belbevo.dinggong.member.mini;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.WindowManager;

import com.alipay.mobile.nebula.appcenter.model.AppInfo;
import com.mpaas.nebula.adapter.api.MPTinyBaseIntermediateLoadingView;
import com.belbevo.dinggong.member.R;

public class TinyStartupLoadingView extends MPTinyBaseIntermediateLoadingView {
    public TinyStartupLoadingView(Context context) {
        super(context);
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        init();
    }

    public TinyStartupLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        init();
    }

    public TinyStartupLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // attachToRoot is true, so the inflated layout is added directly as a child of this view.
        inflater.inflate(R.layout.activity_loading, this, true);
    }

    @Override
    public void initView(AppInfo appInfo) {

    }

    @Override
    public void update(AppInfo appInfo) {

    }

    @Override
    public void onError() {

    }
}
