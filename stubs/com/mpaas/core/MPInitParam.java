/*
 * Stand-in for mPaaS's MPInitParam: what MP.init is given, here its callback.
 */
package com.mpaas.core;

public class MPInitParam {
    private MPCallback mCallback;

    public static MPInitParam obtain() {
        return new MPInitParam();
    }

    public MPInitParam setCallback(MPCallback callback) {
        mCallback = callback;
        return this;
    }

    public MPCallback getCallback() {
        return mCallback;
    }

    public interface MPCallback {
        void onInit();
    }
}
