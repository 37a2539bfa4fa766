/*
 * Keeps one MQTT connection for the logged-in user inside a started foreground service. CONNECT
 * user events supply the broker address and credentials, and aliyunMqtt builds a fresh client and
 * connects. connectComplete then subscribes to one topic, and a successful subscription sets
 * isSuccess and cancels the retry loop. A runnable repeating every 30 seconds reconnects while the
 * connection is not subscribed, the user is logged in and network is reported. Incoming messages
 * are turned into order or map events by operateCode and also forwarded to the top mini-program
 * page. The static instance, set in onCreate and cleared in onDestroy, lets other code reach
 * publishMessage.
 */
package com.belbevo.dinggong.member.mqtt;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.mpaas.framework.adapter.api.MPFramework;
import com.mpaas.mas.adapter.api.MPLogger;
import com.belbevo.dinggong.member.event.MapEvent;
import com.belbevo.dinggong.member.event.OrderEvent;
import com.belbevo.dinggong.member.event.UserEvent;
import com.belbevo.dinggong.member.push.MyPushMsgService;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SocketService extends Service {
    /**
     * Non-null only between onCreate and onDestroy; isReady, getInstance and stopForeground all
     * depend on it.
     */
    private static SocketService mInstance;

    private MyHandler handler;
    private Runnable runnable;
    /**
     * True only after a subscription succeeds; cleared on connectionLost, logout and destroy, and
     * read by the retry runnable.
     */
    private boolean isSuccess;
    /**
     * Updated only by CHECK events; while it stays false the retry loop logs instead of
     * reconnecting.
     */
    private boolean isNetwork = false;
    /**
     * Set by the first CONNECT event; later CONNECTs are ignored until LOGOUT clears it.
     */
    private boolean isLogin = false;
    private String url;
    private String username;
    private String password;
    private String clientUuid;
    private MqttAndroidClient mqttAndroidClient;

    /**
     * Uses an explicit component, so a repeated start reaches the already running service rather
     * than creating a second one.
     */
    public static void startService(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .setClass(context, SocketService.class);
        context.startService(intent);
    }

    private void startForeground() {
        // Notification channels exist only from Android O; below that the empty id is unused by
        // the builder.
        String channelId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? createNotificationChannel("com.belbevo.dinggong.member", "ForegroundService") : "";
        Notification notification = new NotificationCompat.Builder(this, channelId)
                .setOngoing(true)
                .setSmallIcon(getApplicationInfo().icon)
                .setPriority(NotificationCompat.PRIORITY_MIN)//通知的优先级 最低
                .setCategory(Notification.CATEGORY_SERVICE)//设置Notification里的category属性
                .build();
        // Notification id 1 is the one removed by stopForeground(true).
        startForeground(1, notification);
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private String createNotificationChannel(String channelId, String channelName) {
        NotificationChannel chan = new NotificationChannel(channelId, channelName,
                NotificationManager.IMPORTANCE_MIN);
        chan.setLightColor(Color.BLUE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager service = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        service.createNotificationChannel(chan);
        return channelId;
    }


    /**
     * Starts the service only when no instance exists yet.
     */
    public static void checkServiceWithStart(Context context) {
        if (isReady()) {
            return;
        }
        startService(context);
    }

    public static boolean isReady() {
        return mInstance != null;
    }

    public static SocketService getInstance() {
        if (!isReady()) {
            // Callers must check isReady or start the service first; before onCreate this throws.
            throw new RuntimeException("SocketService还没有初始化！");
        }
        return mInstance;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; other code reaches the service through getInstance.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        EventBus.getDefault().register(this);
        // Created on the main thread in onCreate, so the retry runnable runs on the main thread.
        handler = new MyHandler(this);
        runnable = new Runnable() {
            @Override
            public void run() {
                // Removing before reposting keeps a single pending copy, so each run schedules the
                // next one 30 s later. Example: a connect failure at 0 s posts a run at 30 s,
                // which posts 60 s and reconnects if still unsubscribed. The loop stops only when
                // removeCallbacks is called on subscribe success, logout or destroy.
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 30000);
                if (!isSuccess && isLogin && isNetwork) {
                    //未连接成功、已登录且有网络时才重新连接
                    Log.e("mqtt", "开始重新连接 run: ");
                    aliyunMqtt();
                } else {
                    MPLogger.info("dingoDriverLog", "isSuccess=" + isSuccess + ",isLogin=" + isLogin + ",isNetwork=" + isNetwork);
                }
            }
        };
        if (isLogin) {
            aliyunMqtt();
        }
        startForeground();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must run before mInstance is cleared, because the static stopForeground does nothing
        // when mInstance is null.
        stopForeground();
        mInstance = null;
        EventBus.getDefault().unregister(this);
        // Stops the retry loop so no reconnect fires after the service is gone.
        handler.removeCallbacks(runnable);
        if (mqttAndroidClient != null) {
            // The same teardown is used at logout and before every rebuild: release resources,
            // close, wait 90 ms, then disconnect. Any exception is only printed so teardown
            // continues.
            mqttAndroidClient.unregisterResources();
            mqttAndroidClient.close();
            try {
                Thread.sleep(90);
                mqttAndroidClient.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mqttAndroidClient = null;
        clientUuid = null;
        isLogin = false;
        isSuccess = false;
    }

    /**
     * Delivered on the main thread, the same thread as the retry runnable.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(UserEvent event) {
        switch (event.type) {
            case UserEvent.CONNECT:
                if (isLogin) {
                    return;
                }
                isLogin = true;
                // obj1 must be a Map; keys passUuid, mqttUrl, mqttUsername and mqttToken are read,
                // and a missing key gives null.
                Map<String, Object> map = (Map<String, Object>) event.obj1;
                MyPushMsgService.bindUserId((String) map.get("passUuid"));
                url = (String) map.get("mqttUrl");
                username = (String) map.get("mqttUsername");
                password = (String) map.get("mqttToken");
                // The client id is a fixed prefix plus passUuid, e.g. passUuid "abc" gives
                // "GID_dingo@@@abc"; a missing passUuid yields the text "null" after the prefix.
                clientUuid = "GID_dingo@@@" + (String) map.get("passUuid");
                aliyunMqtt();
                break;
            case UserEvent.LOGOUT:
                // Cancels pending retries before dropping the client so the loop cannot reconnect
                // a logged-out user.
                handler.removeCallbacks(runnable);
                if (mqttAndroidClient != null) {
                    mqttAndroidClient.unregisterResources();
                    mqttAndroidClient.close();
                    try {
                        Thread.sleep(90);
                        mqttAndroidClient.disconnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                mqttAndroidClient = null;
                clientUuid = null;
                isLogin = false;
                isSuccess = false;
                break;
            case UserEvent.CHECK:
                // obj1 must be a Boolean; a null value would fail on unboxing.
                isNetwork = (boolean) event.obj1;
                break;
        }
    }


    private void aliyunMqtt() {
        // Serialises rebuilds so overlapping calls cannot interleave teardown and creation of the
        // shared client. Each call discards any existing client and connects a new one with the
        // stored credentials.
        synchronized (this) {
            if (mqttAndroidClient != null) {
                mqttAndroidClient.unregisterResources();
                mqttAndroidClient.close();
                try {
                    Thread.sleep(90);
                    mqttAndroidClient.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mqttAndroidClient = new MqttAndroidClient(this, url, clientUuid);
            mqttAndroidClient.setCallback(new MqttCallbackExtended() {
                @Override
                public void connectComplete(boolean b, String s) {
                    Log.e("mqtt", "callback 连接完成");
                    subscribeToAliTopic();
                }

                @Override
                public void connectionLost(Throwable throwable) {
                    Log.e("mqtt", "callback connectionLost", throwable);
                    // Automatic reconnect may restore the link first; if it resubscribes, the
                    // subscribe success removes this pending run.
                    isSuccess = false;
                    handler.postDelayed(runnable, 30000);
                }

                @Override
                public void messageArrived(String topic, MqttMessage msg) throws Exception {
                    // The payload is decoded with the platform default charset and must be JSON
                    // with a "body" object. Otherwise an exception is thrown out of this callback
                    // and the message is not forwarded.
                    String message = new String(msg.getPayload());
                    Log.e("mqtt", "messageArrived: " + message);
                    JSONObject jsonObject = JSON.parseObject(message);
                    JSONObject body = jsonObject.getJSONObject("body");
                    // getIntValue yields 0 when operateCode is absent, which matches no case, so
                    // the message is only forwarded.
                    int operateCode = body.getIntValue("operateCode");
                    switch (operateCode) {
                        case 10201:
                            EventBus.getDefault().post(new OrderEvent(OrderEvent.ORDER_SUCCESS));
                            break;
                        case 20301:
                            JSONObject data = body.getJSONObject("data");
                            // Code 20301 expects body.data to be an object holding passFare.
                            EventBus.getDefault().post(new OrderEvent(OrderEvent.ORDER_FARE, data.getDouble("passFare")));
                            break;
                        case 40301:
                            // Code 40301 passes data as a string, while 40302 and 40303 pass it as
                            // a JSON object.
                            EventBus.getDefault().post(new MapEvent(1, body.getString("data")));
                            break;
                        case 40302:
                            EventBus.getDefault().post(new MapEvent(2, body.getJSONObject("data")));
                            break;
                        case 40303:
                            EventBus.getDefault().post(new MapEvent(3, body.getJSONObject("data")));
                            break;
                    }
                    //转发给当前最上层的小程序页面
                    H5Page topH5Page = ((H5Service) MPFramework.getExternalService(H5Service.class.getName())).getTopH5Page();
                    if (topH5Page != null) {
                        JSONObject jsonData = new JSONObject();
                        jsonData.put("topic", topic);
                        jsonData.put("message", message);
                        topH5Page.getBridge().sendDataWarpToWeb("nativeMqttMessageToTiny", jsonData, null);
                    }
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
                }
            });
            MqttConnectOptions options = new MqttConnectOptions();
            // Times out after 3 s and pings every 30 s. Paho reconnects on its own, and a
            // non-clean session keeps the broker session for this client id.
            options.setConnectionTimeout(3);
            options.setKeepAliveInterval(30);
            options.setAutomaticReconnect(true);
            options.setCleanSession(false);
            try {
                options.setUserName(username);
                // A null password throws here and is only logged, so the connect goes ahead with
                // the username already set and no password.
                options.setPassword(password.toCharArray());
            } catch (Exception e) {
                Log.e("mqtt", "setPassword", e);
            }
            try {
                mqttAndroidClient.connect(options, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken iMqttToken) {
                        Log.w("mqtt", "connect onSuccess");
                    }

                    @Override
                    public void onFailure(IMqttToken token, Throwable t) {
                        Log.e("mqtt", "connect onFailure", t);
                        // An asynchronous failure restarts the 30 s retry loop.
                        handler.removeCallbacks(runnable);
                        handler.postDelayed(runnable, 30000);
                    }
                });
            } catch (MqttException e) {
                // A synchronous connect exception is only logged and schedules no retry here.
                Log.e("mqtt", "connect exception", e);
            }
        }
    }

    private void subscribeToAliTopic() {
        try {
            // Subscribes to one topic at QoS 0; the topic and qos arrays are matched by index.
            int qos[] = {0};
            String[] topic = {"dingo-client"};
            mqttAndroidClient.subscribe(topic, qos, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    isSuccess = true;
                    handler.removeCallbacks(runnable);
                }

                @Override
                public void onFailure(IMqttToken token, Throwable t) {
                    // A subscribe failure only logs and leaves isSuccess unchanged.
                    Log.e("mqtt", "subscribe failed", t);
                }
            });
        } catch (Exception e) {
            Log.e("mqtt", "subscribe exception", e);
        }
    }

    /**
     * Publishes only when the client is connected, clientUuid is set and the topic is neither
     * empty nor a single space. QoS above 0 also requires "dingo" in the topic: qos 1 on "a/b" is
     * dropped, qos 0 on "a/b" is sent. Each rejection just logs and returns, and the outer catch
     * logs exceptions such as a null msg.
     */
    public void publishMessage(String topic, String msg, int qos) {
        try {
            if (mqttAndroidClient == null || !mqttAndroidClient.isConnected()) {
                MPLogger.info("dingoDriverLog", "mqttAndroidClient为空或者未连接状态, mqttAndroidClient = " + mqttAndroidClient);
                return;
            }
            if (clientUuid == null) {
                MPLogger.info("dingoDriverLog", "driverUuid为空, msg = " + msg);
                return;
            }
            MqttMessage message = new MqttMessage();
            message.setPayload(msg.getBytes());
            message.setQos(qos);
            if (topic == null || topic.isEmpty() || topic.equals(" ")) {
                MPLogger.info("dingoDriverLog", "发送消息topic为空, clientUuid=" + clientUuid + ", msg = " + msg);
                return;
            }
            if (qos > 0 && !topic.contains("dingo")) {
                MPLogger.info("dingoDriverLog", "发送消息topic不在当前控制台中, clientUuid=" + clientUuid + ", msg = " + msg + ",topic=" + topic);
                return;
            }
            mqttAndroidClient.publish(topic, message, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    Log.w("mqtt", "publish success:" + msg + message);
                }

                @Override
                public void onFailure(IMqttToken token, Throwable t) {
                    Log.w("mqtt", "publish failed:" + msg);
                }
            });
        } catch (Exception e) {
            Log.e("mqtt", "publish exception", e);
        }
    }

    /**
     * Static so callers need no instance; passing true also removes the notification, and it does
     * nothing when no service exists.
     */
    public static void stopForeground() {
        if (mInstance != null) {
            mInstance.stopForeground(true);
        }
    }

    /**
     * Its handleMessage ignores every message, so it serves only to post the retry runnable; it
     * holds the service only weakly.
     */
    private static class MyHandler extends Handler {

        WeakReference<SocketService> reference;

        public MyHandler(SocketService socketService) {
            this.reference = new WeakReference<>(socketService);
        }

        @Override
        public void handleMessage(Message msg) {

        }
    }
}
