/*
 * Bridges H5 page calls to the ad service. onPrepare subscribes to six action names, and
 * handleEvent routes each to a handler that returns true, so the container treats the action as
 * handled. The query handlers read spaceCode(s), an immediately flag and an extInfo map from the
 * event params, call the service, and answer through the bridge context from its callback, either
 * once or keeping the callback for later answers. The update and remove handlers hand work to
 * AdExecutorService and cast the service to CdpAdvertisementServiceImpl.
 */
package com.mpaas.cdp.trigger;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.mpaas.cdp.CdpAdvertisementService;
import com.mpaas.cdp.api.MCdpApi;
import com.mpaas.cdp.biz.transport.AdExecutorService;
import com.mpaas.cdp.impl.AdSpaceBehaviorManager;
import com.mpaas.cdp.impl.CdpAdvertisementServiceImpl;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.util.AdLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * H5容器的AdvertisementPlugin
 * <p>
 */
public class AdH5Plugin implements H5Plugin {

    @Override
    public void onPrepare(H5EventFilter filter) {
        // These names must match the checks in handleEvent; an action registered here but not
        // matched there falls through to return false.
        filter.addAction("getCdpSpaceInfo");
        filter.addAction("getCdpSpaceInfos");
        filter.addAction("cdpFeedback");
        filter.addAction("cdpFeedbackForServer");
        filter.addAction("cdpUpdateView");
        filter.addAction("cdpRemoveView");
    }

    @Override
    public void onInitialize(H5CoreNode node)
    {

    }

    @Override
    public void onRelease()
    {

    }

    @Override
    public boolean handleEvent(H5Event event, final H5BridgeContext context) {
        final String action = event.getAction();
        AdLog.d("AdH5Plugin handle action: " + action);

        if ("getCdpSpaceInfo".equals(action)) {
            return handleGetSpaceInfo(event, context);
        } else if ("cdpFeedback".equals(action) || "cdpFeedbackForServer".equals(action)) {
            return handleFeedback(event, context);
        } else if ("getCdpSpaceInfos".equals(action)) {
            return handleGetSpaceInfos(event, context);
        } else if ("cdpUpdateView".equals(action)) {
            return handleUpdateView(event, context);
        } else if ("cdpRemoveView".equals(action)) {
            return handleRemoveView(event, context);
        }

        // Returning false tells the container this plugin did not handle the event.
        return false;
    }

    /**
     * getCdpSpaceInfo
     *
     * @param event
     * @param context
     * @return
     */
    private boolean handleGetSpaceInfo(H5Event event, final H5BridgeContext context) {

        JSONObject params = event.getParam();
        final String spaceCode = params.getString("spaceCode");
        // A missing or empty spaceCode gets INVALID_PARAM and no service call.
        if (StringUtils.isEmpty(spaceCode)) {
            context.sendError(event, H5Event.Error.INVALID_PARAM);
            return true;
        }

        boolean immediately = false;
        // A value that cannot be read as a boolean is ignored, and immediately stays false.
        try {
            if (params.containsKey("immediately")) {
                immediately = params.getBoolean("immediately");
            }
        } catch (Exception e) {
        }

        // Only the key's presence counts, so "multiCallback": false still keeps the callback open
        // for repeated results.
        final boolean multiCallback = params.containsKey("multiCallback");//为true时保留回调，可多次回调

        Map<String, String> extInfo = null;
        try {
            // Each extInfo value becomes a string through String.valueOf, so {"n":1,"m":null}
            // becomes n="1" and m="null". A parse failure leaves extInfo null instead of rejecting
            // the call.
            if (params.getJSONObject("extInfo") != null && params.getJSONObject("extInfo").entrySet() != null) {
                Map<String, String> parsedExtInfo = new HashMap<>();
                for (Map.Entry entry : params.getJSONObject("extInfo").entrySet()) {
                    if (entry != null && entry.getKey() != null) {
                        parsedExtInfo.put(entry.getKey().toString(), String.valueOf(entry.getValue()));
                    }
                }
                extInfo = parsedExtInfo;
            }
        } catch (Exception e) {
        }
        AdLog.d("AdH5Plugin.handleEvent extInfo:  " + extInfo);

        CdpAdvertisementService advertisementService = MCdpApi.API.api().getCdpAdvertisementService();
        if (advertisementService == null) {
            AdLog.w("advertisementService == null");
            // Returns true without replying, so the page gets neither a result nor an error.
            return true;
        }

        // The reply is sent from the callback, possibly after this method has returned, with the
        // space converted to a JSON object by fastjson.
        advertisementService.getSpaceInfoByCode(spaceCode, extInfo, immediately, new CdpAdvertisementService.IAdGetSingleSpaceInfoCallBack() {
            @Override
            public void onSuccess(SpaceInfo object) {
                if (!multiCallback)
                    context.sendBridgeResult((JSONObject) JSON.toJSON(object));
                else {
                    //多次回调
                    context.sendBridgeResultWithCallbackKept((JSONObject) JSON.toJSON(object));
                }
            }

            @Override
            public void onFail() {
                // Failure is reported as a null result, not as an error.
                if (!multiCallback)
                    context.sendBridgeResult((JSONObject) null);
                else
                    //多次回调
                    context.sendBridgeResultWithCallbackKept((JSONObject) null);
            }
        });

        return true;
    }

    /**
     * getCdpSpaceInfos
     *
     * @param event
     * @param context
     * @return
     */
    private boolean handleGetSpaceInfos(final H5Event event, final H5BridgeContext context) {

        JSONObject params = event.getParam();
        List<String> spaceCodes = null;
        try {
            // spaceCodes is read as JSON array text such as ["A","B"]. If parsing throws, the
            // handler returns true and sends nothing.
            String spaceCodesStr = params.getString("spaceCodes");
            spaceCodes = JSONArray.parseArray(spaceCodesStr, String.class);
        } catch (Exception e) {
            return true;
        }

        // A null or empty list gets INVALID_PARAM.
        if (spaceCodes == null || spaceCodes.size() == 0) {
            context.sendError(event, H5Event.Error.INVALID_PARAM);
            return true;
        }

        boolean immediately = false;
        try {
            if (params.containsKey("immediately")) {
                immediately = params.getBoolean("immediately");
            }
        } catch (Exception e) {
        }

        final boolean multiCallback = params.containsKey("multiCallback");//为true时保留回调，可多次回调

        Map<String, String> extInfo = null;
        try {
            if (params.getJSONObject("extInfo") != null && params.getJSONObject("extInfo").entrySet() != null) {
                Map<String, String> parsedExtInfo = new HashMap<>();
                for (Map.Entry entry : params.getJSONObject("extInfo").entrySet()) {
                    if (entry != null && entry.getKey() != null) {
                        parsedExtInfo.put(entry.getKey().toString(), String.valueOf(entry.getValue()));
                    }
                }
                extInfo = parsedExtInfo;
            }
        } catch (Exception e) {
        }
        AdLog.d("AdH5Plugin.handleEvent getCdpSpaceInfos" + params.getString("spaceCodes") + " extInfo:  " + extInfo);

        CdpAdvertisementService advertisementService = MCdpApi.API.api().getCdpAdvertisementService();
        if (advertisementService == null) {
            AdLog.w("advertisementService == null");
            return true;
        }

        advertisementService.batchGetSpaceInfoByCode(spaceCodes, extInfo, immediately, new CdpAdvertisementService.IAdGetSpaceInfoCallBack() {
            @Override
            public void onSuccess(java.util.List<SpaceInfo> object) {
                // The reply maps each spaceCode to its SpaceInfo. Null entries are skipped, and a
                // later entry with the same code replaces an earlier one.
                JSONObject resultMap = new com.alibaba.fastjson.JSONObject();
                if (object != null) {
                    for (SpaceInfo ruleObject : object) {
                        if (ruleObject != null)
                            resultMap.put(ruleObject.spaceCode, ruleObject);
                    }
                }

                if (!multiCallback)
                    context.sendBridgeResult(resultMap);
                else {
                    //多次回调
                    context.sendBridgeResultWithCallbackKept(resultMap);
                }
            }

            @Override
            public void onFail(List<String> spaceCode) {
                if (!multiCallback)
                    context.sendBridgeResult((JSONObject) null);
                else
                    context.sendBridgeResultWithCallbackKept((JSONObject) null);
            }
        });

        return true;
    }

    /**
     * cdpFeedback
     *
     * @param event
     * @param context
     * @return
     */
    private static boolean handleFeedback(H5Event event, H5BridgeContext context) {
        JSONObject params = event.getParam();

        // A spaceInfo object in the params supplies the code first, otherwise the plain spaceCode
        // param is used. spaceCode, objectId and behavior must all be non-empty.
        SpaceInfo spaceInfo = params.getObject("spaceInfo", SpaceInfo.class);
        String spaceCode = spaceInfo != null ? spaceInfo.spaceCode : params.getString("spaceCode");
        String objectId = params.getString("objectId");
        String behavior = params.getString("behavior");
        if (StringUtils.isEmpty(spaceCode) || StringUtils.isEmpty(objectId) || StringUtils.isEmpty(behavior)) {
            context.sendError(event, H5Event.Error.INVALID_PARAM);
            return true;
        }

        CdpAdvertisementService advertisementService = MCdpApi.API.api().getCdpAdvertisementService();
        if (advertisementService == null) {
            AdLog.w("advertisementService == null");
            return true;
        }

        // Once the params are valid and a service exists, it returns true without sending a reply.
        return true;
    }

    /**
     * 视图刷新接口
     *
     * @param event
     * @param context
     * @return
     */
    private boolean handleUpdateView(H5Event event, H5BridgeContext context) {
        JSONObject params = event.getParam();
        final String spaceCode = params.getString("spaceCode");
        if (StringUtils.isEmpty(spaceCode)) {
            context.sendError(event, H5Event.Error.INVALID_PARAM);
            return true;
        }

        // The refresh runs on an executor thread, and nothing is sent back to the page.
        AdExecutorService.getInstance().executeConcurrentTask(new Runnable() {
            @Override
            public void run() {
                AdLog.d("AdH5Plugin.cdpUpdateView " + spaceCode);

                // The cast requires the registered service to be a CdpAdvertisementServiceImpl.
                CdpAdvertisementServiceImpl advertisementService = (CdpAdvertisementServiceImpl) MCdpApi.API.api().getCdpAdvertisementService();
                advertisementService.updateAdvertisementBySpaceCode(spaceCode);
            }
        });

        return true;
    }

    /**
     * 移除视图接口
     *
     * @param event
     * @param context
     * @return
     */
    private boolean handleRemoveView(H5Event event, H5BridgeContext context) {

        // The service is checked first, so without a service even invalid params get no error
        // reply.
        final CdpAdvertisementService advertisementService = MCdpApi.API.api().getCdpAdvertisementService();
        if (advertisementService == null) {
            AdLog.w("advertisementService == null");
            return true;
        }

        JSONObject params = event.getParam();
        final String spaceCode = params.getString("spaceCode");
        final String objectId = params.getString("objectId");

        View resultView = null;
        // The event target is taken as an H5Page. If it is not one, or has no content view,
        // removal falls back to spaceCode.
        try {
            H5Page h5Page = (H5Page) event.getTarget();
            resultView = h5Page.getContentView();
        } catch (Exception exception) {
            AdLog.e("cdpRemoveView", exception);
        }

        // The view path removes on the calling thread and does not require spaceCode, which may
        // then be null in the AdClose report.
        if (resultView != null) {
            //拿到view时，直接按view移除

            AdLog.d("AdH5Plugin.cdpRemoveView " + spaceCode + " " + objectId);

            CdpAdvertisementServiceImpl impl = (CdpAdvertisementServiceImpl) advertisementService;
            impl.removeAdviewByView(resultView);

            //上报广告位行为
            AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback("AdClose", spaceCode, objectId);
            return true;
        }

        //没有view时，按spaceCode移除
        if (StringUtils.isEmpty(spaceCode)) {
            context.sendError(event, H5Event.Error.INVALID_PARAM);
            return true;
        }

        // Removal by code and the AdClose report both run on an executor thread.
        AdExecutorService.getInstance().executeConcurrentTask(new Runnable() {
            @Override
            public void run() {
                AdLog.d("AdH5Plugin.cdpRemoveView " + spaceCode + " " + objectId);

                CdpAdvertisementServiceImpl impl = (CdpAdvertisementServiceImpl) advertisementService;
                impl.removeAdviewBySpaceCode(spaceCode);

                //上报广告位行为
                AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback("AdClose", spaceCode, objectId);
            }
        });

        return true;
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        // Returning false leaves every event to reach handleEvent.
        return false;
    }

}
