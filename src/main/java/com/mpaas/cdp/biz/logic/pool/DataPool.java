/*
 * One in-process pool of ad spaces, combining a memory pool with a remote pool filtered by a time
 * rule. Every public entry first loads the database rows into memory, once. Updates from any
 * source other than "db" are also written back to the database and pre-processed for saving, so
 * data loaded from the database is never written again. Remote fetch results go through the same
 * update path.
 */
package com.mpaas.cdp.biz.logic.pool;

import com.mpaas.cdp.biz.dao.impl.AdDaoImpl;
import com.mpaas.cdp.biz.db.AdDBHandlerUtil;
import com.mpaas.cdp.biz.logic.rule.TimeRuleStrategy;
import com.mpaas.cdp.biz.misc.AdMisc;
import com.mpaas.cdp.structure.SpaceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 展位数据池：内存缓存，落库，服务端查询
 * 首次使用时先从数据库载入；来源不是数据库的数据同时写入数据库，并预加载素材
 */
enum DataPool {
    API;

    private final MemFetchPool memPool = new MemFetchPool();
    private final RemoteFetchPool remotePool = new RemoteFetchPool().setRuleStrategy(new TimeRuleStrategy());
    /**
     * Read and written only inside the synchronized loadFromDb, which sets it before the load
     * runs.
     */
    private boolean dbLoaded;

    public final List<SpaceInfo> cached() {
        loadFromDb();
        return new ArrayList<SpaceInfo>(memPool.all());
    }

    public final void cached(SpaceInfo spaceInfo) {
        update(Collections.singletonList(spaceInfo), "cache");
    }

    public final void update(List<SpaceInfo> data, String source) {
        loadFromDb();
        memPool.update(data, source);
        if (!"db".equals(source) && data != null && !data.isEmpty()) {
            AdDBHandlerUtil.insertSpaceInfoList(data);
            for (SpaceInfo spaceInfo : data) {
                AdMisc.saveDataPretreatment(spaceInfo);
            }
        }
    }

    /**
     * 向服务端查询，查到的展位进入数据池
     */
    public final List<SpaceInfo> fetchRemote(DataRequest request) {
        List<SpaceInfo> result = remotePool.fetch(request);
        update(result, "rpc");
        return result;
    }

    private synchronized void loadFromDb() {
        if (dbLoaded) {
            return;
        }
        dbLoaded = true;
        memPool.update(AdMisc.convert(AdDaoImpl.getInstance().getSpaceInfoList()), "db");
    }
}
