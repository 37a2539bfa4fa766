/*
 * Prunes a space's objects whose gmtEnd is already past and never rejects the space, since isValid
 * returns true on every path.
 */
package com.mpaas.cdp.biz.logic.rule;

import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TimeRuleStrategy implements IRuleStrategy {
    @Override
    public boolean isValid(SpaceInfo spaceInfo) {
        if (spaceInfo.spaceObjectList == null) {
            return true;
        } else {
            List<SpaceObjectInfo> tempListAd = new ArrayList<SpaceObjectInfo>(spaceInfo.spaceObjectList);
            // 删除无效广告
            for (int i = tempListAd.size() - 1; i >= 0; i--) {
                // Walking from the end keeps index i valid in both the original list and the copy,
                // because each removal only shifts later elements.
                if (spaceInfo.spaceObjectList.get(i).gmtEnd < System.currentTimeMillis()) { // 已过期
                    tempListAd.remove(i);
                }
            }
            // 替换原list
            spaceInfo.spaceObjectList = new CopyOnWriteArrayList<SpaceObjectInfo>(tempListAd);

        }
        return true;
    }
}
