package com.alipay.android.phone.mobilecommon.multimedia.api;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileQueryResult;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.mobile.common.utils.MD5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Stand-in for mPaaS's multimedia file service: downloads a file by its URL (any scheme Java's URL
 * reads, such as http, https or file) into the app's cache, one file per URL, and answers what is
 * cached.
 */
public class MultimediaFileService {
    private final File cacheDir;

    public MultimediaFileService(Context context) {
        cacheDir = new File(context.getCacheDir(), "multimedia");
    }

    private File cacheFile(String url) {
        return new File(cacheDir, MD5Util.encrypt(url));
    }

    public APFileQueryResult queryCacheFile(String cloudId) {
        APFileQueryResult result = new APFileQueryResult();
        File file = cacheFile(cloudId);
        result.success = file.isFile();
        result.path = result.success ? file.getAbsolutePath() : null;
        return result;
    }

    public APFileDownloadRsp downLoadSync(APFileReq req, String business) {
        APFileDownloadRsp rsp = new APFileDownloadRsp();
        rsp.setFileReq(req);
        File file = cacheFile(req.getCloudId());
        File tmp = new File(cacheDir, file.getName() + ".part");
        cacheDir.mkdirs();
        try (InputStream in = new URL(req.getCloudId()).openStream(); OutputStream out = new FileOutputStream(tmp)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            tmp.delete();
            rsp.setRetCode(APFileDownloadRsp.CODE_ERR_EXCEPTION);
            rsp.setMsg(e.toString());
            return rsp;
        }
        if (!tmp.renameTo(file)) {
            rsp.setRetCode(APFileDownloadRsp.CODE_ERR_EXCEPTION);
            rsp.setMsg("cannot store " + file);
            return rsp;
        }
        req.setSavePath(file.getAbsolutePath());
        rsp.setRetCode(APFileDownloadRsp.CODE_SUCCESS);
        return rsp;
    }
}
