/*
 * Enumerates report kinds, from LBS to incremental ad checks, each with a fixed integer code read
 * through getValue.
 */
package com.mpaas.cdp.enums;

import com.mpaas.thirdparty.squareup.wire.ProtoEnum;

public enum ReportType implements ProtoEnum {
    /**
     * LBS上报
     */
    LBS(0),
    /**
     * 纯粹的曝点点击
     */
    FEEDBACK_CLICKREALTIMEREPORT(1),
    /**
     * 曝点show
     */
    FEEDBACK_SHOWREALTIMEREPORT(2),
    /**
     * 曝点关闭
     */
    FEEDBACK_CLOSEREALTIMEREPORT(3),
    /**
     * 没有读取缓存数据进行的一次rpc调用上报
     */
    RPC_WITHOUT_CACHE(4),
    /**
     * 预加载上报
     */
    PRELOAD(5),
    /**
     * 检查广告数据是否进行更新
     */
    CHECK_INCREMENT_AD(6),
    ;

    /**
     * Set once from the constructor argument; LBS is 0 and CHECK_INCREMENT_AD is 6, with no gaps
     * between them.
     */
    private final int value;

    ReportType(int value) {
        this.value = value;
    }

    @Override
    public final int getValue() {
        return this.value;
    }
}
