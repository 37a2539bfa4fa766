/*
 * Holds the space codes to query and extra request parameters; both are stored as given, with no
 * copy and no null check.
 */
package com.mpaas.cdp.biz.logic.pool;

import java.util.List;
import java.util.Map;

/**
 * 按展位编码查询
 */
public class DataRequest {
    private final List<String> requestCodes;
    private final Map<String, String> extInfo;

    public DataRequest(List<String> requestCodes, Map<String, String> extInfo) {
        this.requestCodes = requestCodes;
        this.extInfo = extInfo;
    }

    public List<String> getRequestCodes() {
        return requestCodes;
    }

    public Map<String, String> getExtInfo() {
        return extInfo;
    }
}
