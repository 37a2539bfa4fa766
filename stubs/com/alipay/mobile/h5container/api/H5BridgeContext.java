/*
 * Stand-in for the Nebula H5 container's H5BridgeContext: answers to one page call are kept so the
 * host can read them.
 */
package com.alipay.mobile.h5container.api;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class H5BridgeContext {
    private final H5Page mPage;
    private final List<JSONObject> mResults = new ArrayList<>();

    public H5BridgeContext(H5Page page) {
        mPage = page;
    }

    public Activity getActivity() {
        return mPage == null ? null : mPage.getActivity();
    }

    public boolean sendBridgeResult(JSONObject result) {
        synchronized (mResults) {
            mResults.add(result);
        }
        return true;
    }

    public boolean sendBridgeResult(String key, Object value) {
        JSONObject result = new JSONObject();
        result.put(key, value);
        return sendBridgeResult(result);
    }

    public boolean sendBridgeResultWithCallbackKept(JSONObject result) {
        return sendBridgeResult(result);
    }

    public boolean sendError(H5Event event, H5Event.Error error) {
        JSONObject result = new JSONObject();
        result.put("error", error.ordinal());
        result.put("errorMessage", error.name());
        return sendBridgeResult(result);
    }

    /** The answers sent so far, oldest first; null stands for an empty answer. */
    public List<JSONObject> getResults() {
        synchronized (mResults) {
            return new ArrayList<>(mResults);
        }
    }
}
