/*
 * Stand-in for the Nebula H5 container's callback telling whether its web engine is ready.
 */
package com.alipay.mobile.h5container.api;

public interface H5UcReadyCallBack {
    void usIsReady(boolean ready);
}
