package com.alipay.mobile.common.lbs;

/** Stand-in for mPaaS's LBS listener. */
public interface LBSLocationListener {
    void onLocationUpdate(LBSLocation location);

    void onLocationFailed(int errorCode);
}
