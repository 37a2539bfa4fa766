/*
 * Stand-in for the mini program container's page activity: it shows one page of the started app
 * (title bar and option menu from the app's providers, the loading view while it starts), passes
 * keys to the app's key provider and its lifecycle to the page's embed views.
 */
package com.mpaas.nebula.adapter.api;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.appcenter.model.AppInfo;
import com.alipay.mobile.nebula.provider.H5ViewProvider;
import com.alipay.mobile.nebula.provider.MPH5OnKeyDownProvider;
import com.alipay.mobile.nebula.provider.TinyOptionMenuViewProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.view.AbsTinyOptionMenuView;
import com.alipay.mobile.nebula.view.H5TitleView;
import com.alipay.mobile.nebula.view.MPBaseEmbedView;

public class MPTinyActivity extends Activity {
    public static final String EXTRA_APP_ID = "appId";
    private static final long LOADING_MILLIS = 300;

    private H5Page mPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle params = new Bundle(getIntent().getExtras());
        String appId = params.getString(EXTRA_APP_ID);
        String page = params.getString("page", "");
        params.putString("url", "https://" + appId + "." + MPTinyHelper.getInstance().getTinyAppVHost() + "/index.html#" + page);
        H5Bundle bundle = new H5Bundle();
        bundle.setParams(params);
        mPage = new H5Page(this, bundle);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        H5ViewProvider viewProvider = H5Utils.getProvider(H5ViewProvider.class.getName());
        H5TitleView titleView = viewProvider == null ? null : viewProvider.createTitleView(this);
        if (titleView != null && titleView.getContentView() != null) {
            layout.addView(titleView.getContentView());
        }
        TinyOptionMenuViewProvider menuProvider = H5Utils.getProvider(TinyOptionMenuViewProvider.class.getName());
        AbsTinyOptionMenuView menuView = menuProvider == null ? null : menuProvider.createView(this);
        if (menuView != null) {
            menuView.setH5Page(mPage);
            layout.addView(menuView.getView());
        }
        layout.addView(mPage.getRootView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
        mPage.loadUrl(mPage.getUrl());
        MPNebula.h5Service().getTopSession().addPage(mPage);
        showLoadingView(appId);
    }

    private void showLoadingView(String appId) {
        Class<?> loadingClass = MPTinyHelper.getInstance().getLoadingViewClass();
        if (loadingClass == null) {
            return;
        }
        final MPTinyBaseIntermediateLoadingView loadingView;
        try {
            loadingView = (MPTinyBaseIntermediateLoadingView) loadingClass.getConstructor(android.content.Context.class).newInstance(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("loading view " + loadingClass, e);
        }
        AppInfo appInfo = new AppInfo();
        appInfo.app_id = appId;
        loadingView.initView(appInfo);
        addContentView(loadingView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The loading view is hidden after the fixed LOADING_MILLIS, whether or not the page has
        // loaded, whereas the real container keeps it up while the mini program is starting.
        loadingView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.GONE);
            }
        }, LOADING_MILLIS);
    }

    public H5Page getPage() {
        return mPage;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        MPH5OnKeyDownProvider provider = H5Utils.getProvider(MPH5OnKeyDownProvider.class.getName());
        if (provider != null && (provider.needIntercept(mPage, keyCode, event) || provider.onKeyDown(mPage, keyCode, event))) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (MPBaseEmbedView view : mPage.getEmbedViews()) {
            view.onWebViewResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (MPBaseEmbedView view : mPage.getEmbedViews()) {
            view.onWebViewPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (MPBaseEmbedView view : mPage.getEmbedViews()) {
            view.onWebViewDestory();
        }
        MPNebula.h5Service().getTopSession().removePage(mPage);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (MPBaseEmbedView view : mPage.getEmbedViews()) {
            view.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }
}
