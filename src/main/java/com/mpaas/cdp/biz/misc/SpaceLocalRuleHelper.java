/*
 * Helpers for a space's local delivery rules: a location (adCode and an overseas flag) carried in
 * extInfo maps or queried from the location service, a per-space cache of the last adCode, checks
 * of the client version against an object's min and max, and a rule-type lookup. Location queries
 * go through SpaceLocalRuleHelperWrapper, and the cache written here is what that wrapper's
 * isLocationChanged compares against.
 */
package com.mpaas.cdp.biz.misc;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.mobile.beehive.util.SimpleSecurityCacheUtil;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.mpaas.adapter.lbs.MPLBSAdapter;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.structure.SpaceRuleInfo;
import com.mpaas.cdp.util.AdLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpaceLocalRuleHelper {
    /**
     * Number of dot-separated version segments compared; a version with fewer segments makes
     * checkVersion fail.
     */
    private static final int CHECK_LENGTH = 3;
    public static final String LBS_EXTINFO_ADCODE_KEY = "adCode";
    public static final String LBS_EXTINFO_OVERSEA_KEY = "overseasCity";

    public static final String LBS_ADCODE_CACHE_PREFIX = "adcode_";


    /**
     * Keys are prefixed per space code, so space HOME uses adcode_HOME.
     */
    public static String getAdCodeCache(String spaceCode) {
        return SimpleSecurityCacheUtil.getString(LBS_ADCODE_CACHE_PREFIX + spaceCode);
    }

    public static void setAdCodeCache(String spaceCode, String adCode) {
        SimpleSecurityCacheUtil.setString(LBS_ADCODE_CACHE_PREFIX + spaceCode, adCode);
    }

    /**
     * An adCode already present in extInfo wins, and the map is returned untouched. Otherwise the
     * given or freshly queried location is written under both keys, creating the map if needed.
     * With no location available, the input, possibly null, comes back unchanged.
     */
    public static Map<String, String> setLbsInExtInfo(Map<String, String> extInfo, LBSInfo lbsInfo) {
        LBSInfo oldLbs = getAdcodeInExtInfo(extInfo);
        if (oldLbs != null) {
            return extInfo;
        }
        if (lbsInfo == null) {
            lbsInfo = SpaceLocalRuleHelperWrapper.tryQueryCurrentLBSInfo();
        }
        if (lbsInfo != null) {
            if (extInfo == null) {
                extInfo = new HashMap<String, String>();
            }
            extInfo.put(LBS_EXTINFO_ADCODE_KEY, lbsInfo.adCode);
            extInfo.put(LBS_EXTINFO_OVERSEA_KEY, String.valueOf(lbsInfo.overSeaCity));
        }
        return extInfo;
    }

    /**
     * Prefers the adCode carried in extInfo and falls back to a live query, which may return null.
     */
    public static LBSInfo getAdcode(Map<String, String> extInfo) {
        LBSInfo adCode = getAdcodeInExtInfo(extInfo);
        if (adCode != null) {
            return adCode;
        }
        return SpaceLocalRuleHelperWrapper.tryQueryCurrentLBSInfo();
    }

    /**
     * overSeaCity is true only when the stored text is true in any letter case; a missing or other
     * value gives false.
     */
    public static LBSInfo getAdcodeInExtInfo(Map<String, String> extInfo) {
        if (extInfo == null || TextUtils.isEmpty(extInfo.get(LBS_EXTINFO_ADCODE_KEY))) {
            return null;
        }
        LBSInfo lbsInfo = new LBSInfo();
        lbsInfo.adCode = extInfo.get(LBS_EXTINFO_ADCODE_KEY);
        lbsInfo.overSeaCity = "true".equalsIgnoreCase(extInfo.get(LBS_EXTINFO_OVERSEA_KEY));

        return lbsInfo;
    }

    /**
     * Reads adCode directly. Only when that key is absent does it parse the value under oldKey as
     * a JSON object of strings and take its adCode; a parse error is logged and yields null.
     */
    public static String resolveAdcodeFromExtInfo(Map<String, String> extInfo, String oldKey) {
        String currentAdCode = null;
        if (extInfo != null) {
            currentAdCode = extInfo.get("adCode");
            if (currentAdCode == null && (extInfo.get(oldKey) != null)) {//兼容
                try {
                    Map<String, String> map = JSON.parseObject(extInfo.get(oldKey), new TypeReference<Map<String, String>>() {
                    });
                    currentAdCode = map.get("adCode");
                } catch (Exception e) {
                    AdLog.e("resolveAdcodeFromExtInfo parse json error ", e);
                }
            }
        }
        return currentAdCode;
    }

    /**
     * 广告主设置了客户端最小版本和最大版本，则需要检测。未设置则检测成功
     */
    public static boolean versionRuleCheck(SpaceObjectInfo bizInfo) {
        if (bizInfo == null) {
            return true;
        }

        // Version of the running app, compared against the object's clientMinVersion and
        // clientMaxVersion.
        String curVersion = AppInfo.createInstance(LauncherApplicationAgent.getInstance().getApplicationContext()).getProductVersion();
        boolean isVersionOk = checkVersion(curVersion, bizInfo.clientMinVersion, bizInfo.clientMaxVersion);
        if (isVersionOk) {
            AdLog.d("checkVersion passed, adid:" + bizInfo.objectId + " curVersion: " + curVersion + " min:" + bizInfo.clientMinVersion + " max:" + bizInfo.clientMaxVersion);
        } else {
            AdLog.w("checkVersion failed, adid:" + bizInfo.objectId + " curVersion: " + curVersion + " min:" + bizInfo.clientMinVersion + " max:" + bizInfo.clientMaxVersion);
        }
        return isVersionOk;
    }

    /**
     * Both bounds are inclusive, and only the first three numeric segments count. Example: current
     * 10.1.5 with min 10.1.0 passes at the third segment (5 > 0), and max 10.1.5 passes because
     * the last segments are equal. Any parse error, a missing segment, or a null current version
     * with a bound set makes the result false.
     */
    private static boolean checkVersion(String curVersion, String min, String max) {
        boolean result = false;
        try {
            if (TextUtils.isEmpty(min) && TextUtils.isEmpty(max)) {
                result = true;
            } else {
                String[] cur = curVersion.split("\\.");

                // 检测最小版本
                boolean isMinOk = TextUtils.isEmpty(min);
                if (!TextUtils.isEmpty(min)) {
                    String[] tempMin = min.split("\\.");
                    for (int i = 0; i < CHECK_LENGTH; i++) {
                        int c = Integer.parseInt(cur[i]);
                        int m = Integer.parseInt(tempMin[i]);

                        // Segments are compared left to right: the first greater one settles
                        // success, the first smaller one settles failure, and equality on all
                        // three counts as meeting the bound.
                        if (c > m || (i == CHECK_LENGTH - 1 && c == m)) {
                            isMinOk = true;
                            break;
                        } else if (c < m) {
                            break;
                        }
                    }
                }

                // 检测最大版本
                if (TextUtils.isEmpty(max)) {
                    result = isMinOk;
                } else {
                    boolean isMaxOk = false;
                    // The max side is evaluated only after the min side has passed.
                    if (isMinOk) {
                        String[] tempMax = max.split("\\.");
                        for (int i = 0; i < CHECK_LENGTH; i++) {
                            int c = Integer.parseInt(cur[i]);
                            int m = Integer.parseInt(tempMax[i]);

                            if (c < m || (i == CHECK_LENGTH - 1 && c == m)) {
                                isMaxOk = true;
                                break;
                            } else if (c > m) {
                                break;
                            }
                        }
                    }

                    result = isMinOk && isMaxOk;
                }
            }

        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * 判定rules中是否存在指定类型的rule
     */
    public static boolean hasRule(List<SpaceRuleInfo> rules, String ruleName) {
        // Matches on ruleType; a null list or an empty name yields false.
        if (rules == null || StringUtils.isEmpty(ruleName)) {
            return false;
        }
        for(SpaceRuleInfo rule : rules) {
            if (StringUtils.equals(ruleName, rule.ruleType)) {
                return true;
            }
        }
        return false;
    }

    public static LBSInfo queryCurrentLBSInfo(){
        try{
            // The wrapper already returns null on its own errors; the empty LBSInfo here appears
            // only if the call itself throws.
            return SpaceLocalRuleHelperWrapper.tryQueryCurrentLBSInfo();
        }catch (Throwable t){
            return new LBSInfo();
        }
    }

    /**
     * Location summary holding the adCode and the overseas flag; toString feeds the wrapper's log
     * output.
     */
    public static class LBSInfo{
        public String adCode;
        public boolean overSeaCity;

        @Override
        public String toString() {
            return "LBSInfo{" +
                    "adCode='" + adCode + '\'' +
                    ", overSeaCity=" + overSeaCity +
                    '}';
        }
    }

    public static String latitude(){
        try{
            // Any failure, including having no last known location, gives an empty string instead
            // of a coordinate.
            return String.valueOf(MPLBSAdapter.getLastKnownLocation().getLatitude());
        }catch (Throwable t){
            AdLog.d("get lbs latitude meet error, lbs may not exists" + t);
            return "";
        }
    }

    public static String longitude(){
        try{
            // Same fallback to an empty string as latitude.
            return String.valueOf(MPLBSAdapter.getLastKnownLocation().getLongitude());
        }catch (Throwable t){
            AdLog.d("get lbs longitude meet error, lbs may not exists" + t);
            return "";
        }
    }

    /**
     * Delegates to the wrapper and reports no change if it throws.
     */
    public static boolean isLocationChanged(String spaceCode, LBSInfo currentLbsInfo){
        try {
            return SpaceLocalRuleHelperWrapper.isLocationChanged(spaceCode, currentLbsInfo);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return false;
    }
}
