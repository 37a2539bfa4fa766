/*
 * Keeps ad spaces in memory, keyed by spaceCode, and serves them back by requested codes. update
 * stores a batch under a source tag. fetch looks up each code and, if a rule strategy is set,
 * passes only spaces it accepts. all returns a snapshot of everything stored.
 */
package com.mpaas.cdp.biz.logic.pool;

import android.text.TextUtils;

import com.mpaas.cdp.biz.logic.rule.IRuleStrategy;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.util.AdLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * MrpCache volatile memory cache
 *
 */
public class MemFetchPool implements IFetchPool {
    /**
     * Log tag
     */
    public static final String TAG = MemFetchPool.class.getName();

    /**
     * 规则策略
     */
    private IRuleStrategy ruleStrategy;

    /**
     * getter setter
     * @return
     */
    public IRuleStrategy getRuleStrategy() {
        return ruleStrategy;
    }

    public MemFetchPool setRuleStrategy(IRuleStrategy ruleStrategy) {
        this.ruleStrategy = ruleStrategy;
        return this;
    }

    /**
     * Writes and fetches lock on the class object, so all instances share one lock. Codes must not
     * be null, since ConcurrentHashMap rejects null keys in put and get.
     */
    private ConcurrentHashMap<String, SpaceInfo> spaceInfoMap = new ConcurrentHashMap<>();


    @Override
    public List<SpaceInfo> fetch(DataRequest request) {
        List<SpaceInfo> retList = new ArrayList<>();
        List<String> requestCodes = request.getRequestCodes();
        if (requestCodes == null) {
            return retList;
        }
        synchronized (MemFetchPool.class) {
            for (String code : requestCodes) {
                SpaceInfo cached = spaceInfoMap.get(code);
                if (cached == null) {
                    continue;
                }
                // With no strategy set, every cached space for a requested code is returned.
                if (ruleStrategy == null || ruleStrategy.isValid(cached)) {
                    retList.add(cached);
                }
            }
            return retList;
        }
    }

    @Override
    public void update(List<SpaceInfo> data, String source) {
        // An empty source rejects the whole update. A later space with the same spaceCode replaces
        // an earlier one.
        if (TextUtils.isEmpty(source)) {
            AdLog.w("MemFetchPool update failed" + source);
            return;
        }
        if (data == null || data.size() == 0) {
            return;
        }
        synchronized (MemFetchPool.class) {
            for (SpaceInfo spaceInfo : data) {
                if (spaceInfo != null) {
                    spaceInfoMap.put(spaceInfo.spaceCode, spaceInfo);
                }
            }
        }
    }

    @Override
    public Collection<? extends SpaceInfo> all() {
        // Built without the class lock, relying on the concurrent map's weakly consistent
        // iteration, so an update in progress may be partly reflected.
        List<SpaceInfo> allSpaceInfos = new ArrayList<>();
        for (Map.Entry<String, SpaceInfo> stringSpaceInfoEntry : spaceInfoMap.entrySet()) {
            if (stringSpaceInfoEntry != null &&
                    stringSpaceInfoEntry.getValue() != null) {
                allSpaceInfos.add(stringSpaceInfoEntry.getValue());
            }
        }
        return allSpaceInfos;
    }
}
