package anda.travel.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * Stands in for the old version's backend, which can't be had: a small HTTP server on 127.0.0.1
 * that keeps passengers and SMS codes in memory. Answers are {"code", "msg", "data"} with code 200
 * for success. The SMS that would carry a code is printed, and lastCode gives it to a test.
 * <p>
 * Start it with start(port) (0 picks a free port) and point the app at the address it returns
 * with the system property "api.base.url". Numbers listed in the system property
 * "passenger.forbidden" (comma separated), or passed to forbid, may not log in. Requests carry the
 * passenger's token in the header "token". Each part of the app has its endpoints in its own class
 * (HomeEndpoints, ...), and play runs what the other side (a driver, the operator) does.
 */
public final class PassengerServer {
    static final int OK = 200;
    static final int BAD_REQUEST = 400;
    static final int FORBIDDEN = 403;

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final Map<String, JSONObject> PASSENGERS = new ConcurrentHashMap<>();
    private static final Map<String, Consumer<String[]>> PLAYS = new ConcurrentHashMap<>();
    private static final Set<String> FORBIDDEN_NUMBERS = ConcurrentHashMap.newKeySet();
    private static HttpServer sServer;
    private static String sUrl;

    private PassengerServer() {
    }

    /**
     * Starts the server (if it is not running) and returns its base address, ending in "/".
     */
    public static synchronized String start(int port) throws IOException {
        if (sServer == null) {
            sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            sServer.createContext("/passenger/sendCode", exchange -> answer(exchange, sendCode(form(exchange))));
            sServer.createContext("/passenger/login", exchange -> answer(exchange, login(form(exchange))));
            sServer.createContext("/config/app", exchange -> answer(exchange, result(OK, "", config())));
            sServer.createContext("/h5/agreement", PassengerServer::agreement);
            HomeEndpoints.register(sServer);
            MapEndpoints.register(sServer);
            OrderEndpoints.register(sServer);
            IntercityEndpoints.register(sServer);
            AccountEndpoints.register(sServer);
            WalletEndpoints.register(sServer);
            ServiceEndpoints.register(sServer);
            sServer.start();
            sUrl = "http://127.0.0.1:" + sServer.getAddress().getPort() + "/";
            for (String mobile : System.getProperty("passenger.forbidden", "").split(",")) {
                if (!mobile.trim().isEmpty()) {
                    forbid(mobile.trim());
                }
            }
        }
        return sUrl;
    }

    public static synchronized void stop() {
        if (sServer != null) {
            sServer.stop(0);
            sServer = null;
        }
    }

    public static void forbid(String mobile) {
        FORBIDDEN_NUMBERS.add(mobile);
    }

    /**
     * Registers a step of the start command ("server NAME ARGS..."): what a driver or the
     * operator does on the server's side.
     */
    static void play(String name, Consumer<String[]> step) {
        PLAYS.put(name, step);
    }

    /**
     * Plays a registered step: args[0] is its name, the rest its arguments.
     */
    public static void play(String... args) {
        Consumer<String[]> step = PLAYS.get(args[0]);
        if (step == null) {
            throw new IllegalArgumentException("unknown server step " + args[0] + ", known: " + PLAYS.keySet());
        }
        step.accept(Arrays.copyOfRange(args, 1, args.length));
    }

    /**
     * The logged-in passenger whose token the request carries (header "token"), or null.
     */
    static JSONObject passenger(HttpExchange exchange) {
        String token = exchange.getRequestHeaders().getFirst("token");
        for (JSONObject passenger : PASSENGERS.values()) {
            if (token != null && token.equals(passenger.getString("token"))) {
                return passenger;
            }
        }
        return null;
    }

    /**
     * The code last sent to this number and not used yet, or null.
     */
    public static String lastCode(String mobile) {
        return CODES.get(mobile);
    }

    private static JSONObject sendCode(Map<String, String> form) {
        String mobile = form.get("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return result(BAD_REQUEST, "手机号格式不正确", null);
        }
        String code = String.format("%04d", RANDOM.nextInt(10000));
        CODES.put(mobile, code);
        System.out.println("PassengerServer: SMS to " + mobile + ": " + code);
        return result(OK, "验证码已发送", null);
    }

    private static JSONObject login(Map<String, String> form) {
        String mobile = form.get("mobile");
        String code = form.get("code");
        if (mobile == null || code == null || !code.equals(CODES.get(mobile))) {
            return result(BAD_REQUEST, "验证码错误", null);
        }
        if (FORBIDDEN_NUMBERS.contains(mobile)) {
            return result(FORBIDDEN, "您的账号已被禁用，如有疑问请联系客服", null);
        }
        CODES.remove(mobile);
        JSONObject passenger = PASSENGERS.computeIfAbsent(mobile, m -> {
            JSONObject created = new JSONObject();
            created.put("uuid", UUID.randomUUID().toString());
            created.put("mobile", m);
            return created;
        });
        passenger.put("token", UUID.randomUUID().toString());
        return result(OK, "登录成功", passenger);
    }

    private static JSONObject config() {
        JSONObject config = new JSONObject();
        config.put("agreementUrl", sUrl + "h5/agreement");
        return config;
    }

    private static void agreement(HttpExchange exchange) throws IOException {
        send(exchange, "text/html; charset=utf-8",
                "<html><head><title>用户协议</title></head><body><h1>用户协议</h1>"
                        + "<p>使用本服务即表示您同意本协议。</p></body></html>");
    }

    static JSONObject result(int code, String msg, Object data) {
        JSONObject result = new JSONObject();
        result.put("code", code);
        result.put("msg", msg);
        result.put("data", data);
        return result;
    }

    static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : (query == null ? body : query + "&" + body).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    static void answer(HttpExchange exchange, JSONObject result) throws IOException {
        send(exchange, "application/json; charset=utf-8", JSON.toJSONString(result));
    }

    static void send(HttpExchange exchange, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
