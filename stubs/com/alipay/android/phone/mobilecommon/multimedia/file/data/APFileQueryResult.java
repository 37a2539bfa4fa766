package com.alipay.android.phone.mobilecommon.multimedia.file.data;

/** Stand-in for mPaaS's multimedia cache query result. */
public class APFileQueryResult {
    public boolean success;
    public String path;
}
