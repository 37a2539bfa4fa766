/*
 * String constants grouped by prefix: MULTI_STYLE_ for a space's style, CONTENT_TYPE_ for an ad's
 * content, BEHAVIOR_ for the close rules and SPACE_RULE_ for rule types. Each value equals its
 * name without the prefix, so a received string is compared with equals.
 */
package com.mpaas.cdp;

/**
 * 展位样式、内容类型、关闭规则与本地规则的取值，即协议枚举的名字
 */
public class CdpConstant {
    public static final String MULTI_STYLE_ROTATION = "ROTATION";
    public static final String MULTI_STYLE_LIST = "LIST";
    public static final String MULTI_STYLE_BANNER = "BANNER";
    public static final String MULTI_STYLE_ANNOUNCEMENT = "ANNOUNCEMENT";
    public static final String MULTI_STYLE_NOTIFY = "NOTIFY";
    public static final String MULTI_STYLE_LAUNCHER = "LAUNCHER";
    public static final String MULTI_STYLE_BUOY = "BUOY";
    public static final String MULTI_STYLE_FEED = "FEED";

    /**
     * Only PIC, HTML, URL and LOTTIE also exist in CdpContentEum; TEXT and PIC_TEXT match none of
     * its checks.
     */
    public static final String CONTENT_TYPE_TEXT = "TEXT";
    public static final String CONTENT_TYPE_PIC = "PIC";
    public static final String CONTENT_TYPE_HTML = "HTML";
    public static final String CONTENT_TYPE_URL = "URL";
    public static final String CONTENT_TYPE_PIC_TEXT = "PIC_TEXT";
    public static final String CONTENT_TYPE_LOTTIE = "LOTTIE";

    public static final String BEHAVIOR_ALWAYS = "ALWAYS";
    public static final String BEHAVIOR_CLOSE_AFTER_SHUT = "CLOSE_AFTER_SHUT";
    public static final String BEHAVIOR_CLOSE_AFTER_MOMENT = "CLOSE_AFTER_MOMENT";
    public static final String BEHAVIOR_CLOSE_AFTER_TIMES = "CLOSE_AFTER_TIMES";
    public static final String BEHAVIOR_CLOSE_AFTER_CLICK = "CLOSE_AFTER_CLICK";
    public static final String BEHAVIOR_CLOSE_AFTER_CLOSE = "CLOSE_AFTER_CLOSE";
    public static final String BEHAVIOR_CLOSE_EVERYDAY_TIMES = "CLOSE_EVERYDAY_TIMES";
    public static final String BEHAVIOR_CLOSE_EVERYDAY_CLICK = "CLOSE_EVERYDAY_CLICK";
    public static final String BEHAVIOR_CLOSE_EVERYDAY_CLOSE = "CLOSE_EVERYDAY_CLOSE";

    public static final String SPACE_RULE_PRELOAD = "PRELOAD";
}
