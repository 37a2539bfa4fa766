package com.alipay.android.phone.mobilecommon.multimedia.file.data;

/** Stand-in for mPaaS's multimedia file request: the file's URL, business and where it was saved. */
public class APFileReq {
    private String cloudId;
    private String bizType;
    private String savePath;

    public String getCloudId() {
        return cloudId;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }
}
