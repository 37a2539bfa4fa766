/*
 * Sorts content type strings into kinds. Every check compares the string exactly and
 * case-sensitively with constant names, so "gif" matches nothing.
 */
package com.mpaas.cdp;

import android.text.TextUtils;

/**
 * 内容类型的分类
 */
public enum CdpContentEum {
    PIC,
    GIF,
    ACTIVITY_INFORMATION,
    LOTTIE,
    URL,
    HTML;

    private static boolean isOneOf(String contentType, CdpContentEum... types) {
        for (CdpContentEum type : types) {
            // TextUtils.equals accepts null, so a null contentType returns false rather than
            // throwing.
            if (TextUtils.equals(contentType, type.name())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 图片（静态图或gif）
     */
    public static boolean isPicture(String contentType) {
        return isOneOf(contentType, PIC, GIF);
    }

    /**
     * Same test as isPicture, so isImg("GIF") is true as well.
     */
    public static boolean isImg(String contentType) {
        return isPicture(contentType);
    }

    /**
     * 资讯（图文信息流）
     */
    public static boolean isInformation(String contentType) {
        return isOneOf(contentType, ACTIVITY_INFORMATION);
    }

    public static boolean isLottie(String contentType) {
        return isOneOf(contentType, LOTTIE);
    }

    /**
     * 网页（链接或html片段）
     */
    public static boolean isWeb(String contentType) {
        return isOneOf(contentType, URL, HTML);
    }
}
