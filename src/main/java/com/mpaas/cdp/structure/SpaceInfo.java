/*
 * Holds one ad space's configuration for a space code, with its list of SpaceObjectInfo entries.
 * equals compares the toString text after stripping request-specific fields, so toString and
 * equals must change together. identifier hashes a fixed subset of fields. compareTo sorts spaces
 * that have an appId and a concrete Android view id ahead of wildcard ones.
 */
package com.mpaas.cdp.structure;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SpaceInfo implements Serializable, Comparable<SpaceInfo> {
    //广告位
    public String spaceCode;
    //广告位对应的原生iOSViewId
    public String iOSViewId;
    //广告位对应的原生androidViewId
    public String androidViewId;
    //广告位对应的H5IframeId
    public String h5ViewId;
    //当前广告位请求时的appId
    public String appId;
    //广告位信息
    public CopyOnWriteArrayList<SpaceObjectInfo> spaceObjectList;

    public String location;
    //广告位单位高度
    public int height;

    public boolean hasPlaceholder;
    public boolean useCacheFirst;
    public int width;
    public long reqRpcTime;
    public String multiStyle;
    public int rotationTime;

    public boolean close;
    public int displayMaxCount = 0;
    //最近修改时间
    public long modifyTime;
    public List<SpaceRuleInfo> localRuleList;
    public Map<String, String> extInfo;

    @Override
    public String toString() {
        // equals compares the exact text built here, so changing a label or a ", " separator
        // changes which fields its regex stripping removes. Nested lists print through their
        // elements' toString.
        final StringBuffer sb = new StringBuffer("SpaceInfo{");
        sb.append("spaceCode='").append(spaceCode).append('\'');
        sb.append(", iOSViewId='").append(iOSViewId).append('\'');
        sb.append(", androidViewId='").append(androidViewId).append('\'');
        sb.append(", h5ViewId='").append(h5ViewId).append('\'');
        sb.append(", appId='").append(appId).append('\'');
        sb.append(", spaceObjectList=").append(spaceObjectList);
        sb.append(", location='").append(location).append('\'');
        sb.append(", height=").append(height);
        sb.append(", hasPlaceholder=").append(hasPlaceholder);
        sb.append(", useCacheFirst=").append(useCacheFirst);
        sb.append(", width=").append(width);
        sb.append(", reqRpcTime=").append(reqRpcTime);
        sb.append(", multiStyle='").append(multiStyle).append('\'');
        sb.append(", rotationTime=").append(rotationTime);
        sb.append(", close=").append(close);
        sb.append(", displayMaxCount=").append(displayMaxCount);
        sb.append(", modifyTime=").append(modifyTime);
        sb.append(", localRuleList=").append(localRuleList);
        sb.append(", extInfo=").append(extInfo);
        sb.append('}');
        return sb.toString();
    }

    /**
     * 近乎全字段校验
     *
     * @param o
     * @return
     */
    public boolean equals(Object o) {
        if (o == null)
            return false;
        // Requires the exact same runtime class, so a subclass instance never equals a SpaceInfo.
        if (this.getClass() != o.getClass())
            return false;
        String thisStr = this.toString();
        String thatStr = o.toString();
        if (null == thisStr || null == thatStr) {
            return false;
        }
        // Each pattern lazily removes from the label to the next ", ". For example,
        // "iOSViewId='v1', appId='a'" becomes "appId='a'", so spaces that differ only in iOSViewId
        // or reqRpcTime compare equal.
        thisStr = thisStr.replaceAll("iOSViewId=.*?, ", "");
        thatStr = thatStr.replaceAll("iOSViewId=.*?, ", "");
        thisStr = thisStr.replaceAll("reqRpcTime=.*?, ", "");
        thatStr = thatStr.replaceAll("reqRpcTime=.*?, ", "");
        // SpaceInfo itself prints no behaviorUpdateTime, hadShowedTimes or reqId, so these
        // patterns only strip text from objects printed inside spaceObjectList.
        thisStr = thisStr.replaceAll("behaviorUpdateTime=[0-9]*", "");
        thatStr = thatStr.replaceAll("behaviorUpdateTime=[0-9]*", "");
        thisStr = thisStr.replaceAll("hadShowedTimes=[0-9]*", "");
        thatStr = thatStr.replaceAll("hadShowedTimes=[0-9]*", "");
        thisStr = thisStr.replaceAll("reqId=[0-9a-zA-Z]*", "");
        thatStr = thatStr.replaceAll("reqId=[0-9a-zA-Z]*", "");
        //忽略type字段
        thisStr = thisStr.replaceAll(" type=.*?, ", " ");
        thatStr = thatStr.replaceAll(" type=.*?, ", " ");
        return thisStr.equals(thatStr);
    }

    /**
     * Returns null for a null object, a null bizExtInfo or a missing key.
     */
    public static String spaceObjectInfoExtInfo(SpaceObjectInfo spaceObjectInfo, String key) {
        if (null == spaceObjectInfo || null == spaceObjectInfo.bizExtInfo) {
            return null;
        }
        return spaceObjectInfo.bizExtInfo.get(key);
    }

    /**
     * Combines ten fields with the usual 31-multiplier hash, and iOSViewId, sizes, list contents,
     * rules and ext info do not affect it. reqRpcTime is folded to an int by XOR of its high and
     * low 32 bits.
     */
    public int identifier() {
        int result = spaceCode != null ? spaceCode.hashCode() : 0;
        result = 31 * result + (androidViewId != null ? androidViewId.hashCode() : 0);
        result = 31 * result + (h5ViewId != null ? h5ViewId.hashCode() : 0);
        result = 31 * result + (appId != null ? appId.hashCode() : 0);
        result = 31 * result + (location != null ? location.hashCode() : 0);
        result = 31 * result + (int) (reqRpcTime ^ (reqRpcTime >>> 32));
        result = 31 * result + (multiStyle != null ? multiStyle.hashCode() : 0);
        result = 31 * result + rotationTime;
        result = 31 * result + (close ? 1 : 0);
        result = 31 * result + displayMaxCount;
        return result;
    }

    @Override
    public int compareTo(SpaceInfo o) {
        // Weight is 10 for an empty appId plus 1 for an androidViewId of "*", and ascending order
        // puts lighter entries first. For example, appId "a" with view "*" weighs 1 and empty
        // appId with view "x" weighs 10, so the result is -9 and the first sorts earlier.
        int thisWeight = 0;
        int argWeight = 0;

        if (TextUtils.isEmpty(o.appId)) {
            argWeight += 10;
        }
        if ("*".equalsIgnoreCase(o.androidViewId)) {
            argWeight += 1;
        }

        if (TextUtils.isEmpty(this.appId)) {
            thisWeight += 10;
        }
        if ("*".equalsIgnoreCase(this.androidViewId)) {
            thisWeight += 1;
        }
        return thisWeight - argWeight;
    }

    /**
     * True only when spaceCode equals "STARTPAGE" ignoring case; a null space or an empty code
     * gives false.
     */
    public static boolean isLauncher(SpaceInfo spaceInfo) {
        if (null == spaceInfo) {
            return false;
        }
        if (TextUtils.isEmpty(spaceInfo.spaceCode)) {
            return false;
        }
        return spaceInfo.spaceCode.equalsIgnoreCase("STARTPAGE");
    }

}
