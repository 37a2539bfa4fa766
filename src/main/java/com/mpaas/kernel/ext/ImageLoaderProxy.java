/*
 * Contract for loading an image at a target width and height with options, reporting a bitmap or
 * an exception to the listener.
 */
package com.mpaas.kernel.ext;

import android.graphics.Bitmap;

import java.util.Map;

/**
 * 图片加载：返回任务ID，可按ID取消
 */
public interface ImageLoaderProxy {
    String loadImage(String url, int width, int height, Map<String, Object> options, LoadImageListener listener);

    void cancel(String taskId);

    interface LoadImageListener {
        void onImageLoaded(Bitmap bitmap);

        void onImageFailed(Exception e);
    }
}
