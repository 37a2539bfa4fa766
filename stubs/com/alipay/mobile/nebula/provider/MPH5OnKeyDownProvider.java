/*
 * Stand-in for Nebula's MPH5OnKeyDownProvider: asked by the container for each key on a page;
 * needIntercept true consumes the key.
 */
package com.alipay.mobile.nebula.provider;

import android.view.KeyEvent;

import com.alipay.mobile.h5container.api.H5Page;

public interface MPH5OnKeyDownProvider {

    boolean onKeyDown(H5Page h5Page, int keyCode, KeyEvent keyEvent);

    boolean needIntercept(H5Page h5Page, int keyCode, KeyEvent keyEvent);
}
