package anda.travel.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.PoiData;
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
import java.util.HashSet;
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
            sServer.createContext("/h5/", PassengerServer::page);
            sServer.createContext("/address/cities", exchange -> answer(exchange, result(OK, "",
                    places(form(exchange).get("adcode"), 2, true))));
            sServer.createContext("/address/places", exchange -> answer(exchange, result(OK, "",
                    places(form(exchange).get("adcode"), 4, false))));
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
        return passengerOfToken(exchange.getRequestHeaders().getFirst("token"));
    }

    /**
     * The logged-in passenger whose token this is, or null.
     */
    static JSONObject passengerOfToken(String token) {
        for (JSONObject passenger : PASSENGERS.values()) {
            if (token != null && token.equals(passenger.getString("token"))) {
                return passenger;
            }
        }
        return null;
    }

    /**
     * The passenger who logged in with this number, or null.
     */
    static JSONObject passengerByMobile(String mobile) {
        return PASSENGERS.get(mobile);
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
        config.put("legalProvisionsUrl", sUrl + "h5/legal");
        config.put("h5Url", sUrl + "h5/page");
        config.put("shareTripUrl", sUrl + "h5/share");
        config.put("serverPhone", "4000000000");
        config.put("copyright", "Copyright © 2026");
        config.put("introduction", "出行服务");
        config.put("emergency_methods", "1");
        config.put("rchgInlet", 1);
        config.put("lowestAmount", "50");
        config.put("freeShippingAmount", "300");
        config.put("invoiceContent", "客运服务费");
        config.put("value", 15);
        return config;
    }

    /**
     * The places of the place file whose adcode starts as the given one does, in its first digits
     * (2: the province, 4: the city), as addresses; with cities, one a city, at its first place.
     */
    private static JSONArray places(String adcode, int digits, boolean cities) {
        JSONArray places = new JSONArray();
        Set<String> seen = new HashSet<>();
        for (String[] r : PoiData.rows()) {
            if (adcode == null || adcode.length() < digits || !r[6].startsWith(adcode.substring(0, digits))
                    || cities && !seen.add(r[8])) {
                continue;
            }
            JSONObject place = new JSONObject();
            place.put("adCode", cities ? r[6].substring(0, 4) + "00" : r[6]);
            place.put("addressTitle", cities ? r[8] : r[1]);
            place.put("address", cities ? r[8] : r[11]);
            place.put("province", r[7]);
            place.put("city", r[8]);
            place.put("district", cities ? null : r[9]);
            place.put("lat", Double.parseDouble(r[4]));
            place.put("lng", Double.parseDouble(r[5]));
            places.add(place);
        }
        return places;
    }

    /**
     * Any other web page of the app: its path as title.
     */
    private static void page(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        send(exchange, "text/html; charset=utf-8",
                "<html><head><title>" + path + "</title></head><body><h1>" + path + "</h1></body></html>");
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
