/*
 * Fetches Lottie animation files and multimedia assets, and keeps them on local storage under
 * files/lottie. getFileFromUrl either serves the MD5-named cache file or queues a download with
 * the framework DownloadService. Both paths end in processFile, which hands an open stream to a
 * WrapResponseListener and closes it as soon as onSuccess returns. loadMeidaSync fetches by cloud
 * id through the lazily looked-up MultimediaFileService and records each saved path in the shared
 * concurrent map. unzipLottieSync extracts an archive into a temporary folder and renames it to
 * the MD5-named folder that getLottieFolder later resolves.
 */
package com.mpaas.mobile.beehive.lottie.util;

import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileQueryResult;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.common.transport.download.DownloadRequest;
import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.DownloadService;
import com.alipay.mobile.nebula.appcenter.api.H5ContentProvider;
import com.mpaas.cdp.util.ZipHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadFileUtils {

    private static final String TAG = "DownloadFileUtils";

    public static final String MULTI_MEDIA_BIZ_TYPE = "MULTI_MEDIA_BIZ_TYPE";

    /**
     * Maps a cloud id to its local save path. It is filled by loadMeidaSync on success and by
     * putImageLocalPathCache. Being a ConcurrentHashMap, it throws NullPointerException for a null
     * key or value.
     */
    private static Map<String, String> imageLocalPathCache = new ConcurrentHashMap<>();

    /**
     * Looked up on first use by queryCacheFile or loadMeidaSync, then shared by every later call.
     */
    private static MultimediaFileService multimediaFileService;

    private static String LOTTIE_FILE_DIR = "lottie";

    /**
     * Returns null only for a null url. On a cache hit the listener runs synchronously on the
     * caller's thread, and the returned request is never queued. Otherwise the listener runs from
     * the transport callback once the download ends.
     */
    public static DownloadRequest getFileFromUrl(String url, final WrapResponseListener listener) {

        if (url == null) {
            LogUtils.e(TAG, "getFileFromUrl -> url is null.");
            return null;
        }

        DownloadService downloadService = (DownloadService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(DownloadService.class.getName());
        DownloadRequest downloadRequest = new DownloadRequest(url);

        // The cached download uses the MD5 of the URL plus "_tmp" as its name under files/lottie;
        // the unzip work directory uses a different suffix.
        final File cacheFile = getLottieFile(url);
        // The cache hit skips the network entirely, so the request returned below carries no
        // progress or completion of its own.
        if (cacheFile.exists()) {
            processFile(cacheFile, listener);
            return downloadRequest;
        }

        // The download is written straight to the cache path, so the next call with the same url
        // finds it at the exists() check.
        downloadRequest.setPath(cacheFile.getAbsolutePath());
        downloadRequest.setTransportCallback(new TransportCallback() {

            @Override
            public void onCancelled(Request request) {
                LogUtils.i(TAG, "取消下载");
            }

            @Override
            public void onFailed(Request request, int errorCode, String errorMessage) {
                LogUtils.i(TAG, "下载失败");
                // The failure is reported as code and message joined by ": ". For example, code
                // 404 with message "Not Found" becomes "404: Not Found".
                listener.onError(errorCode + ": " + errorMessage);
            }

            @Override
            public void onPostExecute(Request request, Response response) {
                LogUtils.i(TAG, "下载完成");
                // Reads back the same file the download was written to.
                processFile(cacheFile, listener);
            }

            @Override
            public void onPreExecute(Request request) {
                LogUtils.i(TAG, "准备下载");
            }

            @Override
            public void onProgressUpdate(Request request, double progress) {
                LogUtils.i(TAG, "下载进度: " + (progress * 100));
            }
        });
        downloadService.addDownload(downloadRequest);

        return downloadRequest;
    }

    /**
     * The stream is closed in finally right after onSuccess returns, so the listener must read
     * everything inside onSuccess. A missing file or an exception thrown by onSuccess reaches the
     * listener as onError with the exception's text.
     */
    private static void processFile(File cacheFile, WrapResponseListener listener) {
        /**
         * 找到下载到本地的文件
         */
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(cacheFile);
            listener.onSuccess(fileInputStream);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(e.toString());
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only asks the multimedia cache and never downloads. It returns the cached path, or null when
     * there is no result or the query did not succeed.
     */
    public static String queryCacheFile(String cloudId) {
        if (multimediaFileService == null) {
            multimediaFileService = (MultimediaFileService) LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext().findServiceByInterface(
                            MultimediaFileService.class.getName());
        }
        APFileQueryResult result = multimediaFileService.queryCacheFile(cloudId);
        if (result != null && result.success) {
            return result.path;
        } else {
            return null;
        }
    }

    /**
     * The name is the MD5 of the url plus "_tmp". It sits in the same files/lottie folder as the
     * unzip folders, which use the same hash.
     */
    private static File getLottieFile(String fileFromUrl) {
        String fileName = MD5Util.encrypt(fileFromUrl) + "_tmp";
        return new File(LauncherApplicationAgent.getInstance().getFilesDir() + File.separator + LOTTIE_FILE_DIR + File.separator + fileName);
    }

    /**
     * Adapts an H5ContentProvider response into onSuccess and onError calls. The error-code
     * constants are only stored through setErrorCode; onGetResponse itself reports plain messages.
     */
    public abstract static class WrapResponseListener implements H5ContentProvider.ResponseListen {

        public static final int RESPONSE_IS_NULL = 0x1;
        public static final int UNZIP_FAILED = 0x2;
        public static final int LOTTIE_DIR_CREATE_FAILED = 0x3;
        public static final int READ_LOTTIE_DIR_FAILED = 0x4;
        public static final int LOTTIE_FILE_IS_EMPTY = 0x5;
        public static final int READ_LOTTIE_FAILED = 0x6;
        public static final int LOTTIE_MD5_WRONG = 0x7;

        /**
         * 0 means no code has been set yet.
         */
        private int errorCode = 0x0;

        public abstract void onSuccess(InputStream inputStream);

        public abstract void onError(String msg);

        public int getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        /**
         * Checks run in order: null response, then null data, then zero available bytes. Each
         * failure calls onError and returns before onSuccess is reached.
         */
        @Override
        public void onGetResponse(WebResourceResponse webResourceResponse) {
            if (webResourceResponse == null) {
                onError("response is null.");
                return;
            }

            InputStream inputStream = webResourceResponse.getData();

            if (inputStream == null) {
                onError("data is null.");
                return;
            }

            try {
                // An IOException from available() is only printed, and processing still goes on to
                // onSuccess.
                if (inputStream.available() == 0) {
                    onError("data is empty.");
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                onSuccess(inputStream);
            } catch (Exception e) {
                LogUtils.e(TAG, "DownloadFileUtils.onSuccess处理异常：", e);
                onError(e.toString());
            } finally {
                // The stream is closed whether onSuccess succeeded or threw. A failing close calls
                // onError, so a listener can receive both onSuccess and onError for one response.
                try {
                    inputStream.close();
                } catch (IOException e) {
                    onError(e.toString());
                }
            }
        }
    }

    public static String getImageLocalPathCache (String cloudId) {
        return imageLocalPathCache.get(cloudId);
    }

    public static void putImageLocalPathCache (String cloudId, String imageLocalPath) {
        imageLocalPathCache.put(cloudId, imageLocalPath);
    }

    /**
     * Uses the MULTI_MEDIA_BIZ_TYPE constant as the business id.
     */
    public static APFileDownloadRsp loadMeidaSync(String cloudId, String md5) {
        return loadMeidaSync(cloudId, MULTI_MEDIA_BIZ_TYPE, md5);
    }

    /**
     * Returns an empty string rather than null when there is no response, the return code is not
     * 0, or there is no save path.
     */
    public static String loadMeidaSyncAsString(String cloudId, String bizCloudId, String md5) {
        APFileDownloadRsp rsp = loadMeidaSync(cloudId, bizCloudId, md5);
        String imagePath = "";
        if (rsp != null && rsp.getRetCode() == 0
                && rsp.getFileReq() != null
                && rsp.getFileReq().getSavePath() != null) {
            imagePath = rsp.getFileReq().getSavePath();
        }
        return imagePath;
    }

    /**
     * An empty cloud id returns null without touching the service. The md5 is attached only when
     * non-empty, so that check is skipped when no hash is given.
     */
    private static APFileDownloadRsp loadMeidaSync(String cloudId, String bizCloudId, String md5) {
        if (TextUtils.isEmpty(cloudId)) {
            return null;
        }
        if (multimediaFileService == null) {
            multimediaFileService = (MultimediaFileService) LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext().findServiceByInterface(
                            MultimediaFileService.class.getName());
        }
        APFileReq req = new APFileReq();
        req.setCloudId(cloudId);
        if (!TextUtils.isEmpty(md5)) {
            req.setMd5(md5);
            LogUtils.d(TAG, "loadMeidaSync setmd5:" + md5);
        }
        APFileDownloadRsp syncFileDownRsp = null;
        try {
            LottieFileDownCallback syncFileDownCallback = new LottieFileDownCallback();
            syncFileDownRsp = multimediaFileService.downLoadSync(req, syncFileDownCallback, bizCloudId);
            // When the synchronous call returns null, the response recorded by the callback's
            // finished or error event is used. If neither event fired, the result stays null.
            if (syncFileDownRsp == null) {
                syncFileDownRsp = syncFileDownCallback.getSyncFileDownRsp();
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "loadMeidaSync error", e);
            // A thrown exception becomes a response with return code 1, so callers that test for 0
            // see a failure instead of a null.
            syncFileDownRsp = new APFileDownloadRsp();
            syncFileDownRsp.setRetCode(1);
        }
        LogUtils.e(TAG, "loadMeidaSync " + cloudId);
        // Only a return code of 0 with a save path fills the shared path map; other outcomes are
        // returned untouched.
        if (syncFileDownRsp != null && syncFileDownRsp.getRetCode() == 0
                && syncFileDownRsp.getFileReq() != null
                && syncFileDownRsp.getFileReq().getSavePath() != null) {
            imageLocalPathCache.put(cloudId, syncFileDownRsp.getFileReq().getSavePath());
        } else if (syncFileDownRsp != null && syncFileDownRsp.getRetCode() == 4) {// 校验MD5 错误
            LogUtils.w(TAG, "loadMeidaSync CODE_ERR_FILE_MD5_WRONG " + cloudId);
        }
        return syncFileDownRsp;
    }

    /**
     * Keeps the response from whichever of onDownloadFinished or onDownloadError fired last.
     * Start, progress and batch events are ignored.
     */
    public static class LottieFileDownCallback implements APFileDownCallback {

        private APFileDownloadRsp syncFileDownRsp = null;

        @Override
        public void onDownloadStart(APMultimediaTaskModel taskModel) {

        }

        @Override
        public void onDownloadProgress(APMultimediaTaskModel taskModel, int progress, long completeSize, long totalSize) {

        }

        @Override
        public void onDownloadFinished(APMultimediaTaskModel taskModel, APFileDownloadRsp syncFileDownRsp) {
            LogUtils.d(TAG, "syncFileDownCallback onDownloadFinished " + syncFileDownRsp);
            this.syncFileDownRsp = syncFileDownRsp;
        }

        @Override
        public void onDownloadError(APMultimediaTaskModel taskModel, APFileDownloadRsp syncFileDownRsp) {
            LogUtils.w(TAG, "syncFileDownCallback onDownloadError " + syncFileDownRsp);
            this.syncFileDownRsp = syncFileDownRsp;
        }

        @Override
        public void onDownloadBatchProgress(APMultimediaTaskModel taskModel, int progress, int total, long completeSize, long totalSize) {

        }

        public APFileDownloadRsp getSyncFileDownRsp() {
            return syncFileDownRsp;
        }
    }

    /**
     * Extracts into <filesDir>/lottie/<md5>_unzip_tmp and renames that folder to
     * <filesDir>/lottie/<md5> only when extraction succeeds. The result of mkdirs is only logged,
     * so a folder that already exists does not stop the extraction.
     */
    public static boolean unzipLottieSync(String fileFromUrl, String filePath) {

        boolean unzip = false;

        LogUtils.d(TAG, "unzipLottieSync path:" + filePath);

        String fileName = MD5Util.encrypt(fileFromUrl) + "_unzip_tmp";
        File unzipDir = new File(LauncherApplicationAgent.getInstance().getFilesDir().getAbsolutePath() + File.separator + LOTTIE_FILE_DIR + File.separator + fileName);

        boolean mkdirRet = unzipDir.mkdirs();
        LogUtils.d(TAG, "unzipLottieSync mkdirRet=" + mkdirRet + " dir:" + unzipDir.getAbsolutePath());
        try {
            File file = new File(filePath);
            unzip = ZipHelper.unZip(new FileInputStream(file), unzipDir.getAbsolutePath() + File.separator);
            LogUtils.d(TAG, "unzipLottieSync unzip=" + unzip);
        } catch (Exception e) {
            LogUtils.e(TAG, "unzipLottieSync", e);
        }

        if (unzip) {
            // The rename result is only logged; the method still returns true when the extraction
            // succeeded, even if this rename fails.
            boolean rename = unzipDir.renameTo(getLottieUnzipDir(fileFromUrl));
            LogUtils.d(TAG, "unzipLottieSync rename=" + rename);
        }

        return unzip;
    }

    /**
     * Null for an empty url, otherwise <filesDir>/lottie/<md5 of url>. This is the same hash as
     * getLottieFile and the temporary unzip folder, without a suffix.
     */
    private static File getLottieUnzipDir(String fileFromUrl) {
        if (TextUtils.isEmpty(fileFromUrl)) {
            return null;
        }
        String fileName = MD5Util.encrypt(fileFromUrl);
        return new File(LauncherApplicationAgent.getInstance().getFilesDir().getAbsolutePath() + File.separator + LOTTIE_FILE_DIR + File.separator + fileName);
    }


    /**
     * Looks only at the first entry that listFiles returns. If that entry's name ends in ".json",
     * the folder itself is returned, e.g. an archive holding data.json at its root. Otherwise that
     * first entry is returned, e.g. "anim" for an archive holding anim/data.json. The result is
     * null when the folder is missing, unreadable or empty.
     */
    public static File getLottieFolder(String fileFromUrl) {
        File lottieDir = getLottieUnzipDir(fileFromUrl);

        File zipDir = null;
        if (lottieDir != null && lottieDir.exists() && lottieDir.listFiles() != null && lottieDir.listFiles().length != 0) {
            zipDir = lottieDir.listFiles()[0];

            if (zipDir.getName().endsWith(".json")) {
                return lottieDir;
            }
        }

        if (zipDir == null) {
            return null;
        }

        return zipDir;
    }
}
