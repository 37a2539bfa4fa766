/*
 * Describes one piece of content shown in an ad space: its content, links, colors, schedule,
 * priority, and two string maps of back-end and log extras. Static helpers read typed values out
 * of those maps and return defaults for missing data, and the two URL helpers fall back to each
 * other. The owning SpaceInfo's equals compares this class's toString text, so the fields printed
 * there decide what counts as a change.
 */
package com.mpaas.cdp.structure;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class SpaceObjectInfo implements Serializable {

    /**
     * spaceObject的id
     */
    public String objectId;

    /**
     * 返回对象的内容类型
     */
    public String contentType;

    /**
     * adView的高度
     */
    public int contentHeight;

    /**
     * crontab表达式列表
     */
    public List<String> crontabList;

    public List<SpaceObjectBehavior> behaviors;

    /**
     * 广告的个性化模板ID
     */
    public String widgetId;

    public String content;

    private String hrefUrl;

    private String shortImgUrl;

    public String actionUrl;

    public long gmtStart;

    public long gmtEnd;

    public String fgColor;

    public String bgColor;

    public String textColor;

    public String widgetColor;

    /**
     * A boxed Boolean that starts at false, but setPrepared can store null, so callers unboxing
     * getPrepared must allow for that. toString leaves it out, so it never affects SpaceInfo
     * equality.
     */
    private Boolean prepared = false;

    public String leftCorner;

    public String rightCorner;

    /**
     * 排序优先级
     */
    public int priority;

    /**
     * 透传后端信息
     */
    public Map<String, String> bizExtInfo;

    public String mrpRuleId;

    public boolean timeSensitive;
    /**
     * 最小客户端版本
     */
    public String clientMinVersion;

    public String clientMaxVersion;

    public int feedStyleType;

    /**
     * 日志扩展信息
     */
    public Map<String, String> logExtInfo;

    public boolean selfAdapt = false;

    /**
     * Returns "" when bizExtInfo is null but null when the map lacks the key. The argument itself
     * must not be null.
     */
    public static String gmtModified(SpaceObjectInfo spaceObjectInfo) {
        if (null == spaceObjectInfo.bizExtInfo) {
            return "";
        }

        return spaceObjectInfo.bizExtInfo.get("gmtModified");
    }

    /**
     * Gives -1 when the value is absent or not a plain digit string.
     */
    public static int picHeight(SpaceObjectInfo spaceObjectInfo) {
        return parseValueFromBizExt(spaceObjectInfo, "picHeight");
    }

    public static int picWidth(SpaceObjectInfo spaceObjectInfo) {
        return parseValueFromBizExt(spaceObjectInfo, "picWidth");
    }

    /**
     * 读取bizExtInfo中的数字值，缺失或非数字时返回-1
     */
    private static int parseValueFromBizExt(SpaceObjectInfo spaceObjectInfo, String propertyName) {
        if (null == spaceObjectInfo) {
            return -1;
        }
        if (null == spaceObjectInfo.bizExtInfo) {
            return -1;
        }
        String value = spaceObjectInfo.bizExtInfo.get(propertyName);
        if (TextUtils.isEmpty(value)) {
            return -1;
        }
        // isDigitsOnly rejects signs and decimal points, so "120" gives 120 while "-5" and "12.5"
        // give -1.
        if (!TextUtils.isDigitsOnly(value)) {
            return -1;
        }
        return Integer.parseInt(value);
    }

    public int contentHeight() {
        return this.contentHeight;
    }

    /**
     * Returns "" when the object or logExtInfo is null, and null when the key is absent.
     */
    public static String groupId(SpaceObjectInfo spaceObjectInfo) {
        if (null == spaceObjectInfo || null == spaceObjectInfo.logExtInfo) {
            return "";
        }

        return spaceObjectInfo.logExtInfo.get("groupId");
    }

    /**
     * Unlike the other helpers, this one has no null check on the object or its map.
     */
    public static String LAYER_TYPE(SpaceObjectInfo spaceObjectInfo) {
        return spaceObjectInfo.bizExtInfo.get("LAYER_TYPE");
    }

    public static String bizExtInfo(SpaceObjectInfo spaceObjectInfo, String key) {
        return bizExtInfo(spaceObjectInfo, key, null);
    }

    /**
     * Returns defaultVale for a null object, a null map, or a missing or null-valued key; the
     * one-argument form passes null as that default.
     */
    public static String bizExtInfo(SpaceObjectInfo spaceObjectInfo, String key, String defaultVale) {
        if (null == spaceObjectInfo || null == spaceObjectInfo.bizExtInfo) {
            return defaultVale;
        }
        return spaceObjectInfo.bizExtInfo.get(key) == null ? defaultVale : spaceObjectInfo.bizExtInfo.get(key);
    }

    public Boolean getPrepared() {
        return prepared;
    }

    public void setPrepared(Boolean prepared) {
        this.prepared = prepared;
    }

    /**
     * Prefers shortImgUrl and returns hrefUrl when it is null or empty; for example, shortImgUrl
     * "" with hrefUrl "h" gives "h". hrefUrl below is the mirror image.
     */
    public static String shortImgUrl(SpaceObjectInfo spaceObjectInfo) {
        if (TextUtils.isEmpty(spaceObjectInfo.shortImgUrl)) {
            return spaceObjectInfo.hrefUrl;
        }
        return spaceObjectInfo.shortImgUrl;
    }

    public static String hrefUrl(SpaceObjectInfo spaceObjectInfo) {
        if (TextUtils.isEmpty(spaceObjectInfo.hrefUrl)) {
            return spaceObjectInfo.shortImgUrl;
        }
        return spaceObjectInfo.hrefUrl;
    }

    /**
     * Unlike the static helpers, these getters do not fall back to the other URL.
     */
    public String getHrefUrl() {
        return hrefUrl;
    }

    public String getShortImgUrl() {
        return shortImgUrl;
    }

    public void setHrefUrl(String hrefUrl) {
        this.hrefUrl = hrefUrl;
    }

    public void setShortImgUrl(String shortImgUrl) {
        this.shortImgUrl = shortImgUrl;
    }

    @Override
    public String toString() {
        // Omits prepared, leftCorner, rightCorner and feedStyleType, so a SpaceInfo whose objects
        // differ only in those fields still compares equal.
        final StringBuffer sb = new StringBuffer("SpaceObjectInfo{");
        sb.append("objectId='").append(objectId).append('\'');
        sb.append(", contentType='").append(contentType).append('\'');
        sb.append(", contentHeight=").append(contentHeight);
        sb.append(", crontabList=").append(crontabList);
        sb.append(", behaviors=").append(behaviors);
        sb.append(", widgetId='").append(widgetId).append('\'');
        sb.append(", content='").append(content).append('\'');
        sb.append(", hrefUrl='").append(hrefUrl).append('\'');
        sb.append(", shortImgUrl='").append(shortImgUrl).append('\'');
        sb.append(", actionUrl='").append(actionUrl).append('\'');
        sb.append(", gmtStart=").append(gmtStart);
        sb.append(", gmtEnd=").append(gmtEnd);
        sb.append(", fgColor='").append(fgColor).append('\'');
        sb.append(", bgColor='").append(bgColor).append('\'');
        sb.append(", textColor='").append(textColor).append('\'');
        sb.append(", widgetColor='").append(widgetColor).append('\'');
        sb.append(", priority=").append(priority);
        sb.append(", mrpRuleId='").append(mrpRuleId).append('\'');
        sb.append(", bizExtInfo=").append(bizExtInfo);
        sb.append(", timeSensitive=").append(timeSensitive);
        sb.append(", clientMinVersion='").append(clientMinVersion).append('\'');
        sb.append(", clientMaxVersion='").append(clientMaxVersion).append('\'');
        sb.append(", logExtInfo=").append(logExtInfo);
        sb.append(", selfAdapt=").append(selfAdapt);
        sb.append('}');
        return sb.toString();
    }

}
