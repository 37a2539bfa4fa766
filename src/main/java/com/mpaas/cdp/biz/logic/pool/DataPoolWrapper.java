/*
 * Answers lookups over the shared DataPool cache: spaces for a native page (appId plus viewId),
 * spaces for an H5 page by URL and parameter, and a space by spaceCode. Page lookups filter the
 * cache with the matching rules here and keep at most one space per location. The single enum
 * constant also holds state of its own. That state is an announcement space set from outside and
 * returned only when it matches the page, a blacklist map merged from what the CDP_BLACK_LIST
 * space carries, and an announcement map handed out as is.
 */
package com.mpaas.cdp.biz.logic.pool;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alipay.mobile.common.utils.StringUtils;
import com.mpaas.cdp.CdpAdvertisementService;
import com.mpaas.cdp.api.MCdpApi;
import com.mpaas.cdp.biz.IBizInternalService;
import com.mpaas.cdp.biz.db.bean.SpaceInfoTable;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.util.AdLog;
import com.mpaas.cdp.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * SpaceInfo的数据提供封装单元
 */
public enum DataPoolWrapper {
    /**
     * API
     */
    API;
    private static final String LOG_TAG = DataPoolWrapper.class.getSimpleName();
    private SpaceInfo announcementSpaceInfo = null;

    private Map<String, List<String>> blackList = new ConcurrentHashMap<>();
    private Map<String, SpaceInfo> announcementSpaceInfoMap = new ConcurrentHashMap<>();

    /**
     * h5通过URL设置viewid的形式
     * @param url
     * @return
     */
    public static List<SpaceInfo> getSpaceInfoByUrl(String url, String param) {
        List<SpaceInfo> dbCache = DataPool.API.cached();

        // Keyed by location, so when several spaces match the same location the later one in cache
        // order wins. The returned list follows HashMap order, not cache order.
        Map<String, SpaceInfo> spaceInfos = new HashMap<>();
        for (SpaceInfo spaceInfo : dbCache) {
            if (TextUtils.isEmpty(spaceInfo.location)) {
                // 不应该为空，防止下面的一些判断出问题
                continue;
            }
            if (matchSpaceInfoByH5(spaceInfo, url, param)) {
                spaceInfos.put(spaceInfo.location, spaceInfo);
            }
        }
        List<SpaceInfo> retInfos = new ArrayList<>();
        for (Map.Entry<String, SpaceInfo> entry : spaceInfos.entrySet()) {
            SpaceInfo tmp = entry.getValue();
            retInfos.add(tmp);
            AdLog.d("getSpaceInfoByUrl:" + tmp.spaceCode);
        }
        return retInfos;
    }

    /**
     * There are two paths. With both h5ViewId and url set, the URL must match, and if a param is
     * given the CDP_H5_PARAM entry must equal it too. Otherwise a match rests on the param alone,
     * so a space whose h5ViewId fails the URL test is not tried by param.
     */
    private static boolean matchSpaceInfoByH5(SpaceInfo spaceInfo, String url, String param) {
        if (!TextUtils.isEmpty(spaceInfo.h5ViewId) && !TextUtils.isEmpty(url)) {
            if (isH5ViewidMatchUrl(url, spaceInfo.h5ViewId)) {
                if (!TextUtils.isEmpty(param)) {
                    // extInfo is turned into JSON text so matchH5Param can read it back as a
                    // string map.
                    if (spaceInfo.extInfo != null && matchH5Param(JSON.toJSONString(spaceInfo.extInfo), param)) {
                        AdLog.d("matchH5Viewid,url:" + spaceInfo.h5ViewId + " " +  spaceInfo.spaceCode);
                        return true;
                    }
                } else {
                    AdLog.d("matchH5Viewid,url:" + spaceInfo.h5ViewId + " " +  spaceInfo.spaceCode);
                    return true;
                }
            }
        } else if (!TextUtils.isEmpty(param) && spaceInfo.extInfo != null) {
            if (matchH5Param(JSON.toJSONString(spaceInfo.extInfo), param)) {
                AdLog.d("matchH5Viewid,param:" + param + " " +  spaceInfo.spaceCode);
                return true;
            }
        }
        return false;
    }

    /**
     * 匹配h5_viewid
     * @param url
     * @param h5Viewid
     * @return
     */
    public static boolean isH5ViewidMatchUrl(String url, String h5Viewid) {
        // A plain prefix match is tried first. For example, h5Viewid "match:.*detail.*" is not a
        // prefix of "page/detail?id=1", so the regex branch takes ".*detail.*" and String.matches,
        // which must cover the whole URL, returns true. "unmatch:" inverts that test, and the
        // length checks refuse a bare prefix with no pattern.
        if (url.startsWith(h5Viewid)) {
            return true;
        } else if (h5Viewid.startsWith("match:") && h5Viewid.length() > 6) {
            String match = h5Viewid.substring(6);
            return url.matches(match);
        } else if (h5Viewid.startsWith("unmatch:") && h5Viewid.length() > 8) {
            String unmatch = h5Viewid.substring(8);
            return !url.matches(unmatch);
        }
        return false;
    }

    /**
     * Returns false on any parse error or when the CDP_H5_PARAM value differs. Both callers here
     * pass only a non-empty param, so a missing key never matches.
     */
    private static boolean matchH5Param(String extInfo, String param) {
        try {
            Map<String, String> extInfoMap = JSON.parseObject(extInfo, new TypeReference<Map<String, String>>() {});
            if (extInfoMap != null) {
                String h5Param = extInfoMap.get("CDP_H5_PARAM");
                if (TextUtils.equals(param, h5Param)) {
                    return true;
                }
            }
        } catch (Exception e) {
            AdLog.e(e);
        }
        return false;
    }

    /**
     * 获取数据池
     * @return the instance
     */
    public static DataPoolWrapper getInstance() {
        return API;
    }

    /**
     * 返回当前页面的所有广告位信息
     * @param appId
     * @param viewId
     * @return
     */
    public final List<SpaceInfo> getSpaceInfoOnPage(String appId, String viewId) {
        List<SpaceInfo> dbCache = DataPool.API.cached();
        List<SpaceInfo> retList = new ArrayList<>();
        // Returns an empty list when the cache is empty or either key is empty, so matchSpaceInfo
        // below gets non-null page keys.
        if (dbCache == null || dbCache.isEmpty() || StringUtils.isEmpty(appId) || StringUtils.isEmpty(viewId)) {
            return retList;
        }
        Iterator<SpaceInfo> iterator = dbCache.iterator();
        while (iterator.hasNext()) {
            SpaceInfo hit = iterator.next();
            if (matchSpaceInfo(hit, appId, viewId)) {
                retList.add(hit);
            }
        }
        // Keeps the first match per location, in cache order.
        return dedupeByLocation(retList);
    }

    /**
     * 匹配广告位
     * @param spaceInfo
     * @param appId
     * @param viewId
     * @return
     */
    public static boolean matchSpaceInfo(SpaceInfo spaceInfo, String appId, String viewId) {
        return matchSpaceInfo(appId, viewId, spaceInfo.appId, spaceInfo.androidViewId);
    }

    /**
     * 匹配广告位
     * @param targetAppId
     * @param targetViewId
     * @param appId
     * @param viewId
     * @return
     */
    public static boolean matchSpaceInfo(String targetAppId, String targetViewId, String appId, String viewId) {
        // Rules are tried in order. targetAppId must not be null because it is dereferenced first.
        if (targetAppId.equalsIgnoreCase(appId) && targetViewId.equalsIgnoreCase(viewId)) { // 精确匹配
            return true;
        } else if (TextUtils.isEmpty(appId) && "*".equalsIgnoreCase(viewId)) { // appId为空，且viewId为*完全匹配
            return true;
        } else if (TextUtils.isEmpty(appId) && targetViewId.equalsIgnoreCase(viewId)) { // appId为空，且viewId匹配
            return true;
        } else if (targetAppId.equalsIgnoreCase(appId) && "*".equalsIgnoreCase(viewId)) { // appId匹配， viewId为*匹配
            return true;
        } else if (TextUtils.equals(appId, "*") && TextUtils.equals(viewId, "*")) { //appId=*，viewId=*全部匹配
            return true;
        } else if (TextUtils.equals(targetViewId, viewId)) { // 默认逻辑
            return true;
        }
        return false;
    }

    /**
     * 同一location的场景id只取第一个
     * @param spaceInfoList
     * @return
     */
    private static List<SpaceInfo> dedupeByLocation(List<SpaceInfo> spaceInfoList){
        // Null entries and entries with an empty location are dropped; the linear scan of seen
        // locations keeps the first occurrence.
        List<SpaceInfo> result = new ArrayList<>();
        List<String> spaceLocations = new ArrayList<>();
        for(SpaceInfo spaceInfo : spaceInfoList){
            if (spaceInfo == null) {
                continue;
            }
            if (StringUtils.isEmpty(spaceInfo.location)) {
                continue;
            }
            String location = spaceInfo.location;
            if (!spaceLocations.contains(location)) {
                spaceLocations.add(location);
                result.add(spaceInfo);
            }
        }
        return result;
    }

    /**
     * 加载缓存
     */
    public final void loadCachedSpaceInfos() {
        // Pushes the current cache contents back into DataPool under the source tag "db".
        List<SpaceInfo> cached = DataPool.API.cached();
        DataPool.API.update(cached, "db");
    }

    /**
     * 查找场景
     * @param appId   应用标识
     * @param viewId  页面标识
     * @return SpaceInfo
     */
    public final SpaceInfo getAnnouncementSpaceInfo(String appId, String viewId) {
        // Returns null unless the service exists and is an IBizInternalService, an announcement
        // has been set, and isMatchSpaceInfo accepts it for this page.
        CdpAdvertisementService cdpAdvertisementService = MCdpApi.API.api().getCdpAdvertisementService();
        if (cdpAdvertisementService == null) {
            return null;
        }
        if (!(cdpAdvertisementService instanceof IBizInternalService)) {
            return null;
        }
        if (announcementSpaceInfo != null) {
            IBizInternalService biz = (IBizInternalService) cdpAdvertisementService;
            if (biz.isMatchSpaceInfo(announcementSpaceInfo, appId, viewId)) { // 满足条件才返回
                return announcementSpaceInfo;
            } else {
                AdLog.d("AdDBHandlerUtil.getAnnouncementSpaceInfo:当前页面的appid:" + appId + " viewid:" + viewId +
                        " 与本地广告" + announcementSpaceInfo.appId + " " + announcementSpaceInfo.androidViewId + "不匹配,不予返回");
                return null;
            }
        }
        return null;
    }

    /**
     * 获取黑名单
     * @return
     */
    public final Map<String, List<String>> getBlackList() {
        List<SpaceInfo> spaceInfoList = DataPool.API.cached();
        SpaceInfo blackListSpaceInfo = null;
        // The last cached entry whose spaceCode equals CDP_BLACK_LIST in any case is used. Its
        // androidViewId holds the JSON map rather than a view id.
        for (SpaceInfo tmp : spaceInfoList) {
            if ("CDP_BLACK_LIST".equalsIgnoreCase(tmp.spaceCode)) {
                blackListSpaceInfo = tmp;
            }
        }
        if (blackListSpaceInfo == null || StringUtils.isEmpty(blackListSpaceInfo.androidViewId)) {
            return blackList;
        }
        try {
            Map<String, List<String>> blackListMap = JSONObject.parseObject(blackListSpaceInfo.androidViewId, new TypeReference<Map<String, List<String>>>(){});
            // Merged into the shared map, so keys from earlier calls stay even if the latest JSON
            // drops them. On a parse error the map keeps what it held. Callers receive the live
            // map, not a copy.
            blackList.putAll(blackListMap);
        } catch (Exception e) {
            AdLog.w("updateBlackList error:" + e);
        }
        return blackList;
    }

    /**
     * 设置 AnnouncementSpaceInfo
     * @param spaceInfo
     */
    public final void setAnnouncementSpaceInfo(SpaceInfo spaceInfo) {
        announcementSpaceInfo = spaceInfo;
    }

    /**
     * AnnouncementSpaceInfo in Map
     * @return
     */
    public final Map<String, SpaceInfo> viewAnnouncementSpaceInfoMap() {
        // The live ConcurrentHashMap is returned, so changes a caller makes are seen by later
        // callers.
        return announcementSpaceInfoMap;
    }

    /**
     * 查找场景
     *
     * @return List<SpaceInfo>
     */
    public final List<SpaceInfo> getSpaceInfoList() {
        return DataPool.API.cached();
    }

    /**
     * 从缓存中中查找广告
     *
     * @param spaceCode 广告位编号
     * @return SpaceInfo
     */
    public final SpaceInfo getSpaceInfoByCode(String spaceCode) {
        List<SpaceInfo> tmp = DataPool.API.cached();
        // Returns the first cached entry with an equal spaceCode and a non-empty spaceObjectList.
        // An entry with that code but no objects is passed over, which gives null if no other
        // entry matches.
        if (CollectionUtils.size(tmp) == 0) {
            return null;
        }
        AdLog.d(LOG_TAG + ";cached size" + tmp.size());
        for (SpaceInfo spaceInfo : tmp) {
            if (com.mpaas.cdp.util.StringUtils.equals(spaceCode, spaceInfo.spaceCode)
                    && CollectionUtils.size(spaceInfo.spaceObjectList) != 0) {
                    return spaceInfo;
            }
        }
        return null;
    }

    /**
     * 统一调用接口
     * @param spaceCode
     * @return
     */
    public final SpaceInfo getSpaceInfoByCodeFromCache(String spaceCode) {
        return getSpaceInfoByCode(spaceCode);
    }

    /**
     * 处理坑位数据
     * @param spaceInfo
     * @param fromRpc
     */
    public final void insertOrUpdateSpaceInfo(SpaceInfo spaceInfo, boolean fromRpc) {
        if (spaceInfo == null) {
            return;
        }
        // 没有广告位 不缓存
        if (CollectionUtils.size(spaceInfo.spaceObjectList) == 0) {
            return;
        }
        DataPool.API.cached(spaceInfo);
    }

    // 以下代码已经废弃 逻辑已经在 DataPool 中维护
    public final void insertSpaceInfoList(List<SpaceInfo> spaceInfoList) {

    }

    public static void deleteAll(Class<SpaceInfoTable> spaceInfoTableClass) {

    }

    public final SpaceInfo getAnnouncementByPage(String appId, String viewId) {
        return null;
    }

    public static boolean  isNeedInit() {
        return false;
    }


}
