/*
 * Serves as the native side of a JavaScript bridge: H5 pages in the mPaaS container call named
 * actions, and this plugin answers them with map searches, payments, WeChat sharing, login and
 * preference changes, replying through the bridge context. onPrepare registers the action names
 * from the array, and handleEvent then matches the incoming action string and runs the matching
 * branch. Map searches and input tips reply later, from SDK listener callbacks. Alipay runs on a
 * worker thread and reports back through mHandler to the top page, while the share actions
 * download and compress a thumbnail on a worker thread using the static bitmap helpers. Several
 * other actions write preferences through SP or post UserEvent or OrderEvent on EventBus for other
 * components.
 */
package com.belbevo.dinggong.member.mini;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.sdk.app.PayTask;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.mpaas.framework.adapter.api.MPFramework;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.belbevo.dinggong.member.MainApplication;
import com.belbevo.dinggong.member.WebViewActivity;
import com.belbevo.dinggong.member.event.OrderEvent;
import com.belbevo.dinggong.member.event.UserEvent;
import com.belbevo.dinggong.member.mqtt.SocketService;
import anda.travel.passenger.module.login.LoginActivity;
import com.belbevo.dinggong.member.push.MyPushMsgService;
import com.belbevo.dinggong.member.utils.SP;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MiniJSApiPlugin extends H5SimplePlugin {
    /**
     * The message code the Alipay worker thread sets on its Message, so that mHandler knows which
     * result it is holding.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    public static final String TINY_TO_NATIVE_SEARCH_LOC = "tinyToNativeSearchLoc";
    public static final String TINY_TO_NATIVE_SEARCH_ROUND = "tinyToNativeSearchRound";
    public static final String TINY_TO_NATIVE_MQTT_MESSAGE = "tinyToNativeMqttMessage";
    public static final String TINY_TO_NATIVE_PHONE_LOGIN = "tinyToNativePhoneLogin";
    public static final String TINY_TO_NATIVE_POI_SEARCH = "tinyToNativePoiSearch";
    public static final String TINY_TO_NATIVE_WXPAY = "tinyToNativeWxpay";
    public static final String TINY_TO_NATIVE_ALIPAY = "tinyToNativeAlipay";
    public static final String TINY_TO_NATIVE_SHARE_WXMIN = "tinyToNativeShareWXMin";
    public static final String TINY_TO_NATIVE_LOGIN_STATUS = "tinyToNativeLoginStatus";
    public static final String TINY_TO_NATIVE_ORDER_INFO = "tinyToNativeOrderInfo";
    public static final String TINY_TO_NATIVE_PUSH_INFO = "tinyToNativePushInfo";
    public static final String TINY_TO_NATIVE_SHARE_WXIMAGE = "tinyToNativeShareWXImage";
    public static final String TINY_TO_NATIVE_FIRST_STSAT = "tinyToNativeFirstStart";
    public static final String TINY_TO_NATIVE_OPEN_WEBURL = "tinyToNativeOpenWebUrl";
    public static final String TINY_TO_NATIVE_LOGO_POSITION = "tinyToNativeLogoPosition";
    public static final String TINY_TO_NATIVE_LOCATION_APPLY = "tinyToNativeLocationApply";
    public static final String TINY_TO_NATIVE_MINI_ENTER = "tinyToNativeMiniEnter";

    /**
     * Lists all 17 action names; onPrepare subscribes to each one, so an action missing from this
     * array never reaches handleEvent even if it has a branch there.
     */
    public static final String[] MPNENULE_REGISTER_STRS = new String[]
            {
                    TINY_TO_NATIVE_SEARCH_LOC,
                    TINY_TO_NATIVE_SEARCH_ROUND,
                    TINY_TO_NATIVE_MQTT_MESSAGE,
                    TINY_TO_NATIVE_PHONE_LOGIN,
                    TINY_TO_NATIVE_POI_SEARCH,
                    TINY_TO_NATIVE_WXPAY,
                    TINY_TO_NATIVE_ALIPAY,
                    TINY_TO_NATIVE_SHARE_WXMIN,
                    TINY_TO_NATIVE_LOGIN_STATUS,
                    TINY_TO_NATIVE_ORDER_INFO,
                    TINY_TO_NATIVE_PUSH_INFO,
                    TINY_TO_NATIVE_SHARE_WXIMAGE,
                    TINY_TO_NATIVE_FIRST_STSAT,
                    TINY_TO_NATIVE_OPEN_WEBURL,
                    TINY_TO_NATIVE_LOGO_POSITION,
                    TINY_TO_NATIVE_LOCATION_APPLY,
                    TINY_TO_NATIVE_MINI_ENTER
            };

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * creates the plugin, and the Alipay result is handled back on that thread instead of on the
     * pay worker.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("rawtypes")
                    Map map = (Map) msg.obj;
                    // msg.obj holds the Map returned by PayTask.payV2, which PayResult wraps to
                    // read the status code.
                    PayResult payResult = new PayResult(map);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */

                    String resultStatus = payResult.getResultStatus();
                    // Replies to whatever H5 page is on top when the payment finishes, not to the
                    // page that started it, because no bridge context is kept across the thread
                    // hop.
                    H5Page page = ((H5Service) MPFramework.getExternalService(H5Service.class.getName())).getTopH5Page();
                    JSONObject result = new JSONObject();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。

                        result.put("msg", "支付成功");
                        // Success is reported as numeric type 0; any other outcome passes the raw
                        // status string as type, so the page must handle both number and string
                        // values.
                        result.put("type", 0);
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。

                        result.put("msg", "支付失败");
                        result.put("type", resultStatus);
                    }
                    // Pushed to the web side as an event under this name, instead of as a reply to
                    // the original call, which was already answered with status true.
                    page.getBridge().sendDataWarpToWeb("nativeWeixinPayCallback", result, null);
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        // Registers every name so the container delivers these actions to handleEvent below.
        for (String mpneRegisterStr : MPNENULE_REGISTER_STRS) {
            filter.addAction(mpneRegisterStr);
        }
    }

    @Override
    public boolean handleEvent(H5Event h5Event, H5BridgeContext context) {
        // Most branches return true once they have handled the action; unknown actions, the
        // mini-enter action and the WeChat-not-installed case return false.
        String action = h5Event.getAction();
        // 首次启动应用 同意/取消协议
        if (TINY_TO_NATIVE_FIRST_STSAT.equalsIgnoreCase(action)) {
            Boolean exit = h5Event.getParam().getBoolean("exit");
            SP sp = SP.getInstance(MainApplication.getContext());
            // When exit is true, agreement is recorded in the appFirst flag and nothing else
            // happens.
            if (exit) {
                // 已同意
                sp.putBoolean("appFirst", true);
            } else {
                // On refusal the flag is cleared, the top mPaaS session is closed and
                // UserEvent.CLOSE is posted, so a listener elsewhere can shut the app.
                sp.putBoolean("appFirst", false);
                ((H5Service) MPFramework.getExternalService(H5Service.class.getName())).getTopSession().exitSession();
                EventBus.getDefault().post(new UserEvent(UserEvent.CLOSE));
            }
            return true;
        }
        // 打开web
        if (TINY_TO_NATIVE_OPEN_WEBURL.equalsIgnoreCase(action)) {
            // The URL is passed through unchanged to WebViewActivity under the same extra key.
            String url = h5Event.getParam().getString("webUrl");
            Intent intent = new Intent(context.getActivity(), WebViewActivity.class);
            intent.putExtra("webUrl", url);
            context.getActivity().startActivity(intent);
            return true;
        }
        // 关键字搜索地图poi
        if (TINY_TO_NATIVE_SEARCH_LOC.equalsIgnoreCase(action)) {
            JSONObject param = h5Event.getParam();
            String key = param.getString("key");
            String condition = param.getString("condition");
            // Category stays empty when a keyword is present, so the keyword alone drives the
            // search.
            String category = "";

            // 无关键字时按分类搜索，两者都为空时使用默认分类
            if (key.isEmpty() && condition.isEmpty()) {
                // With key "" and condition "", the fixed default category list is searched; with
                // key "" and condition "050000", that condition becomes the category; with key
                // "coffee", the category stays "".
                category = "150104|150200|060000";
            } else if (key.isEmpty()) {
                category = condition;
            }

            // The adcode limits the search to one city or area.
            PoiSearch.Query query = new PoiSearch.Query(key, category, param.getString("adcode"));
            // Page size defaults to 10 when the page omits size, and only page 0 is fetched, so no
            // paging beyond the first batch is offered.
            query.setPageSize(param.getInteger("size") != null ? param.getInteger("size") : 10);// 设置每页最多返回多少条poiitem
            query.setPageNum(0);//设置查询页码
            query.requireSubPois(true);
            query.setExtensions("all");
            PoiSearch poiSearch = null;
            try {
                // If the search object cannot be built, the page still gets a reply with success
                // false, so it is not left waiting.
                poiSearch = new PoiSearch(context.getActivity(), query);
            } catch (AMapException e) {
                e.printStackTrace();
                JSONObject result = new JSONObject();
                result.put("success", false);
                context.sendBridgeResult(result);
                return true;
            }
            poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult poiResult, int i) {
                    JSONObject result = new JSONObject();
                    // Result code 1000 is the AMap success code; any other code yields success
                    // false with no pois field.
                    if (i == 1000) {
                        ArrayList<PoiItem> pois = poiResult.getPois();
                        result.put("success", true);
                        result.put("pois", pois);
                        context.sendBridgeResult(result);
                    } else {
                        result.put("success", false);
                        context.sendBridgeResult(result);
                    }
                }

                @Override
                public void onPoiItemSearched(PoiItem poiItem, int i) {

                }
            });
            // Returns at once, and the reply goes out later from onPoiSearched on the listener.
            poiSearch.searchPOIAsyn();
            return true;
        }
        // 附近搜索地图poi
        else if (TINY_TO_NATIVE_SEARCH_ROUND.equalsIgnoreCase(action)) {
            JSONObject param = h5Event.getParam();
            Double longitude = param.getDouble("longitude");
            Double latitude = param.getDouble("latitude");
            // Empty keyword and category, so only the bound set below limits the results.
            PoiSearch.Query query = new PoiSearch.Query("", "");
            query.setPageSize(param.getInteger("size") != null ? param.getInteger("size") : 10);// 设置每页最多返回多少条poiitem
            query.setPageNum(0);//设置查询页码
            query.requireSubPois(true);
            query.setExtensions("all");
            PoiSearch roundSearch = null;
            try {
                roundSearch = new PoiSearch(context.getActivity(), query);

            } catch (AMapException e) {
                e.printStackTrace();
                JSONObject result = new JSONObject();
                result.put("success", false);
                context.sendBridgeResult(result);
                return true;
            }
            // LatLonPoint takes latitude first, then longitude; the radius is 1000 metres around
            // that point.
            roundSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 1000));//设置周边搜索的中心点以及半径
            roundSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult poiResult, int i) {
                    JSONObject result = new JSONObject();
                    if (i == 1000) {
                        ArrayList<PoiItem> pois = poiResult.getPois();
                        result.put("success", true);
                        result.put("pois", pois);
                        context.sendBridgeResult(result);
                    } else {
                        result.put("success", false);
                        context.sendBridgeResult(result);
                    }
                }

                @Override
                public void onPoiItemSearched(PoiItem poiItem, int i) {

                }
            });
            roundSearch.searchPOIAsyn();
            return true;
        }
        // mqtt发送信息
        else if (TINY_TO_NATIVE_MQTT_MESSAGE.equalsIgnoreCase(action)) {
            JSONObject param = h5Event.getParam();
            String topic = param.getString("topic");
            Integer qosInteger = param.getInteger("qos");
            int qos = 0;
            // QoS defaults to 0 when the page omits qos.
            if (qosInteger != null) qos = qosInteger;
            String message = param.getString("message");
            SocketService.getInstance().publishMessage(topic, message, qos);
            return true;
        }
        // 手机号登录类型
        else if (TINY_TO_NATIVE_PHONE_LOGIN.equals(action)) {
            Integer type = h5Event.getParam().getInteger("type");
            // Login type defaults to 1 when the page omits it.
            if (type == null) type = 1;
            LoginActivity.startIntent(context.getActivity(), type);
            return true;
        }
        // 删除推送
        else if (TINY_TO_NATIVE_PUSH_INFO.equals(action)) {
            JSONObject param = h5Event.getParam();
            MyPushMsgService.unBindUserId(param.getString("uuid"));
            return true;
        }
        // 改变登录状态
        else if (TINY_TO_NATIVE_LOGIN_STATUS.equals(action)) {
            JSONObject param = h5Event.getParam();
            String uuid = param.getString("uuid");
            // A non-empty uuid means the user logged in and MQTT should connect; an empty or
            // missing uuid posts LOGOUT instead.
            if (!TextUtils.isEmpty(uuid)) {
                Map<String, String> map = new HashMap<>();
                // Type is put in the map only when the page sent it, so listeners must handle a
                // missing type key.
                if (param.get("type") != null) {
                    map.put("type", param.getString("type"));
                }
                map.put("passUuid", uuid);
                // MQTT URL, username and token are copied as given, and may be null if the page
                // omits them.
                map.put("mqttUrl", param.getString("mqttUrl"));
                map.put("mqttUsername", param.getString("mqttUsername"));
                map.put("mqttToken", param.getString("mqttToken"));
                EventBus.getDefault().post(new UserEvent(UserEvent.CONNECT, map));
            } else {
                EventBus.getDefault().post(new UserEvent(UserEvent.LOGOUT));
            }
            return true;
        }
        // 根据关键词获取地址信息
        else if (TINY_TO_NATIVE_POI_SEARCH.equals(action)) {
            JSONObject param = h5Event.getParam();
            InputtipsQuery inputQuery = new InputtipsQuery(param.getString("key"), param.getString("adcode"));
            // Tips are limited to the city given by adcode, and the reply arrives in
            // onGetInputtips.
            inputQuery.setCityLimit(true);//限制在当前城市
            Inputtips inputTips = new Inputtips(context.getActivity(), inputQuery);
            inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {
                /**
                 POI信息查询回调方法
                 */
                @Override
                public void onGetInputtips(List<Tip> tipList, int rCode) {
                    JSONObject result = new JSONObject();
                    if (rCode == 1000) {// 正确返回
                        result.put("success", true);
                        result.put("pois", tipList);
                    } else {
                        result.put("success", false);
                    }
                    context.sendBridgeResult(result);
                }
            });
            inputTips.requestInputtipsAsyn();
            return true;
        }
        // 微信支付
        else if (TINY_TO_NATIVE_WXPAY.equalsIgnoreCase(action)) {
            // 获取h5传过来的数据
            JSONObject param = h5Event.getParam();
            // A fresh IWXAPI is created and registered on each call, and nothing is kept between
            // calls.
            IWXAPI api = WXAPIFactory.createWXAPI(context.getActivity(), null);
            api.registerApp("YOUR_WECHAT_APP_ID");
            // Returns false without sending a bridge result, so the page gets no success field in
            // this case.
            if (!api.isWXAppInstalled()) {
                Toast.makeText(context.getActivity(), "未安装微信，请先安装微信", Toast.LENGTH_SHORT).show();
                return false;
            }
            PayReq request = new PayReq();
            request.appId = param.getString("appid");
            request.partnerId = param.getString("partnerid");
            request.prepayId = param.getString("prepayid");
            request.packageValue = param.getString("package");
            request.nonceStr = param.getString("noncestr");
            request.timeStamp = param.getString("timestamp");
            request.sign = param.getString("sign");
            // signType is fixed to MD5 here, while every other field comes from the page, as
            // produced by the server order call.
            request.signType = "MD5";
            // success only says whether WeChat accepted the request; the payment outcome arrives
            // elsewhere, through WeChat's callback.
            boolean sendResult = api.sendReq(request);
            JSONObject result = new JSONObject();
            result.put("success", sendResult);
            context.sendBridgeResult(result);
            return true;
        }
        // 支付宝支付
        else if (TINY_TO_NATIVE_ALIPAY.equalsIgnoreCase(action)) {
            JSONObject param = h5Event.getParam();
            final String payinfo = param.getString("payinfo");

            // payV2 blocks while the Alipay UI runs, so it must stay off the calling thread.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // The second payV2 argument, true, asks the SDK to show its loading view.
                    PayTask alipay = new PayTask(context.getActivity());
                    Map<String, String> result = alipay.payV2(payinfo, true);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };
            // A new thread is started per payment, and the result returns through mHandler.
            Thread payThread = new Thread(payRunnable);
            payThread.start();
            // Replies at once with status true, which only means the payment started; the outcome
            // comes later as the nativeWeixinPayCallback event.
            JSONObject result = new JSONObject();
            result.put("status", true);
            context.sendBridgeResult(result);
            return true;
        }
        // 微信好友分享
        else if (TINY_TO_NATIVE_SHARE_WXMIN.equals(action)) {
            JSONObject param = h5Event.getParam();
            String webpageUrl = param.getString("webpageUrl"); //兼容低版本的网页链接
            final String title = param.getString("title");
            final String description = param.getString("description");
            final String imageUrl = param.getString("imageUrl");
            final String userName = param.getString("userName");
            final String path = param.getString("path");
            final Integer miniprogramType = param.getInteger("miniprogramType");

            // Runs on a worker thread because getBitmap does network I/O, which Android does not
            // allow on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    IWXAPI api = WXAPIFactory.createWXAPI(context.getActivity(), null);
                    api.registerApp("YOUR_WECHAT_APP_ID");

                    WXMiniProgramObject miniProgram = new WXMiniProgramObject();
                    miniProgram.webpageUrl = webpageUrl;
                    miniProgram.miniprogramType = miniprogramType;// 正式版:0，测试版:1，体验版:2
                    miniProgram.userName = userName;     // 小程序原始id
                    miniProgram.path = path;            // 小程序页面路径；
                    WXMediaMessage msg = new WXMediaMessage(miniProgram);
                    msg.title = title;                    // 小程序消息title
                    msg.description = description;               // 小程序消息desc

                    // Null when the download fails or the bytes do not decode; the page then gets
                    // success false and nothing is shared.
                    Bitmap bmp = getBitmap(imageUrl);

                    if (null == bmp) {
                        JSONObject result = new JSONObject();
                        result.put("success", false);
                        context.sendBridgeResult(result);
                        return;
                    }
                    // Called with the bitmap's own size, so the offsets are zero and the result is
                    // a same-size ARGB_8888 copy.
                    Bitmap bmp0 = drawWXMiniBitmap(bmp, bmp.getWidth(), bmp.getHeight());

                    // Images whose full-quality JPEG is over 128 KB are first scaled to 300 by 240
                    // pixels, then every thumbnail is compressed toward a limit of 128 × 1024 =
                    // 131072 bytes.
                    if (isOverSize(bmp0, 128)) {
                        Bitmap resizeBitmap = zoomImage(bmp0, 300, 240);// 设置分享图片的大小
                        msg.thumbData = createBitmapThumbnail(resizeBitmap, 128 * 1024);
                    } else {
                        msg.thumbData = createBitmapThumbnail(bmp0, 128 * 1024);
                    }

                    // Only the downloaded bitmap is recycled; bmp0 and the resized copy are left
                    // for garbage collection.
                    bmp.recycle();
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneSession;// 分享到会话
                    // Success true is sent whatever sendReq returns, so it only means the request
                    // was handed to WeChat.
                    api.sendReq(req);
                    JSONObject result = new JSONObject();
                    result.put("success", true);
                    context.sendBridgeResult(result);
                }
            }).start();
            return true;
        }
        // 微信图片分享
        else if (TINY_TO_NATIVE_SHARE_WXIMAGE.equals(action)) {
            JSONObject param = h5Event.getParam();
            final String imageUrl = param.getString("imageUrl");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final IWXAPI api = WXAPIFactory.createWXAPI(context.getActivity(), null);
                    api.registerApp("YOUR_WECHAT_APP_ID");

                    // Same download and null handling as the mini-program share.
                    Bitmap bmp = getBitmap(imageUrl);

                    if (null == bmp) {
                        JSONObject result = new JSONObject();
                        result.put("success", false);
                        context.sendBridgeResult(result);
                        return;
                    }

                    // The full image is attached as the message body, and the thumbnail below is
                    // set separately.
                    final WXImageObject imgObj = new WXImageObject(bmp);

                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = imgObj;

                    // Same thumbnail pipeline as the mini-program share: same-size copy, size
                    // check, optional 300 by 240 scale, then compression.
                    Bitmap bmp0 = drawWXMiniBitmap(bmp, bmp.getWidth(), bmp.getHeight());

                    if (isOverSize(bmp0, 128)) {
                        Bitmap resizeBitmap = zoomImage(bmp0, 300, 240);// 设置分享图片的大小
                        msg.thumbData = createBitmapThumbnail(resizeBitmap, 128 * 1024);
                    } else {
                        msg.thumbData = createBitmapThumbnail(bmp0, 128 * 1024);
                    }

                    bmp.recycle();

                    // The transaction id is "img" followed by the current millisecond count, so it
                    // differs between requests made in different milliseconds.
                    final SendMessageToWX.Req req = new SendMessageToWX.Req();
                    /*
                     * transaction字段用于唯一标识一个请求
                     */
                    req.transaction = buildTransaction("img");
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneSession;// 分享到会话
                    api.sendReq(req);
                    JSONObject result = new JSONObject();
                    result.put("success", true);
                    context.sendBridgeResult(result);
                }
            }).start();
            return true;
        }
        // 发送订单消息到主页
        else if (TINY_TO_NATIVE_ORDER_INFO.equals(action)) {
            // Forwards the whole parameter object unchanged to EventBus listeners on the home
            // screen.
            EventBus.getDefault().post(new OrderEvent(OrderEvent.ORDER_INFO, h5Event.getParam()));
            return true;
        }
        // 改变底部logo的位置
        else if (TINY_TO_NATIVE_LOGO_POSITION.equals(action)) {
            Integer type = h5Event.getParam().getInteger("type");
            SP sp = SP.getInstance(MainApplication.getContext());
            // A missing type resets the logo position to 0.
            if (type == null) {
                sp.putInt("logoPosition", 0);
            } else {
                sp.putInt("logoPosition", type);
            }
            return true;
        }
        // 权限开关
        else if (TINY_TO_NATIVE_LOCATION_APPLY.equals(action)) {
            Integer type = h5Event.getParam().getInteger("type");
            SP sp = SP.getInstance(MainApplication.getContext());
            // A missing type stores 0 for locationApply.
            if (type == null) {
                sp.putInt("locationApply", 0);
            } else {
                sp.putInt("locationApply", type);
            }
            return true;
        }
        // 小程序端加载完成
        else if (TINY_TO_NATIVE_MINI_ENTER.equals(action)) {
            // Posts the event but does not return, so control falls through and the method returns
            // false.
            EventBus.getDefault().post(new UserEvent(UserEvent.MINIENTER));
        }
        return false;
    }

    /**
     * 网络获取图片
     *
     * @param path 图片地址
     */
    public Bitmap getBitmap(final String path) {

        // Returns the decoded bitmap only on HTTP 200; any other code, any exception, or a
        // malformed URL leads to null at the end.
        InputStream is = null;
        ByteArrayOutputStream output = null;
        Bitmap bitmap = null;
        try {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // Limits how long each read may wait, in milliseconds.
            conn.setReadTimeout(2000);  //设置超时时间
            conn.connect();
            int responseCode = conn.getResponseCode();
            // Other status codes are only logged, and the method then returns null.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                //得到网络输入流
                is = conn.getInputStream();
                output = new ByteArrayOutputStream();
                //new 一个长度
                byte[] bytes = new byte[1024 * 8];
                //读取数据的长度
                int len = -1;
                // Reads in 8 KB chunks until end of stream, so the whole body is in memory before
                // decoding.
                while ((len = is.read(bytes)) != -1) {
                    output.write(bytes, 0, len);
                }

                byte[] bitmapByte = output.toByteArray();
                //把流转成bitmap
                bitmap = BitmapFactory.decodeByteArray(bitmapByte, 0, bitmapByte.length);
                // May still return null, since BitmapFactory.decodeByteArray yields null for data
                // it cannot decode.
                return bitmap;
            } else {
                //连接失败
                Log.e("TAG", "网络连接失败----" + responseCode);
            }
        } catch (Exception e) {
            // 获取失败时返回null
        } finally {
            //关闭流
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            //关闭流
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached after a non-200 response or a caught exception; the finally block has already
        // closed the streams.
        return null;
    }

    /**
     * A null type gives just the millisecond count as a string.
     */
    private String buildTransaction(final String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 压缩位图为缩略图数据，逐步降低JPEG质量直到不超过指定字节数(最低质量20)
     *
     * @param canvasBitmap 要压缩的bitmap
     * @param THUMB_SIZE   目标字节数
     */
    public static byte[] createBitmapThumbnail(Bitmap canvasBitmap, int THUMB_SIZE) {
        // Starts from a lossless PNG; if that already fits, it is returned unchanged without any
        // JPEG pass.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        canvasBitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        int quality = 100;
        // Each pass recompresses as JPEG at the current quality, then lowers it by 10, so the
        // passes use 100, 90, ... down to 20.
        while (output.toByteArray().length > THUMB_SIZE) {
            // Once quality reaches 10 the loop stops, so the last attempt used quality 20 and the
            // result may still be over the limit.
            if (quality == 10) {
                break;
            }
            output.reset();
            canvasBitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
            quality -= 10;
        }
        return output.toByteArray();
    }

    /**
     * 新建指定尺寸的画布，将参照的bitmap画在正中间
     *
     * @param canvasBitmap 参照的bitmap
     * @param thumbWidth   宽度(单位:px)
     * @param thumbHeight  高度(单位:px)
     */
    public static Bitmap drawWXMiniBitmap(Bitmap canvasBitmap, int thumbWidth, int thumbHeight) {
        // The canvas has the requested size, and whatever lies outside the centred source stays
        // transparent.
        Bitmap bmp = Bitmap.createBitmap(thumbWidth, thumbHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        // 生成画布
        Paint paint = new Paint();
        canvas.drawBitmap(bmp, 0, 0, paint);
        int width = canvasBitmap.getWidth();//获取原图宽度
        int height = canvasBitmap.getHeight();//获取原图高度
        // 计算bitmap偏移, 让它处于中间位置
        int left = (thumbWidth - width) / 2;
        // With a 400 by 300 canvas and a 200 by 100 source, left = 100 and top = 100; a source
        // larger than the canvas gives negative offsets and is cropped evenly.
        int top = (thumbHeight - height) / 2;
        canvas.drawBitmap(canvasBitmap, left, top, paint);
        canvas.save();
        canvas.restore();
        return bmp;
    }

    /**
     * 判断图片是否超过缩略图的大小
     *
     * @param bitmap
     * @param THUMB_SIZE 大小上限(单位:KB)
     * @return true if size out of limit
     */
    public static boolean isOverSize(Bitmap bitmap, int THUMB_SIZE) {
        // Measures the full-quality JPEG size, not the bitmap's memory size.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        // Integer division drops the remainder, so a 132095-byte image gives 128 and is not over,
        // while 132096 bytes gives 129 and is over.
        return os.toByteArray().length / 1024 > THUMB_SIZE;
    }

    /***
     * 图片的缩放方法
     ****
     * @param bgimage ：源图片资源
     ***
     * @param newWidth ：缩放后宽度
     ***
     * @param newHeight ：缩放后高度
     ***
     * @return
     **/
    public static Bitmap zoomImage(Bitmap bgimage, double newWidth,
                                   double newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();

        // The width and height are read as floats so the scale factors below are fractional.
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象

        Matrix matrix = new Matrix();
        // 计算宽高缩放率

        float scaleWidth = ((float) newWidth) / width;

        // Width and height are scaled independently, so the aspect ratio is not kept: a 600 by 600
        // image gets factors 0.5 and 0.4 and becomes 300 by 240.
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作

        matrix.postScale(scaleWidth, scaleHeight);
        // The source region is the whole image, and the last argument turns on bilinear filtering
        // while scaling.
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
        return bitmap;
    }
}
