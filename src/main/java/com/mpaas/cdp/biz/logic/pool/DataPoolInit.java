/*
 * Runs the startup fetch of ad space data and decides when that fetch should run again. The init
 * overloads narrow down to one that sends a space query and reports each RPC stage to MdapUtil. On
 * success it returns the space list, wakes every registered ad view callback and records the
 * update time. checkAndInitAds gates a fetch by reading the cache through DataPoolWrapper and
 * keeping its own last-check timestamp on the single enum constant.
 */
package com.mpaas.cdp.biz.logic.pool;

import com.mpaas.cdp.CdpAdvertisementService;
import com.mpaas.cdp.api.MCdpApi;
import com.mpaas.cdp.biz.IAdDataChangeCallBack;
import com.mpaas.cdp.biz.IBizInternalService;
import com.mpaas.cdp.biz.impl.AdBizImpl;
import com.mpaas.cdp.biz.logic.rpc.SpaceQueryBuilder;
import com.mpaas.cdp.biz.misc.AdMisc;
import com.mpaas.cdp.biz.misc.MdapUtil;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceQueryReq;
import com.mpaas.cdp.structure.SpaceQueryResp;
import com.mpaas.cdp.util.AdLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * mrp数据拉取
 * 缓存检查
 */
public enum DataPoolInit {
    /**
     * API
     */
    API;

    /**
     * Calls onChange(null) on each registered callback so views re-read their data. Nothing
     * happens unless the service is an IBizInternalService with a non-empty map.
     */
    private static void notifyAdvertisementCallbacks() {
        CdpAdvertisementService cdpAdvertisementService = MCdpApi.API.api().getCdpAdvertisementService();
        if (cdpAdvertisementService != null && cdpAdvertisementService instanceof IBizInternalService) {
            Map<String, IAdDataChangeCallBack> advertisementViewCallBackMap =
                    ((IBizInternalService) cdpAdvertisementService).getAdvertisementViewCallBackMap();
            if (advertisementViewCallBackMap != null && advertisementViewCallBackMap.size() != 0) {
                Set<Map.Entry<String, IAdDataChangeCallBack>> entries = advertisementViewCallBackMap.entrySet();
                for (Map.Entry<String, IAdDataChangeCallBack> entry : entries) {
                    if (entry != null) {
                        IAdDataChangeCallBack value = entry.getValue();
                        if (value != null) {
                            value.onChange(null);
                        }
                        AdLog.d("AdExecutorService.init完毕，完成坑位回调:" + entry.getKey());
                    }
                }
            }
        }
    }

    /**
     * Init spaces.
     * @param req the request
     * @return the list
     */
    public static List<SpaceInfo> init(SpaceQueryReq req){
        // A null request yields an empty list before any logging, RPC or report.
        if (req == null) {
            return new ArrayList<>();
        }
        AdLog.d("INITRPC START");
        AdLog.d("INITRPC HEADER : " + (req != null ? req.toString() : ""));
        List<SpaceInfo> result = new ArrayList<>();
        try {
            MdapUtil.reportRpc("init", "RPC_Start");
            SpaceQueryResp spaceQueryResp = new AdBizImpl().initialSpaceInfo(req);
            // Transport success and business success are checked separately. The first decides the
            // RPC_Success or RPC_Failure report, and the second decides whether the space list is
            // used.
            if (SpaceQueryResp.isRpcSuccess(spaceQueryResp)) {
                AdLog.d("INITRPC RPC RESULT :" + (spaceQueryResp != null ? spaceQueryResp.toString() : ""));
                MdapUtil.reportRpc("init", "RPC_Success");
            } else {
                MdapUtil.reportRpc("init", "RPC_Failure");
            }

            if (SpaceQueryResp.isSuccess(spaceQueryResp)) {
                // Callbacks fire only after the list is filled. If they throw, the catch reports a
                // failure, but the list still holds the fetched entries.
                result.addAll(spaceQueryResp.spaceInfoList);
                MdapUtil.reportRpc("init", "RPC_Fetch_Success");

                AdLog.d("INITRPC RESULT :" + (spaceQueryResp != null ? spaceQueryResp.toString() : ""));

                // 拉取完成，回调广告坑位
                notifyAdvertisementCallbacks();

                // Stored in seconds, not milliseconds.
                AdMisc.setUpdateTime(System.currentTimeMillis() / 1000);
            } else {
                AdLog.d("INITRPC RESULT FAILED: " + (spaceQueryResp != null ? spaceQueryResp.toString() : ""));
            }
        } catch (Exception e) {
            // Exceptions from the RPC or the steps after it end here as a failure report, and the
            // partial result is returned.
            MdapUtil.reportRpc("init", "RPC_Failure");
        }
        return result;
    }

    /**
     * Init spaces.
     * @return the list
     */
    public static List<SpaceInfo> init() {
        // An empty extension map goes through SpaceQueryBuilder like any other.
        return init(Collections.<String, String>emptyMap());
    }

    /**
     * Init spaces.
     * @param extInfo the ext info
     * @return the list
     */
    public static List<SpaceInfo> init(Map<String, String> extInfo) {
        return init(SpaceQueryBuilder.createSpaceQueryReq(extInfo));
    }

    /**
     * 初始化广告查询
     */
    private Long lastCheckTime;
    /**
     * Returns true and stamps lastCheckTime when the cache is empty, or when more than 300000 ms
     * (5 minutes) have passed since the last true result and AdMisc reports an update is due. A
     * false result leaves the stamp unchanged, so a call 2 minutes after a true result returns
     * false unless the cache is empty.
     */
    public final Boolean checkAndInitAds() {
        boolean isInterval = lastCheckTime == null || (System.currentTimeMillis() -lastCheckTime) > 5 * 60 * 1000;
        boolean isNeedUpdate = isAdNeedUpdate();
        List<SpaceInfo> spaceInfoList = DataPoolWrapper.getInstance().getSpaceInfoList();
        boolean isEmpty = spaceInfoList == null || spaceInfoList.isEmpty();
        if ((isInterval && isNeedUpdate) || isEmpty) {
            lastCheckTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * 判断是否需要更新广告
     * @return
     */
    private static boolean isAdNeedUpdate() {
        return AdMisc.isNeedUpdate();
    }

}
