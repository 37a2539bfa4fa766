/*
 * Entry points to the data pool for full initialization and for per-code remote fetches.
 * Initialization fetches all spaces and stores them as "rpc" data, so they are persisted. It then
 * sets the executor and misc init flags before notifying the optional callback.
 */
package com.mpaas.cdp.biz.logic.pool;

import com.mpaas.cdp.CdpAdvertisementService;
import com.mpaas.cdp.biz.misc.AdMisc;
import com.mpaas.cdp.biz.transport.AdExecutorService;
import com.mpaas.cdp.structure.SpaceInfo;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 数据池的初始化：拉取全部展位放入数据池
 */
public enum DataPoolManager {
    API;

    /**
     * 在调用线程上执行；callBack可为null
     */
    public final void initialSpaceInfo(Map<String, String> extInfo,
                                       CdpAdvertisementService.IAdGetSpaceInfoCallBack callBack) {
        List<SpaceInfo> spaceInfos = DataPoolInit.init(extInfo == null ? Collections.<String, String>emptyMap() : extInfo);
        DataPool.API.update(spaceInfos, "rpc");
        // The flags are set only after the pool holds the data, so code that checks
        // isInitCompleted sees a filled pool.
        AdExecutorService.setIsInitCompleted(true);
        AdMisc.setInitialed(true);
        if (callBack != null) {
            callBack.onSuccess(spaceInfos);
        }
    }

    public final List<SpaceInfo> fetchRemote(DataRequest request) {
        return DataPool.API.fetchRemote(request);
    }
}
