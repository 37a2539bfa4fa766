package com.alipay.android.phone.mobilecommon.multimedia.api.data.image.processor.decode;

import android.graphics.Bitmap;

/** Stand-in for mPaaS's image decode result. */
public class APDecodeResult {
    public Bitmap bitmap;
}
