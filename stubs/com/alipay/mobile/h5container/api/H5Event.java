/*
 * Stand-in for the Nebula H5 container's H5Event: an action with JSON parameters, sent between the
 * page and the native plugins.
 */
package com.alipay.mobile.h5container.api;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

public class H5Event {

    public enum Error {
        NONE, NOT_FOUND, INVALID_PARAM, UNKNOWN_ERROR, FORBIDDEN
    }

    private final String mAction;
    private final JSONObject mParam;
    private final Object mTarget;

    public H5Event(String action, JSONObject param, Object target) {
        mAction = action;
        mParam = param == null ? new JSONObject() : param;
        mTarget = target;
    }

    public String getAction() {
        return mAction;
    }

    public JSONObject getParam() {
        return mParam;
    }

    /** The page the event belongs to. */
    public Object getTarget() {
        return mTarget;
    }

    public Activity getActivity() {
        return mTarget instanceof H5Page ? ((H5Page) mTarget).getActivity() : null;
    }

    public static class Builder {
        private String mAction;
        private JSONObject mParam;
        private Object mTarget;

        public Builder action(String action) {
            mAction = action;
            return this;
        }

        public Builder param(JSONObject param) {
            mParam = param;
            return this;
        }

        public Builder target(Object target) {
            mTarget = target;
            return this;
        }

        public H5Event build() {
            return new H5Event(mAction, mParam, mTarget);
        }
    }
}
