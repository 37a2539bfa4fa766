/*
 * Reports behaviour events under the "Promotion" biz tag through the platform behaviour logger.
 * All public helpers lead into one private builder. It puts the ad ID in param1 and the space code
 * in param3, merges two optional values into param2, and copies any map into extra parameters.
 */
package com.mpaas.cdp.biz.misc;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

import java.util.Map;

/**
 * 埋点上报
 */
public class MdapUtil {
    private static final String BIZ = "Promotion";

    /**
     * RPC阶段：RPC_Start、RPC_Success、RPC_Fetch_Success、RPC_Failure
     */
    public static void reportRpc(String rpcType, String stage) {
        event("CDP_RPC", null, null, null, rpcType, stage);
    }

    public static void onAdSave(String adid, String mrpRuleId, String spaceCode, Map<String, String> bizExtInfo,
                                Map<String, String> extInfo) {
        // bizExtInfo becomes the extra parameters and mrpRuleId fills param2.
        event("AdSave", adid, spaceCode, bizExtInfo, mrpRuleId, null);
    }

    public static void reportFilterFatigue(String spaceCode) {
        event("FilterFatigue", null, spaceCode, null);
    }

    public static void event(String seedId, String adid, String spaceCode, Map<String, String> extParams) {
        event(seedId, adid, spaceCode, extParams, null, null);
    }

    private static void event(String seedId, String adid, String spaceCode, Map<String, String> extParams,
                              String param4, String param5) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro(BIZ);
        behavor.setSeedID(seedId);
        behavor.setParam1(adid);
        // Joins both values with a comma when both are present, so "initialSpaceInfo" and
        // "RPC_Start" give "initialSpaceInfo,RPC_Start"; a single value is used alone, and two
        // nulls give null.
        behavor.setParam2(param4 == null ? param5 : param4 + (param5 == null ? "" : "," + param5));
        behavor.setParam3(spaceCode);
        if (extParams != null) {
            for (Map.Entry<String, String> each : extParams.entrySet()) {
                behavor.addExtParam(each.getKey(), each.getValue());
            }
        }
        LoggerFactory.getBehavorLogger().event(seedId, behavor);
    }

    /**
     * 展位配置了CDP_SPM时另按SPM上报
     */
    public static boolean needSPM(Map<String, String> extInfo) {
        return extInfo != null && extInfo.get("CDP_SPM") != null && !extInfo.get("CDP_SPM").isEmpty();
    }
}
