/*
 * Keeps coupons, redeem codes, messages, feedback, activities and help questions in memory, and
 * serves them to the passenger whose token a request carries. register builds the base address
 * that page(title, text) needs, wires the HTTP paths and adds the operator steps. withPassenger
 * reads a URL-encoded form unless the request is multipart, which leaves the body for feedback to
 * read. couponMoney and useCoupon let other endpoints price and spend a ride coupon.
 */
package anda.travel.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the old version's backend stand-in (see PassengerServer): coupons, messages, activity centre, help centre and feedback.
 * <p>
 * The operator's side is played with steps: "code CODE TYPE MONEY COUNT" issues a redeem code worth
 * COUNT coupons of MONEY yuan (TYPE 1 ride, 2 intercity); "message MOBILE TYPE TITLE CONTENT [URL]"
 * sends a message (type 1 notice, 2 feedback reply, 4 order help: URL is then the order's uuid); "activity TITLE [URL]" and
 * "question TITLE ANSWER" publish an activity and a help-centre question (without a URL the page is
 * served here). Lists come in pages of PAGE_SIZE ("nowPage" from 1).
 */
final class ServiceEndpoints {
    static final int PAGE_SIZE = 10;
    static final int UNAUTHORIZED = 401;
    private static final long DAY_MS = 24L * 3600 * 1000;

    /** Coupons by the passenger's uuid; messages and feedback by the mobile. */
    private static final Map<String, List<JSONObject>> COUPONS = new ConcurrentHashMap<>();
    private static final Map<String, List<JSONObject>> MESSAGES = new ConcurrentHashMap<>();
    private static final Map<String, List<JSONObject>> FEEDBACKS = new ConcurrentHashMap<>();
    private static final Map<String, JSONObject> CODES = new ConcurrentHashMap<>();
    private static final List<JSONObject> ACTIVITIES = new CopyOnWriteArrayList<>();
    private static final List<JSONObject> QUESTIONS = new CopyOnWriteArrayList<>();
    private static final Map<String, String> PAGES = new ConcurrentHashMap<>();
    private static String sBase;

    private ServiceEndpoints() {
    }

    static void register(HttpServer server) {
        sBase = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/coupon/list", exchange -> withPassenger(exchange, (p, form) ->
                page(coupons(p, Integer.parseInt(form.getOrDefault("type", "1"))), form)));
        server.createContext("/coupon/usable", exchange -> withPassenger(exchange, (p, form) ->
                page(coupons(p, 1), form)));
        server.createContext("/coupon/redeem", exchange -> withPassenger(exchange, ServiceEndpoints::redeem));
        server.createContext("/message/list", exchange -> withPassenger(exchange, (p, form) ->
                page(MESSAGES.getOrDefault(p.getString("mobile"), List.of()), form)));
        server.createContext("/activity/list", exchange ->
                PassengerServer.answer(exchange, page(ACTIVITIES, PassengerServer.form(exchange))));
        server.createContext("/question/list", exchange ->
                PassengerServer.answer(exchange, PassengerServer.result(PassengerServer.OK, "", QUESTIONS)));
        server.createContext("/feedback/submit", exchange -> withPassenger(exchange, (p, form) -> feedback(p, exchange)));
        server.createContext("/feedback/list", exchange -> withPassenger(exchange, (p, form) ->
                PassengerServer.result(PassengerServer.OK, "", FEEDBACKS.getOrDefault(p.getString("mobile"), List.of()))));
        server.createContext("/h5/page/", exchange -> {
            String page = PAGES.get(exchange.getRequestURI().getPath().substring("/h5/page/".length()));
            PassengerServer.send(exchange, "text/html; charset=utf-8", page == null ? "<html><body>404</body></html>" : page);
        });
        PassengerServer.play("code", args -> {
            JSONObject code = new JSONObject();
            code.put("type", Integer.parseInt(args[1]));
            code.put("money", Double.parseDouble(args[2]));
            code.put("count", Integer.parseInt(args[3]));
            code.put("usedBy", new JSONArray());
            CODES.put(args[0], code);
        });
        PassengerServer.play("message", args -> {
            int type = Integer.parseInt(args[1]);
            JSONObject message = item(args[2], args.length > 4 && type != 4 ? args[4] : null);
            message.put("type", type);
            message.put("orderUuid", type == 4 && args.length > 4 ? args[4] : null);
            message.put("content", args[3]);
            message.put("pushTime", System.currentTimeMillis());
            MESSAGES.computeIfAbsent(args[0], m -> new CopyOnWriteArrayList<>()).add(0, message);
        });
        PassengerServer.play("activity", args -> ACTIVITIES.add(0, item(args[0], args.length > 1 ? args[1] : page(args[0], args[0]))));
        PassengerServer.play("question", args -> QUESTIONS.add(item(args[0], page(args[0], args[1]))));
    }

    private interface Handler {
        JSONObject handle(JSONObject passenger, Map<String, String> form) throws IOException;
    }

    /** Answers for the passenger of the request's token, or refuses a request without one. */
    private static void withPassenger(HttpExchange exchange, Handler handler) throws IOException {
        JSONObject passenger = PassengerServer.passenger(exchange);
        Map<String, String> form = exchange.getRequestHeaders().getFirst("Content-Type") != null
                && exchange.getRequestHeaders().getFirst("Content-Type").startsWith("multipart/")
                ? Map.of() : PassengerServer.form(exchange);
        PassengerServer.answer(exchange, passenger == null ? PassengerServer.result(UNAUTHORIZED, "请先登录", null)
                : handler.handle(passenger, form));
    }

    private static JSONObject item(String title, String linkUrl) {
        JSONObject item = new JSONObject();
        item.put("uuid", UUID.randomUUID().toString());
        item.put("title", title);
        item.put("linkUrl", linkUrl);
        return item;
    }

    /** Serves a plain page with the title and text, and returns its address. */
    private static String page(String title, String text) {
        String id = UUID.randomUUID().toString();
        PAGES.put(id, "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>"
                + text + "</p></body></html>");
        return sBase + "h5/page/" + id;
    }

    private static JSONObject page(List<JSONObject> all, Map<String, String> form) {
        int from = (Integer.parseInt(form.getOrDefault("nowPage", "1")) - 1) * PAGE_SIZE;
        List<JSONObject> page = from >= all.size() ? List.of()
                : new ArrayList<>(all.subList(Math.max(0, from), Math.min(all.size(), from + PAGE_SIZE)));
        return PassengerServer.result(PassengerServer.OK, "", page);
    }

    /** The passenger's unused coupons of the type that have not expired, the latest first. */
    static List<JSONObject> coupons(JSONObject passenger, int type) {
        List<JSONObject> coupons = new ArrayList<>();
        for (JSONObject coupon : COUPONS.getOrDefault(passenger.getString("uuid"), List.of())) {
            if (coupon.getIntValue("type") == type && coupon.getLongValue("expireTime") > System.currentTimeMillis()) {
                coupons.add(0, coupon);
            }
        }
        return coupons;
    }

    /** What the passenger's usable ride coupon takes off the fare: its money, at most the fare; else 0. */
    static double couponMoney(String passengerUuid, String couponUuid, double fare) {
        JSONObject coupon = coupon(passengerUuid, couponUuid);
        return coupon == null || coupon.getIntValue("type") != 1 ? 0 : Math.min(fare, coupon.getDoubleValue("money"));
    }

    /** Uses up the passenger's coupon (after payment); false if it is no usable coupon of theirs. */
    static boolean useCoupon(String passengerUuid, String couponUuid) {
        JSONObject coupon = coupon(passengerUuid, couponUuid);
        return coupon != null && COUPONS.get(passengerUuid).remove(coupon);
    }

    private static JSONObject coupon(String passengerUuid, String couponUuid) {
        for (JSONObject coupon : COUPONS.getOrDefault(passengerUuid, List.of())) {
            if (coupon.getString("uuid").equals(couponUuid) && coupon.getLongValue("expireTime") > System.currentTimeMillis()) {
                return coupon;
            }
        }
        return null;
    }

    private static JSONObject redeem(JSONObject passenger, Map<String, String> form) {
        String mobile = passenger.getString("mobile");
        JSONObject code = form.get("code") == null ? null : CODES.get(form.get("code").trim());
        if (code == null) {
            return PassengerServer.result(PassengerServer.BAD_REQUEST, "兑换码不存在，请核对后重新输入", null);
        }
        synchronized (code) {
            if (code.getJSONArray("usedBy").contains(mobile)) {
                return PassengerServer.result(PassengerServer.BAD_REQUEST, "您已使用过该兑换码", null);
            }
            code.getJSONArray("usedBy").add(mobile);
        }
        List<JSONObject> added = new ArrayList<>();
        for (int i = 0; i < code.getIntValue("count"); i++) {
            JSONObject coupon = new JSONObject();
            coupon.put("uuid", UUID.randomUUID().toString());
            coupon.put("type", code.getIntValue("type"));
            coupon.put("name", code.getIntValue("type") == 1 ? "网约车优惠券" : "城际车优惠券");
            coupon.put("money", code.getDoubleValue("money"));
            coupon.put("amount", BigDecimal.valueOf(code.getDoubleValue("money")).stripTrailingZeros().toPlainString());
            coupon.put("expireTime", System.currentTimeMillis() + 30 * DAY_MS);
            added.add(coupon);
        }
        COUPONS.computeIfAbsent(passenger.getString("uuid"), m -> new CopyOnWriteArrayList<>()).addAll(added);
        return PassengerServer.result(PassengerServer.OK, "兑换成功", added);
    }

    /** A multipart form: the part "content" and image parts ("images"). */
    private static JSONObject feedback(JSONObject passenger, HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        String content = null;
        int images = 0;
        for (String part : body.split(boundary)) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String value = part.substring(headEnd + 4, part.length() - 2);
            if (head.contains("name=\"content\"")) {
                content = new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            } else if (head.contains("filename=") && !value.isEmpty()) {
                images++;
            }
        }
        if (content == null || content.trim().isEmpty()) {
            return PassengerServer.result(PassengerServer.BAD_REQUEST, "请填写反馈内容", null);
        }
        JSONObject feedback = new JSONObject();
        feedback.put("content", content);
        feedback.put("imageCount", images);
        feedback.put("createTime", System.currentTimeMillis());
        FEEDBACKS.computeIfAbsent(passenger.getString("mobile"), m -> new CopyOnWriteArrayList<>()).add(0, feedback);
        return PassengerServer.result(PassengerServer.OK, "提交成功", feedback);
    }
}
