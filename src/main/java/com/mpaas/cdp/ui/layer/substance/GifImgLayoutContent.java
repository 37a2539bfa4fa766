/*
 * Provides an APMGifView as layer content and fills it from one of two sources: a bitmap map keyed
 * by path, or a locally cached file. The map must be supplied through setBitmapCache before
 * loadImage for the cache to be used. Keys of the form "isGif_"+path in that map switch the view
 * to animated playback of the local file. The load callback receives a ContentSize taken from the
 * bitmap, and any exception is only logged.
 */
package com.mpaas.cdp.ui.layer.substance;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alipay.multimedia.widget.APMGifView;
import com.mpaas.cdp.biz.misc.AdMisc;
import com.mpaas.cdp.impl.AdContent;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.ui.layer.AbstractLayer;
import com.mpaas.cdp.util.AdLog;

import java.io.File;
import java.util.Map;

public class GifImgLayoutContent implements ILayoutContent {
    private Map<String, Bitmap> mBitmapCacheMap;

    @Override
    public void setBitmapCache(Map<String, Bitmap> bitmapCacheMap) {
        mBitmapCacheMap = bitmapCacheMap;
    }

    @Override
    public View createView(Context ctx, SpaceInfo spaceInfo, SpaceObjectInfo spaceObjectInfo) {
        APMGifView apmGifView = new APMGifView(ctx);
        apmGifView.setScaleType(ImageView.ScaleType.FIT_XY);
        return apmGifView;
    }

    @Override
    public void loadImage(int newImageSizeW, int newImageSizeH, View view, String path, final ILayoutContentLoadCallback layoutContentLoadCallback) {
        final Context ctx = view.getContext();
        final APMGifView apmGifView = (APMGifView) view;
        try {
            // On a cache hit nothing is read from disk, and the cached bitmap's own pixel size is
            // reported.
            if (mBitmapCacheMap != null && mBitmapCacheMap.get(path) != null) {
                Bitmap bitch = mBitmapCacheMap.get(path);
                apmGifView.setImageBitmap(bitch);
                AdLog.d("getImgView,use cache bitmap");
                if (layoutContentLoadCallback != null) {
                    AbstractLayer.ContentSize size = new AbstractLayer.ContentSize();
                    size.width = bitch.getWidth();
                    size.height = bitch.getHeight();
                    layoutContentLoadCallback.onSuccess(size);
                }
            } else {
                Bitmap contentBitmap = null;
                String localPath = AdMisc.getImageLocalPathCache(path);
                if (!TextUtils.isEmpty(localPath)) {
                    File localFile = new File(localPath);
                    AdLog.d("img localPath " + localPath);
                    // Only the presence of the marker key matters here; its value is never read.
                    if (mBitmapCacheMap != null && mBitmapCacheMap.containsKey("isGif_" + path)) {
                        apmGifView.init(localPath);
                        apmGifView.startAnimation();
                        AdLog.d("getImgView,isGif");
                    } else {
                        contentBitmap = AdContent.decodeBitmap(localFile);
                        apmGifView.setImageBitmap(contentBitmap);
                        AdLog.w("getImgView,decode bitmap");
                    }
                    // In the GIF branch contentBitmap stays null, so the size passed to onSuccess
                    // keeps its unset fields; the same happens whenever decoding yields null.
                    if (layoutContentLoadCallback != null) {
                        AbstractLayer.ContentSize size = new AbstractLayer.ContentSize();
                        if (contentBitmap != null) {
                            size.width = contentBitmap.getWidth();
                            size.height = contentBitmap.getHeight();
                        }
                        layoutContentLoadCallback.onSuccess(size);
                    }
                } else {
                    // With no local path the callback is never invoked, so the caller gets neither
                    // a success nor a size.
                    AdLog.e("getImgView is empty  url=" + path);
                }
            }
            // newImageSizeW and newImageSizeH appear only in this log line; this class does not
            // scale to them.
            AdLog.d("AbstractLayer.loadImage path:" + path + " " + newImageSizeW
                    + " " + newImageSizeH);
        } catch (Exception e) {
            AdLog.w("layer imgload error:" + e);
        }
    }
}
