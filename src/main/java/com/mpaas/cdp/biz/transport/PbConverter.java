/*
 * Translates between the RPC protobuf models and the client's space structures, using only static,
 * stateless methods. A query response flows down from convert2SpaceQueryResult through
 * convert2SpaceInfoList and convert2SpaceInfo to convert2SpaceObjectInfo and
 * convert2SpaceObjectBehavior. A request goes the other way through convert2SpaceQueryReqPB.
 * Key/value entry lists become maps via convertEntryMap and go back to entry lists via
 * convert2EntryPBList. Nullable boxed numbers are given defaults as they are copied, so missing
 * numeric values arrive as 0 (or 1 for the feed style) rather than null.
 */
package com.mpaas.cdp.biz.transport;

import com.alipay.mcdp.biz.rpc.model.pb.EntryPBPB;
import com.alipay.mcdp.biz.rpc.model.pb.SpaceInfoPBPB;
import com.alipay.mcdp.biz.rpc.model.pb.SpaceObjectBehaviorInfoPBPB;
import com.alipay.mcdp.biz.rpc.model.pb.SpaceObjectInfoPBPB;
import com.alipay.mcdp.biz.rpc.model.pb.SpaceQueryReqPB;
import com.alipay.mcdp.biz.rpc.model.pb.SpaceQueryRespPB;
import com.alipay.mcdp.biz.rpc.model.pb.SpaceRuleInfoPBPB;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectBehavior;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.structure.SpaceQueryReq;
import com.mpaas.cdp.structure.SpaceQueryResp;
import com.mpaas.cdp.structure.SpaceRuleInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class PbConverter {

    /**
     * SpaceInfoPB -> SpaceInfo
     */
    private static SpaceInfo convert2SpaceInfo(SpaceInfoPBPB spaceInfoPB) {
        // A null entry yields null, and convert2SpaceInfoList keeps that null in its result list.
        if (spaceInfoPB == null) {
            return null;
        }
        SpaceInfo spaceResult = new SpaceInfo();
        spaceResult.spaceCode = spaceInfoPB.zoneCode;
        // appId is not taken from the protobuf model and is always the empty string.
        spaceResult.appId = "";
        spaceResult.androidViewId = spaceInfoPB.androidViewId;
        spaceResult.h5ViewId = spaceInfoPB.h5ViewId;
        // Each boxed number is checked before unboxing, so a missing value becomes 0; for example,
        // a null rotationTime gives 0 and 5 gives 5.
        spaceResult.rotationTime = spaceInfoPB.rotationTime == null ? 0 : spaceInfoPB.rotationTime;
        spaceResult.width = spaceInfoPB.width == null ? 0 : spaceInfoPB.width;
        spaceResult.displayMaxCount = spaceInfoPB.displayMaxCount == null ? 0 : spaceInfoPB.displayMaxCount;
        spaceResult.height = spaceInfoPB.height == null ? 0 : spaceInfoPB.height;
        spaceResult.location = com.mpaas.cdp.biz.transport.PBEnumConvertUtil.getLocation(spaceInfoPB.location);
        spaceResult.reqRpcTime = spaceInfoPB.reqRpcTime == null ? 0 : spaceInfoPB.reqRpcTime;
        spaceResult.multiStyle = com.mpaas.cdp.biz.transport.PBEnumConvertUtil.getMultiStyle(spaceInfoPB.multiStyle);
        spaceResult.extInfo = convertEntryMap(spaceInfoPB.extInfo);
        // localRuleList is always given a list, which is empty when the protobuf list is null or
        // empty; each rule keeps only its extInfo map and mapped rule type.
        List<SpaceRuleInfo> spaceRuleInfoList = new ArrayList<SpaceRuleInfo>();
        if (spaceInfoPB.localRuleList != null && spaceInfoPB.localRuleList.size() > 0) {
            for (SpaceRuleInfoPBPB spaceRuleInfoPB : spaceInfoPB.localRuleList) {
                SpaceRuleInfo spaceRuleInfo = new SpaceRuleInfo();
                spaceRuleInfo.extInfo = convertEntryMap(spaceRuleInfoPB.extInfo);
                spaceRuleInfo.ruleType = com.mpaas.cdp.biz.transport.PBEnumConvertUtil.getRuleType(spaceRuleInfoPB.ruleType);
                spaceRuleInfoList.add(spaceRuleInfo);
            }
        }
        spaceResult.localRuleList = spaceRuleInfoList;

        List<SpaceObjectInfoPBPB> spaceObjectList = spaceInfoPB.spaceObjectList;
        // With no objects the method returns here, so spaceObjectList keeps SpaceInfo's default
        // value instead of getting an empty list.
        if (spaceObjectList == null || spaceObjectList.size() == 0) {
            return spaceResult;
        }

        // A CopyOnWriteArrayList iterates over a snapshot, so the list can be read while it is
        // being changed without a ConcurrentModificationException.
        CopyOnWriteArrayList<SpaceObjectInfo> objectInfos = new CopyOnWriteArrayList<>();
        for (SpaceObjectInfoPBPB objectInfoPB : spaceObjectList) {
            objectInfos.add(convert2SpaceObjectInfo(objectInfoPB));
        }
        spaceResult.spaceObjectList = objectInfos;
        return spaceResult;
    }

    /**
     * SpaceObjectInfoPB -> SpaceObjectInfo
     */
    public static SpaceObjectInfo convert2SpaceObjectInfo(SpaceObjectInfoPBPB objectInfoPB) {
        // objectInfoPB is dereferenced without a check, so it must be non-null. The colors entry
        // list becomes one map that the four color fields below read by key, and each gets null
        // when its key is absent.
        SpaceObjectInfo objectInfoResult = new SpaceObjectInfo();
        Map<String, String> colors = convertEntryMap(objectInfoPB.colors);

        objectInfoResult.content = objectInfoPB.content;
        objectInfoResult.actionUrl = objectInfoPB.actionUrl;
        objectInfoResult.leftCorner = objectInfoPB.leftCorner;
        objectInfoResult.rightCorner = objectInfoPB.rightCorner;
        // A missing style defaults to 1, not 0; AdFeedInfoViewCreator treats style 1 as having
        // neither an image nor corners.
        objectInfoResult.feedStyleType = objectInfoPB.feedStyleType == null ? 1 : objectInfoPB.feedStyleType;
        objectInfoResult.setHrefUrl(objectInfoPB.hrefUrl);
        objectInfoResult.fgColor = colors.get("fgColor");
        objectInfoResult.bgColor = colors.get("bgColor");
        objectInfoResult.gmtStart = objectInfoPB.gmtStart == null ? 0 : objectInfoPB.gmtStart;
        objectInfoResult.gmtEnd = objectInfoPB.gmtEnd == null ? 0 : objectInfoPB.gmtEnd;
        // objectId is turned into text by String.valueOf, but a missing id stays null rather than
        // becoming the text "null".
        objectInfoResult.objectId = objectInfoPB.objectId == null ? null : String.valueOf(objectInfoPB.objectId);
        objectInfoResult.priority = objectInfoPB.priority == null ? 0 : objectInfoPB.priority;
        objectInfoResult.textColor = colors.get("textColor");
        objectInfoResult.contentType = com.mpaas.cdp.biz.transport.PBEnumConvertUtil.getContentType(objectInfoPB.contentType);
        objectInfoResult.widgetColor = colors.get("widgetColor");
        // widgetId, mrpRuleId and timeSensitive get fixed values here, not values from the
        // protobuf model.
        objectInfoResult.widgetId = "";
        objectInfoResult.mrpRuleId = "";
        objectInfoResult.setShortImgUrl(objectInfoPB.shortImgUrl);
        objectInfoResult.bizExtInfo = convertEntryMap(objectInfoPB.bizExtInfo);
        objectInfoResult.contentHeight = objectInfoPB.contentHeight == null ? 0 : objectInfoPB.contentHeight;
        objectInfoResult.crontabList = objectInfoPB.crontabList;
        objectInfoResult.timeSensitive = false;
        objectInfoResult.logExtInfo = convertEntryMap(objectInfoPB.logExtInfo);

        // A missing selfAdapt flag means false.
        objectInfoResult.selfAdapt = objectInfoPB.selfAdapt != null ? objectInfoPB.selfAdapt : false;
        objectInfoResult.clientMinVersion = objectInfoPB.clientMinVersion;
        objectInfoResult.clientMaxVersion = objectInfoPB.clientMaxVersion;

        // 行为信息
        if (objectInfoPB.behaviors != null && objectInfoPB.behaviors.size() > 0) {
            // Only reached when the protobuf has at least one behavior; these are converted one to
            // one, in order. Otherwise the behaviors field keeps its default.
            List<SpaceObjectBehavior> spaceObjectBehaviors = new ArrayList<SpaceObjectBehavior>();
            for (SpaceObjectBehaviorInfoPBPB spaceObjectBehaviorInfoPB : objectInfoPB.behaviors) {
                spaceObjectBehaviors.add(convert2SpaceObjectBehavior(spaceObjectBehaviorInfoPB));
            }
            objectInfoResult.behaviors = spaceObjectBehaviors;
        }

        return objectInfoResult;
    }

    /**
     * Copies one behavior record, mapping the behavior enum and defaulting missing counters and
     * times to 0.
     */
    private static SpaceObjectBehavior convert2SpaceObjectBehavior(
            SpaceObjectBehaviorInfoPBPB spaceObjectBehaviorInfoPB) {
        SpaceObjectBehavior spaceObjectBehavior = new SpaceObjectBehavior();
        spaceObjectBehavior.behavior = com.mpaas.cdp.biz.transport.PBEnumConvertUtil.getSpaceObjectBehavior(spaceObjectBehaviorInfoPB.behavior);
        // A missing count throws here, and that case stores 0.
        try {
            spaceObjectBehavior.showTimes = spaceObjectBehaviorInfoPB.showTimes.intValue();
        } catch (Exception e) {
            spaceObjectBehavior.showTimes = 0;
        }
        spaceObjectBehavior.hadShowedTimes = spaceObjectBehaviorInfoPB.hadShowedTimes == null ? 0 : spaceObjectBehaviorInfoPB.hadShowedTimes;
        spaceObjectBehavior.behaviorUpdateTime = spaceObjectBehaviorInfoPB.behaviorUpdateTime == null ? 0 : spaceObjectBehaviorInfoPB.behaviorUpdateTime;
        // Boolean.TRUE.equals maps both null and false to false, so a missing flag is never
        // unboxed.
        spaceObjectBehavior.closedByUser = Boolean.TRUE.equals(spaceObjectBehaviorInfoPB.closedByUser);
        spaceObjectBehavior.jumpedByUser = Boolean.TRUE.equals(spaceObjectBehaviorInfoPB.jumpedByUser);
        return spaceObjectBehavior;
    }

    /**
     * SpaceQueryReq -> SpaceQueryReqPB
     */
    public static SpaceQueryReqPB convert2SpaceQueryReqPB(SpaceQueryReq req) {
        // req must be non-null. Fields are assigned directly, and extInfo becomes null rather than
        // an empty list when the map is null or empty.
        SpaceQueryReqPB reqPB = new SpaceQueryReqPB();
        reqPB.spaceCodeList = req.spaceCodeList;
        reqPB.userId = req.userId;
        reqPB.utdid = req.utdid;
        reqPB.productId = req.productId;
        reqPB.productVersion = req.productVersion;
        reqPB.osVersion = req.osVersion;
        reqPB.mobileBrand = req.mobileBrand;
        reqPB.mobileModel = req.mobileModel;
        reqPB.longitude = req.longitude;
        reqPB.latitude = req.latitude;
        reqPB.extInfo = convert2EntryPBList(req.extInfo);
        return reqPB;
    }

    /**
     * SpaceQueryRespPB -> SpaceQueryResult
     */
    public static SpaceQueryResp convert2SpaceQueryResult(SpaceQueryRespPB resultPB) {
        SpaceQueryResp result = new SpaceQueryResp();
        // resultPB must be non-null; spaceInfoList comes back null when the response holds no
        // spaces.
        result.resultCode = resultPB.resultCode;
        result.resultDesc = resultPB.resultDesc;
        result.spaceInfoList = convert2SpaceInfoList(resultPB.spaceInfoList);
        return result;
    }

    /**
     * SpaceInfoPBList -> SpaceInfoList
     */
    private static List<SpaceInfo> convert2SpaceInfoList(List<SpaceInfoPBPB> spaceInfoPBList) {
        // Null or empty input gives null, not an empty list, so callers must check for null.
        if (spaceInfoPBList == null || spaceInfoPBList.size() == 0) {
            return null;
        }
        List<SpaceInfo> spaceInfoList = new ArrayList<SpaceInfo>();
        if (spaceInfoPBList != null && spaceInfoPBList.size() > 0) {
            for (SpaceInfoPBPB spaceInfoPB : spaceInfoPBList) {
                // Each protobuf entry gives one SpaceInfo in the same order, including null for a
                // null entry.
                spaceInfoList.add(convert2SpaceInfo(spaceInfoPB));
            }
        }
        return spaceInfoList;
    }

    private static Map<String, String> convertEntryMap(List<EntryPBPB> entryInfoList) {
        // Never returns null, because a null or empty list gives an empty map. Null entries are
        // skipped, and a repeated key keeps the last value; for example, [(a,1),(a,2)] gives
        // {a=2}.
        Map<String, String> entryMap = new HashMap<String, String>();
        if (entryInfoList == null || entryInfoList.size() == 0) {
            return entryMap;
        }
        for (EntryPBPB entryInfo : entryInfoList) {
            if (entryInfo != null) {
                entryMap.put(entryInfo.key, entryInfo.value);
            }
        }
        return entryMap;
    }

    private static List<EntryPBPB> convert2EntryPBList(Map<String, String> mapInfo) {
        // Unlike convertEntryMap, a null or empty map gives null here rather than an empty list;
        // entries follow the map's own iteration order.
        if (mapInfo == null || mapInfo.size() == 0) {
            return null;
        }
        List<EntryPBPB> entryPBList = new ArrayList<EntryPBPB>();
        Set<Map.Entry<String, String>> entrySet = mapInfo.entrySet();
        Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            EntryPBPB entryPB = new EntryPBPB();
            entryPB.key = entry.getKey();
            entryPB.value = entry.getValue();
            entryPBList.add(entryPB);
        }
        return entryPBList;
    }
}
