package com.alipay.android.phone.mobilecommon.multimedia.graphics;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;

/** Stand-in for mPaaS's image load callback. */
public interface APImageDownLoadCallback {
    void onSucc(APImageDownloadRsp rsp);

    void onProcess(String url, int progress);

    void onError(APImageDownloadRsp rsp, Exception e);
}
