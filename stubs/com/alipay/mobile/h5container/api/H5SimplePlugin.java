/*
 * Stand-in for the Nebula H5 container's H5SimplePlugin: an H5Plugin with empty defaults.
 */
package com.alipay.mobile.h5container.api;

public class H5SimplePlugin implements H5Plugin {

    @Override
    public void onPrepare(H5EventFilter filter) {
    }

    @Override
    public void onInitialize(H5CoreNode node) {
    }

    @Override
    public void onRelease() {
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        return false;
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        return false;
    }
}
