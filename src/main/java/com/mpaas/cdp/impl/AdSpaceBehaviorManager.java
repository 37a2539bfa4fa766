/*
 * Records user behaviors (show, click, close) on ad space objects. It updates each matching
 * object's behavior counters and flags, refreshes and re-caches its behavior rules, reports the
 * event to the MDAP logging API, and saves the space back to the data pool. Every public entry
 * point funnels into onUserBehaviorFeedback(UserBehaviorFeedbackParams), which submits the work as
 * one task to AdExecutorService. Inside that task the order is: resolve the SpaceInfo, find the
 * object by id, refresh its rules from the cache, apply the behavior, cache the rules again,
 * report, then persist. The singleton holds no state of its own; shared state lives in SpaceInfo,
 * BehaviorRuleMgr and DataPoolWrapper.
 */
package com.mpaas.cdp.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.utils.StringUtils;
import com.mpaas.cdp.CdpConstant;
import com.mpaas.cdp.api.MCdpApi;
import com.mpaas.cdp.biz.logic.pool.DataPoolWrapper;
import com.mpaas.cdp.biz.misc.AdMisc;
import com.mpaas.cdp.biz.misc.BehaviorRuleMgr;
import com.mpaas.cdp.biz.misc.MdapUtil;
import com.mpaas.cdp.biz.transport.AdExecutorService;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectBehavior;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.util.AdLog;
import com.mpaas.cdp.util.CollectionUtils;
import com.mpaas.cdp.util.TimeUtil;

import java.util.List;
import java.util.Map;

public final class AdSpaceBehaviorManager {
    /**
     * Behavior names used as the behavior argument; every comparison uses equalsIgnoreCase, so
     * "adclick" also matches. SPACEBEHAVIOR_SHARE is not handled by applyUserBehaviors, and the
     * report methods only log it as unsupported.
     */
    public static final String SPACEBEHAVIOR_SHOW = "AdShow";
    public static final String SPACEBEHAVIOR_CLICK = "AdClick";
    public static final String SPACEBEHAVIOR_CLOSE = "AdClose";
    public static final String SPACEBEHAVIOR_SHARE = "AdShare";

    /**
     * Created lazily on the first getInstance call.
     */
    private static AdSpaceBehaviorManager instance;

    private AdSpaceBehaviorManager() {
    }

    public static AdSpaceBehaviorManager getInstance() {
        if (null == instance) {
            instance = new AdSpaceBehaviorManager();
        }
        return instance;
    }

    /**
     * Reports a show for the objects returned by AdMisc.getSOIWinner. Null space, an empty object
     * list or no winners return without reporting.
     */
    public final void onUerBehaviorShow(SpaceInfo spaceinfo) {
        if (null == spaceinfo) {
            return;
        }
        if (null == spaceinfo.spaceObjectList || spaceinfo.spaceObjectList.isEmpty()) {
            return;
        }
        List<SpaceObjectInfo> spaceObjectList = AdMisc.getSOIWinner(spaceinfo, spaceinfo.spaceObjectList);
        if (null == spaceObjectList || spaceObjectList.isEmpty()) {
            return;
        }
        // Single-object styles report only the first winner and pass this SpaceInfo, so the task
        // mutates and saves this very instance. Multi-object styles below report every winner by
        // space code only, so each task looks up the stored SpaceInfo from DataPoolWrapper. Any
        // other style only logs an error.
        if (CdpConstant.MULTI_STYLE_LAUNCHER.equalsIgnoreCase(spaceinfo.multiStyle) ||
                CdpConstant.MULTI_STYLE_ANNOUNCEMENT.equalsIgnoreCase(spaceinfo.multiStyle) ||
                CdpConstant.MULTI_STYLE_BANNER.equalsIgnoreCase(spaceinfo.multiStyle) ||
                CdpConstant.MULTI_STYLE_NOTIFY.equalsIgnoreCase(spaceinfo.multiStyle)) {
            onUserBehaviorFeedback(SPACEBEHAVIOR_SHOW, spaceinfo, spaceObjectList.get(0).objectId);
        } else if (CdpConstant.MULTI_STYLE_LIST.equalsIgnoreCase(spaceinfo.multiStyle) ||
                CdpConstant.MULTI_STYLE_ROTATION.equalsIgnoreCase(spaceinfo.multiStyle) ||
                CdpConstant.MULTI_STYLE_BUOY.equalsIgnoreCase(spaceinfo.multiStyle) ||
                CdpConstant.MULTI_STYLE_FEED.equalsIgnoreCase(spaceinfo.multiStyle)) {
            for (SpaceObjectInfo each : spaceObjectList) {
                onUserBehaviorFeedback(SPACEBEHAVIOR_SHOW, spaceinfo.spaceCode, each.objectId);
            }
        } else {
            AdLog.e("not support multistyle at onUerBehaviorShow:" + spaceinfo.multiStyle);
        }
    }

    /**
     * The task works on the given spaceInfo directly instead of looking it up. A null spaceInfo
     * yields an empty space code, which makes the task return before doing anything. Close events
     * are applied.
     */
    public final void onUserBehaviorFeedback(final String behavior, final SpaceInfo spaceInfo, final String adid) {
        UserBehaviorFeedbackParams params = new UserBehaviorFeedbackParams(
                behavior,
                spaceInfo,
                spaceInfo == null ? "" : spaceInfo.spaceCode,
                adid,
                true
        );
        onUserBehaviorFeedback(params);
    }

    /**
     * With no SpaceInfo, the task fetches it from DataPoolWrapper by spaceCode. Close events are
     * applied.
     */
    public final void onUserBehaviorFeedback(final String behavior, final String spaceCode,
                                             final String adid) {
        UserBehaviorFeedbackParams params = new UserBehaviorFeedbackParams(
                behavior,
                null,
                spaceCode,
                adid,
                true
        );
        onUserBehaviorFeedback(params);
    }

    /**
     * Looks the space up by spaceCode like the overload above. With needClickClose false, a close
     * event skips updateCloseBehavior but is still cached, reported and saved.
     */
    public final void onUserBehaviorFeedback(final String behavior, final String spaceCode,
                                             final String adid, boolean needClickClose) {
        UserBehaviorFeedbackParams params = new UserBehaviorFeedbackParams(
                behavior,
                null,
                spaceCode,
                adid,
                needClickClose
        );
        onUserBehaviorFeedback(params);
    }

    /**
     * Only the JSON log runs on the caller's thread. Lookup, counting, reporting and saving all
     * happen in one task on AdExecutorService, so the caller gets no result or error back.
     */
    public final void onUserBehaviorFeedback(final UserBehaviorFeedbackParams params) {
        AdLog.d("[onUserBehaviorFeedback]" + JSON.toJSONString(params));

        AdExecutorService.getInstance().execute(() -> {
            AdLog.d(
                    "onUserBehaviorFeedback spaceCode:"
                            + params.getSpaceCode()
                            + " behavior:"
                            + params.getBehavior() + " adid:" + params.getAdid()
                            + " needClickClose:" + params.isNeedClickClose());

            // The space code is needed to find the space and the ad id to find the object, so
            // either being empty ends the task.
            if (StringUtils.isEmpty(params.getSpaceCode()) || StringUtils.isEmpty(params.getAdid())) {
                return;
            }

            // An explicitly passed SpaceInfo takes precedence over the pool copy.
            SpaceInfo localSpaceinfo = params.getSpaceInfo();
            if (localSpaceinfo == null) {
                localSpaceinfo = DataPoolWrapper.getInstance().getSpaceInfoByCode(params.getSpaceCode());
            }
            if (localSpaceinfo == null) {
                AdLog.d("[onUserBehaviorFeedback] localSpaceinfo not  found");
                return;
            }
            if (CollectionUtils.size(localSpaceinfo.spaceObjectList) == 0) {
                AdLog.d("[onUserBehaviorFeedback] not found" + params.getAdid());
                return;
            }

            AdLog.d("[onUserBehaviorFeedback local info]" + localSpaceinfo);

            SpaceObjectInfo soi = null;
            // The ad id is matched case-insensitively and the first match wins; null entries are
            // skipped. The helpers below use soi.objectId with exact equals, so they see the
            // stored spelling of the id.
            for (SpaceObjectInfo each : localSpaceinfo.spaceObjectList) {
                if (each != null &&
                        params.getAdid().equalsIgnoreCase(each.objectId)) {
                    soi = each;
                    break;
                }
            }
            if (soi == null) {
                AdLog.w("adid invaild " + params.getAdid() + "");
                return;
            }
            // 刷新下本地的行为规则
            refreshBehaviorRules(localSpaceinfo, soi.objectId);
            // Refreshing first means the counters are incremented from the cached rule state
            // rather than from whatever this SpaceInfo carried.
            applyUserBehaviors(soi, params.getBehavior(), params.isNeedClickClose());

            // Stores the behaviors just updated, so the next refresh starts from the new counts.
            cacheBehaviorRules(soi.objectId, params.getSpaceCode(),
                    localSpaceinfo.spaceObjectList);
            ClickParams clickParams = new ClickParams(
                    params.getBehavior(),
                    soi.objectId,
                    params.getSpaceCode(),
                    soi.bizExtInfo,
                    localSpaceinfo.extInfo,
                    localSpaceinfo
            );
            // Log ext info is set separately, after the constructor, and is later merged with the
            // biz info through bizAndLogExtInfo.
            clickParams.setLogExtInfo(soi.logExtInfo);
            reportMdapBehavior(clickParams);
            // Saved last, after reporting, so the pool keeps the mutated behaviors.
            DataPoolWrapper.getInstance().insertOrUpdateSpaceInfo(localSpaceinfo, false);
        });
    }

    /**
     * Replaces the behaviors of each object whose id equals adid with the rules parsed from
     * BehaviorRuleMgr's cached rule string. An empty cached rule leaves the existing behaviors
     * untouched. Returns early on a null space, an empty id or a null list.
     */
    private static void refreshBehaviorRules(final SpaceInfo spaceInfo,
                                             final String adid) {
        if (spaceInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(adid)) {
            return;
        }
        if (spaceInfo.spaceObjectList == null) {
            return;
        }
        for (SpaceObjectInfo each : spaceInfo.spaceObjectList) {
            if (adid.equals(each.objectId)) {
                String behaviorRule = BehaviorRuleMgr.getInstance().getCacheBehaviorRule(spaceInfo.spaceCode, each);
                if (!TextUtils.isEmpty(behaviorRule)) {
                    each.behaviors = SpaceObjectBehavior.formArrays(behaviorRule);
                }
            }
        }
    }

    /**
     * Hands each object whose id equals adid to BehaviorRuleMgr, which caches its current
     * behaviors under spaceCode. Returns early on an empty id, an empty code or a null list.
     */
    private static void cacheBehaviorRules(final String adid, final String spaceCode,
                                           final List<SpaceObjectInfo> spaceObjectList) {
        if (TextUtils.isEmpty(adid)) {
            return;
        }
        if (TextUtils.isEmpty(spaceCode)) {
            return;
        }
        if (spaceObjectList == null) {
            return;
        }
        for (SpaceObjectInfo each : spaceObjectList) {
            if (adid.equals(each.objectId)) {
                BehaviorRuleMgr.getInstance().cacheBehaviorRule(spaceCode, each);
            }
        }
    }

    /**
     * Every rule of the object sees the same event. Clicks and shows always update; closes update
     * only when needClickClose is true. Unknown events, and objects with no behaviors, change
     * nothing.
     */
    private static void applyUserBehaviors(final SpaceObjectInfo spaceObjectInfo, final String behavior,
                                           final boolean needClickClose) {
        if (spaceObjectInfo.behaviors == null || spaceObjectInfo.behaviors.isEmpty()) {
            return;
        }
        for (SpaceObjectBehavior sob : spaceObjectInfo.behaviors) {
            if (AdSpaceBehaviorManager.SPACEBEHAVIOR_CLICK.equalsIgnoreCase(behavior)) {
                updateClickBehavior(sob);
            } else if (AdSpaceBehaviorManager.SPACEBEHAVIOR_SHOW.equalsIgnoreCase(behavior)) {
                updateShowBehavior(sob);
            } else if (AdSpaceBehaviorManager.SPACEBEHAVIOR_CLOSE.equalsIgnoreCase(behavior)
                    && needClickClose) {
                updateCloseBehavior(sob);
            }
        }
    }

    /**
     * Close-after-click rules reuse hadShowedTimes as a click counter and stamp the time. The
     * everyday variant first resets the count when AdMisc.isToday rejects the last update, so a
     * count of 3 last updated yesterday becomes 1 after today's first click. CLOSE_AFTER_JUMP only
     * sets jumpedByUser, with no count or timestamp.
     */
    private static void updateClickBehavior(final SpaceObjectBehavior sob) {
        if (CdpConstant.BEHAVIOR_CLOSE_AFTER_CLICK.equalsIgnoreCase(sob.behavior)) {
            sob.hadShowedTimes += 1;
            sob.behaviorUpdateTime = TimeUtil.currentTimeMillis();
        } else if (CdpConstant.BEHAVIOR_CLOSE_EVERYDAY_CLICK.equalsIgnoreCase(sob.behavior)) {
            if (!AdMisc.isToday(sob.behaviorUpdateTime)) {
                sob.hadShowedTimes = 0;
            }
            sob.hadShowedTimes += 1;
            sob.behaviorUpdateTime = TimeUtil.currentTimeMillis();
        } else if ("CLOSE_AFTER_JUMP".equalsIgnoreCase(sob.behavior)) {
            sob.jumpedByUser = true;
        }
    }

    /**
     * Only the two close-after-times rules count shows; other rule types ignore a show. Example:
     * an everyday rule at 2, last updated today, becomes 3; if it was last updated yesterday it
     * resets to 0 and becomes 1.
     */
    private static void updateShowBehavior(final SpaceObjectBehavior sob) {
        if (CdpConstant.BEHAVIOR_CLOSE_AFTER_TIMES.equalsIgnoreCase(sob.behavior) ||
                CdpConstant.BEHAVIOR_CLOSE_EVERYDAY_TIMES.equalsIgnoreCase(sob.behavior)) {
            if (CdpConstant.BEHAVIOR_CLOSE_EVERYDAY_TIMES.equalsIgnoreCase(sob.behavior)) {
                if (!AdMisc.isToday(sob.behaviorUpdateTime)) {
                    sob.hadShowedTimes = 0;
                }
            }
            sob.hadShowedTimes += 1;
            sob.behaviorUpdateTime = TimeUtil.currentTimeMillis();
        }
    }

    /**
     * Close-after-shut only sets closedByUser. Close-after-close and everyday-close count closes
     * in hadShowedTimes, and the everyday rule first resets the count on a new day.
     */
    private static void updateCloseBehavior(final SpaceObjectBehavior sob) {
        if (CdpConstant.BEHAVIOR_CLOSE_AFTER_SHUT.equalsIgnoreCase(sob.behavior)) {
            sob.closedByUser = true;
        } else if (CdpConstant.BEHAVIOR_CLOSE_AFTER_CLOSE.equalsIgnoreCase(sob.behavior) ||
                CdpConstant.BEHAVIOR_CLOSE_EVERYDAY_CLOSE.equalsIgnoreCase(sob.behavior)) {
            if (CdpConstant.BEHAVIOR_CLOSE_EVERYDAY_CLOSE.equalsIgnoreCase(sob.behavior)) {
                if (!AdMisc.isToday(sob.behaviorUpdateTime)) {
                    sob.hadShowedTimes = 0;
                }
            }
            sob.hadShowedTimes += 1;
            sob.behaviorUpdateTime = TimeUtil.currentTimeMillis();
        }
    }

    /**
     * Builds one Behavor: param1 is the ad id, param2 is the rotation index when found, param3 is
     * the space code, and the seed id is the behavior name. Clicks and closes go out through
     * click, shows through openPage, and anything else only logs a warning. A second SPM event
     * follows when MdapUtil.needSPM accepts extInfo.
     */
    private static void reportMdapBehavior(ClickParams clickParams) {
        String rotationId = null;
        // rotationId is the object's position in the filtered list. If that list is [a, b, c] and
        // the ad id is b, it is "1". It stays null for non-rotation styles or an id not in the
        // list, leaving param2 unset.
        if (TextUtils.equals(clickParams.getSpaceInfo().multiStyle, CdpConstant.MULTI_STYLE_ROTATION)) {
            SpaceInfo spaceInfo = AdMisc.filterSpaceInfo(clickParams.getSpaceInfo());
            if (spaceInfo.spaceObjectList != null && spaceInfo.spaceObjectList.size() > 0) {
                for (int index = 0; index < spaceInfo.spaceObjectList.size(); index++) {
                    if (!TextUtils.isEmpty(clickParams.getAdid()) && clickParams.getAdid().equals(spaceInfo.spaceObjectList.get(index).objectId)) {
                        rotationId = String.valueOf(index);
                        AdLog.d("mdapClick add rotationId:" + rotationId);
                        break;
                    }
                }
            }
        }

        Behavor behaivor = new Behavor();
        behaivor.setParam1(clickParams.getAdid());
        if (!TextUtils.isEmpty(rotationId)) {
            behaivor.setParam2(rotationId);
        }
        behaivor.setParam3(clickParams.getSpaceCode());
        // groupId comes from the merged biz-and-log info, while the loop adds only the biz ext
        // info entries. A failing entry is logged and the remaining entries are still added.
        if (clickParams.bizAndLogExtInfo() != null && !clickParams.bizAndLogExtInfo().isEmpty()) {
            behaivor.addExtParam("groupId", clickParams.bizAndLogExtInfo().get("groupId"));
            for (Map.Entry<String, String> each : clickParams.getBizextinfo().entrySet()) {
                try {
                    behaivor.addExtParam(each.getKey(), each.getValue());
                } catch (Exception e) {
                    AdLog.e("mdapClick", e);
                }
            }
        }
        // The business type is derived by AdMisc.getMdapBizType from "Promotion" and the biz ext
        // info.
        behaivor.setBehaviourPro(AdMisc.getMdapBizType("Promotion", clickParams.getBizextinfo()));
        behaivor.setLoggerLevel(1);
        behaivor.setSeedID(clickParams.getBehavior());
        if (SPACEBEHAVIOR_CLICK.equalsIgnoreCase(clickParams.getBehavior())) {
            //action record
            MCdpApi.API.api().getMdapApi().click(behaivor);
        } else if (SPACEBEHAVIOR_SHOW.equalsIgnoreCase(clickParams.getBehavior())) {
            MCdpApi.API.api().getMdapApi().openPage(behaivor);
        } else if (SPACEBEHAVIOR_CLOSE.equalsIgnoreCase(clickParams.getBehavior())) {
            MCdpApi.API.api().getMdapApi().click(behaivor);
        } else {
            AdLog.w("Not supportive behaior:" + clickParams.getBehavior());
        }

        AdLog.d("mdap spaceCode:" + clickParams.getSpaceCode() + " adid:" + clickParams.getAdid() + " behavior:" + clickParams.getBehavior() + " bizextinfo:" + clickParams.getBizextinfo());

        // The SPM id is read from extInfo under the "CDP_SPM" key.
        if (MdapUtil.needSPM(clickParams.getExtInfo())) {
            reportMdapSpmBehavior(clickParams.getBehavior(), clickParams.getAdid(), clickParams.getExtInfo().get("CDP_SPM"), clickParams.getSpaceCode(), clickParams.getBizextinfo(), rotationId);
        }
    }

    /**
     * Unlike the first report, param2 holds the behavior name and the seed id is the SPM id. Shows
     * are sent through exposure instead of openPage.
     */
    private static void reportMdapSpmBehavior(String behavior, String adid, String spmId, String spaceCode, Map<String, String> bizextinfo, String rotationId) {
        Behavor behaivor = new Behavor();
        behaivor.setParam1(adid);
        behaivor.setParam2(behavior);
        behaivor.setParam3(spaceCode);

        if (bizextinfo != null && !bizextinfo.isEmpty()) {
            for (Map.Entry<String, String> each : bizextinfo.entrySet()) {
                try {
                    behaivor.addExtParam(each.getKey(), each.getValue());
                } catch (Exception e) {
                    AdLog.e("mdapClick", e);
                }
            }
        }
        behaivor.setBehaviourPro(AdMisc.getMdapBizType("Promotion", bizextinfo));
        behaivor.setLoggerLevel(1);
        // For rotation spaces the seed id carries the position, so spmId "x" with rotationId "2"
        // becomes "x_2".
        if (!TextUtils.isEmpty(rotationId)) {
            spmId = spmId + "_" + rotationId;
            AdLog.d("mdapClickSPM add rotationId:" + rotationId);
        }
        behaivor.setSeedID(spmId);
        if (SPACEBEHAVIOR_CLICK.equalsIgnoreCase(behavior)) {
            //action record
            MCdpApi.API.api().getMdapApi().click(behaivor);
        } else if (SPACEBEHAVIOR_SHOW.equalsIgnoreCase(behavior)) {
            MCdpApi.API.api().getMdapApi().exposure(behaivor);
        } else if (SPACEBEHAVIOR_CLOSE.equalsIgnoreCase(behavior)) {
            MCdpApi.API.api().getMdapApi().click(behaivor);
        } else {
            AdLog.w("Not supportive behaior:" + behavior);
        }
        AdLog.d("mdapClickSPM spaceCode:" + spaceCode + " adid:" + adid + " spmId:" + spmId + " behavior:" + behavior + " bizextinfo:" + bizextinfo);
    }

    /**
     * Immutable apart from rotationPosition. It is built only through the private constructor, the
     * create factory or the manager's overloads; a null spaceInfo means the task looks the space
     * up by code.
     */
    public static class UserBehaviorFeedbackParams {
        private final String behavior;
        private final SpaceInfo spaceInfo;
        private final String spaceCode;
        private final String adid;
        private final boolean needClickClose;
        private Long rotationPosition;

        private UserBehaviorFeedbackParams(String behavior, SpaceInfo spaceInfo, String spaceCode, String adid, boolean needClickClose) {
            this.behavior = behavior;
            this.spaceInfo = spaceInfo;
            this.spaceCode = spaceCode;
            this.adid = adid;
            this.needClickClose = needClickClose;
        }

        public String getBehavior() {
            return behavior;
        }

        public SpaceInfo getSpaceInfo() {
            return spaceInfo;
        }

        public String getSpaceCode() {
            return spaceCode;
        }

        public String getAdid() {
            return adid;
        }

        public boolean isNeedClickClose() {
            return needClickClose;
        }

        /**
         * Gives the same params as the three-string overload: no SpaceInfo and needClickClose
         * true.
         */
        public static UserBehaviorFeedbackParams create(String behavior, String spaceCode, String adid) {
            return new UserBehaviorFeedbackParams(behavior, null, spaceCode, adid, true);
        }

        /**
         * Returns this so the call can be chained after create.
         */
        public UserBehaviorFeedbackParams setRotationPosition(Long rotationPosition) {
            this.rotationPosition = rotationPosition;
            return this;
        }
    }
}
