/*
 * Each request runs as one task on executor. The task POSTs the body serialised by fastjson and
 * reads the HTTP status; on status 200 it unpacks the envelope. Whatever happens, the envelope's
 * code, the HTTP status or an exception becomes one code and message, which is posted to
 * mainHandler, where the callback gets either onSuccess or onFailure. dataType takes the data's
 * type from the callback's declared generic interface. Holder supplies the shared instance, and
 * WorkerThreadFactory makes daemon threads that an executor can use.
 */
package app.route.overlay.util.net;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

import app.route.overlay.data.entity.BaseEntity;

/**
 * Posts request bodies as JSON to the navigation server on executor and answers on mainHandler;
 * whoever uses it first sets both. The server answers {"code", "msg", "data"}: code 200 hands
 * data, read as the callback's type, to onSuccess; any other code, an HTTP error status, or -1
 * for a failed connection goes to onFailure.
 */
public class NetworkClient {
    /**
     * Compared with both the HTTP status and the envelope's code, so an HTTP 200 whose envelope
     * carries any other code still ends in onFailure.
     */
    private static final int SUCCESS = 200;
    /**
     * Used for both the connect and the read, so a silent server fails the request after about 10
     * s in either phase, reported as code -1.
     */
    private static final int TIMEOUT_MS = 10000;

    public ThreadPoolExecutor executor;
    public Handler mainHandler;

    /**
     * Holder idiom: the JVM initialises Holder, and so creates the instance, only on first use of
     * INSTANCE.
     */
    public static class Holder {
        public static final NetworkClient INSTANCE = new NetworkClient();
    }

    public interface ResponseCallback<T> {
        void onSuccess(T data);

        void onFailure(int code, String message);
    }

    public static class WorkerThreadFactory implements ThreadFactory {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable task) {
            // Threads are numbered from 1; as daemons they do not keep the process alive.
            Thread thread = new Thread(task, "navi-network-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    }

    /**
     * Returns at once, and the callback runs later on mainHandler's thread. If url is not
     * absolute, new URL throws and the failure arrives as code -1.
     */
    public <T> void request(final String url, final BaseEntity body, final ResponseCallback<T> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int code;
                String message;
                // Stays null unless the HTTP status is 200; onSuccess can also get null when the
                // envelope has no data.
                Object data = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(JSON.toJSONString(body).getBytes(StandardCharsets.UTF_8));
                    }
                    // A non-200 status skips parsing and becomes the failure code; for example,
                    // 500 reaches onFailure with the reason phrase as the message.
                    code = connection.getResponseCode();
                    message = connection.getResponseMessage();
                    if (code == SUCCESS) {
                        try (InputStream in = connection.getInputStream()) {
                            JSONObject answer = JSON.parseObject(in, JSONObject.class);
                            // getIntValue gives 0 for a missing code, so such an envelope fails
                            // with 0. For example, {"code":200,"msg":"ok","data":{...}} reaches
                            // onSuccess, and {"code":401,"msg":"..."} reaches onFailure(401, msg).
                            code = answer.getIntValue("code");
                            message = answer.getString("msg");
                            data = answer.getObject("data", dataType(callback));
                        }
                    }
                } catch (Exception e) {
                    // Covers bad URLs, timeouts, I/O errors and parse errors alike; String.valueOf
                    // turns a null exception message into "null".
                    code = -1;
                    message = String.valueOf(e.getMessage());
                }
                final int resultCode = code;
                final String resultMessage = message;
                final Object result = data;
                mainHandler.post(new Runnable() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void run() {
                        if (resultCode == SUCCESS) {
                            // The unchecked cast relies on data having been read with the type
                            // that dataType found.
                            callback.onSuccess((T) result);
                        } else {
                            callback.onFailure(resultCode, resultMessage);
                        }
                    }
                });
            }
        });
    }

    /**
     * The T of the callback's class, as written at its creation, e.g. NaviGetData.
     */
    private static Type dataType(ResponseCallback<?> callback) {
        // Only interfaces declared directly by the callback's own class are searched, and the
        // first parameterised one wins. A subclass that inherits ResponseCallback, or a raw
        // ResponseCallback, falls through to Object.
        for (Type type : callback.getClass().getGenericInterfaces()) {
            if (type instanceof ParameterizedType) {
                return ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        return Object.class;
    }
}
