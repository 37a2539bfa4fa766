package com.alipay.android.phone.mobilecommon.multimedia.file.data;

/** Stand-in for mPaaS's multimedia download result. */
public class APFileDownloadRsp {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_ERR_EXCEPTION = 1;

    private int retCode;
    private String msg;
    private APFileReq fileReq;

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public APFileReq getFileReq() {
        return fileReq;
    }

    public void setFileReq(APFileReq fileReq) {
        this.fileReq = fileReq;
    }
}
