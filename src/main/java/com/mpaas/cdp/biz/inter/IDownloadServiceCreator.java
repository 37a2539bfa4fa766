/*
 * Supplies the material-download API, backed by the platform multimedia file service. Each
 * instance keeps a concurrent map from remote URL to local path. A lookup trusts that map only
 * while the file still exists on disk, then asks the file service's cache, and only loadUrlBySync
 * goes on to a blocking download. Each path it resolves is written back to the map so later
 * lookups skip the service.
 */
package com.mpaas.cdp.biz.inter;

import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileQueryResult;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.mpaas.cdp.api.IMCdpDownFileApi;
import com.mpaas.cdp.util.MicroServiceUtil;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 创建素材下载服务：由框架的多媒体文件服务下载与缓存
 */
public class IDownloadServiceCreator {

    /**
     * Each call returns a new instance with its own empty path map, so instances do not share
     * remembered paths.
     */
    public static IMCdpDownFileApi create() {
        return new MultimediaDownFileApi();
    }

    private static class MultimediaDownFileApi implements IMCdpDownFileApi {
        private final Map<String, String> localPaths = new ConcurrentHashMap<>();

        private MultimediaFileService fileService() {
            return MicroServiceUtil.getExtServiceByInterface(MultimediaFileService.class);
        }

        @Override
        public String getImageLocalPathCache(String url) {
            // A null URL skips the map, since ConcurrentHashMap rejects null keys, and goes to
            // queryCacheFile, which returns null for an empty or null URL.
            String path = url == null ? null : localPaths.get(url);
            // An entry whose file has been deleted falls through to a fresh cache query, and a hit
            // replaces the old entry.
            if (path != null && new File(path).exists()) {
                return path;
            }
            path = queryCacheFile(url);
            if (path != null) {
                putImageLocalPathCache(url, path);
            }
            return path;
        }

        @Override
        public void putImageLocalPathCache(String remoteUrl, String localUrl) {
            // Null on either side is ignored, because the concurrent map accepts no null key or
            // value.
            if (remoteUrl != null && localUrl != null) {
                localPaths.put(remoteUrl, localUrl);
            }
        }

        @Override
        public String loadUrlBySync(String url, String bizKey, String spaceObjectInfo) {
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            String path = queryCacheFile(url);
            if (path != null) {
                putImageLocalPathCache(url, path);
                return path;
            }
            APFileReq req = new APFileReq();
            req.setCloudId(url);
            req.setBizType(bizKey);
            APFileDownloadRsp rsp = fileService().downLoadSync(req, bizKey);
            // A null response or any non-success code returns null and records nothing.
            if (rsp == null || rsp.getRetCode() != APFileDownloadRsp.CODE_SUCCESS) {
                return null;
            }
            path = rsp.getFileReq().getSavePath();
            putImageLocalPathCache(url, path);
            return path;
        }

        @Override
        public String queryCacheFile(String url) {
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            APFileQueryResult result = fileService().queryCacheFile(url);
            return result != null && result.success ? result.path : null;
        }
    }
}
