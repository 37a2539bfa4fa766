/*
 * A source of ad spaces that can fetch by request, accept updates tagged with a source name, and
 * expose everything it holds.
 */
package com.mpaas.cdp.biz.logic.pool;

import com.mpaas.cdp.structure.SpaceInfo;

import java.util.Collection;
import java.util.List;

/**
 * 展位数据来源
 */
public interface IFetchPool {
    List<SpaceInfo> fetch(DataRequest request);

    void update(List<SpaceInfo> data, String source);

    Collection<? extends SpaceInfo> all();
}
