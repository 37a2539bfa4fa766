/*
 * Keeps a long-lived socket connection to the server open for a logged-in passenger, from inside a
 * foreground Android service that exposes itself through a static instance. A main-thread Handler
 * runs a check every CHECK_INTERVAL. It connects when the user is logged in, not connected and the
 * network is up; it reconnects when the connection is no longer alive; it sends a heartbeat
 * otherwise; and it disconnects after logout. EventBus SocketEvents request connects, disconnects,
 * logout cleanup and driver-location queries. Outgoing messages pair a Header built from the app
 * id and client uuid with a body, and initSession loads the token and uuid before sending the
 * login message.
 */
package anda.travel.passenger.service.socket;

import anda.travel.network.RetrofitRequestTool;
import anda.travel.passenger.client.message.AndaMessage;
import anda.travel.passenger.client.message.Header;
import anda.travel.passenger.client.message.body.HeartBeat;
import anda.travel.passenger.client.message.body.Login;
import anda.travel.passenger.client.message.body.RespPush;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.config.AppConfig;
import anda.travel.passenger.data.entity.PassengerEntity;
import anda.travel.passenger.data.home.LocationDataStore;
import anda.travel.passenger.data.login.LoginRepository;
import anda.travel.passenger.event.SocketEvent;
import anda.travel.passenger.event.StatusEvent;
import anda.travel.passenger.jpush.JPushHelper;
import anda.travel.passenger.service.socket.message.GetDriverLocationMessage;
import anda.travel.utils.DeviceInfo;
import anda.travel.utils.Logger;
import anda.travel.utils.NetworkUtils;
import anda.travel.utils.PreferenceHelper;
import anda.travel.utils.RxSchedulers;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.socks.library.KLog;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 说明:Socket服务
 */
public class SocketService extends Service {
    private static final String PROTOCOL_TCP = "tcp";
    private static final String WS_PREFIX = "ws://";
    private static final String HTTP_PREFIX = "http://";
    /**
     * Set in onCreate and cleared at the end of onDestroy, so isRunning and getInstance see a
     * non-null value only while the service is alive.
     */
    private static SocketService instance;//服务实例
    /**
     * Held statically so that a callback passed to start before the service exists can still be
     * fired from onCreate.
     */
    private static ConnectCallback connectCallback;
    private static final int NOTIFICATION_ID = 1001;
    //服务端地址
    private static String serverAddress = "";
    //心跳包的间隔时间
    public static final int CHECK_INTERVAL = 15 * 1000;
    /**
     * Replaced by connect and set to null by disconnect. Every send path reads it, and the
     * heartbeat tick treats null the same as not connected.
     */
    private SocketConnection connection;
    @Inject
    public LoginRepository passengerDataStore;
    @Inject
    LocationDataStore locationDataStore;
    @Inject
    PreferenceHelper preferences;
    /**
     * Token the current connection logged in with, loaded by initSession; onTokenChanged compares
     * the stored user token against it to decide whether to reconnect.
     */
    private String token;

    private String clientUuid;

    public static void setServerAddress(String address) {
        serverAddress = address;
    }

    /**
     * If the service is already running, the callback fires at once, because onCreate will not run
     * again; otherwise onCreate fires it. The callback stays stored until clearConnectCallback.
     */
    public static void start(Context context, ConnectCallback callback) {
        connectCallback = callback;
        if (isRunning() && connectCallback != null) {
            callback.onConnected();
        }
        startService(context);
    }

    public static void clearConnectCallback() {
        connectCallback = null;
    }

    public static void startService(Context context) {
        Logger.info("SocketService 尝试开启！");
        Intent intent = new Intent(Intent.ACTION_MAIN).setClass(context, SocketService.class);
        context.startService(intent);
    }

    public static void startIfNotRunning(Context context) {
        if (!isRunning()) {
            startService(context);
        }
    }

    public static boolean isRunning() {
        return instance != null;
    }

    /**
     * Throws instead of returning null, so callers check isRunning first when the service may be
     * stopped.
     */
    public static SocketService getInstance() {
        if (!isRunning()) {
            throw new RuntimeException("SocketService还没有初始化！");
        }
        return instance;
    }

    public interface ConnectCallback {
        void onConnected();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // 测试连接状态
    private Handler handler = new Handler();
    /**
     * Runs on the main thread, since the Handler is created with the service's main looper. With a
     * live connection, each tick sends one heartbeat and re-posts itself, so heartbeats go out
     * every 15 s.
     */
    private Runnable heartbeatRunnable = new Runnable() {
        @Override
        public void run() {

            // Drops any pending copy before the re-post at the end, so a tick never leaves two
            // scheduled runs behind.
            handler.removeCallbacks(heartbeatRunnable);

            KLog.d("-----> 定时检测触发");

            if (passengerDataStore.isLoggedIn()) {
                // Without network nothing is tried, and the next tick checks again.
                if (connection == null || !connection.isConnected()) {
                    if (NetworkUtils.isNetworkAvailable(SocketService.this)) {
                        connect();
                    }
                } else {
                    if (connection.isAlive()) {
                        // 发送心跳
                        sendHeartBeat();
                    } else {
                        // 主动断开，使其重连
                        connect();
                    }
                }
            } else {
                //用户已注销，如果连接还没断，则断开连接
                if (connection != null) {
                    disconnect();
                }
            }

            // Re-posted on every path, including after logout, so the check keeps running until
            // onDestroy removes it.
            handler.postDelayed(heartbeatRunnable, CHECK_INTERVAL);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        Logger.info("SocketService 已启动！");

        // Set before the callback fires, so the callback can already use getInstance.
        instance = this;

        if (connectCallback != null) {
            connectCallback.onConnected();
        }

        // 开启事件总线
        EventBus.getDefault().register(this);
        // Fills passengerDataStore, locationDataStore and preferences. The heartbeat reads
        // passengerDataStore, and its first run comes CHECK_INTERVAL later, after this injection.
        AppComponent.getInstance().inject(this);
        // 开启心跳线程
        handler.postDelayed(heartbeatRunnable, CHECK_INTERVAL);
        // 开启前台通知
        startForegroundNotification();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger.info("SocketService 已销毁！");
        // 关闭前台通知
        stopForegroundNotification();
        // 关闭事件总线
        EventBus.getDefault().unregister(this);
        // 停止心跳
        handler.removeCallbacks(heartbeatRunnable);
        disconnect();
        // Cleared last, because stopForegroundNotification above returns early once instance is
        // null.
        instance = null;
    }

    // socket连接事件监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketEvent(SocketEvent socketEvent) {

        // Handled types: 1 connects or checks the token, 2 disconnects, 3 runs logout cleanup and
        // then disconnects, 301 queries a driver location; every other type is ignored.
        switch (socketEvent.type) {
            case 1:
                // 请求连接Socket
                if (connection == null || !connection.isConnected()) {
                    connect();
                } else {
                    // 已连接上Socket，则检查token是否改变
                    passengerDataStore.getUserInfo().compose(RxSchedulers.ioToMain()).subscribe(this::onTokenChanged, SocketService::logThrowable);
                }
                break;
            case 2:
                // 请求断开连接
                disconnect();
                break;
            case 3:
                // Logout clears the saved token, the inter token, the uuid and the phone, clears
                // the push alias and posts StatusEvent(100), all before disconnecting.
                RetrofitRequestTool.saveToken(passengerDataStore.getPreferences(), null);
                RetrofitRequestTool.saveInterToken(passengerDataStore.getPreferences(), null);
                RetrofitRequestTool.saveUuid(passengerDataStore.getPreferences(), null);
                RetrofitRequestTool.savePhone(passengerDataStore.getPreferences(), null);
                JPushHelper.setAlias(this, "");
                EventBus.getDefault().post(new StatusEvent(100));
                // 请求断开连接
                disconnect();
                break;

            case 301:
                // 查询司机位置
                if (connection != null && connection.isConnected()) {
                    // data must be the driver uuid as a String here, and any other type fails the
                    // cast. The request is skipped silently when not connected.
                    sendDriverLocationRequest((String) socketEvent.data);
                }
                break;
            default:

                break;
        }
    }

    private void onTokenChanged(PassengerEntity passengerEntity) {
        // Any difference from the token last loaded by initSession, including a token field that
        // is still null, triggers a full reconnect.
        if (!passengerEntity.getToken().equals(token)) {
            // Token改变了
            connect();
        }
    }

    // 获取乘客信息失败时不做处理
    private static void logThrowable(Throwable e) {
    }

    // 主动请求连接Socket服务
    private void connect() {
        // Closes the previous connection first, so at most one connection is open. A failure is
        // only logged: connection is left null if create failed, or holds an unopened object if
        // open failed.
        disconnect();
        Logger.info( "执行connect～");

        //连接Socket
        try {
            connection = SocketConnectionFactory.create(this, HTTP_PREFIX + serverAddress, PROTOCOL_TCP);
            connection.open();
        } catch (Exception e) {
            KLog.e("启动长连接 出现异常！");
            e.printStackTrace();
        }
    }

    // 请求断开连接
    private void disconnect() {

        Logger.info("执行disconnect～");
        try {
            if(connection != null) {
                connection.close();
            }
        } catch (Exception e) {
            KLog.e("断开长连接 出现异常！");
            e.printStackTrace();
        }
        // Nulled even when close throws, so a later connect always starts from a new object.
        connection = null;
    }

    /**
     * Both send helpers catch every exception, including one caused by a null connection, and only
     * log it, so a failed send is never reported to the caller.
     */
    private void sendText(String message){
        try {
            connection.writeText(message);
        } catch (Exception e) {
            KLog.e("发送消息失败！");
            e.printStackTrace();
        }
    }


    private void sendMessage(AndaMessage message) {
        try {
            connection.writeMessage(message);
        } catch (Exception e) {
            KLog.e("发送消息失败！");
            e.printStackTrace();
        }
    }

    // 发送登录信息
    public void sendLogin() {
        // Type 200 marks login. The body carries the token field, so calling this before
        // initSession sends whatever that field holds, possibly null.
        Header header = buildHeader(200);
        Login login = new Login(
                1,
                token,
                DeviceInfo.getBrand(),
                DeviceInfo.getModel(),
                DeviceInfo.getOsVersion(),
                DeviceInfo.getDeviceId(this));

        AndaMessage andaMessage = new AndaMessage(header, login);
        sendMessage(andaMessage);
    }

    // 发送心跳包
    private void sendHeartBeat() {
        // Type 100, with an empty HeartBeat body.
        Header header = buildHeader(100);
        HeartBeat heartBeat = new HeartBeat();
        AndaMessage andaMessage = new AndaMessage(header, heartBeat);
        sendMessage(andaMessage);
    }

    // 发送推送请求回复
    public void sendPush(String pushId) {
        // Type 301 acknowledges a push by echoing its pushId.
        Header header = buildHeader(301);
        RespPush respPush = new RespPush(pushId);
        AndaMessage andaMessage = new AndaMessage(header, respPush);
        sendMessage(andaMessage);
    }

    //获取司机位置信息
    private void sendDriverLocationRequest(String driverUuid) {
        // Unlike the other sends, this goes out as raw JSON text through writeText rather than as
        // a Header plus body message, so clientUuid and the app id are set on the message itself.
        GetDriverLocationMessage msg = new GetDriverLocationMessage(driverUuid);
        msg.setClientUuid(clientUuid);
        msg.setAppid(AppConfig.appId);
        // 以JSON格式发送出去
        String jsonMessage = JSON.toJSONString(msg);
        Logger.debug("获取司机位置报文：" + jsonMessage);
        sendText(jsonMessage);
    }

    // 建立连接前，需要初始化信息，然后发送登录信息
    public void initSession() {
        // Reloads the token and clientUuid from preferences on each call and then logs in with
        // them, so a changed login is picked up.
        token = RetrofitRequestTool.getToken(preferences);
        clientUuid = RetrofitRequestTool.getUuid(preferences);
        Logger.debug("-----> 获取用户信息：" +
                "\nclientUuid = " + clientUuid);
        sendLogin();
    }

    /**
     * 构建Header
     */
    public Header buildHeader(int messageType) {
        // Loads the uuid lazily, so headers built before initSession still carry it.
        if (TextUtils.isEmpty(clientUuid)){
            clientUuid = RetrofitRequestTool.getUuid(preferences);
        }
        return new Header(messageType, AppConfig.appId, clientUuid);
    }

    /**
     * 开启前台服务，降低被回收的可能
     */
    public void startForegroundNotification() {
        // An empty Notification is enough to promote the service to foreground; NOTIFICATION_ID
        // identifies it.
        startForeground(NOTIFICATION_ID, new Notification.Builder(getApplicationContext()).build());
    }

    /**
     * 关闭前台服务
     */
    public static void stopForegroundNotification() {
        // Static and guarded on instance, so nothing happens when the service is not running;
        // passing true also removes the notification.
        if(instance == null)return;
        instance.stopForeground(true);
    }
}
