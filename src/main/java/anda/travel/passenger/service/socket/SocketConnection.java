/*
 * Holds one TCP connection to the push server. A daemon reader thread connects and reads JSON
 * lines, while a single-thread executor does the writing, so sends leave in the order they were
 * queued. The socket field is set only after connect succeeds and is read from both threads, which
 * is why it and lastReceived are volatile. Every received line refreshes lastReceived, and isAlive
 * compares it with the heartbeat interval. close shuts down the writer and closes the socket,
 * which also ends the reader's blocking read.
 */
package anda.travel.passenger.service.socket;

import anda.travel.passenger.client.message.AndaMessage;
import anda.travel.passenger.event.MessageEvent;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.socks.library.KLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

/**
 * 长连接：TCP上每行一个JSON报文。连上后由SocketService登录（initSession）；服务端的推送（报文类型300）
 * 先回复（sendPush），再以MessageEvent(推送类型, 推送数据)发出。收发都不在主线程。
 */
public class SocketConnection {
    private static final int TYPE_PUSH = 300;
    private static final int CONNECT_TIMEOUT = 10 * 1000;
    private final SocketService service;
    private final String host;
    private final int port;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    private volatile Socket socket;
    private volatile long lastReceived;

    SocketConnection(SocketService service, String host, int port) {
        this.service = service;
        this.host = host;
        this.port = port;
    }

    public void open() {
        Thread reader = new Thread(this::run, "SocketConnection");
        reader.setDaemon(true);
        reader.start();
    }

    private void run() {
        // The resource block closes the socket whenever reading stops, whether the server ended
        // the stream or an error occurred.
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
            socket = s;
            lastReceived = System.currentTimeMillis();
            // Login starts on the main thread only once the connection is up; writes that ran
            // earlier found no socket and were dropped with a log.
            mainHandler.post(service::initSession);
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                lastReceived = System.currentTimeMillis();
                onMessage(JSON.parseObject(line));
            }
        } catch (IOException e) {
            KLog.e("长连接断开：" + e.getMessage());
        }
    }

    private void onMessage(JSONObject message) {
        JSONObject body = message.getJSONObject("body");
        switch (message.getJSONObject("header").getIntValue("messageType")) {
            case TYPE_PUSH:
                // The acknowledgement and the event both run on the main thread, the
                // acknowledgement first.
                mainHandler.post(() -> {
                    service.sendPush(body.getString("pushId"));
                    EventBus.getDefault().post(new MessageEvent(body.getIntValue("opCode"), body.get("data")));
                });
                break;
            default:
                // 登录和心跳的应答
                KLog.d("长连接应答：" + message);
                break;
        }
    }

    public boolean isConnected() {
        Socket s = socket;
        return s != null && s.isConnected() && !s.isClosed();
    }

    /**
     * 两个心跳周期内收到过服务端的报文
     */
    public boolean isAlive() {
        // Silence longer than twice the service's check interval counts as a dead connection even
        // while the socket is still open.
        return isConnected() && System.currentTimeMillis() - lastReceived < 2 * SocketService.CHECK_INTERVAL;
    }

    public void writeMessage(AndaMessage message) {
        writeText(JSON.toJSONString(message));
    }

    public void writeText(String text) {
        writer.execute(() -> {
            try {
                Socket s = socket;
                if (s == null) {
                    throw new IOException("未连接");
                }
                OutputStream out = s.getOutputStream();
                // The trailing newline frames each message, matching the one-message-per-line
                // format this class reads.
                out.write((text + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                KLog.e("发送消息失败：" + e.getMessage());
            }
        });
    }

    public void close() throws IOException {
        // Queued writes that run after socket is nulled only log; writeText calls after shutdown
        // are rejected by the executor.
        writer.shutdown();
        Socket s = socket;
        socket = null;
        if (s != null) {
            s.close();
        }
    }
}
