/*
 * Stand-in for the Nebula H5 container's H5Context: the Android context a page lives in.
 */
package com.alipay.mobile.h5container.api;

import android.content.Context;

public class H5Context {
    private final Context mContext;

    public H5Context(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
