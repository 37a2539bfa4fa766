package com.alipay.mobile.beehive.util.image;

import android.graphics.drawable.BitmapDrawable;

/** Stand-in for beehive's image loading callback. */
public interface ImageWorkerCallback {
    void onSuccess(String url, BitmapDrawable drawable);

    void onFailure(String url, int errCode, String msg);

    void onProgress(String url, double percent);

    void onStart(String url);

    void onCancel(String url);
}
