package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

/** Stand-in for mPaaS's image scale types. */
public enum CutScaleType {
    KEEP_RATIO
}
