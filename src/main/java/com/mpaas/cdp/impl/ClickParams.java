/*
 * Holds the fields of one reported user behaviour and merges two extension maps for the report.
 * Every field is fixed at construction except the log extension map, which takes part in
 * bizAndLogExtInfo only once it has been set.
 */
package com.mpaas.cdp.impl;

import com.mpaas.cdp.structure.SpaceInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 一次用户行为的上报参数
 */
public class ClickParams {
    private final String behavior;
    private final String adid;
    private final String spaceCode;
    private final Map<String, String> bizextinfo;
    private final Map<String, String> extInfo;
    private final SpaceInfo spaceInfo;
    private Map<String, String> logExtInfo;

    public ClickParams(String behavior, String adid, String spaceCode, Map<String, String> bizextinfo,
                       Map<String, String> extInfo, SpaceInfo spaceInfo) {
        this.behavior = behavior;
        this.adid = adid;
        this.spaceCode = spaceCode;
        // A null business map becomes an empty one, so the copy in bizAndLogExtInfo never starts
        // from null; extInfo gets no such default and may stay null.
        this.bizextinfo = bizextinfo == null ? new HashMap<String, String>() : bizextinfo;
        this.extInfo = extInfo;
        this.spaceInfo = spaceInfo;
    }

    public String getBehavior() {
        return behavior;
    }

    public String getAdid() {
        return adid;
    }

    public String getSpaceCode() {
        return spaceCode;
    }

    public Map<String, String> getBizextinfo() {
        return bizextinfo;
    }

    public Map<String, String> getExtInfo() {
        return extInfo;
    }

    public SpaceInfo getSpaceInfo() {
        return spaceInfo;
    }

    public void setLogExtInfo(Map<String, String> logExtInfo) {
        this.logExtInfo = logExtInfo;
    }

    /**
     * 业务扩展信息与日志扩展信息合并，日志信息优先
     */
    public Map<String, String> bizAndLogExtInfo() {
        // Copies into a fresh map so neither source changes; e.g. business {a=1, b=2} with log
        // {b=9} yields {a=1, b=9}.
        Map<String, String> all = new HashMap<>(bizextinfo);
        if (logExtInfo != null) {
            all.putAll(logExtInfo);
        }
        return all;
    }
}
