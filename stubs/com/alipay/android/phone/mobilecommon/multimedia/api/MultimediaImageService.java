package com.alipay.android.phone.mobilecommon.multimedia.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileQueryResult;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for mPaaS's image service: loads an image through the file service's cache (downloading
 * it when needed) on a worker thread, decodes it within the options' size, hands it to the options'
 * displayer and reports the result. A cancelled URL is not displayed.
 */
public class MultimediaImageService {
    private final Context context;
    private final MultimediaFileService files;
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "image-loader");
        thread.setDaemon(true);
        return thread;
    });
    private final Set<String> cancelled = ConcurrentHashMap.newKeySet();

    public MultimediaImageService(Context context, MultimediaFileService files) {
        this.context = context;
        this.files = files;
    }

    public void loadImage(final String url, final View view, final DisplayImageOptions options,
                          final APImageDownLoadCallback callback, final String business) {
        cancelled.remove(url);
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                APImageDownloadRsp rsp = new APImageDownloadRsp();
                rsp.url = url;
                APFileQueryResult cached = files.queryCacheFile(url);
                if (cached.success) {
                    rsp.path = cached.path;
                } else {
                    APFileReq req = new APFileReq();
                    req.setCloudId(url);
                    APFileDownloadRsp download = files.downLoadSync(req, business);
                    rsp.path = download.getRetCode() == APFileDownloadRsp.CODE_SUCCESS ? req.getSavePath() : null;
                }
                Bitmap bitmap = rsp.path == null ? null : decode(rsp.path, options.width, options.height);
                if (bitmap == null) {
                    callback.onError(rsp, new Exception("cannot load " + url));
                    return;
                }
                if (!cancelled.remove(url) && options.displayer != null) {
                    options.displayer.display(view, new BitmapDrawable(context.getResources(), bitmap), url);
                }
                callback.onSucc(rsp);
            }
        });
    }

    public void cancelLoad(String url) {
        if (url != null) {
            cancelled.add(url);
        }
    }

    private static Bitmap decode(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        while (maxWidth > 0 && maxHeight > 0 && bounds.outWidth / (options.inSampleSize * 2) >= maxWidth
                && bounds.outHeight / (options.inSampleSize * 2) >= maxHeight) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }
}
