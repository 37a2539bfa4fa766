/*
 * Gives each module type a fixed integer code, which getValue reports through the ProtoEnum
 * interface.
 */
package com.mpaas.cdp.enums;

import com.mpaas.thirdparty.squareup.wire.ProtoEnum;

/**
 * 模块类型枚举
 * 描述位置模块类型，如：banner、list、浮层
 */
public enum ModuleType implements ProtoEnum {
    ROTATION(0),
    /**
     * 列表
     */
    LIST(1),
    /**
     * 横滚
     */
    BANNER(2),
    /**
     * 公告
     */
    ANNOUNCEMENT(3),
    /**
     * 消息
     */
    MESSAGE(4),
    /**
     * 首屏
     */
    LAUNCHER(5),
    /**
     * 角标
     */
    SUBSCRIPT(6),
    NOTIFY(7),
    /**
     * SDK配置
     */
    SDKCONFIG(8),
    /**
     * 运营位对应的关联tab
     */
    TAB(9),
    /**
     * 搜索位置 搜索框内的推荐
     */
    SERCHKEY(10),
    IMMERSION(11),
    /**
     * 悬浮球
     */
    BUOY(12),
    /**
     * 关键字
     */
    WORDS(13),
    /**
     * 信息流位置
     */
    FEED(14),
    ;

    /**
     * Codes run without gaps from ROTATION at 0 to FEED at 14, fifteen constants in all. Because
     * they are set explicitly, reordering the declarations would not change them.
     */
    private final int value;

    ModuleType(int value) {
        this.value = value;
    }

    @Override
    public final int getValue() {
        return this.value;
    }
}
