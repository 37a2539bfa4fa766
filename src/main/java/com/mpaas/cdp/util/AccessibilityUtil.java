/*
 * Small helpers that set a view's screen-reader description or whether the reader treats it as its
 * own element; a null view is ignored in each.
 */
package com.mpaas.cdp.util;

import android.view.View;

/**
 * 无障碍描述
 */
public class AccessibilityUtil {
    /**
     * The default description reads "广告", meaning advertisement.
     */
    private static final String DEFAULT_DESC = "广告";

    public static void setContentDesc(View view, String desc) {
        if (view != null) {
            view.setContentDescription(desc);
        }
    }

    /**
     * 容器本身不被读屏，读其中的内容
     */
    public static void setDisable(View view) {
        if (view != null) {
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
    }

    /**
     * 读屏时单独读出
     */
    public static void setImportantForAccessibility(View view) {
        if (view != null) {
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    public static void setDefaultContentDesc(View view) {
        setContentDesc(view, DEFAULT_DESC);
    }
}
