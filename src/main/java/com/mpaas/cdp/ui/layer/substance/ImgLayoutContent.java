/*
 * Supplies an APRoundAngleImageView scaled with FIT_XY as layer content and loads it
 * asynchronously through ImageWorker at the requested size. setBitmapCache does nothing here, so
 * no in-memory cache is used. When a load succeeds, the result is posted to the UI thread through
 * AdExecutorService, which sets the drawable and reports the bitmap's pixel size. Only onSuccess
 * acts: failure, progress, start and cancel are empty, so the caller's callback fires only on
 * success.
 */
package com.mpaas.cdp.ui.layer.substance;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.alipay.mobile.beehive.util.image.ImageWorker;
import com.alipay.mobile.beehive.util.image.ImageWorkerCallback;
import com.mpaas.cdp.biz.transport.AdExecutorService;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.ui.APRoundAngleImageView;
import com.mpaas.cdp.ui.layer.AbstractLayer;
import com.mpaas.cdp.util.AdLog;

import java.util.Map;

public class ImgLayoutContent implements ILayoutContent {

    @Override
    public void setBitmapCache(Map<String, Bitmap> bitmapCacheMap) {

    }

    @Override
    public View createView(Context ctx, SpaceInfo spaceInfo, SpaceObjectInfo spaceObjectInfo) {
        ImageView contentView = new APRoundAngleImageView(ctx);
        contentView.setScaleType(ImageView.ScaleType.FIT_XY);
        return contentView;
    }

    @Override
    public void loadImage(int newImageSizeW, int newImageSizeH, View view, String path, final ILayoutContentLoadCallback layoutContentLoadCallback) {
        // A one-element array lets the anonymous callback clear the captured context, which a
        // plain final local could not be reassigned to do.
        final Context[] ctx = {view.getContext()};
        final ImageView imageView = (ImageView) view;
        try {
            ImageWorkerCallback contentLoadCallback = new ImageWorkerCallback() {
                @Override
                public void onSuccess(String url, final BitmapDrawable bitmapDrawable) {
                    AdExecutorService.getInstance().excuteOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The drawable is set before the activity check, so the image is
                                // applied even when the callback is then skipped.
                                imageView.setImageDrawable(bitmapDrawable);
                                // If the context is an Activity that is finishing, the context
                                // reference is dropped and the size callback is skipped.
                                if (ctx[0] == null
                                        || (ctx[0] instanceof Activity && ((Activity) ctx[0]).isFinishing())) {
                                    AdLog.d("layer show failed,activity finished");
                                    ctx[0] = null;
                                    return;
                                }
                                if (layoutContentLoadCallback != null) {
                                    AbstractLayer.ContentSize size = new AbstractLayer.ContentSize();
                                    // The reported size is the decoded bitmap's pixel size, which
                                    // may differ from the requested newImageSizeW and
                                    // newImageSizeH.
                                    size.width = bitmapDrawable.getBitmap()
                                            .getWidth();
                                    size.height = bitmapDrawable.getBitmap()
                                            .getHeight();
                                    layoutContentLoadCallback.onSuccess(size);
                                }
                            } catch (Exception e) {
                                AdLog.e("layer show error " , e);
                            }
                        }
                    });

                }

                // A failed load is ignored, so layoutContentLoadCallback is never called in that
                // case.
                @Override
                public void onFailure(String url, int errCode, String msg) {

                }

                @Override
                public void onProgress(String url, double percent) {

                }

                @Override
                public void onStart(String url) {

                }

                @Override
                public void onCancel(String url) {

                }
            };
            // ImageWorker is built with the context as captured at the start of this call.
            ImageWorker ic = new ImageWorker(ctx[0]);
            ic.loadImage(path, contentLoadCallback, newImageSizeW,
                    newImageSizeH);

            AdLog.d("AbstractLayer.loadImage path:" + path + " " + newImageSizeW
                    + " " + newImageSizeH);
        } catch (Exception e) {
            AdLog.w("layer imgload error:" + e);

        }
    }
}
