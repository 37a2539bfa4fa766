/*
 * Fetches ad spaces for requested codes through a query RPC. fetch builds the request from the
 * data request's extension map and code list and reports each RPC stage. It then keeps the spaces
 * the rule strategy accepts and reports each ad object in them as saved. It stores nothing, so all
 * returns an empty list and update does nothing.
 */
package com.mpaas.cdp.biz.logic.pool;

import com.mpaas.cdp.biz.impl.AdBizImpl;
import com.mpaas.cdp.biz.logic.rpc.SpaceQueryBuilder;
import com.mpaas.cdp.biz.logic.rule.IRuleStrategy;
import com.mpaas.cdp.biz.misc.MdapUtil;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.structure.SpaceQueryReq;
import com.mpaas.cdp.structure.SpaceQueryResp;
import com.mpaas.cdp.util.AdLog;
import com.mpaas.cdp.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * 远程拉取 用于缓存的基础数据来源
 */
class RemoteFetchPool implements IFetchPool {

    /**
     * 远程拉去的关键就是规则
     */
    private IRuleStrategy ruleStrategy;


    /**
     * getter + setter
     * @return
     */
    public IRuleStrategy getRuleStrategy() {
        return ruleStrategy;
    }

    public RemoteFetchPool setRuleStrategy(IRuleStrategy ruleStrategy) {
        this.ruleStrategy = ruleStrategy;
        return this;
    }

    @Override
    public List<SpaceInfo> fetch(DataRequest request) {
        if (request == null) {
            return new ArrayList<>();
        }
        List<SpaceInfo> result = new ArrayList<>();
        try {
            SpaceQueryReq req = SpaceQueryBuilder.createSpaceQueryReq(request.getExtInfo());
            AdLog.d("QUERYRPC HEADER : " + (req != null ? req.toString() : ""));
            // The code list replaces whatever the builder set. With no codes the method returns
            // before any RPC or report.
            req.spaceCodeList = request.getRequestCodes();
            if (CollectionUtils.size(req.spaceCodeList) == 0) {
                return result;
            }
            MdapUtil.reportRpc("query", "RPC_Start");
            SpaceQueryResp spaceQueryResp = new AdBizImpl().queryBySpaceCode(req);
            // Reports follow this order: RPC_Start, then RPC_Failure or RPC_Success, then
            // RPC_Fetch_Success only when the response carries spaces.
            if (!SpaceQueryResp.isRpcSuccess(spaceQueryResp)) {
                AdLog.e("QUERYRPC  FAILED : " + spaceQueryResp);
                MdapUtil.reportRpc("query", "RPC_Failure");
                return result;
            }
            MdapUtil.reportRpc("query", "RPC_Success");
            if (CollectionUtils.size(spaceQueryResp.spaceInfoList) == 0) {
                AdLog.e("QUERYRPC  empty : " + spaceQueryResp);

                return result;
            }
            MdapUtil.reportRpc("query", "RPC_Fetch_Success");
            List<SpaceInfo> spaceInfoList = spaceQueryResp.spaceInfoList;
            for (SpaceInfo spaceInfo : spaceInfoList) {
                // With no strategy set, every returned space is kept; a rejected space is neither
                // returned nor reported.
                if (ruleStrategy == null || ruleStrategy.isValid(spaceInfo)) {
                    result.add(spaceInfo);
                    mdap(spaceInfo);
                }
            }
            AdLog.d("QUERYRPC RESULT SUCCESS" + result);
            return result;
        } catch (Exception e) {
            // Any exception is reported as RPC_Failure and returns the spaces gathered so far,
            // possibly a partial list.
            MdapUtil.reportRpc("query", "RPC_Failure");
            AdLog.e(e);
            return result;
        }
    }

    @Override
    public Collection<? extends SpaceInfo> all() {
        return Collections.emptyList();
    }

    @Override
    public void update(List<SpaceInfo> data, String source) {

    }


    /**
     * Sends one onAdSave report per non-null ad object. Each report carries the object's ids and
     * extension info with the space's code and extension info.
     */
    public void mdap(SpaceInfo spaceInfo) {
        if (spaceInfo == null) {
            return;
        }
        if (spaceInfo.spaceObjectList == null) {
            return;
        }
        for (SpaceObjectInfo spaceObjectInfo : spaceInfo.spaceObjectList) {
            if (spaceObjectInfo != null) {
                MdapUtil.onAdSave(spaceObjectInfo.objectId, spaceObjectInfo.mrpRuleId,
                        spaceInfo.spaceCode, spaceObjectInfo.bizExtInfo, spaceInfo.extInfo);
            }
        }
    }
}
