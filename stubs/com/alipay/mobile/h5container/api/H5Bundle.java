/*
 * Stand-in for the Nebula H5 container's H5Bundle: the parameters a page is created with.
 */
package com.alipay.mobile.h5container.api;

import android.os.Bundle;

public class H5Bundle {
    private Bundle mParams = new Bundle();

    public Bundle getParams() {
        return mParams;
    }

    public void setParams(Bundle params) {
        mParams = params;
    }
}
