package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

/** Stand-in for mPaaS's image load result: the file the image was loaded from. */
public class APImageDownloadRsp {
    public String url;
    public String path;
}
