/*
 * Runs the two space-query RPCs. Each public method converts the request model to its protobuf
 * form, calls the facade proxy from the default RPC factory for the application context, and
 * converts the protobuf reply back.
 */
package com.mpaas.cdp.biz.impl;

import com.mpaas.cdp.api.MCdpApi;
import com.mpaas.cdp.biz.logic.rpc.SpaceQueryFacade;
import com.mpaas.cdp.biz.transport.PbConverter;
import com.mpaas.cdp.structure.SpaceQueryReq;
import com.mpaas.cdp.structure.SpaceQueryResp;
import com.mpaas.cdp.util.RPC;

/**
 * 展位查询的RPC调用
 */
public class AdBizImpl {

    /**
     * Looks the proxy up again on every call instead of holding it in a field.
     */
    private SpaceQueryFacade facade() {
        return RPC.getDefaultRpcFactory(MCdpApi.API.api().getApplicationContext()).getRpcProxy(SpaceQueryFacade.class);
    }

    public SpaceQueryResp initialSpaceInfo(SpaceQueryReq req) {
        return PbConverter.convert2SpaceQueryResult(facade().initialSpaceInfo(PbConverter.convert2SpaceQueryReqPB(req)));
    }

    public SpaceQueryResp queryBySpaceCode(SpaceQueryReq req) {
        return PbConverter.convert2SpaceQueryResult(facade().queryBySpaceCode(PbConverter.convert2SpaceQueryReqPB(req)));
    }
}
