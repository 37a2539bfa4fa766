package com.mpaas.cdp.biz.logic.rpc;

import com.alipay.mcdp.biz.rpc.model.pb.SpaceQueryReqPB;
import com.alipay.mcdp.biz.rpc.model.pb.SpaceQueryRespPB;

/**
 * 广告服务端的展位查询接口
 */
public interface SpaceQueryFacade {
    /**
     * 拉取应用的全部展位
     */
    SpaceQueryRespPB initialSpaceInfo(SpaceQueryReqPB req);

    /**
     * 按spaceCodeList查询展位
     */
    SpaceQueryRespPB queryBySpaceCode(SpaceQueryReqPB req);
}
