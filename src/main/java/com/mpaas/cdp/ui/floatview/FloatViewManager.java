/*
 * Keeps one showing-float record per space code in a static concurrent map; adding for a code
 * already present replaces the earlier record.
 */
package com.mpaas.cdp.ui.floatview;

import com.mpaas.cdp.structure.SpaceInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 正在展示的悬浮广告，按展位记录
 */
public class FloatViewManager {
    private static final Map<String, ShowingFloatViewInfo> showingInfos = new ConcurrentHashMap<>();

    public static void addShowingInfo(String spaceCode, ShowingFloatViewInfo info) {
        showingInfos.put(spaceCode, info);
    }

    public static class ShowingFloatViewInfo {
        public SpaceInfo spaceInfo;
    }
}
