/*
 * Builds the base space-query request from user, device, app and location data; the space-code
 * list starts empty for callers to fill.
 */
package com.mpaas.cdp.biz.logic.rpc;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.alipay.mobile.common.info.AppInfo;
import com.mpaas.cdp.api.MCdpApi;
import com.mpaas.cdp.biz.misc.SpaceLocalRuleHelper;
import com.mpaas.cdp.structure.SpaceQueryReq;
import com.mpaas.cdp.util.RPC;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 组装展位查询请求：用户、设备、应用与位置信息
 */
public class SpaceQueryBuilder {

    public static SpaceQueryReq createSpaceQueryReq(Map<String, String> extInfo) {
        Context context = MCdpApi.API.api().getApplicationContext();
        SpaceQueryReq req = new SpaceQueryReq();
        req.spaceCodeList = new ArrayList<>();
        req.userId = MCdpApi.API.api().getEnvApi().userId();
        // The utdid field is filled from the device's Android secure ID.
        req.utdid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        req.productId = RPC.getAppKey(context);
        req.productVersion = AppInfo.createInstance(context).getProductVersion();
        req.osVersion = Build.VERSION.RELEASE;
        req.mobileBrand = Build.BRAND;
        req.mobileModel = Build.MODEL;
        req.longitude = SpaceLocalRuleHelper.longitude();
        req.latitude = SpaceLocalRuleHelper.latitude();
        // Copies extInfo so later changes to the caller's map do not reach the request; a null map
        // becomes an empty one.
        req.extInfo = extInfo == null ? new HashMap<String, String>() : new HashMap<>(extInfo);
        return req;
    }
}
