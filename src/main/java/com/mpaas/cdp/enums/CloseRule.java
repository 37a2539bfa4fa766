/*
 * Lists the close rules and gives each a fixed integer code, which getValue returns for encoding
 * through the ProtoEnum interface.
 */
package com.mpaas.cdp.enums;

import com.mpaas.thirdparty.squareup.wire.ProtoEnum;

public enum CloseRule implements ProtoEnum {
    ALWAYS(0),
    /**
     * 重启后再次展示
     */
    CLOSE_AFTER_SHUT(1),
    CLOSE_AFTER_MOMENT(2),
    /**
     * 每天超过指定次数不再展示
     */
    CLOSE_EVERYDAY_TIMES(3),
    /**
     * 最多展示n次
     */
    CLOSE_AFTER_TIMES(4),
    /**
     * 每天最多点击n次决策
     */
    CLOSE_EVERYDAY_CLICK(5),
    /**
     * 最多点击n次决策
     */
    CLOSE_AFTER_CLICK(6),
    /**
     * 关闭后，后续永不展示
     */
    CLOSE_AFTER_CLOSE(7),
    CLOSE_EVERYDAY_CLOSE(8),
    /**
     * 数据按照时长推送，x天之内重复的不再推送
     */
    DELIVERY_PER_DAYS(9),
    /**
     * 最多跳转n次决策
     */
    CLOSE_AFTER_JUMP(10),
    ;

    /**
     * Codes run from 0 to 10 in declaration order and so match ordinal(), but getValue is what the
     * ProtoEnum contract reads.
     */
    private final int value;

    CloseRule(int value) {
        this.value = value;
    }

    @Override
    public final int getValue() {
        return this.value;
    }
}
