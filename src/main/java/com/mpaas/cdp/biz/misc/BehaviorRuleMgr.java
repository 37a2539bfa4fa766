/*
 * Stores each ad's close-behaviour rules as JSON in private shared preferences, under a key made
 * from the space code and object ID. queryBehavior prefers the stored JSON to the ad's own
 * behaviors.
 */
package com.mpaas.cdp.biz.misc;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.mpaas.cdp.api.MCdpApi;
import com.mpaas.cdp.structure.SpaceObjectInfo;

/**
 * 广告关闭规则及计数的本地缓存：按展位与广告记录，服务端数据刷新后计数仍然保留
 */
public class BehaviorRuleMgr {
    private static final BehaviorRuleMgr INSTANCE = new BehaviorRuleMgr();

    public static BehaviorRuleMgr getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        return MCdpApi.API.api().getApplicationContext().getSharedPreferences("cdp_behavior_rule", Context.MODE_PRIVATE);
    }

    /**
     * Joins the space code and object ID with an underscore; space S1 and object 7 give "S1_7".
     */
    private static String key(String spaceCode, SpaceObjectInfo soi) {
        return spaceCode + "_" + soi.objectId;
    }

    /**
     * 缓存的规则，没有时为null
     */
    public String getCacheBehaviorRule(String spaceCode, SpaceObjectInfo soi) {
        return sp().getString(key(spaceCode, soi), null);
    }

    /**
     * 缓存的规则，没有时为广告自带的规则
     */
    public String queryBehavior(String spaceCode, SpaceObjectInfo soi) {
        String cached = getCacheBehaviorRule(spaceCode, soi);
        return cached != null ? cached : JSON.toJSONString(soi.behaviors);
    }

    public void cacheBehaviorRule(String spaceCode, SpaceObjectInfo soi) {
        // apply() writes to disk in the background, but the in-memory preferences reflect the
        // change at once.
        sp().edit().putString(key(spaceCode, soi), JSON.toJSONString(soi.behaviors)).apply();
    }
}
