/*
 * Stand-in for the Nebula H5 container's H5Page: one page of the mini program or an H5 page. Its web
 * content is an Android WebView; the embed views the page creates (by the types registered with
 * MPEmbedViewHelper) are kept and placed in its root view.
 */
package com.alipay.mobile.h5container.api;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.alipay.mobile.nebula.view.MPBaseEmbedView;
import com.mpaas.nebula.adapter.api.MPEmbedViewHelper;
import com.mpaas.nebula.adapter.api.MPTinyActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class H5Page implements H5CoreNode {
    private final Activity mActivity;
    private final Bundle mParams;
    private final H5Bridge mBridge = new H5Bridge();
    private final FrameLayout mRootView;
    private final Map<String, MPBaseEmbedView> mEmbedViews = new LinkedHashMap<>();
    private WebView mWebView;
    private String mUrl;

    public H5Page(Activity activity, H5Bundle bundle) {
        mActivity = activity;
        mParams = bundle == null ? new Bundle() : bundle.getParams();
        mUrl = mParams.getString("url");
        mRootView = new FrameLayout(activity);
    }

    public String getUrl() {
        return mUrl;
    }

    public Bundle getParams() {
        return mParams;
    }

    public H5Bridge getBridge() {
        return mBridge;
    }

    public H5Context getContext() {
        return new H5Context(mActivity);
    }

    public Activity getActivity() {
        return mActivity;
    }

    public ViewGroup getRootView() {
        return mRootView;
    }

    public View getContentView() {
        if (mWebView == null) {
            mWebView = new WebView(mActivity);
            mRootView.addView(mWebView, 0);
        }
        return mWebView;
    }

    public void loadUrl(String url) {
        mUrl = url;
        ((WebView) getContentView()).loadUrl(url);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        ((WebView) getContentView()).loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    /** Leaves the page: its web content is destroyed, and the container's page activity closes. */
    public void exitPage() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        if (mActivity instanceof MPTinyActivity && ((MPTinyActivity) mActivity).getPage() == this) {
            mActivity.finish();
        }
    }

    /**
     * Creates an embed view of a registered type, as the page's tag of that type does: the view is
     * created, asked for its Android view, which is placed in the page, and kept under its id.
     */
    public MPBaseEmbedView createEmbedView(String type, String viewId, int width, int height, Map<String, String> params) {
        String className = MPEmbedViewHelper.getEmbedViewClassName(type);
        if (className == null) {
            return null;
        }
        MPBaseEmbedView embedView;
        try {
            embedView = (MPBaseEmbedView) Class.forName(className).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("embed view " + type, e);
        }
        embedView.onEmbedViewCreate(mActivity, this);
        View view = embedView.getView(width, height, viewId, type, params);
        if (view != null) {
            mRootView.addView(view, new FrameLayout.LayoutParams(width, height));
        }
        mEmbedViews.put(viewId, embedView);
        return embedView;
    }

    public List<MPBaseEmbedView> getEmbedViews() {
        return new ArrayList<>(mEmbedViews.values());
    }
}
