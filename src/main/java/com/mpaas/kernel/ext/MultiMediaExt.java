/*
 * Loads an image through the platform's MultimediaImageService and hands the resulting Bitmap, or
 * an error, to a LoadImageListener. loadImage builds display options from the requested size and
 * an optional memCache flag, then starts the load. The success path goes through the custom
 * APDisplayer, while the download callback reports errors. Each request gets a generated task id
 * that taskMap maps to its URL until the load succeeds or fails, and cancel looks that id up
 * again.
 */
package com.mpaas.kernel.ext;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class MultiMediaExt implements ImageLoaderProxy {
    private static String TAG = "CubeImageLoaderImpl";

    private static final String MEM_CACHE = "memCache";

    private static final String IMAGE_BIZ_NAME = "Cube_Image";

    private MultimediaImageService multimediaImageService = null;

    /**
     * Keys are generated task ids and values are URLs; the map is concurrent because the service
     * callbacks may remove entries while loadImage or cancel reads them.
     */
    private Map<String, String> taskMap = new ConcurrentHashMap<>();

    /**
     * addAndGet runs before each use, so the first id handed out is "2"; ids stay distinct across
     * threads for this instance.
     */
    private AtomicLong taskIdInc = new AtomicLong(1);

    @Override
    public String loadImage(String url, int width, int height, Map<String, Object> options, final LoadImageListener loadImageListener) {
        // An empty or null URL, like a null listener below, returns "" without any listener
        // callback.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        LoggerFactory.getTraceLogger().debug(TAG, " NXImageLoaderProxy start load image url=" + url);
        if (loadImageListener == null) {
            LoggerFactory.getTraceLogger().error(TAG, "loadImageListener is null ,return");
            return "";
        }

        final String taskId = String.valueOf(taskIdInc.addAndGet(1));
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.displayer(new APDisplayer() {
            @Override
            public void display(View image, Drawable drawable, String url) {
                // Only a BitmapDrawable holding a non-null Bitmap reaches onImageLoaded; any other
                // drawable is reported as a failure.
                if (drawable instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    LoggerFactory.getTraceLogger().debug(TAG, "display url=" + url);
                    if (bitmap != null) {
                        loadImageListener.onImageLoaded(bitmap);
                        return;
                    }
                }
                loadImageListener.onImageFailed(new Exception("bitmap is null or drawable isn't BitmapDrawable"));
            }
        });
        // 设置宽高
        if (width > 0 && height > 0) {
            builder.width(width).height(height);
        } else {
            builder.width(Integer.MAX_VALUE).height(Integer.MAX_VALUE);
        }
        // 是否添加到内存缓存
        if (options != null && options.containsKey(MEM_CACHE)) {
            Object memCache = options.get(MEM_CACHE);
            if (memCache instanceof Boolean) {
                builder.cacheInMem((Boolean) memCache);
            }
        }
        builder.imageScaleType(CutScaleType.KEEP_RATIO);
        DisplayImageOptions newOptions = builder.build();

        // Registered before the service call so a cancel issued while the load is running can find
        // the URL.
        taskMap.put(taskId, url);
        try {
            getMultimediaImageService().loadImage(url, null, newOptions, new APImageDownLoadCallback() {
                @Override
                public void onSucc(APImageDownloadRsp apImageDownloadRsp) {
                    LoggerFactory.getTraceLogger().debug(TAG, "onSuccess");
                    taskMap.remove(taskId);
                }

                @Override
                public void onProcess(String url, int progress) {
                }

                @Override
                public void onError(APImageDownloadRsp apImageDownloadRsp, Exception e) {
                    LoggerFactory.getTraceLogger().debug(TAG, "loadImage onError " + url);
                    taskMap.remove(taskId);
                    loadImageListener.onImageFailed(e);
                }
            }, IMAGE_BIZ_NAME);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "loadImage Exception", e);
            loadImageListener.onImageFailed(e);
        }
        return taskId;
    }

    @Override
    public void cancel(String taskId) {
        LoggerFactory.getTraceLogger().debug(TAG, " NXImageLoaderProxy cancel load image taskId=" + taskId);
        // An unknown or already finished id yields null, which is passed to cancelLoad unchanged.
        String loadId = taskMap.get(taskId);
        getMultimediaImageService().cancelLoad(loadId);
    }

    /**
     * Looked up from the micro application context on first use and kept in the field for later
     * calls.
     */
    private MultimediaImageService getMultimediaImageService() {
        if (multimediaImageService == null) {
            multimediaImageService = (MultimediaImageService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
        }
        return multimediaImageService;
    }
}
