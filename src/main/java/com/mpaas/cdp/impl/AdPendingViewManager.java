/*
 * Singleton holding pending display info in a concurrent map keyed by session ID, plus one
 * volatile current pending session ID. remove returns the entry and drops it, and returns null for
 * a null ID.
 */
package com.mpaas.cdp.impl;

import com.mpaas.cdp.structure.SpaceInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 等待H5页面就绪后再展示的广告视图，按会话ID保存
 */
public enum AdPendingViewManager {
    API;

    private final Map<String, AdHelper.PendingInfo> pendingInfos = new ConcurrentHashMap<>();
    private volatile String pendingSessionID;

    /**
     * 没有会话时由展位生成的会话ID
     */
    public static String pendingId(SpaceInfo spaceInfo) {
        // Example: space code "HOME" yields "pending_HOME".
        return "pending_" + spaceInfo.spaceCode;
    }

    public void put(String sessionID, AdHelper.PendingInfo pendingInfo) {
        pendingInfos.put(sessionID, pendingInfo);
    }

    public AdHelper.PendingInfo remove(String sessionID) {
        return sessionID == null ? null : pendingInfos.remove(sessionID);
    }

    public String getPendingSessionID() {
        return pendingSessionID;
    }

    public void setPendingSessionID(String sessionID) {
        pendingSessionID = sessionID;
    }
}
