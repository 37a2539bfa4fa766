/*
 * Stand-in for mPaaS Nebula's MPBaseEmbedView: the base of a native view that a mini program page
 * embeds by type. The page creates it, gives it render data and messages, and passes on its own
 * lifecycle and permission results.
 */
package com.alipay.mobile.nebula.view;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Page;

import java.util.Map;

public abstract class MPBaseEmbedView {
    private Context mContext;
    private H5Page mH5Page;

    public void onEmbedViewCreate(Context context, H5Page h5Page) {
        mContext = context;
        mH5Page = h5Page;
    }

    public Context getContext() {
        return mContext;
    }

    public H5Page getH5Page() {
        return mH5Page;
    }

    public abstract View getView(int width, int height, String viewId, String type, Map<String, String> params);

    public void onReceivedRender(JSONObject data, H5BridgeContext bridgeContext) {
    }

    public void onReceivedMessage(String actionType, JSONObject data, H5BridgeContext bridgeContext) {
    }

    public void onWebViewResume() {
    }

    public void onWebViewPause() {
    }

    public void onWebViewDestory() {
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
