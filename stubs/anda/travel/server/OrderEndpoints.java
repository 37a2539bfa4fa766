package anda.travel.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

/**
 * Part of the old version's backend stand-in (see PassengerServer): the order in progress,
 * payment, trips, driver, help and evaluation. Orders are the ones HomeEndpoints creates; the
 * steps arrive, start and finish play the driver's side, handle the operator's answer to a
 * complaint. Each change of an order is pushed to its passenger over the socket (the new sub
 * status with the order uuid). Steps: arrive [ORDER], start [ORDER], finish FARE [ORDER] (the
 * latest accepted order without ORDER), handle ORDER RESULT...
 */
final class OrderEndpoints {
    static final int PAGE_SIZE = 10;
    /** Intercity refunds: free until this many hours before departure, then this share is kept. */
    static final int REFUND_HOURS = 2;
    static final String REFUND_RATE = "20%";
    /** Evaluation tags by stars (1 to 5). */
    private static final String[][] EVALUATE_TAGS = {
            {"态度恶劣", "绕路", "车内脏乱"}, {"迟到", "车况差", "急刹急停"}, {"路线一般", "车内有异味", "沟通一般"},
            {"准时到达", "车内整洁", "驾驶平稳"}, {"服务热情", "路线熟悉", "车内整洁", "驾驶平稳"}};
    private static final List<String> CANCEL_REASONS = Arrays.asList("行程有变，暂时不需要用车", "司机迟到", "司机要求取消",
            "联系不上司机", "上车地点有误");
    private static final List<String> COMPLAINT_TAGS = Arrays.asList("司机绕路", "司机态度差", "多收费用", "车辆与信息不符",
            "危险驾驶");
    private static final List<String> WORD_TAGS = Arrays.asList("我在路边等", "请尽快到达", "我有大件行李", "请打电话给我",
            "我带着小孩");
    /** Complaints by order uuid. */
    private static final Map<String, JSONObject> COMPLAINTS = new ConcurrentHashMap<>();

    private OrderEndpoints() {
    }

    static void register(HttpServer server) {
        handle(server, "detail/order", (passenger, form) -> PassengerServer.result(PassengerServer.OK, "", order(passenger, form)));
        handle(server, "detail/cost", (passenger, form) -> PassengerServer.result(PassengerServer.OK, "",
                cost(passenger, order(passenger, form), form.get("couponUuid"))));
        handle(server, "detail/costItems", OrderEndpoints::costItems);
        handle(server, "detail/payByBalance", OrderEndpoints::payByBalance);
        handle(server, "detail/payByAli", (passenger, form) -> unpaid(passenger, form, "ali"));
        handle(server, "detail/payByWechat", (passenger, form) -> unpaid(passenger, form, "wechat"));
        handle(server, "detail/payByCash", OrderEndpoints::payByCash);
        handle(server, "detail/evaluateTags", (passenger, form) -> PassengerServer.result(PassengerServer.OK, "", evaluateTags()));
        handle(server, "detail/evaluate", OrderEndpoints::evaluate);
        handle(server, "detail/cancelReasons", (passenger, form) -> PassengerServer.result(PassengerServer.OK, "", tags(CANCEL_REASONS)));
        handle(server, "detail/cancel", OrderEndpoints::cancel);
        handle(server, "trip/city", OrderEndpoints::cityTrips);
        handle(server, "trip/intercity", OrderEndpoints::intercityTrips);
        handle(server, "trip/refund", OrderEndpoints::refundRule);
        handle(server, "driver/detail", (passenger, form) -> PassengerServer.result(PassengerServer.OK, "", driver(form.get("driverUuid"))));
        handle(server, "driver/tags", (passenger, form) -> PassengerServer.result(PassengerServer.OK, "", driverTags(form.get("driverUuid"))));
        handle(server, "driver/evaluations", (passenger, form) -> PassengerServer.result(PassengerServer.OK, "",
                page(evaluations(form.get("driverUuid")), form)));
        handle(server, "help/complaint", (passenger, form) -> PassengerServer.result(PassengerServer.OK, "",
                COMPLAINTS.get(String.valueOf(order(passenger, form).get("uuid")))));
        handle(server, "help/tags", (passenger, form) -> PassengerServer.result(PassengerServer.OK, "", tags(COMPLAINT_TAGS)));
        handle(server, "help/complain", OrderEndpoints::complain);
        handle(server, "sendword/tags", (passenger, form) -> PassengerServer.result(PassengerServer.OK, "", tags(WORD_TAGS)));
        handle(server, "sendword/send", OrderEndpoints::sendWord);
        PassengerServer.play("arrive", args -> change(accepted(args.length > 0 ? args[0] : null), 2, 20300));
        PassengerServer.play("start", args -> change(accepted(args.length > 0 ? args[0] : null), 2, 20400));
        PassengerServer.play("finish", args -> finish(args.length > 1 ? args[1] : null, Double.parseDouble(args[0])));
        PassengerServer.play("handle", args -> handleComplaint(args[0], String.join(" ", Arrays.copyOfRange(args, 1, args.length))));
    }

    /**
     * Registers a path whose answer needs a logged-in passenger; an order named in the request
     * must be one of that passenger's.
     */
    private static void handle(HttpServer server, String path, BiFunction<JSONObject, Map<String, String>, JSONObject> answer) {
        server.createContext("/" + path, exchange -> answerFor(exchange, answer));
    }

    private static void answerFor(HttpExchange exchange, BiFunction<JSONObject, Map<String, String>, JSONObject> answer)
            throws IOException {
        Map<String, String> form = PassengerServer.form(exchange);
        JSONObject passenger = PassengerServer.passenger(exchange);
        JSONObject result;
        if (passenger == null) {
            result = PassengerServer.result(PassengerServer.FORBIDDEN, "请先登录", null);
        } else if (form.containsKey("orderUuid") && order(passenger, form) == null) {
            result = PassengerServer.result(PassengerServer.BAD_REQUEST, "订单不存在", null);
        } else {
            result = answer.apply(passenger, form);
        }
        PassengerServer.answer(exchange, result);
    }

    private static JSONObject order(JSONObject passenger, Map<String, String> form) {
        JSONObject order = HomeEndpoints.ORDERS.get(String.valueOf(form.get("orderUuid")));
        return order != null && passenger.getString("uuid").equals(order.getString("passengerUuid")) ? order : null;
    }

    private static JSONObject cost(JSONObject passenger, JSONObject order, String couponUuid) {
        double fare = order.getDoubleValue("totalFare");
        double coupon = couponUuid == null || couponUuid.isEmpty() ? 0
                : Math.min(fare, ServiceEndpoints.couponMoney(passenger.getString("uuid"), couponUuid, fare));
        JSONObject cost = new JSONObject();
        cost.put("totalFare", fare);
        cost.put("couponMoney", coupon);
        cost.put("couponUuid", coupon > 0 ? couponUuid : null);
        cost.put("payMoney", Math.round((fare - coupon) * 100) / 100.0);
        return cost;
    }

    /**
     * The cost lines of an order; a valuation's lines come from the fare HomeEndpoints estimated.
     */
    private static JSONObject costItems(JSONObject passenger, Map<String, String> form) {
        JSONObject order = HomeEndpoints.ORDERS.get(String.valueOf(form.get("uuid")));
        double fare = order != null && passenger.getString("uuid").equals(order.getString("passengerUuid"))
                ? order.getDoubleValue("totalFare") : HomeEndpoints.valuationFare(form.get("source"));
        if (fare <= 0) {
            return PassengerServer.result(PassengerServer.BAD_REQUEST, "暂无费用明细", null);
        }
        JSONArray items = new JSONArray();
        items.add(item(1, "起步价", Math.min(fare, 10), 0));
        items.add(item(2, "里程费", Math.max(0, fare - 10), 0));
        if (order != null && order.getDoubleValue("couponFare") > 0) {
            items.add(item(3, "优惠券", -order.getDoubleValue("couponFare"), 1));
        }
        return PassengerServer.result(PassengerServer.OK, "", items);
    }

    private static JSONObject item(int sort, String name, double cost, int coupon) {
        JSONObject item = new JSONObject();
        item.put("sort", sort);
        item.put("item", name);
        item.put("cost", String.format("%.2f", cost));
        item.put("isCounpon", coupon);
        return item;
    }

    private static JSONObject payByBalance(JSONObject passenger, Map<String, String> form) {
        JSONObject order = order(passenger, form);
        if (order.getIntValue("mainStatus") != 3) {
            return PassengerServer.result(PassengerServer.BAD_REQUEST, "订单不是待支付状态", null);
        }
        JSONObject cost = cost(passenger, order, form.get("couponUuid"));
        double money = cost.getDoubleValue("payMoney");
        if (passenger.getDoubleValue("balance") < money) {
            return PassengerServer.result(PassengerServer.BAD_REQUEST, "余额不足，请选择其他支付方式", null);
        }
        passenger.put("balance", Math.round((passenger.getDoubleValue("balance") - money) * 100) / 100.0);
        if (cost.getString("couponUuid") != null) {
            ServiceEndpoints.useCoupon(passenger.getString("uuid"), cost.getString("couponUuid"));
        }
        order.put("couponUuid", cost.getString("couponUuid"));
        order.put("couponFare", cost.getDoubleValue("couponMoney"));
        order.put("actualFare", money);
        order.put("payType", 1);
        order.put("payStatus", 1);
        change(order, 4, 40100);
        return PassengerServer.result(PassengerServer.OK, "支付成功", null);
    }

    /**
     * Alipay and WeChat get the order to pay from here; their apps would report the payment, which
     * can't happen here, so the order stays unpaid.
     */
    private static JSONObject unpaid(JSONObject passenger, Map<String, String> form, String channel) {
        JSONObject order = order(passenger, form);
        double money = cost(passenger, order, form.get("couponUuid")).getDoubleValue("payMoney");
        if ("ali".equals(channel)) {
            // The Alipay order string here carries only out_trade_no, total_amount and subject,
            // unsigned and without the app_id, method, biz_content and sign fields of the order
            // strings that Alipay's app payment takes.
            return PassengerServer.result(PassengerServer.OK, "",
                    "out_trade_no=" + order.getString("uuid") + "&total_amount=" + money + "&subject=行程费用");
        }
        JSONObject wechat = new JSONObject();
        wechat.put("appid", "wx-passenger");
        wechat.put("partnerid", "passenger");
        wechat.put("prepayid", "prepay-" + order.getString("uuid"));
        wechat.put("packageValue", "Sign=WXPay");
        // The nonce is the amount's bit pattern in hex and the sign is the hex of Java's String
        // hashCode of the order uuid followed by the amount, so both repeat for the same order and
        // amount. WeChat Pay instead expects a random nonce, a prepayid from its own unified order
        // call, and a sign hashed over the sorted parameters with the merchant key.
        wechat.put("noncestr", Long.toHexString(Double.doubleToLongBits(money)));
        wechat.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        wechat.put("sign", Integer.toHexString((order.getString("uuid") + money).hashCode()));
        return PassengerServer.result(PassengerServer.OK, "", wechat);
    }

    private static JSONObject payByCash(JSONObject passenger, Map<String, String> form) {
        JSONObject order = order(passenger, form);
        JSONObject cash = new JSONObject();
        cash.put("title", "现金支付");
        cash.put("content", "请将车费" + String.format("%.2f", order.getDoubleValue("totalFare")) + "元以现金支付给司机，司机确认收款后订单完成");
        return PassengerServer.result(PassengerServer.OK, "", cash);
    }

    private static JSONArray evaluateTags() {
        JSONArray tags = new JSONArray();
        for (int star = 1; star <= EVALUATE_TAGS.length; star++) {
            for (String name : EVALUATE_TAGS[star - 1]) {
                JSONObject tag = new JSONObject();
                tag.put("tagName", name);
                tag.put("star", star);
                tags.add(tag);
            }
        }
        return tags;
    }

    private static JSONArray tags(List<String> names) {
        JSONArray tags = new JSONArray();
        for (String name : names) {
            JSONObject tag = new JSONObject();
            tag.put("tagName", name);
            tags.add(tag);
        }
        return tags;
    }

    private static JSONObject evaluate(JSONObject passenger, Map<String, String> form) {
        JSONObject order = order(passenger, form);
        int score = Integer.parseInt(form.getOrDefault("score", "0"));
        if (order.getIntValue("subStatus") != 40100) {
            return PassengerServer.result(PassengerServer.BAD_REQUEST, "该订单不能评价", null);
        }
        if (score < 1 || score > 5) {
            return PassengerServer.result(PassengerServer.BAD_REQUEST, "请选择星级", null);
        }
        JSONObject rate = new JSONObject();
        rate.put("score", score);
        rate.put("tags", form.getOrDefault("tags", ""));
        rate.put("content", form.getOrDefault("content", ""));
        rate.put("createTime", System.currentTimeMillis());
        order.put("orderRate", rate);
        change(order, 4, 40200);
        return PassengerServer.result(PassengerServer.OK, "评价成功", null);
    }

    private static JSONObject cancel(JSONObject passenger, Map<String, String> form) {
        JSONObject order = order(passenger, form);
        if (order.getIntValue("mainStatus") > 2 || order.getIntValue("subStatus") >= 20400) {
            return PassengerServer.result(PassengerServer.BAD_REQUEST, "行程已开始，无法取消", null);
        }
        order.put("cancelReason", form.get("reason"));
        order.put("cancelDescription", form.get("description"));
        order.put("cancelObject", 1);
        change(order, 9, 90101);
        return PassengerServer.result(PassengerServer.OK, "订单已取消", null);
    }

    /**
     * The passenger's city orders, newest first, a page at a time: those under way or unpaid
     * (main status 1 to 3) and the finished or cancelled ones.
     */
    private static JSONObject cityTrips(JSONObject passenger, Map<String, String> form) {
        List<JSONObject> orders = HomeEndpoints.ORDERS.values().stream()
                .filter(order -> passenger.getString("uuid").equals(order.getString("passengerUuid")))
                .sorted(Comparator.comparingLong((JSONObject order) -> order.getLongValue("createTime")).reversed())
                .collect(Collectors.toList());
        List<JSONObject> page = page(orders, form);
        JSONObject route = new JSONObject();
        route.put("orderDoings", page.stream().filter(o -> o.getIntValue("mainStatus") < 4).collect(Collectors.toList()));
        route.put("orderDones", page.stream().filter(o -> o.getIntValue("mainStatus") >= 4).collect(Collectors.toList()));
        return PassengerServer.result(PassengerServer.OK, "", route);
    }

    /**
     * The passenger's intercity orders (IntercityEndpoints keeps them); an unpaid one (status 1) is
     * still to travel.
     */
    private static JSONObject intercityTrips(JSONObject passenger, Map<String, String> form) {
        List<JSONObject> records = new ArrayList<>();
        for (JSONObject order : IntercityEndpoints.orders(passenger.getString("uuid"))) {
            JSONObject record = (JSONObject) order.clone();
            record.put("payStatus", order.getIntValue("status") == 1 ? 1 : 2);
            record.put("status", 1);
            records.add(record);
        }
        JSONObject route = new JSONObject();
        route.put("records", page(records, form));
        return PassengerServer.result(PassengerServer.OK, "", route);
    }

    /**
     * The refund rule of a paid intercity order: free until REFUND_HOURS before departure, then a
     * share of the fare.
     */
    private static JSONObject refundRule(JSONObject passenger, Map<String, String> form) {
        boolean paid = IntercityEndpoints.orders(passenger.getString("uuid")).stream()
                .anyMatch(order -> order.getString("id").equals(form.get("id")) && order.getIntValue("status") == 2);
        if (!paid) {
            return PassengerServer.result(PassengerServer.BAD_REQUEST, "该订单不能退款", null);
        }
        JSONObject rule = new JSONObject();
        rule.put("refundType", 2);
        rule.put("between", REFUND_HOURS);
        rule.put("loseRate", REFUND_RATE);
        return PassengerServer.result(PassengerServer.OK, "", rule);
    }

    private static <T> List<T> page(List<T> all, Map<String, String> form) {
        int from = (Integer.parseInt(form.getOrDefault("nowPage", "1")) - 1) * PAGE_SIZE;
        return from >= all.size() ? new ArrayList<>() : all.subList(Math.max(0, from), Math.min(all.size(), from + PAGE_SIZE));
    }

    private static JSONObject driver(String driverUuid) {
        JSONObject driver = null;
        for (JSONObject order : HomeEndpoints.ORDERS.values()) {
            JSONObject assigned = order.getJSONObject("driver");
            if (assigned != null && assigned.getString("uuid").equals(driverUuid)) {
                driver = (JSONObject) assigned.clone();
            }
        }
        if (driver != null) {
            List<JSONObject> evaluations = evaluations(driverUuid);
            driver.put("orderCount", HomeEndpoints.ORDERS.values().stream()
                    .filter(order -> order.getIntValue("mainStatus") == 4 && order.getJSONObject("driver") != null
                            && driverUuid.equals(order.getJSONObject("driver").getString("uuid"))).count());
            driver.put("score", evaluations.isEmpty() ? 5.0
                    : evaluations.stream().mapToInt(rate -> rate.getIntValue("score")).average().getAsDouble());
        }
        return driver;
    }

    private static List<JSONObject> evaluations(String driverUuid) {
        return HomeEndpoints.ORDERS.values().stream()
                .filter(order -> order.getJSONObject("orderRate") != null && order.getJSONObject("driver") != null
                        && order.getJSONObject("driver").getString("uuid").equals(driverUuid))
                .map(order -> order.getJSONObject("orderRate"))
                .sorted(Comparator.comparingLong((JSONObject rate) -> rate.getLongValue("createTime")).reversed())
                .collect(Collectors.toList());
    }

    /**
     * The tags the driver's passengers gave, each with how often.
     */
    private static JSONArray driverTags(String driverUuid) {
        Map<String, Integer> counts = new java.util.LinkedHashMap<>();
        for (JSONObject rate : evaluations(driverUuid)) {
            for (String name : rate.getString("tags").split(",")) {
                if (!name.isEmpty()) {
                    counts.merge(name, 1, Integer::sum);
                }
            }
        }
        JSONArray tags = new JSONArray();
        counts.forEach((name, count) -> {
            JSONObject tag = new JSONObject();
            tag.put("tagName", name);
            tag.put("count", count);
            tags.add(tag);
        });
        return tags;
    }

    private static JSONObject complain(JSONObject passenger, Map<String, String> form) {
        String orderUuid = form.get("orderUuid");
        if (COMPLAINTS.containsKey(orderUuid)) {
            return PassengerServer.result(PassengerServer.BAD_REQUEST, "该订单已投诉", null);
        }
        JSONObject complaint = new JSONObject();
        complaint.put("status", 1);
        complaint.put("contents", form.get("contents"));
        complaint.put("remark", form.get("remark"));
        COMPLAINTS.put(orderUuid, complaint);
        return PassengerServer.result(PassengerServer.OK, "投诉已提交", null);
    }

    /**
     * A word for the driver of the passenger's latest order that has one.
     */
    private static JSONObject sendWord(JSONObject passenger, Map<String, String> form) {
        JSONObject order = HomeEndpoints.ORDERS.values().stream()
                .filter(o -> passenger.getString("uuid").equals(o.getString("passengerUuid")) && o.get("driver") != null)
                .max(Comparator.comparingLong(o -> o.getLongValue("createTime"))).orElse(null);
        if (order == null) {
            return PassengerServer.result(PassengerServer.BAD_REQUEST, "暂无可捎话的司机", null);
        }
        order.getJSONObject("driver").put("word", form.get("content"));
        System.out.println("PassengerServer: word to driver " + order.getJSONObject("driver").getString("name") + ": "
                + form.get("content"));
        return PassengerServer.result(PassengerServer.OK, "", null);
    }

    /**
     * The order (the latest one when null) that a driver has accepted and not finished.
     */
    private static JSONObject accepted(String orderUuid) {
        JSONObject order = HomeEndpoints.ORDERS.values().stream()
                .filter(o -> o.getIntValue("mainStatus") == 2 && (orderUuid == null || orderUuid.equals(o.getString("uuid"))))
                .max(Comparator.comparingLong(o -> o.getLongValue("createTime"))).orElse(null);
        if (order == null) {
            throw new IllegalArgumentException("no accepted order in progress" + (orderUuid == null ? "" : ": " + orderUuid));
        }
        return order;
    }

    /**
     * The driver ends the trip with its fare; the order waits for the passenger's payment.
     */
    private static void finish(String orderUuid, double fare) {
        JSONObject order = accepted(orderUuid);
        order.put("totalFare", fare);
        // the passenger's ride coupon that takes most off, which the passenger may change
        ServiceEndpoints.coupons(new JSONObject().fluentPut("uuid", order.getString("passengerUuid")), 1).stream()
                .max(Comparator.comparingDouble(coupon -> coupon.getDoubleValue("money"))).ifPresent(coupon -> {
                    order.put("couponUuid", coupon.getString("uuid"));
                    order.put("couponFare", Math.min(fare, coupon.getDoubleValue("money")));
                });
        change(order, 3, 30100);
    }

    private static void handleComplaint(String orderUuid, String result) {
        JSONObject complaint = COMPLAINTS.get(orderUuid);
        if (complaint == null) {
            throw new IllegalArgumentException("no complaint about order " + orderUuid);
        }
        complaint.put("status", 3);
        complaint.put("result", result);
    }

    private static void change(JSONObject order, int mainStatus, int subStatus) {
        order.put("mainStatus", mainStatus);
        order.put("subStatus", subStatus);
        MapEndpoints.push(order.getString("passengerUuid"), subStatus, order.getString("uuid"));
    }
}
