/*
 * Single-method callback through which a view learns that an ad space's data changed.
 */
package com.mpaas.cdp.biz;

import com.mpaas.cdp.structure.SpaceInfo;

/**
 * 展位数据变化回调；spaceInfo为null时表示需要重新查询
 */
public interface IAdDataChangeCallBack {
    void onChange(SpaceInfo spaceInfo);
}
