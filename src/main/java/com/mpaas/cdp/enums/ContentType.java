/*
 * Maps each content display format to the integer code that getValue reports through ProtoEnum.
 */
package com.mpaas.cdp.enums;

import com.mpaas.thirdparty.squareup.wire.ProtoEnum;

/**
 * 素材显示格式
 */
public enum ContentType implements ProtoEnum {
    /**
     * 全部
     */
    ALL(0),
    /**
     * 文本
     */
    TEXT(1),
    /**
     * 图片
     */
    PIC(2),
    /**
     * h5
     */
    HTML(3),
    /**
     * 加载远程H5文件
     */
    URL(4),
    /**
     * 模板类型
     */
    TEMPLATE(5),
    /**
     * Codes skip 6 and 8, so from here on getValue differs from ordinal(): PIC_TEXT has ordinal 6
     * but value 7.
     */
    PIC_TEXT(7),
    LOTTIE(9),
    DIALOG(10),
    VIDEO(11),
    BADGE(12),
    GIF(13),
    /**
     * 活动信息的素材
     */
    ACTIVITY_INFORMATION(14),
    ;

    private final int value;

    ContentType(int value) {
        this.value = value;
    }

    @Override
    public final int getValue() {
        return this.value;
    }
}
