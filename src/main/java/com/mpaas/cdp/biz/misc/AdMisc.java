/*
 * Static helpers that turn stored ad-space records into display-ready ad lists and support showing
 * them. convert moves data between the stored table form and the model form. filterSpaceInfo runs
 * a fixed pipeline over a space's object list (fatigue check, rule check, priority sort, count
 * cap, dropping negative-priority tails, template check), and each step replaces spaceObjectList
 * with a fresh CopyOnWriteArrayList. loadAdRes, saveDataPretreatment and isResCached download or
 * check media through the download service held by the lazily created singleton.
 * getLastVisibleBottom and findLastView walk the view tree using two static fields, so they must
 * be called in that order. Other helpers cover action dispatch, touch-area growth, broadcasts,
 * accessibility text and timestamps kept in shared preferences.
 */
package com.mpaas.cdp.biz.misc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.mpaas.cdp.CdpAdvertisementService;
import com.mpaas.cdp.CdpConstant;
import com.mpaas.cdp.CdpContentEum;
import com.mpaas.cdp.api.IMCdpDownFileApi;
import com.mpaas.cdp.api.MCdpApi;
import com.mpaas.cdp.biz.db.bean.SpaceInfoTable;
import com.mpaas.cdp.biz.inter.IDownloadServiceCreator;
import com.mpaas.cdp.biz.transport.AdExecutorService;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectBehavior;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.structure.SpaceRuleInfo;
import com.mpaas.cdp.util.AccessibilityUtil;
import com.mpaas.cdp.util.AdLog;
import com.mpaas.cdp.util.DevicePerformUtil;
import com.mpaas.cdp.util.McdpSharedPrefUtils;
import com.mpaas.cdp.util.NetUtil;
import com.mpaas.cdp.util.TimeUtil;
import com.mpaas.mobile.beehive.lottie.CDPLottiePlayer;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdMisc {
    /**
     * Threshold for isNeedUpdate, in seconds. It is compared against the current epoch seconds
     * minus the stored update time.
     */
    private static final int UPDATE_TIME_LIMIT = 300;//300 seconds

    /**
     * 通知通知栏点击
     */
    public static final String CLOSE_NOTIFY_VIEW_ACTION = "com.eg.android.AlipayGphone.action.CDP_CLICK_NOTIFY_VIEW_ACTION";
    /**
     * Volatile so that the double-checked locking in getInstance never publishes a half-built
     * instance to another thread.
     */
    private static volatile AdMisc sInstance;
    /**
     * Bottom of the window's visible display frame. getLastVisibleBottom sets it before the tree
     * walk, and getValidVisibleBottom reads it during that walk.
     */
    private static int screenBottom;

    /**
     * Created once in the constructor. Every media lookup, cache write and download in this class
     * goes through this one object via getInstance().getDownloadService().
     */
    private IMCdpDownFileApi mIDownloadService;

    /**
     * Running maximum of the view bottoms found by findLastView. getLastVisibleBottom resets it to
     * 0 at the start of each measurement.
     */
    private static int bottom;

    /**
     * 获取默认的素材业务key
     */
    public static final String MULTIMEDIA_PRELOAD_BIZ = "Promotion";

    private AdMisc(){
        // The only place the download service is created, which makes it a process-wide singleton
        // tied to sInstance.
        mIDownloadService = IDownloadServiceCreator.create();
    }

    /**
     * 根据网络url获取本地素材缓存路径
     * @param url 远端链接地址
     */
    public static String getImageLocalPathCache(String url) {
        // Lookup only; queryCacheFile is the method that fills this cache after a disk hit.
        return getInstance().getDownloadService().getImageLocalPathCache(url);
    }

    /**
     * 设置远端素材缓存
     * @param remoteUrl 远端素材路径
     * @param localUrl 本地路径
     */
    public static void putImageLocalPathCache(String remoteUrl,String localUrl){
        getInstance().getDownloadService().putImageLocalPathCache(remoteUrl,localUrl);
    }

    /**
     * 缓存数据对象与模型数据对象转换
     */
    public static SpaceInfo convert(SpaceInfoTable st){
        // A null input gives a null output, so the list overload below can produce null entries.
        if(st == null)
            return null;
        AdLog.d("AdMisc.convert spaceInfoTable -> spaceInfo called "+st);
        SpaceInfo space = new SpaceInfo();
        space.appId = st.appId;
        space.reqRpcTime = st.reqRpcTime;
        space.rotationTime = st.rotationTime;
        space.height = st.height;
        space.location = st.location;
        space.spaceCode = st.spaceCode;
        space.modifyTime = st.modifyTime;
        space.displayMaxCount = st.displayMaxCount;
        space.close = st.close;
        space.androidViewId = st.viewId;
        space.h5ViewId = st.h5ViewId;
        space.multiStyle= st.multiStyle;

        // Each JSON column is parsed in its own try block, so a bad column is logged and left
        // unset while the other columns still convert.
        try{
            List<SpaceObjectInfo> objectList =
                    JSON.parseArray(st.spaceObjectList,SpaceObjectInfo.class);
            // The empty list is assigned before addAll. If parsing throws or yields null
            // (addAll(null) throws), the exception is caught and spaceObjectList stays empty
            // rather than null.
            space.spaceObjectList = new CopyOnWriteArrayList<SpaceObjectInfo>();
            space.spaceObjectList.addAll(objectList);
        }catch (Exception e){
            AdLog.e(e);
        }
        try{
            space.localRuleList = JSON.parseArray(st.localRuleList,SpaceRuleInfo.class);
        }catch (Exception e){
            AdLog.e(e);
        }
        try{
            space.extInfo =  JSON.parseObject(st.extInfo,new TypeReference<Map<String, String>>() {});
        }catch (Exception e){
            AdLog.e(e);
        }
        return space;
    }


    /**
     * 从模型数据对象到缓存数据对象
     */
    public static SpaceInfoTable convert(SpaceInfo st){
        // Mirror of the other convert: copies the scalar fields and serialises the list, rule and
        // map fields to JSON strings, each in its own try block.
        if(st == null)
            return null;
        AdLog.d("AdMisc.convert spaceInfo -> spaceInfoTable called"+st);
        SpaceInfoTable table = new SpaceInfoTable();
        table.appId = st.appId;
        table.rotationTime = st.rotationTime;
        table.reqRpcTime = st.reqRpcTime;
        table.height = st.height;
        table.location = st.location;
        table.spaceCode = st.spaceCode;
        table.modifyTime = st.modifyTime;
        table.displayMaxCount = st.displayMaxCount;
        table.close = st.close;
        // The field names differ between the two forms: androidViewId in the model maps to viewId
        // in the table.
        table.viewId = st.androidViewId;
        table.h5ViewId = st.h5ViewId;
        table.multiStyle = st.multiStyle;

        try{
            table.spaceObjectList = JSON.toJSONString(st.spaceObjectList);
        }catch (Exception e){
            AdLog.e(e);
        }
        try{
            table.localRuleList = JSON.toJSONString(st.localRuleList);
        }catch (Exception e){
            AdLog.e(e);
        }
        try{
            table.extInfo = JSON.toJSONString(st.extInfo);
        }catch (Exception e){
            AdLog.e(e);
        }
        return table;
    }

    public static void excuteAction(final String jumpUrl){
    }

    /**
     * 按优先级倒序排序
     * @param spaceInfo 待排序对象，会影响到spaceObjectList引用值会被覆盖
     */
    private static void SortSpaceObjectByPriority(SpaceInfo spaceInfo) {
        // Sorts a copy and then swaps in a new list, so code already iterating the old list keeps
        // seeing the old order.
        if (spaceInfo != null && spaceInfo.spaceObjectList != null) {
            CopyOnWriteArrayList<SpaceObjectInfo> contentList = spaceInfo.spaceObjectList;
            ArrayList<SpaceObjectInfo> sortedList = new ArrayList<SpaceObjectInfo>(contentList);
            Collections.sort(sortedList, new Comparator<SpaceObjectInfo>() {
                @Override
                public final int compare(SpaceObjectInfo left, SpaceObjectInfo right) {
                    // Higher priority comes first. For example, priorities 5, 10, -1 become 10, 5,
                    // -1. Collections.sort is stable, so equal priorities keep their incoming
                    // order.
                    return right.priority - left.priority;
                }
            });
            spaceInfo.spaceObjectList = new CopyOnWriteArrayList<SpaceObjectInfo>(sortedList);
        }
    }

    private static void checkSpaceBehaviors(SpaceInfo spaceInfo){
    }

    /**
     * 按展示总数过滤
     * @param spaceInfo
     */
    private static void filterSpaceObjectByMaxCount(SpaceInfo spaceInfo){
        // Relies on the priority sort having run first, so that trimming from the tail drops the
        // lowest priorities.
        if(spaceInfo != null&& spaceInfo.spaceObjectList != null){
            int displayMaxCount = spaceInfo.displayMaxCount;
            // Banner style always shows a single object, whatever displayMaxCount says.
            if(TextUtils.equals(spaceInfo.multiStyle, CdpConstant.MULTI_STYLE_BANNER)){
                displayMaxCount = 1;
            }
            List<SpaceObjectInfo> contentList = new ArrayList<SpaceObjectInfo>(spaceInfo.spaceObjectList);
            // A count of zero or less means no cap. With a cap of 2 and four sorted objects, the
            // last two are removed.
            if(displayMaxCount>0){
                while(contentList.size() > displayMaxCount){
                    SpaceObjectInfo removeObjectInfo = contentList.remove(contentList.size()-1);
                    AdLog.w("checkPriority" + " filter low adid:"
                            + removeObjectInfo.objectId);
                }
            }
            spaceInfo.spaceObjectList = new CopyOnWriteArrayList<SpaceObjectInfo>(contentList);
        }
    }

    /**
     * 过滤兜底广告
     * @param spaceInfo
     */
    private static void filterDefaultSpaceObject(SpaceInfo spaceInfo){
        if (spaceInfo == null || spaceInfo.spaceObjectList == null){
            return;
        }
        // An empty list or a single object is never touched, so a lone negative-priority object
        // survives.
        if(spaceInfo.spaceObjectList.size()<=1){
            return;
        }
        List<SpaceObjectInfo> objectInfoList = new ArrayList<SpaceObjectInfo>(spaceInfo.spaceObjectList);
        // The list is sorted by descending priority, so negative priorities sit at the tail. For
        // example, 8, -1, -2 becomes 8. If every entry is negative, the loop empties the list.
        while (objectInfoList.size() > 0){
            SpaceObjectInfo item = objectInfoList.get(objectInfoList.size()-1);
            if (item.priority>=0){
                break;
            }
            AdLog.w("checkPriority" + " filter negative adid:" + item.objectId);
            objectInfoList.remove(objectInfoList.size()-1);
        }
        spaceInfo.spaceObjectList = new CopyOnWriteArrayList<SpaceObjectInfo>(objectInfoList);
    }


    /**
     * Only objects that TemplateHelper classes as text-image templates are checked. Others pass
     * through unchanged.
     */
    public static void checkTextImageTemplate(SpaceInfo spaceInfo) {
        if (spaceInfo == null || spaceInfo.spaceObjectList == null){
            return;
        }
        List<SpaceObjectInfo> objectInfoList = new ArrayList<SpaceObjectInfo>(spaceInfo.spaceObjectList);
        Iterator<SpaceObjectInfo> iterator = objectInfoList.iterator();
        while (iterator.hasNext()){
            SpaceObjectInfo item = iterator.next();
            if (item == null) {
                continue;
            }
            if (!TemplateHelper.isTextImageTemplate(item)) {
                continue;
            }
            // The object is kept only when its layoutTextElements entry resolves to a non-null
            // result.
            boolean isValid = TemplateHelper.resolve(item.bizExtInfo.get("layoutTextElements")) != null;
            if (!isValid) {
                iterator.remove();
                AdLog.w("remove invalid textImageTemplate " + item.objectId);
            }
        }
        spaceInfo.spaceObjectList = new CopyOnWriteArrayList<SpaceObjectInfo>(objectInfoList);
    }

    /**
     * Returns the executor's result when a registered action executor intercepts. Otherwise it
     * returns -1 for an empty URL, 1 for a URL opened as a web page or after an exception, and the
     * ActionExecutorUtils result for any other scheme.
     */
    public static int executeAction(SpaceInfo spaceInfo, SpaceObjectInfo spaceObjectInfo, String actionUrl) {
        CdpAdvertisementService cdpAdvertisementService = (CdpAdvertisementService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findServiceByInterface(CdpAdvertisementService.class.getName());
        // The interceptor is asked first, so it can override even empty or http URLs.
        if (cdpAdvertisementService != null && cdpAdvertisementService.getActionExecutor() != null
                && cdpAdvertisementService.getActionExecutor().interceptAction(spaceInfo, spaceObjectInfo, actionUrl))
        {
            return cdpAdvertisementService.getActionExecutor().executeAction(spaceInfo, spaceObjectInfo, actionUrl);
        }
        if (StringUtils.isEmpty(actionUrl)) {
            return -1;
        }
        try {
            // The prefix test also matches https URLs, and both open in the web container with the
            // title bar shown and the toolbar hidden.
            if (actionUrl.startsWith("http")) {

                Bundle sceneParamsBundle = new Bundle();
                sceneParamsBundle.putBoolean("showToolBar", false);//for H5
                sceneParamsBundle.putBoolean("showTitleBar", true);//H5
                sceneParamsBundle.putString("url", actionUrl);
                LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp("", "20000067", sceneParamsBundle);
                return 1;
            } else {
                return ActionExecutorUtils.executeAction(spaceObjectInfo, actionUrl);
            }
        } catch (Exception e) {
            AdLog.w(e);
            // Exceptions are logged and still reported as 1, the same value as a successful web
            // launch.
            return 1;
        }

    }



    /**
     * 调整逻辑区域
     * 点击区域小于给定宽高时，向两侧扩展到给定宽高
     */
    public static void adjustTouchDelegate(View view,float minHeight, float minWidth){
        // getHitRect gives the view's bounds in its parent's coordinates, which is the frame
        // TouchDelegate expects when it is installed on the parent.
        Rect rect = new Rect();
        view.getHitRect(rect);
        if(rect.height()<minHeight){
            // The shortfall is split evenly across both sides and truncated. For example, height
            // 30 with minHeight 48 gives an offset of 9, so the area grows to 48. Height 31 gives
            // an offset of 8, so it grows to 47.
            int offset = (int) ((minHeight - rect.height()) / 2.0F);
            rect.top -= offset;
            rect.bottom += offset;
        }
        if(rect.width()<minWidth){
            int offset = (int) ((minWidth - rect.width()) / 2.0F);
            rect.left -= offset;
            rect.right += offset;
        }
        TouchDelegate touchDelegate = new TouchDelegate(rect, view);
        // A parent holds only one TouchDelegate, so this replaces any delegate already set on the
        // same parent, for example for a sibling.
        if (View.class.isInstance(view.getParent())) {
            ((View) view.getParent()).setTouchDelegate(touchDelegate);
        }
    }

    /**
     * 根据应用信息过滤公告
     * @param spaceInfo
     * @return
     */
    public static SpaceInfo filterSpaceInfo(SpaceInfo spaceInfo){
        // Steps run in this order because the count cap and the negative-priority trim both assume
        // a list sorted by priority. If fatigue filtering leaves nothing, getSOIWinner returns
        // null and every later step returns early on the null list.
        if(spaceInfo != null &&
                spaceInfo.spaceObjectList != null
                && !spaceInfo.spaceObjectList.isEmpty()){
            checkSpaceBehaviors(spaceInfo);//行为兼容处理
            checkSpaceObjectInfoBehaviors(spaceInfo);//行为处理
            spaceInfo.spaceObjectList = getSOIWinner(spaceInfo,spaceInfo.spaceObjectList);//规则处理
            SortSpaceObjectByPriority(spaceInfo);
            filterSpaceObjectByMaxCount(spaceInfo);
            filterDefaultSpaceObject(spaceInfo);
            checkTextImageTemplate(spaceInfo);
        }
        return spaceInfo;
    }

    /**
     * 疲劳度条件检查spaceObjectInfo
     * @param spaceInfo
     */
    public static void checkSpaceObjectInfoBehaviors(SpaceInfo spaceInfo) {
        // Objects are checked one by one against the stored behavior records returned by
        // BehaviorRuleMgr for this space and object.
        if (spaceInfo == null) {
            return;
        }
        if (spaceInfo.spaceObjectList == null) {
            return;
        }
        String spaceCode = spaceInfo.spaceCode;
        boolean isHitRule = false; //是否有命中规则
        CopyOnWriteArrayList<SpaceObjectInfo> filteredList = new CopyOnWriteArrayList<SpaceObjectInfo>();

        for (SpaceObjectInfo soi : spaceInfo.spaceObjectList) {
            String adId = soi.objectId;
            List<SpaceObjectBehavior> behaviors = SpaceObjectBehavior.formArrays(BehaviorRuleMgr.getInstance()
                    .queryBehavior(spaceInfo.spaceCode, soi));
            boolean isPassed = isBehaviorPassed(adId, behaviors);
            if (isPassed) {
                filteredList.add(soi);
            } else {
                isHitRule = true;
            }
        }
        // The list is replaced only when at least one object failed. Objects marked
        // IGNORE_FATIGUE_RULE "true" that are not already kept are then appended from the
        // original list, after the ones that passed.
        if (isHitRule) {
            // The filter report is sent once per call that removes at least one object, not once
            // per removed object.
            MdapUtil.reportFilterFatigue(spaceInfo.spaceCode);
            for (SpaceObjectInfo spaceObjectInfo : spaceInfo.spaceObjectList) {
                if (spaceObjectInfo != null) {
                    Map<String, String> bizExtInfo = spaceObjectInfo.bizExtInfo;
                    if (bizExtInfo != null) {
                        boolean ignoreFatigueRule = TextUtils.equals("true", bizExtInfo.get("IGNORE_FATIGUE_RULE"));
                        // contains uses the objects' equals, so an exempt object that already
                        // passed is not appended a second time.
                        if (ignoreFatigueRule && !filteredList.contains(spaceObjectInfo)) {
                            filteredList.add(spaceObjectInfo);
                        }
                    }
                }
            }
            AdLog.d(spaceCode + "checkSpaceGroupFatigue origin object list: " + spaceInfo.spaceObjectList + ", new object List: "
                    + filteredList.toString());
            spaceInfo.spaceObjectList = filteredList;
        }
    }

    /**
     * Returns false at the first behavior that blocks, and true for a null or empty list. Null
     * entries are skipped. Names are matched case-sensitively here, while getSOIWinner matches
     * case-insensitively.
     */
    private static boolean isBehaviorPassed(String adId, List<SpaceObjectBehavior> behaviors) {
        boolean isPassed = true; //是否通过疲劳度规则
        if (behaviors == null) {
            return isPassed;
        }
        for (SpaceObjectBehavior bh : behaviors) {
            if (bh == null) {
                continue;
            }
            // These closing rules block as soon as the user has jumped or closed.
            if (("CLOSE_AFTER_JUMP".equals(bh.behavior) && bh.jumpedByUser) || (CdpConstant.BEHAVIOR_CLOSE_AFTER_SHUT.equals(bh.behavior) && bh.closedByUser)) {
                isPassed = false;
                break;
            } else if ((CdpConstant.BEHAVIOR_CLOSE_AFTER_TIMES.equals(bh.behavior) || CdpConstant.BEHAVIOR_CLOSE_AFTER_CLICK.equals(bh.behavior)
                    || CdpConstant.BEHAVIOR_CLOSE_AFTER_CLOSE.equals(bh.behavior) || "CLOSE_MULTIDAYS_TIMES".equals(bh.behavior)
                    || "CLOSE_MULTIDAYS_CLICK".equals(bh.behavior) || "CLOSE_MULTIDAYS_CLOSE".equals(bh.behavior))
                    && bh.showTimes <= bh.hadShowedTimes) {
                isPassed = false;
                break;
            } else if (("CLOSE_EVERYMONTH_TIMES".equals(bh.behavior) || "CLOSE_EVERYMONTH_CLICK".equals(bh.behavior))
                    && bh.showTimes <= bh.hadShowedTimes && isThisMonth(bh.behaviorUpdateTime)) {
                isPassed = false;
                break;
            } else if (("CLOSE_EVERYWEEK_TIMES".equals(bh.behavior) || "CLOSE_EVERYWEEK_CLICK".equals(bh.behavior))
                    && bh.showTimes <= bh.hadShowedTimes && isThisWeek(bh.behaviorUpdateTime)) {
                isPassed = false;
                break;
            } else if ((CdpConstant.BEHAVIOR_CLOSE_EVERYDAY_TIMES.equals(bh.behavior) || CdpConstant.BEHAVIOR_CLOSE_EVERYDAY_CLICK.equals(bh.behavior)
                    || CdpConstant.BEHAVIOR_CLOSE_EVERYDAY_CLOSE.equals(bh.behavior)) && bh.showTimes <= bh.hadShowedTimes
                    && isToday(bh.behaviorUpdateTime)) {
                isPassed = false;
                break;
            }
        }
        // The same per-object result drives the filteredList decision in
        // checkSpaceObjectInfoBehaviors.
        AdLog.d(adId + "isSpaceFatigueRulePassed(): " + isPassed);
        return isPassed;
    }

    /**
     * 规则判断，判断广告内容是否能命中某个广告位
     * @param spaceList
     * @return
     */
    public static CopyOnWriteArrayList<SpaceObjectInfo> getSOIWinner(SpaceInfo spaceInfo,List<SpaceObjectInfo> spaceList){
        // Returns null, not an empty list, for null or empty input. Callers that assign the result
        // may therefore get a null spaceObjectList.
        if(spaceList == null || spaceList.isEmpty()){
            return null;
        }
        CopyOnWriteArrayList<SpaceObjectInfo> winnerList = new CopyOnWriteArrayList<SpaceObjectInfo>();
        for(SpaceObjectInfo item : spaceList){
            if(item==null){
                continue;
            }
            // Objects with no behaviors are added straight away, skipping the version,
            // validity-window and frequency checks below.
            if(item.behaviors==null||item.behaviors.isEmpty()){
                winnerList.add(item);//只有兜底策略
                continue;
            }
            if(!SpaceLocalRuleHelper.versionRuleCheck(item)){
                continue;
            }
            //时间sensitive应该用server时间
            long curTime=TimeUtil.currentTimeMillis();
            // Time-sensitive objects use server time. Preference files are kept per user by
            // appending "_" plus the user id to the file name, or nothing when no user is known.
            if(item.timeSensitive){
                curTime= TimeUtil.getServerTime();
                String lastUserId = MCdpApi.API.api().getEnvApi().userId();
                if(!TextUtils.isEmpty(lastUserId)){
                    lastUserId = "_"+lastUserId;
                }else{
                    lastUserId = "";
                }
                APSharedPreferences sharedPreferences = SharedPreferencesManager
                        .getInstance(MCdpApi.API.api().getApplicationContext(), "cdp_time_sensitive_showed_ad_"+lastUserId);
                // The key pairs the object id with its start time, so an object that is
                // re-scheduled with a new gmtStart counts as not yet shown.
                String key = item.objectId + "_" + item.gmtStart;
                // If server time is unavailable and this window was never shown, the space is
                // queued on TimeHelper and curTime stays at or below zero. An object with a
                // positive gmtStart then fails the window check below. If the window was shown
                // before, local time is used instead.
                if (curTime <= 0) {
                    AdLog.w("getServerTime failed,");
                    if (!sharedPreferences.contains(key)) {
                        TimeHelper.getInstance().addPendingSpaceCode(spaceInfo.spaceCode);
                        AdLog.d("add to SERVER_TIME_UPDATED recever,"+ spaceInfo.spaceCode);
                    } else{
                        AdLog.d("find in cdp_time_sensitive_showed_ad,use local time");
                        curTime = TimeUtil.currentTimeMillis();
                    }
                }
            }

            // 有效期检查
            if(item.gmtStart!= 0 && item.gmtEnd != 0){
                if(item.gmtStart > curTime || item.gmtEnd < curTime){
                    //忽略非生效时间内的记录
                    AdLog.w("checkValidTime failed,"+"adid:"+item.objectId+" curTime:"+curTime+" gmtStart:"+item.gmtStart+" gmtEnd:"+item.gmtEnd);
                    continue;
                }
                AdLog.d("checkValidTime passed,"+"adid:"+item.objectId+" curTime:"+curTime+" gmtStart:"+item.gmtStart+" gmtEnd:"+item.gmtEnd);
                //记录时间段
                if(item.timeSensitive){
                    String lastUserId = MCdpApi.API.api().getEnvApi().userId();
                    if(!TextUtils.isEmpty(MCdpApi.API.api().getEnvApi().userId())){
                        lastUserId = "_"+MCdpApi.API.api().getEnvApi().userId();
                    }else{
                        lastUserId = "";
                    }
                    APSharedPreferences sharedPreferences = SharedPreferencesManager
                            .getInstance(MCdpApi.API.api().getApplicationContext(), "cdp_time_sensitive_showed_ad_"+lastUserId);
                    String key = item.objectId + "_" + item.gmtStart;
                    if (!sharedPreferences.contains(key)) {
                        sharedPreferences.putBoolean(key, true);
                        sharedPreferences.apply();
                        AdLog.d("cdp_time_sensitive_showed_ad saved "+key);
                    }
                }
            }
            // frequency check:按频率展示
            if(item.crontabList!=null&&item.crontabList.size()>0){
                // Frequency is checked against the same curTime chosen above, so time-sensitive
                // objects are matched by server time.
                if(!AdFrequencyCheckHelper.isMatched(item.crontabList,curTime)){
                    AdLog.w("checkFrequency failed,"+"adid:"+item.objectId+" curTime:"+curTime+" crontabList:"+item.crontabList);
                    continue;
                }
                AdLog.d("checkFrequency passed,"+"adid:"+item.objectId+" curTime:"+curTime+" crontabList:"+item.crontabList);
            }
            // behavior check:life cycle check
            // 命中关闭条件后不跳出循环，后续的ALWAYS仍可放行
            boolean behaviorCheckRet = true;
            // Each non-ALWAYS rule either keeps the current result or sets it to false. Only
            // ALWAYS can set it back to true, and it stops the scan.
            for(SpaceObjectBehavior behavior : item.behaviors){
                if(CdpConstant.BEHAVIOR_ALWAYS.equalsIgnoreCase(behavior.behavior)){
                    behaviorCheckRet = true;
                    break;//跳出循环
                }else if(CdpConstant.BEHAVIOR_CLOSE_AFTER_MOMENT.equalsIgnoreCase(behavior.behavior)){
                    continue;
                }else if(CdpConstant.BEHAVIOR_CLOSE_AFTER_CLICK.equalsIgnoreCase(behavior.behavior)
                        ||CdpConstant.BEHAVIOR_CLOSE_AFTER_TIMES.equalsIgnoreCase(behavior.behavior)
                        ||CdpConstant.BEHAVIOR_CLOSE_AFTER_CLOSE.equalsIgnoreCase(behavior.behavior)){
                    if(behavior.showTimes<= behavior.hadShowedTimes){
                        behaviorCheckRet = false;
                    }else{
                        continue;
                    }
                }else if("CLOSE_AFTER_JUMP".equalsIgnoreCase(behavior.behavior)){
                    if(true == behavior.jumpedByUser){
                        behaviorCheckRet = false;
                    }else{
                        continue;
                    }
                }else if(CdpConstant.BEHAVIOR_CLOSE_AFTER_SHUT.equalsIgnoreCase(behavior.behavior)){
                    if(true == behavior.closedByUser){
                        behaviorCheckRet = false;
                    }else{
                        continue;
                    }
                }else if(CdpConstant.BEHAVIOR_CLOSE_EVERYDAY_CLICK.equalsIgnoreCase(behavior.behavior)
                        ||CdpConstant.BEHAVIOR_CLOSE_EVERYDAY_TIMES.equalsIgnoreCase(behavior.behavior)
                        ||CdpConstant.BEHAVIOR_CLOSE_EVERYDAY_CLOSE.equalsIgnoreCase(behavior.behavior)){
                    if(behavior.showTimes<= behavior.hadShowedTimes && isToday(behavior.behaviorUpdateTime)){
                        behaviorCheckRet = false;
                    }else{
                        continue;
                    }
                }else{
                    AdLog.e("checkBehavior"+" behavior not illeagle:"+behavior.behavior);
                }
            }
            // For example, the behaviors [CLOSE_AFTER_CLICK with showTimes 1 and hadShowedTimes 1,
            // then ALWAYS] pass: the first sets false and ALWAYS restores true.
            if(true == behaviorCheckRet){
                winnerList.add(item);
            }else{
                AdLog.w("checkBehavior"+" filter adid:" + item.objectId);
            }
        }
        return winnerList;
    }

    /**
     * 是否为同一天
     * @param when
     * @return
     */
    public static boolean isToday(long when) {
        // Compares calendar dates in the device's default time zone, so the result depends on the
        // local day boundary, not on a 24-hour span.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd",
                Locale.getDefault());

        if (formatter.format(when).equals(formatter.format(TimeUtil.currentTimeMillis()))) {
            return true;
        }
        return false;
    }

    /**
     * 是否为同一周
     * @param when
     * @return
     */
    public static boolean isThisWeek(long when) {
        long now= TimeUtil.currentTimeMillis();
        // Integer division truncates: a gap of 7 days and 23 hours counts as 7 and still goes on
        // to the week-number check.
        long betweenDay = Math.abs(now - when) / 1000 / 60 / 60 / 24;
        //相差超过7天，直接返回false
        if (betweenDay > 7)
            return false;
        java.util.Calendar whenCalendar = java.util.Calendar.getInstance(Locale.getDefault());
        // Weeks start on Monday. For example, a Sunday and the Monday after it are one day apart
        // but fall in different weeks, so the result is false.
        whenCalendar.setFirstDayOfWeek(Calendar.MONDAY);
        whenCalendar.setTimeInMillis(when);
        int whenWeek = whenCalendar.get(Calendar.WEEK_OF_YEAR);
        whenCalendar.setTimeInMillis(now);
        int currCalWeek = whenCalendar.get(Calendar.WEEK_OF_YEAR);

        return currCalWeek == whenWeek;
    }

    public static boolean isThisMonth(long when) {
        // The same approach as isToday, with year and month only. For example, the 31st and the
        // 1st of the next month are not the same month.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM",
                Locale.getDefault());

        if (formatter.format(when).equals(formatter.format(TimeUtil.currentTimeMillis())))
            return true;
        return false;
    }

    public static boolean isInitialed(){
        APSharedPreferences sharedPreferenceManager = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), "com.mpaas.cdp");
        // Stored last-login user, read from the com.mpaas.cdp preference file with an empty-string
        // default.
        String lastUser = sharedPreferenceManager.getString("AdLastLoginUser","");
        String currUser = MCdpApi.API.api().getEnvApi().userId();
        // With no current user, the stored user stands in, so the user comparison below passes and
        // only the flag decides.
        if(StringUtils.isEmpty(currUser)){
            currUser = lastUser;
        }
        // The flag is read through McdpSharedPrefUtils, while setInitialed writes it through
        // SharedPreferencesManager.
        boolean ret = McdpSharedPrefUtils.getBoolean("AdInitialed",false);
        AdLog.d("isInitialed ="+ret);
        return lastUser.equals(currUser) && ret;
    }

    public static void setInitialed(boolean status){
        APSharedPreferences sharedPreferences = SharedPreferencesManager.getInstance(MCdpApi.API.api().getApplicationContext(), "com.mpaas.cdp");
        sharedPreferences.putBoolean("AdInitialed",status);
        // commit writes synchronously, so the flag is stored before this method returns.
        sharedPreferences.commit();
    }

    public static boolean isNeedUpdate(){
        // getUpdateTime must hold epoch seconds. For example, a stored value of 1000 with the
        // current time at 1400 gives 400, which is above 300, so an update is needed. A value that
        // was never stored reads as 0 and always needs an update.
        long update = (System.currentTimeMillis() / 1000) - getUpdateTime();
        return update > UPDATE_TIME_LIMIT;
    }

    public static void setUpdateTime(long updateTime){
        APSharedPreferences sharedPreferences = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance()
                .getApplicationContext(), "com.mpaas.cdp");
        sharedPreferences.putLong("mcdp_update_time",updateTime);
        // Callers pass epoch seconds, the same unit isNeedUpdate compares against.
        sharedPreferences.commit();
    }

    public static long getUpdateTime(){
        APSharedPreferences sharedPreferenceManager = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance()
                .getApplicationContext(), "com.mpaas.cdp");
        return sharedPreferenceManager.getLong("mcdp_update_time",0);
    }

    /**
     * Returns the view's top y in window coordinates. Callers add the height to get the bottom.
     */
    private static int getLocationInWindowBottom(final View view) {
        int location[] = new int[2];
        view.getLocationInWindow(location);
        return location[1];
    }

    /**
     * 取出最后的可见区域容器
     * @param view
     * @return
     */
    private static int getValidVisibleBottom(final View view) {
        // Reads the static screenBottom, so it is only meaningful during a walk started by
        // getLastVisibleBottom.
        AdLog.d(""+view);
        int start = getLocationInWindowBottom(view);
        int bottom = start + view.getHeight();
        AdLog.w("bottom:" + bottom + " screenBottom:" + screenBottom);
        // A view that ends exactly at the visible frame's bottom yields 0, so it does not raise
        // the running maximum. For example, a full-height container ending at 2200 when
        // screenBottom is 2200 counts as 0.
        if (bottom == screenBottom) {
            return 0;//系统虚拟按钮高度过滤掉
        }
        return bottom;
    }

    /**
     * 取出的最底部的view，不是root
     * @param activity
     * @return
     */
    public static int getLastVisibleBottom(Activity activity){
        // Resets the shared maximum before the walk, so each call measures from scratch.
        bottom =0;
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        Rect outRect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        // Must be set before findLastView, which reads it through getValidVisibleBottom.
        screenBottom = outRect.bottom;
        View lastView = findLastView(root);
        if(bottom == 0){
            // If every candidate was filtered out to 0, the visible frame's bottom is used as the
            // fallback.
            bottom = screenBottom; //可见区域的bottom
        }
        // Converts to a height measured from the top of the visible frame. For example,
        // outRect.top 72 with a bottom of 1800 gives 1728.
        int ret = bottom - outRect.top ;
        AdLog.d(lastView + " bottom :" + bottom + " location[1]:" + bottom + " outRect.top" + outRect.top);
        return ret;
    }

    /**
     * 递归查找最后一个可见容器
     * @param view
     * @return
     */
    public static View findLastView(View view) {
        // Updates the static bottom as a side effect at each level of the recursion, and returns
        // the leaf view it stops at.
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            int count = vg.getChildCount();
            if (count == 0) {
                bottom = Math.max(bottom, getValidVisibleBottom(view));
                return view;
            }

            //find the most bottom element
            View mostBottomView=null;
            int i;
            // Picks the highest-index child with a non-zero height. That is the last child in
            // drawing order, which is not always the one lowest on screen.
            for (i = count - 1; i >= 0; i--) {
                mostBottomView = vg.getChildAt(i);
                if (0 != mostBottomView.getHeight()) { //是可见元素
                    break;
                }
            }
            if(-1==i){ //所有子元素都没有高度
                bottom = Math.max(bottom, getValidVisibleBottom(view));
                return view;
            }else{ //找到一个可见的元素
                bottom = Math.max(bottom, getValidVisibleBottom(mostBottomView));
                return findLastView(mostBottomView);//递归查找
            }
        } else {
            bottom = Math.max(bottom,getValidVisibleBottom(view));
            return view;
        }
    }

    /**
     * 点击上报广播
     * @param context
     */
    public static void onClickNotifyBroadcast(Activity context, String posId,String adId,Map<String,String> extInfo) {
        // Broadcast only through LocalBroadcastManager, so only receivers registered in this
        // process get it.
        Intent intent = new Intent(CLOSE_NOTIFY_VIEW_ACTION);
        intent.putExtra("spaceCode",posId);
        intent.putExtra("adId",adId);
        if(extInfo!=null){
            for(Map.Entry<String,String> entry:extInfo.entrySet()){
                // extInfo entries are added after spaceCode and adId, so keys with those names
                // overwrite them.
                intent.putExtra(entry.getKey(),entry.getValue());
            }
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        AdLog.d("onClickNotifyBroadcast :"+intent);
    }

    /**
     * 同步加载广告素材，加载失败且无内置图片的广告会被移除
     * @param spaceInfo
     */
    public static void loadAdRes(SpaceInfo spaceInfo) {
        // Blocks while each download runs, so it should not be called on the main thread.
        // tryToLoadRes wraps it in an executor.
        if (spaceInfo == null || spaceInfo.spaceObjectList == null || spaceInfo.spaceObjectList.isEmpty()){
            return;
        }
        // Works on a copy so that removing items through the iterator is possible, then swaps the
        // new list in at the end.
        List<SpaceObjectInfo> objectInfoList = new ArrayList<SpaceObjectInfo>(spaceInfo.spaceObjectList);
        Iterator<SpaceObjectInfo> iterator = objectInfoList.iterator();
        while (iterator.hasNext()){
            SpaceObjectInfo item = iterator.next();
            if (item == null) {
                continue;
            }

            String bizKey = getMultimediaBiz(item);
            boolean isLoadSuccess;

            //extraImageUrl
            if (item.bizExtInfo != null && item.bizExtInfo.get("extraImageUrl") != null) {
                isLoadSuccess = true;
                // Every comma-separated URL must load. The first failure stops the loop, and the
                // object is kept only if it can fall back to the built-in image.
                String[] urlList = item.bizExtInfo.get("extraImageUrl").split(",");
                for (String url : urlList) {
                    String localPath = loadMeidaSync(url, bizKey);
                    if (TextUtils.isEmpty(localPath)) {
                        isLoadSuccess = false;
                        AdLog.w("loadMeidaSync fail,url:" + url);
                        break;
                    }
                }
                if (!isLoadSuccess) {
                    if (!isBuiltinImage(item)) {
                        iterator.remove();
                    }
                    // A failed object that switched to the built-in image is kept but skips the
                    // other downloads, since its URLs now point to local assets.
                    continue;
                }
            }

            //hrefUrl
            if (CdpContentEum.isPicture(item.contentType) || CdpContentEum.isInformation(item.contentType)) {
                if (!TextUtils.isEmpty(item.getHrefUrl())) {
                    String localPath = loadMeidaSync(item.getHrefUrl(), bizKey);
                    if (TextUtils.isEmpty(localPath)) {
                        AdLog.w("loadMeidaSync fail,url:" + item.getHrefUrl());
                        if (!isBuiltinImage(item)) {
                            iterator.remove();
                        }
                        continue;
                    }
                }
                //shortImgUrl
                if (!TextUtils.isEmpty(item.getShortImgUrl())) {
                    String localPath = loadMeidaSync(item.getShortImgUrl(), bizKey);
                    if (TextUtils.isEmpty(localPath)) {
                        AdLog.w("loadMeidaSync fail,url:" + item.getShortImgUrl());
                        if (!isBuiltinImage(item)) {
                            iterator.remove();
                        }
                    }
                }
            }else if(TextUtils.equals(item.contentType, CdpConstant.CONTENT_TYPE_LOTTIE) && !TextUtils.isEmpty(item.getHrefUrl())) {
                String lottieDefaultRes =
                	SpaceInfo.spaceObjectInfoExtInfo(item, "LOTTIE_DEFAULT_RES");
                // Lottie resources already on disk need no download, and the object is kept as it
                // is.
                boolean isReady = CDPLottiePlayer.checkLottieResourceIsReady(item.getHrefUrl(), lottieDefaultRes, true);
                if (isReady) {
                    AdLog.d(item.objectId + "loadLottieSync cancel,lottie res is ready");
                    continue;
                }

                String hrefMD5 = null;
                if (item.bizExtInfo != null && !TextUtils.isEmpty(item.bizExtInfo.get("HREF_MD5"))) {
                    hrefMD5 = (String) item.bizExtInfo.get("HREF_MD5");
                }
                // Any non-zero return is a failure. The object is then removed unless the built-in
                // image fallback applies.
                int ret = CDPLottiePlayer.loadLottieResourceSync(item.getHrefUrl(), hrefMD5, lottieDefaultRes, true);
                if (ret != 0) {
                    AdLog.d(item.objectId + "loadLottieSync cancel,lottie res is ready");
                    AdLog.w(item.objectId, "loadLottieResourceSync fail, url:" + item.getHrefUrl());
                    if (!isBuiltinImage(item)) {
                        iterator.remove();
                    }
                }
            }
        }
        spaceInfo.spaceObjectList = new CopyOnWriteArrayList<SpaceObjectInfo>(objectInfoList);
    }

    /**
     * 内置图片
     * @param spaceObjectInfo
     * @return
     */
    public static boolean isBuiltinImage(SpaceObjectInfo spaceObjectInfo) {
        // Returns true only for a BuiltinImage value of exactly "true". In that case the object is
        // rewritten in place as a picture with fixed local assets, dimensions and label.
        if (spaceObjectInfo == null || spaceObjectInfo.bizExtInfo == null || !TextUtils.equals(spaceObjectInfo.bizExtInfo.get("BuiltinImage"), "true"))
        {
            return false;
        }
        spaceObjectInfo.contentType = CdpConstant.CONTENT_TYPE_PIC;
        spaceObjectInfo.setHrefUrl("cdp/x.jpg");
        spaceObjectInfo.bizExtInfo.put("MenuBackgroundImage", "cdp/s.jpg");
        spaceObjectInfo.bizExtInfo.put("MenuBackgroundColor", "181257");
        spaceObjectInfo.bizExtInfo.put("picWidth", "1080");
        spaceObjectInfo.bizExtInfo.put("picHeight", "427");
        spaceObjectInfo.bizExtInfo.put("AccessibilityLabel",
			"在一起，过福年，点击进入");
        // The action URL changes only when a non-empty BuiltinImageActionUrl is given. Otherwise
        // the original action stays.
        if (!TextUtils.isEmpty(spaceObjectInfo.bizExtInfo.get("BuiltinImageActionUrl"))) {
            spaceObjectInfo.actionUrl = (String)spaceObjectInfo.bizExtInfo.get("BuiltinImageActionUrl");
        }

        AdLog.w("use builtinImage " + spaceObjectInfo.objectId);
        // An analytics event is sent each time the fallback is used, so loadAdRes failures that
        // keep an object show up here.
        MdapUtil.event("BuiltinImage", spaceObjectInfo.objectId, null, null);
        return true;
    }

    /**
     * 预加载广告素材
     * @param spaceInfo
     */
    public static void saveDataPretreatment(SpaceInfo spaceInfo) {
        if (spaceInfo == null || spaceInfo.spaceObjectList == null || spaceInfo.spaceObjectList.isEmpty()){
            return;
        }
        // Preloading happens only for spaces that carry the preload local rule.
        if (!SpaceLocalRuleHelper.hasRule(spaceInfo.localRuleList, CdpConstant.SPACE_RULE_PRELOAD)) {
            return;
        }
        for (SpaceObjectInfo spaceObjectInfo : spaceInfo.spaceObjectList) {
            if (spaceObjectInfo == null) {
                continue;
            }
            boolean isMobile = NetUtil.isMobile();
            // On a mobile network, an object is preloaded only if UrgentPreload is present as a
            // key. The value is not checked.
            if (isMobile && (spaceObjectInfo.bizExtInfo == null || !spaceObjectInfo.bizExtInfo.containsKey("UrgentPreload"))) {
                AdLog.w("preload isMobile:" + isMobile + ",cancel");
                continue;
            }

            String bizKey = getMultimediaBiz(spaceObjectInfo);
            if (spaceObjectInfo.bizExtInfo != null && spaceObjectInfo.bizExtInfo.get("extraImageUrl") != null) {
                String[] urlList = spaceObjectInfo.bizExtInfo.get("extraImageUrl").split(",");
                for (String url : urlList) {
                    // Each download is queued asynchronously through loadMeida, so this loop
                    // returns before any file arrives.
                    loadMeida(url, bizKey);
                }
            }
            // Unlike loadAdRes, only picture types are preloaded here. Information-type objects
            // get only their extraImageUrl files.
            if (CdpContentEum.isPicture(spaceObjectInfo.contentType)) {
                if (StringUtils.isNotEmpty(spaceObjectInfo.getHrefUrl())) {
                    loadMeida(spaceObjectInfo.getHrefUrl(), bizKey);
                }

                if (StringUtils.isNotEmpty(spaceObjectInfo.getShortImgUrl())) {
                    loadMeida(spaceObjectInfo.getShortImgUrl(), bizKey);
                }
            }else if(CdpConstant.CONTENT_TYPE_LOTTIE.equalsIgnoreCase(spaceObjectInfo.contentType) && StringUtils.isNotEmpty(spaceObjectInfo.getHrefUrl())) {
				String lottieDefaultRes =
					SpaceInfo.spaceObjectInfoExtInfo(spaceObjectInfo, "LOTTIE_DEFAULT_RES");
                boolean isReady = CDPLottiePlayer.checkLottieResourceIsReady(spaceObjectInfo.getHrefUrl(), lottieDefaultRes, true);
                String hrefMD5;
                if (spaceObjectInfo.bizExtInfo != null && !TextUtils.isEmpty(spaceObjectInfo.bizExtInfo.get("HREF_MD5")))
                {
                    hrefMD5 = spaceObjectInfo.bizExtInfo.get("HREF_MD5");
                }
                else
                {
                    hrefMD5 = null;
                }
                if (isReady)
                {
                    AdLog.d("preloadLottie cancel,path exist,url:" + spaceObjectInfo.getHrefUrl() + " placeholder:" + lottieDefaultRes);
                } else
                {
                    MD5Util.encrypt(spaceObjectInfo.getHrefUrl());
                    // Starts an asynchronous load, passing the MD5 from bizExtInfo when one is
                    // present.
                    CDPLottiePlayer.loadLottieResource(spaceObjectInfo.getHrefUrl(), hrefMD5, lottieDefaultRes, true, null);
                }
            }
        }
    }

    /**
     * 同步下载素材
     * @param url
     * @return
     */
    public static String loadMeidaSync(String url, String bizKey) {
        return loadMeidaSync(url, bizKey, null);
    }

    /**
     * 同步下载素材
     * @param url
     * @return
     */
    public static String loadMeidaSync(final String url, String bizKey, String spaceObjectInfo) {
        // An empty or null return means the load failed. loadAdRes relies on this to decide
        // whether to remove an object.
        return getInstance().getDownloadService().loadUrlBySync(url, bizKey, spaceObjectInfo);
    }

    /**
     * 异步下载素材
     * @param url
     * @param bizKey
     */
    public static void loadMeida(final String url, final String bizKey) {
        // Null or empty URLs are dropped before a task is queued.
        if (StringUtils.isEmpty(url)) {
            return;
        }
        // The task runs on the concurrent pool. Results are not reported back, and the synchronous
        // load fills the download cache.
        AdExecutorService.getInstance().executeConcurrentTask(new Runnable() {
            @Override
            public void run() {
                loadMeidaSync(url, bizKey);
            }
        });
        AdLog.d("loadMeida "+url);
    }

    /**
     * 校验页面导出的promotionBizInfo，不匹配的广告会被移除
     * @param context
     * @param spaceInfo
     */
    public static void checkBizInfo(Activity context, SpaceInfo spaceInfo) {
        if (context == null || spaceInfo == null || spaceInfo.spaceObjectList == null || spaceInfo.spaceObjectList.isEmpty()){
            return;
        }
        String bizInfoRule = null;
        List<SpaceObjectInfo> list = new ArrayList<SpaceObjectInfo>(spaceInfo.spaceObjectList);
        Iterator<SpaceObjectInfo> iterator = list.iterator();
        while (iterator.hasNext()){
            SpaceObjectInfo so = iterator.next();
            if (so == null || so.bizExtInfo == null || StringUtils.isEmpty(so.bizExtInfo.get("promotionBizInfo"))) {
                continue;
            }
            // The activity rule is read once, and only when some object declares promotionBizInfo.
            // Spaces with no such objects never touch the activity.
            if (bizInfoRule == null) {
                bizInfoRule = getBizInfoRuleFromActivity(context);
                if(StringUtils.isEmpty(bizInfoRule)){
                    AdLog.w("bizInfoRule == null" + spaceInfo.spaceCode);
                    // If the activity exposes no rule, the method returns before replacing the
                    // list, so every object is kept.
                    return;
                }
            }
            String[] bizInfoRuleList = so.bizExtInfo.get("promotionBizInfo").split(",");
            if (bizInfoRuleList == null) {
                continue;
            }
            boolean isContained = false;
            // Exact string match with no trimming. For example, promotionBizInfo "a,b" with rule
            // "b" passes, but "a, b" does not, because the entry is " b".
            for (String codeItem : bizInfoRuleList) {
                if (bizInfoRule.equals(codeItem)) {
                    isContained = true;
                    break;
                }
            }
            if(!isContained){
                AdLog.w("checkBizInfo failed,"+"adid:"+so.objectId);
                iterator.remove();
            }else{
                AdLog.d("checkBizInfo passed,"+"adid:"+so.objectId);
            }
        }
        spaceInfo.spaceObjectList = new CopyOnWriteArrayList<SpaceObjectInfo>(list);
    }

    public static String getBizInfoRuleFromActivity(Activity context) {
        String rule = null;
        try {
            // getField finds only public fields, including inherited ones. A missing or non-String
            // field is caught and null is returned.
            Field field = context.getClass().getField("promotionBizInfo");
            field.setAccessible(true);
            rule = (String) field.get(context);
            AdLog.d("getBizInfoRuleFromActivity "+rule);
        } catch (Exception e) {
            AdLog.e("getBizInfoRuleFromActivity",e);
        }
        return rule;
    }

    /**
     * 是否为图片广告
     * @param spaceInfo
     * @return
     */
    public static boolean isContainPicAd(SpaceInfo spaceInfo) {
        // Requires a non-null spaceInfo and list. Returns true as soon as one object has a picture
        // content type.
        for (SpaceObjectInfo objectInfo : spaceInfo.spaceObjectList) {
            if (objectInfo != null && CdpContentEum.isPicture(objectInfo.contentType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 从广告的bizExtInfo中查找key对应的值
     * @param spaceInfo
     * @param key
     * @return
     */
    public static String findValueInSpaceMap(SpaceInfo spaceInfo, String key) {
        if (spaceInfo == null || StringUtils.isEmpty(key) || spaceInfo.spaceObjectList == null) {
            return null;
        }
        for (SpaceObjectInfo soi : spaceInfo.spaceObjectList) {
            // Objects are searched in list order, so after filterSpaceInfo the highest-priority
            // object that has the key wins.
            if (soi != null && soi.bizExtInfo != null && soi.bizExtInfo.get(key) != null) {// 只需要取出第一个值
                return soi.bizExtInfo.get(key);
            }
        }
        return null;
    }

    public static String getValueInSpaceExtInfo(SpaceInfo spaceInfo, String key) {
        if (key == null || spaceInfo == null || spaceInfo.extInfo == null) {
            return null;
        }
        return spaceInfo.extInfo.get(key);
    }

    /**
     * 根据网络url从缓存中获取本地路径
     * @param url
     * @return
     */
    public static String queryCacheFile(String url) {
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        try {
            // On a disk-cache hit, the path is also put into the URL-to-path cache, so later
            // getImageLocalPathCache calls return it directly.
            String localPath = getInstance().getDownloadService().queryCacheFile(url);
            if (null != localPath) {
                AdLog.d("queryCacheFile "+localPath);
                putImageLocalPathCache(url,localPath);
                return localPath;
            }
        } catch (Exception e) {
            AdLog.e("queryCacheFile",e);
        }
        return null;
    }

    /**
     * Double-checked locking: the unsynchronised read keeps later calls lock-free, and the second
     * check inside the lock stops two threads from each creating an instance.
     */
    public static AdMisc getInstance() {
        if (sInstance == null) {
            synchronized (AdMisc.class) {
                if (sInstance == null) {
                    sInstance = new AdMisc();
                }
            }
        }
        return sInstance;
    }

    /**
     * 图片素材是否已经缓存
     * @param spaceInfo
     * @return
     */
    public static boolean isResCached(SpaceInfo spaceInfo) {
        // Returns false for an empty space. Otherwise it is true only if every object's needed
        // files are cached.
        if (spaceInfo == null || spaceInfo.spaceObjectList == null || spaceInfo.spaceObjectList.isEmpty()){
            return false;
        }
        List<SpaceObjectInfo> list = new ArrayList<SpaceObjectInfo>(spaceInfo.spaceObjectList);
        Iterator<SpaceObjectInfo> iterator = list.iterator();
        SpaceObjectInfo spaceObjectInfo;
        while (iterator.hasNext()) {
            spaceObjectInfo = iterator.next();
            if (spaceObjectInfo == null) {
                continue;
            }
            try {
                String extraImageUrl = SpaceObjectInfo.bizExtInfo(spaceObjectInfo, "extraImageUrl");
                if (extraImageUrl != null) {
                    boolean isContained = true;
                    String[] image = extraImageUrl.split(",");
                    int length = image.length;
                    int i = 0;
                    while (i < length) {
                        String url = image[i];
                        // Empty entries, for example from "a,,b", are skipped. Any non-empty URL
                        // without a cached file fails the whole space.
                        if (TextUtils.isEmpty(url) || !TextUtils.isEmpty(queryCacheFile(url))) {
                            isContained = true;
                            i++;
                        }else{
                            isContained = false;
                            break;
                        }
                    }
                    if (!isContained) {
                        AdLog.w("isResCached fail " + spaceObjectInfo.objectId);
                        return false;
                    }
                }
            } catch (Exception e) {
                AdLog.e(e);
            }

            // Only the exact picture type is checked here, not every type that
            // CdpContentEum.isPicture accepts.
            if (TextUtils.equals(spaceObjectInfo.contentType, CdpConstant.CONTENT_TYPE_PIC)) {
                if (!TextUtils.isEmpty(spaceObjectInfo.getHrefUrl())) {
                    if (TextUtils.isEmpty(queryCacheFile(spaceObjectInfo.getHrefUrl()))) {
                        AdLog.w("isResCached fail " + spaceObjectInfo.objectId);
                        return false;
                    }
                }

                if (!TextUtils.isEmpty(spaceObjectInfo.getShortImgUrl())) {
                    if (TextUtils.isEmpty(queryCacheFile(spaceObjectInfo.getShortImgUrl()))) {
                        AdLog.w("isResCached fail " + spaceObjectInfo.objectId);
                        return false;
                    }
                }
            } else if(TextUtils.equals(spaceObjectInfo.contentType, CdpConstant.CONTENT_TYPE_LOTTIE)) {
                String default_res_path = SpaceObjectInfo.bizExtInfo(spaceObjectInfo, "LOTTIE_DEFAULT_RES");
                boolean isReady = CDPLottiePlayer.checkLottieResourceIsReady(spaceObjectInfo.getHrefUrl(), default_res_path, true);
                if (!isReady) {
                    // Unlike the picture branches, a missing Lottie resource removes the object
                    // from spaceInfo before returning false. Objects after it in the list are not
                    // checked.
                    iterator.remove();
                    AdLog.w("isResCached LOTTIE json is not exist,"+spaceObjectInfo.objectId);
                    spaceInfo.spaceObjectList = new CopyOnWriteArrayList<SpaceObjectInfo>(list);
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * 设置无障碍描述
     * @param view
     * @param objectInfo
     */
    public static void setAccessibilityInfo(View view, SpaceObjectInfo objectInfo) {
        if (view == null) {
            return;
        }
        // Precedence is AccessibilityLabel, then content, then the default. A label that is
        // present but empty is still applied here, while getAccessibilityInfo skips an empty
        // label.
        if (objectInfo != null && objectInfo.bizExtInfo != null) {
            String content = objectInfo.bizExtInfo.get("AccessibilityLabel");
            if (content != null) {
                AccessibilityUtil.setContentDesc(view, content);
                return;
            }
        }
        if (objectInfo != null && StringUtils.isNotEmpty(objectInfo.content)) {
            AccessibilityUtil.setContentDesc(view, objectInfo.content);
        } else {
            AccessibilityUtil.setDefaultContentDesc(view);
        }
    }

    public static String getAccessibilityInfo(SpaceObjectInfo objectInfo) {
        if (objectInfo != null && objectInfo.bizExtInfo != null && !TextUtils.isEmpty(objectInfo.bizExtInfo.get("AccessibilityLabel"))) {
            return objectInfo.bizExtInfo.get("AccessibilityLabel");
        }
        if (objectInfo != null && StringUtils.isNotEmpty(objectInfo.content)) {
            return objectInfo.content;
        } else {
            // Fixed fallback text for objects that have neither a non-empty label nor content.
            return "推荐广告";
        }
    }

    private static String getMultimediaBiz(SpaceObjectInfo spaceObjectInfo) {
        String multimediaBizKey = null;
        // An empty ImageBusinessKey counts as missing, so the Promotion key is used.
        if (spaceObjectInfo != null && spaceObjectInfo.bizExtInfo != null && !TextUtils.isEmpty(spaceObjectInfo.bizExtInfo.get("ImageBusinessKey"))) {
            multimediaBizKey = spaceObjectInfo.bizExtInfo.get("ImageBusinessKey");
        }
        if (null == multimediaBizKey) {
            multimediaBizKey = MULTIMEDIA_PRELOAD_BIZ;
        }
        return multimediaBizKey;
    }

    /**
     * 获取日志的BizKey
     * @return
     */
    public static String getMdapBizType(String defaultBizType, Map<String, String> bizExtInfo) {
        String logKey = defaultBizType;
        // An empty LogBusinessKey counts as missing, so defaultBizType is returned.
        if (bizExtInfo != null && !TextUtils.isEmpty((CharSequence)bizExtInfo.get("LogBusinessKey"))) {
            logKey = (String)bizExtInfo.get("LogBusinessKey");
        }
        return logKey;
    }

    public static boolean playOnPoorDevice(SpaceInfo spaceInfo) {
        // True only when the space's extInfo has LOWERDEVICE_SENSITIVE set to "true" and
        // DevicePerformUtil reports level 1. Each true result also sends an analytics event.
        if (!(spaceInfo == null || !TextUtils.equals(getValueInSpaceExtInfo(spaceInfo, "LOWERDEVICE_SENSITIVE"), "true"))
        		&& DevicePerformUtil.getDeviceLevel() == 1) {
            MdapUtil.event("LOWERDEVICE_SENSITIVE",null, spaceInfo.spaceCode,null);
            AdLog.d("playOnPoorDevice "+spaceInfo.spaceCode);
            return true;
        }
        return false;
    }

    public static String getAppId(Activity activity) {
        return AppIdHelper.getAppId(activity);
    }

    public static void tryToLoadRes(final SpaceInfo spaceInfo) {
        // loadAdRes runs later on the callback executor and replaces spaceInfo.spaceObjectList
        // from that thread, so the list can change while other code holds spaceInfo.
        AdExecutorService.getInstance().executeCallback(new Runnable(){
            @Override
            public void run() {
                loadAdRes(spaceInfo);//预下载广告图片
            }
        });
    }

    public IMCdpDownFileApi getDownloadService() {
        return mIDownloadService;
    }

    public static List<SpaceInfo> convert(List<SpaceInfoTable> spaceInfoTables) {
        // Null or empty input gives a new empty list, never null.
        if (null == spaceInfoTables || 0 == spaceInfoTables.size()) {
            return new ArrayList<SpaceInfo>();
        }
        List<SpaceInfo> strings = new ArrayList<SpaceInfo>();
        for (SpaceInfoTable spaceInfoTable : spaceInfoTables) {
            // Null table entries become null entries at the same positions in the result.
            strings.add(convert(spaceInfoTable));
        }
        return strings;
    }
}
