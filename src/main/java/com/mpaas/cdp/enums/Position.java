/*
 * Assigns each display position, from the screen edges to the first-screen corners and middles, a
 * fixed integer code exposed through getValue.
 */
package com.mpaas.cdp.enums;

import com.mpaas.thirdparty.squareup.wire.ProtoEnum;

public enum Position implements ProtoEnum {
    /**
     * 顶部
     */
    TOP(0),
    /**
     * 底部
     */
    BOTTOM(1),
    /**
     * 头部
     */
    HEADER(2),
    /**
     * 尾部
     */
    FOOTER(3),
    /**
     * 全屏
     */
    FULL(4),
    /**
     * 浮层顶部
     */
    FLOATTOP(5),
    /**
     * 无对应位置
     */
    NULL(6),
    /**
     * 浮层底部
     */
    FLOATBOTTOM(7),
    /**
     * 左上
     */
    FIRSTSCREENTOPLEFT(8),
    /**
     * 右上
     */
    FIRSTSCREENTOPRIGHT(9),
    /**
     * 左下
     */
    FIRSTSCREENBOTTOMLEFT(10),
    /**
     * 右下
     */
    FIRSTSCREENBOTTOMRIGHT(11),
    /**
     * 左中
     */
    FIRSTSCREENMIDDLELEFT(12),
    /**
     * 右中
     */
    FIRSTSCREENMIDDLERIGHT(13),
    ;

    /**
     * NULL is an ordinary constant with code 6 and is not a Java null reference; codes 0 to 13
     * follow declaration order.
     */
    private final int value;

    Position(int value) {
        this.value = value;
    }

    @Override
    public final int getValue() {
        return this.value;
    }
}
