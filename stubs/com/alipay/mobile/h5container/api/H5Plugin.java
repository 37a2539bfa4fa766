/*
 * Stand-in for the Nebula H5 container's H5Plugin: a native handler of page actions.
 */
package com.alipay.mobile.h5container.api;

public interface H5Plugin {

    void onPrepare(H5EventFilter filter);

    void onInitialize(H5CoreNode node);

    void onRelease();

    boolean interceptEvent(H5Event event, H5BridgeContext context);

    boolean handleEvent(H5Event event, H5BridgeContext context);
}
