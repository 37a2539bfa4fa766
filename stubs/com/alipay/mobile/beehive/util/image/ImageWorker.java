package com.alipay.mobile.beehive.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileQueryResult;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.File;

/**
 * Stand-in for beehive's image loader: loads an image by its URL (or a local file path) through
 * the multimedia file service's cache, downloading it when it is not cached, and decodes it.
 * The callback runs on the calling thread.
 */
public class ImageWorker {
    private final Context context;

    public ImageWorker(Context context) {
        this.context = context;
    }

    public void loadImage(String path, ImageWorkerCallback callback, int width, int height) {
        callback.onStart(path);
        String localPath = localPath(path);
        Bitmap bitmap = localPath == null ? null : BitmapFactory.decodeFile(localPath);
        if (bitmap == null) {
            callback.onFailure(path, -1, "cannot load " + path);
            return;
        }
        callback.onSuccess(path, new BitmapDrawable(context.getResources(), bitmap));
    }

    private static String localPath(String path) {
        if (path == null) {
            return null;
        }
        if (new File(path).isFile()) {
            return path;
        }
        MultimediaFileService files = (MultimediaFileService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findServiceByInterface(MultimediaFileService.class.getName());
        APFileQueryResult cached = files.queryCacheFile(path);
        if (cached.success) {
            return cached.path;
        }
        APFileReq req = new APFileReq();
        req.setCloudId(path);
        APFileDownloadRsp rsp = files.downLoadSync(req, "beehive");
        return rsp.getRetCode() == APFileDownloadRsp.CODE_SUCCESS ? req.getSavePath() : null;
    }
}
