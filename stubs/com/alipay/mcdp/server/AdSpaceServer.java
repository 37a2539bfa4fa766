package com.alipay.mcdp.server;

import com.alibaba.fastjson.JSON;
import com.alipay.mcdp.biz.rpc.model.pb.SpaceInfoPBPB;
import com.alipay.mcdp.biz.rpc.model.pb.SpaceQueryReqPB;
import com.alipay.mcdp.biz.rpc.model.pb.SpaceQueryRespPB;
import com.mpaas.cdp.biz.logic.rpc.SpaceQueryFacade;
import com.mpaas.cdp.structure.SpaceQueryResp;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the CDP ad server (an ad service, not rebuilt). It answers the space queries from a
 * data file: a JSON array of spaces in the server's own model (SpaceInfoPBPB field names, enums by
 * name, maps as [{"key":..,"value":..}]). Without a file it has no spaces. The system property
 * {@value #DATA_FILE_PROPERTY} names the file for the app's own server.
 */
public class AdSpaceServer implements SpaceQueryFacade {
    public static final String DATA_FILE_PROPERTY = "cdp.ad.spaces";

    private final String dataFile;

    public AdSpaceServer(String dataFile) {
        this.dataFile = dataFile;
    }

    @Override
    public SpaceQueryRespPB initialSpaceInfo(SpaceQueryReqPB req) {
        return answer(spaces());
    }

    @Override
    public SpaceQueryRespPB queryBySpaceCode(SpaceQueryReqPB req) {
        List<SpaceInfoPBPB> result = new ArrayList<>();
        for (SpaceInfoPBPB space : spaces()) {
            if (req.spaceCodeList != null && req.spaceCodeList.contains(space.zoneCode)) {
                result.add(space);
            }
        }
        return answer(result);
    }

    private SpaceQueryRespPB answer(List<SpaceInfoPBPB> spaces) {
        long now = System.currentTimeMillis();
        for (SpaceInfoPBPB space : spaces) {
            space.reqRpcTime = now;
        }
        SpaceQueryRespPB resp = new SpaceQueryRespPB();
        resp.resultCode = SpaceQueryResp.SUCCESS;
        resp.spaceInfoList = spaces;
        return resp;
    }

    private List<SpaceInfoPBPB> spaces() {
        if (dataFile == null) {
            return Collections.emptyList();
        }
        try {
            String json = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
            return JSON.parseArray(json, SpaceInfoPBPB.class);
        } catch (IOException e) {
            throw new IllegalStateException("ad data file " + dataFile, e);
        }
    }
}
