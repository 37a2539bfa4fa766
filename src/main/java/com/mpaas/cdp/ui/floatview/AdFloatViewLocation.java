/*
 * Turns a first-screen location string into the float view's top and left offsets in pixels.
 */
package com.mpaas.cdp.ui.floatview;

/**
 * 首屏悬浮位置（FIRSTSCREEN + TOP/MIDDLE/BOTTOM + LEFT/RIGHT）对应的边距
 */
public class AdFloatViewLocation {

    /**
     * 上、中、下分别在屏高的1/5、1/2、7/10处
     */
    public static int locationTop(int screenHeight, String location) {
        // BOTTOM is tested before MIDDLE, and multiplying before dividing keeps 7/10 from
        // truncating to 0; a 2000 px screen gives 1400, 1000 or 400.
        if (location != null && location.contains("BOTTOM")) {
            return screenHeight * 7 / 10;
        }
        if (location != null && location.contains("MIDDLE")) {
            return screenHeight / 2;
        }
        return screenHeight / 5;
    }

    /**
     * 靠左为0，靠右贴齐屏幕右边
     */
    public static int locationLeft(int screenWidth, int viewWidth, String location) {
        // A 1080 px screen and a 200 px view give 880 for a RIGHT location.
        return location != null && location.endsWith("RIGHT") ? screenWidth - viewWidth : 0;
    }
}
