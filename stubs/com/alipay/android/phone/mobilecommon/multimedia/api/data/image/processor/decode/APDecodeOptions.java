package com.alipay.android.phone.mobilecommon.multimedia.api.data.image.processor.decode;

/** Stand-in for mPaaS's image decode options (the defaults: full size). */
public class APDecodeOptions {
}
