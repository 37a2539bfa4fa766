package com.mpaas.cdp.biz.db.bean;

import android.text.TextUtils;

import com.alibaba.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * spaceInfo的数据库表定义
 */

public class SpaceInfoTable implements Serializable, Comparable<SpaceInfoTable> {
    /**
     * Column and key names as plain strings, for building queries or maps by name rather than by
     * field reference.
     */
    public static final String ID = "id";
    public static final String SPACECODE = "spaceCode";
    public static final String VIEWID = "viewId";
    public static final String APPID = "appId";
    public static final String H5VIEWID = "h5viewid";
    public static final String SPACEOBJECTLIST = "spaceObjectList";
    public static final String LOCALRULELIST = "localRuleList";
    public static final String LOCATION = "location";
    public static final String HEIGHT = "height";
    public static final String REQRPCTIME = "reqRpcTime";
    public static final String MULTISTYLE = "multiStyle";
    public static final String ROTATIONTIME = "rotationTime";
    public static final String CLOSE = "close";
    public static final String DISPLAYMAX = "displayMaxCount";
    public static final String UPDATEPOLICY = "updatePolicy";
    public static final String EXTINFO = "extInfo";
    public static final String SPACEUPDATEPOLICY_ALWAYS = "ALWAYS";
    public static final String SPACEUPDATEPOLICY_TIMER = "TIMER";
    public static final String SPACEUPDATEPOLICY_NEVER = "NEVER";
    public static final String SPACEUPDATEPOLICY_ONCE = "ONCE";
    public static final String TYPE = "type";

    public static final String SPACEFATIGUES = "spaceFatigues";

    /**
     * 主键
     */
    @DatabaseField(generatedId = true)
    public int id;

    /**
     * 广告位标识
     */
    @DatabaseField(unique = true)
    public String spaceCode;

    /**
     * 页面标识
     */
    @DatabaseField
    public String viewId;

    /**
     * 应用标识
     */
    @DatabaseField
    public String appId;

    /**
     * h5的viewid
     */
    @DatabaseField
    public String h5ViewId;

    /**
     * 广告实例列表
     */
    @DatabaseField
    public String spaceObjectList;

    /**
     * 本地规则广告实例列表
     */
    @DatabaseField
    public String localRuleList;

    /**
     * 广告展位所在相对位置id
     */
    @DatabaseField
    public String location;

    /**
     * 广告展位高度
     */
    @DatabaseField
    public int height;

    /**
     * 广告拉取RPC调用时间
     */
    @DatabaseField
    public long reqRpcTime;

    /**
     * 广告展位样式
     */
    @DatabaseField
    public String multiStyle;

    /**
     * 广告展位轮播时间
     */
    @DatabaseField
    public int rotationTime;

    /**
     * 广告位是否关闭
     */
    @DatabaseField
    public boolean close;

    /**
     * 同一位置的最大展示数
     */
    @DatabaseField
    public int displayMaxCount;

    /**
     * spaceInfo信息最后修改时间
     */
    public long modifyTime = 0;
    /**
     * 扩展信息
     */
    @DatabaseField
    public String extInfo;


    /**
     * Lists every annotated column plus modifyTime, which has no DatabaseField annotation and so
     * is not a stored column.
     */
    @Override
    public String toString() {
        return "SpaceInfoTable{" +
                "id=" + id +
                ", spaceCode='" + spaceCode + '\'' +
                ", viewId='" + viewId + '\'' +
                ", appId='" + appId + '\'' +
                ", h5ViewId='" + h5ViewId + '\'' +
                ", spaceObjectList='" + spaceObjectList + '\'' +
                ", localRuleList='" + localRuleList + '\'' +
                ", location='" + location + '\'' +
                ", height=" + height +
                ", reqRpcTime=" + reqRpcTime +
                ", multiStyle='" + multiStyle + '\'' +
                ", rotationTime=" + rotationTime +
                ", close=" + close +
                ", displayMaxCount=" + displayMaxCount +
                ", extInfo='" + extInfo + '\'' +
                ", modifyTime=" + modifyTime +
                '}';
    }

    @Override
    public int compareTo(SpaceInfoTable o) {
        // Each side is scored: 10 for an empty appId and 1 for a viewId of "*" in any case, so
        // lower scores sort first.
        int thisScore = 0;
        int oScore = 0;
        if (TextUtils.isEmpty(o.appId)) {
            oScore += 10;
        }
        if ("*".equalsIgnoreCase(o.viewId)) {
            oScore += 1;
        }
        if (TextUtils.isEmpty(this.appId)) {
            thisScore += 10;
        }
        if ("*".equalsIgnoreCase(this.viewId)) {
            thisScore += 1;
        }
        // For example, this row with empty appId and viewId "*" scores 11, while the other with
        // appId "a" and viewId "home" scores 0. The result is 11, so a sort puts this row after
        // the other; rows with equal scores compare as 0.
        return thisScore - oScore;
    }
}
