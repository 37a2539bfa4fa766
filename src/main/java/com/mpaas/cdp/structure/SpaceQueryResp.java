/*
 * Holds the server's result code, description and returned spaces, with two null-safe checks built
 * one on the other.
 */
package com.mpaas.cdp.structure;

import java.util.List;

/**
 * 展位查询结果
 */
public class SpaceQueryResp {
    public static final String SUCCESS = "SUCCESS";

    public String resultCode;
    public String resultDesc;
    public List<SpaceInfo> spaceInfoList;

    /**
     * 服务端处理成功
     */
    public static boolean isRpcSuccess(SpaceQueryResp resp) {
        return resp != null && SUCCESS.equals(resp.resultCode);
    }

    /**
     * 处理成功且带回了展位
     */
    public static boolean isSuccess(SpaceQueryResp resp) {
        // A non-null but empty list still counts as success; only a missing list fails here once
        // the code is SUCCESS.
        return isRpcSuccess(resp) && resp.spaceInfoList != null;
    }

    @Override
    public String toString() {
        return "SpaceQueryResp{resultCode='" + resultCode + "', resultDesc='" + resultDesc + "', spaceInfoList="
                + spaceInfoList + '}';
    }
}
