/*
 * Fetches Lottie resource files through the framework's multimedia file service, which also
 * answers the cache check. The sync loader downloads and can verify an MD5; the async form runs it
 * on one background thread and reports the result code.
 */
package com.mpaas.mobile.beehive.lottie;

import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 广告用Lottie资源的准备：资源文件经多媒体文件服务下载到本地缓存
 */
public class CDPLottiePlayer {
    public static final int LOAD_SUCCESS = 0;
    public static final int LOAD_FAILED = 1;
    public static final int LOAD_MD5_WRONG = 2;

    /**
     * One daemon thread runs downloads one at a time in submission order and does not keep the
     * process alive.
     */
    private static final ExecutorService loader = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "lottie-loader");
            thread.setDaemon(true);
            return thread;
        }
    });

    public interface LoadCallback {
        void onResult(int code);
    }

    private static MultimediaFileService fileService() {
        return (MultimediaFileService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(MultimediaFileService.class.getName());
    }

    /**
     * 资源已在本地缓存
     */
    public static boolean checkLottieResourceIsReady(String url, String placeholder, boolean isCdp) {
        // An empty URL returns false before the service is looked up.
        return !TextUtils.isEmpty(url) && fileService().queryCacheFile(url).success;
    }

    /**
     * 同步下载；给出md5时校验文件，不符则删除
     *
     * @return LOAD_SUCCESS为成功
     */
    public static int loadLottieResourceSync(String url, String md5, String placeholder, boolean isCdp) {
        // A cached resource skips both download and verification, so the MD5 is checked only on
        // fresh downloads.
        if (checkLottieResourceIsReady(url, placeholder, isCdp)) {
            return LOAD_SUCCESS;
        }
        if (TextUtils.isEmpty(url)) {
            return LOAD_FAILED;
        }
        APFileReq req = new APFileReq();
        req.setCloudId(url);
        APFileDownloadRsp rsp = fileService().downLoadSync(req, "Lottie");
        // Any code other than the service's success code is reported as LOAD_FAILED, with no
        // retry.
        if (rsp.getRetCode() != APFileDownloadRsp.CODE_SUCCESS) {
            return LOAD_FAILED;
        }
        // The digest is computed over the file at the request's save path; an unreadable file
        // gives null, which never matches, so the file is deleted and LOAD_MD5_WRONG returned.
        // Case is ignored, so upper-case hex also matches.
        if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(fileMd5(new File(req.getSavePath())))) {
            new File(req.getSavePath()).delete();
            return LOAD_MD5_WRONG;
        }
        return LOAD_SUCCESS;
    }

    /**
     * 异步下载，callback可为null
     */
    public static void loadLottieResource(final String url, final String md5, final String placeholder,
                                          final boolean isCdp, final LoadCallback callback) {
        loader.execute(new Runnable() {
            @Override
            public void run() {
                // The callback runs on the loader thread, not the caller's.
                int code = loadLottieResourceSync(url, md5, placeholder, isCdp);
                if (callback != null) {
                    callback.onResult(code);
                }
            }
        });
    }

    private static String fileMd5(File file) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two lower-case hex digits, a negative byte taken unsigned (-1
                // gives "ff"), so 16 digest bytes give 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
