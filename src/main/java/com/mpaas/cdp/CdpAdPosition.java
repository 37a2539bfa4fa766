/*
 * Names the ad positions; each constant's name is also its location string.
 */
package com.mpaas.cdp;

import android.text.TextUtils;

/**
 * 广告位置，与展位location的字符串一致
 */
public enum CdpAdPosition {
    TOP,
    BOTTOM,
    HEADER,
    FOOTER,
    FULL,
    FLOAT_TOP,
    FIRSTSCREENTOPLEFT,
    FIRSTSCREENTOPRIGHT,
    FIRSTSCREENBOTTOMLEFT,
    FIRSTSCREENBOTTOMRIGHT,
    FIRSTSCREENMIDDLELEFT,
    FIRSTSCREENMIDDLERIGHT;

    /**
     * 首屏四角及两侧的悬浮位置
     */
    public static boolean isBUOY(String location) {
        // Only the prefix is checked: any of the six FIRSTSCREEN names, or any other string
        // starting with it, counts, while null or empty gives false.
        return !TextUtils.isEmpty(location) && location.startsWith("FIRSTSCREEN");
    }
}
