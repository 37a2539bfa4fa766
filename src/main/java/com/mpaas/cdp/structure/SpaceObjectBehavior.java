/*
 * Describes one closing rule for an ad with its running count, kept in public fields so fastjson
 * can bind a JSON array straight into a list of these, and printable for logs.
 */
package com.mpaas.cdp.structure;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

/**
 * 广告的关闭规则及用户行为计数
 */
public class SpaceObjectBehavior implements Serializable {
    //关闭规则，如CLOSE_AFTER_CLICK
    public String behavior;
    //规则的次数上限；CLOSE_AFTER_MOMENT时为停留秒数
    public int showTimes;
    //已计数的次数
    public int hadShowedTimes;
    //最近计数时间
    public long behaviorUpdateTime;
    public boolean closedByUser;
    public boolean jumpedByUser;

    /**
     * JSON数组转为规则列表，为空或解析失败时返回null
     */
    public static List<SpaceObjectBehavior> formArrays(String json) {
        // Null, empty and unparseable input all give null, so callers cannot tell a missing list
        // from a broken one.
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return JSON.parseArray(json, SpaceObjectBehavior.class);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("SpaceObjectBehavior{");
        sb.append("behavior='").append(behavior).append('\'');
        sb.append(", showTimes=").append(showTimes);
        sb.append(", hadShowedTimes=").append(hadShowedTimes);
        sb.append(", behaviorUpdateTime=").append(behaviorUpdateTime);
        sb.append(", closedByUser=").append(closedByUser);
        sb.append(", jumpedByUser=").append(jumpedByUser);
        sb.append('}');
        return sb.toString();
    }
}
