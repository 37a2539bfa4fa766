package anda.travel.server;

import static anda.travel.server.PassengerServer.BAD_REQUEST;
import static anda.travel.server.PassengerServer.OK;
import static anda.travel.server.PassengerServer.answer;
import static anda.travel.server.PassengerServer.form;
import static anda.travel.server.PassengerServer.passenger;
import static anda.travel.server.PassengerServer.result;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * Part of the old version's backend stand-in (see PassengerServer): intercity booking (plans,
 * seats and locks, cost, orders, coupons, real name).
 * <p>
 * A route's day has three plans (time slots, or time points), each with one or two cars of four,
 * five or six passenger seats; each car is a plan of its own whose id the seats carry. A saved
 * order holds its seats, so another booking of one of them gets code 10 (seat_repeat); a passenger
 * with an unpaid order gets code 52. Seat 1 (beside the driver) costs
 * FRONT_SEAT yuan, the others BACK_SEAT. Pick-up and drop-off cost PER_KM yuan a km beyond FREE_KM
 * from the route's station (AccountEndpoints.intercityRoute). The intercity coupons are the
 * passenger's coupons of type 2 (ServiceEndpoints), money off; an order uses its coupon up. Balance
 * pays from the passenger's "balance". Step "intercity-lock CAR SEAT": another passenger's booking
 * holds the seat.
 */
final class IntercityEndpoints {
    static final int SEAT_REPEAT = 10;
    static final int UNPAID_ORDER = 52;
    static final int UNAUTHORIZED = 401;
    static final double FRONT_SEAT = 60;
    static final double BACK_SEAT = 50;
    static final double PER_KM = 2;
    static final double FREE_KM = 3;
    static final int COUPON_TYPE = 2;

    private static final String[] SLOTS = {"08:00-10:00", "13:00-15:00", "18:00-20:00"};
    private static final String[] POINTS = {"08:30", "13:30", "18:30"};
    /** Passenger seats of the cars of the three plans of a day. */
    private static final String[][] CARS = {{"4"}, {"5", "6"}, {"6"}};

    private static final Map<String, JSONObject> PLANS = new ConcurrentHashMap<>();
    private static final Map<String, JSONObject> ORDERS = new ConcurrentHashMap<>();
    private static final AtomicInteger IDS = new AtomicInteger(1000);

    private IntercityEndpoints() {
    }

    static void register(HttpServer server) {
        handle(server, "intercity/plans", (form, user) -> result(OK, "", plans(form)));
        handle(server, "intercity/seats", (form, user) -> result(OK, "", cars(form.getOrDefault("planId", ""))));
        handle(server, "intercity/cost", (form, user) -> result(OK, "", cost(form)));
        handle(server, "intercity/remarks", (form, user) -> result(OK, "", remarks()));
        handle(server, "intercity/realName", (form, user) -> result(OK, "", !user.containsKey("idcard")));
        handle(server, "intercity/realName/submit", IntercityEndpoints::realName);
        // Reading a card from a photo is an OCR service, which can't be had here.
        handle(server, "intercity/realName/recognize", (form, user) -> result(BAD_REQUEST, "无法识别身份证，请手动输入", null));
        handle(server, "intercity/coupons", (form, user) -> result(OK, "", usableCoupons(user, money(form.get("money")))));
        handle(server, "intercity/order/save", IntercityEndpoints::save);
        handle(server, "intercity/pay/balance", IntercityEndpoints::payByBalance);
        // An Alipay order string carries a "sign" and "sign_type" made with the merchant's private
        // key, but this stub sends only a made-up app id, the order id and the amount, with no
        // signature.
        handle(server, "intercity/pay/alipay", (form, user) -> unpaidOrder(form, user, order ->
                "app_id=intercity&biz_content=" + JSON.toJSONString(order.get("id")) + "&total_amount=" + order.get("amount")));
        handle(server, "intercity/pay/wechat", (form, user) -> unpaidOrder(form, user, order -> wechat(order)));
        handle(server, "intercity/order/detail", IntercityEndpoints::detail);
        PassengerServer.play("intercity-lock", args -> lock(args[0], args[1]));
    }

    /**
     * The passenger's intercity orders, newest last (the trips list).
     */
    static List<JSONObject> orders(String passengerUuid) {
        List<JSONObject> orders = new ArrayList<>();
        for (JSONObject order : ORDERS.values()) {
            if (passengerUuid.equals(order.getString("passengerUuid"))) {
                orders.add(order);
            }
        }
        orders.sort((a, b) -> a.getIntValue("id") - b.getIntValue("id"));
        return orders;
    }

    /**
     * Another passenger's booking holds this seat of the car.
     */
    static void lock(String carId, String seatNum) {
        JSONObject order = new JSONObject();
        order.put("id", String.valueOf(IDS.incrementAndGet()));
        order.put("passengerUuid", "");
        order.put("carId", carId);
        order.put("seats", new JSONArray(Arrays.asList(seatNum)));
        order.put("status", 1);
        ORDERS.put(order.getString("id"), order);
    }

    private static void handle(HttpServer server, String path, BiFunction<Map<String, String>, JSONObject, JSONObject> action) {
        server.createContext("/" + path, exchange -> {
            JSONObject user = passenger(exchange);
            answer(exchange, user == null ? result(UNAUTHORIZED, "请先登录", null) : action.apply(read(exchange), user));
        });
    }

    private static Map<String, String> read(HttpExchange exchange) {
        try {
            return form(exchange);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The three plans of the route on the date, made on first ask; type 1 time slots, 2 time points.
     */
    private static List<JSONObject> plans(Map<String, String> form) {
        List<JSONObject> plans = new ArrayList<>();
        String[] times = "1".equals(form.get("type")) ? SLOTS : POINTS;
        for (int i = 0; i < times.length; i++) {
            String id = form.get("routeId") + "_" + form.get("date") + "_" + form.get("type") + "_" + i;
            int index = i;
            JSONObject plan = PLANS.computeIfAbsent(id, key -> {
                JSONObject created = new JSONObject();
                created.put("id", key);
                created.put("routeId", form.get("routeId"));
                created.put("goDate", form.get("date"));
                created.put("goTime", times[index]);
                created.put("cars", CARS[index]);
                return created;
            });
            int remain = 0;
            for (JSONObject car : cars(id)) {
                for (Object seat : car.getJSONArray("sysSeatLockList")) {
                    remain += "0".equals(((JSONObject) seat).getString("status")) ? 1 : 0;
                }
            }
            JSONObject shown = new JSONObject(new HashMap<>(plan));
            shown.remove("cars");
            shown.put("remainSeats", remain);
            plans.add(shown);
        }
        return plans;
    }

    /**
     * The cars of a plan with their seats: "1" where an order holds the seat, else "0".
     */
    private static List<JSONObject> cars(String planId) {
        List<JSONObject> cars = new ArrayList<>();
        JSONObject plan = PLANS.get(planId);
        if (plan == null) {
            return cars;
        }
        String[] seats = plan.getObject("cars", String[].class);
        for (int c = 0; c < seats.length; c++) {
            JSONObject car = new JSONObject();
            String carId = planId + "_" + c;
            car.put("id", carId);
            car.put("seatNum", seats[c]);
            car.put("carIdcard", "京A" + (10000 + Math.abs(carId.hashCode() % 90000)));
            car.put("driverName", c == 0 ? "王建国" : "李卫东");
            car.put("driverTel", c == 0 ? "13900000001" : "13900000002");
            JSONArray list = new JSONArray();
            for (int n = 1; n <= Integer.parseInt(seats[c]); n++) {
                JSONObject seat = new JSONObject();
                seat.put("seatNum", String.valueOf(n));
                seat.put("money", String.valueOf(price(n)));
                seat.put("status", holder(carId, String.valueOf(n)) == null ? "0" : "1");
                seat.put("planId", carId);
                list.add(seat);
            }
            car.put("sysSeatLockList", list);
            cars.add(car);
        }
        return cars;
    }

    private static double price(int seatNum) {
        return seatNum == 1 ? FRONT_SEAT : BACK_SEAT;
    }

    /**
     * The order that holds the seat of the car, or null.
     */
    private static JSONObject holder(String carId, String seatNum) {
        for (JSONObject order : ORDERS.values()) {
            if (carId.equals(order.getString("carId")) && order.getJSONArray("seats").contains(seatNum)) {
                return order;
            }
        }
        return null;
    }

    /**
     * Pick-up (type 1) or drop-off (type 2) cost of the point, from its distance to the route's
     * station on that side.
     */
    private static String cost(Map<String, String> form) {
        JSONObject plan = PLANS.get(form.getOrDefault("planId", ""));
        double[] station = plan == null ? null : station(plan.getString("routeId"), form.get("type"));
        if (station == null) {
            return "0";
        }
        double km = HomeEndpoints.distanceKm(money(form.get("lat")), money(form.get("lng")), station[0], station[1]);
        return String.valueOf(Math.max(0, Math.ceil(km - FREE_KM)) * PER_KM);
    }

    /**
     * The route's station (lat, lng) on the origin (type 1) or destination side, or null when the
     * route is unknown.
     */
    private static double[] station(String routeId, String type) {
        JSONObject route = AccountEndpoints.intercityRoute(routeId);
        if (route == null) {
            return null;
        }
        JSONObject point = route.getJSONObject("1".equals(type) ? "origin" : "dest");
        return new double[]{point.getDoubleValue("lat"), point.getDoubleValue("lng")};
    }

    private static List<JSONObject> remarks() {
        List<JSONObject> remarks = new ArrayList<>();
        for (String content : new String[]{"行李较多", "携带儿童", "需要发票"}) {
            JSONObject remark = new JSONObject();
            remark.put("content", content);
            remarks.add(remark);
        }
        return remarks;
    }

    private static JSONObject realName(Map<String, String> form, JSONObject user) {
        String name = form.get("name");
        String idcard = form.get("idcard");
        if (name == null || name.trim().isEmpty() || idcard == null || !idcard.matches("\\d{17}[\\dXx]")) {
            return result(BAD_REQUEST, "姓名或身份证号不正确", null);
        }
        user.put("actualName", name.trim());
        user.put("idcard", idcard.toUpperCase());
        return result(OK, "认证成功", null);
    }

    /**
     * The passenger's intercity coupons (ServiceEndpoints keeps them) that the amount can use.
     */
    private static List<JSONObject> usableCoupons(JSONObject user, double money) {
        List<JSONObject> usable = new ArrayList<>();
        for (JSONObject coupon : ServiceEndpoints.coupons(user, COUPON_TYPE)) {
            if (coupon.getDoubleValue("money") <= money) {
                usable.add(coupon);
            }
        }
        return usable;
    }

    private static double money(String value) {
        try {
            return Double.parseDouble(value);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * Saves the order: its seats must be free, the coupon usable; the amount is the seats, less
     * the coupon, plus pick-up and drop-off.
     */
    private static synchronized JSONObject save(Map<String, String> form, JSONObject user) {
        String uuid = user.getString("uuid");
        for (JSONObject order : orders(uuid)) {
            if (order.getIntValue("status") == 1) {
                return result(UNPAID_ORDER, "当前您有未支付的订单", null);
            }
        }
        String carId = form.get("planId");
        JSONObject plan = carId == null ? null : PLANS.get(carId.substring(0, Math.max(0, carId.lastIndexOf('_'))));
        String seatList = form.get("seats");
        if (plan == null || seatList == null || seatList.isEmpty()) {
            return result(BAD_REQUEST, "请选择座位", null);
        }
        List<String> seats = Arrays.asList(seatList.split(","));
        double seatMoney = 0;
        for (String seat : seats) {
            if (holder(carId, seat) != null) {
                return result(SEAT_REPEAT, "座位已被预订", null);
            }
            seatMoney += price(Integer.parseInt(seat));
        }
        JSONObject coupon = null;
        for (JSONObject usable : usableCoupons(user, seatMoney)) {
            coupon = usable.getString("uuid").equals(form.get("passCouponId")) ? usable : coupon;
        }
        if (coupon != null && ServiceEndpoints.useCoupon(uuid, coupon.getString("uuid"))) {
            seatMoney -= coupon.getDoubleValue("money");
        }
        JSONArray tickets = JSON.parseArray(form.getOrDefault("ticketCityList", "[]"));
        JSONObject first = tickets.isEmpty() ? new JSONObject() : tickets.getJSONObject(0);
        String pickup = cost(Map.of("planId", plan.getString("id"), "type", "1",
                "lat", first.getString("originLat") + "", "lng", first.getString("originLng") + ""));
        String send = cost(Map.of("planId", plan.getString("id"), "type", "2",
                "lat", first.getString("destinationLat") + "", "lng", first.getString("destinationLng") + ""));
        JSONObject order = new JSONObject();
        order.put("id", String.valueOf(IDS.incrementAndGet()));
        order.put("passengerUuid", uuid);
        order.put("passName", user.containsKey("actualName") ? user.getString("actualName") : user.getString("mobile"));
        order.put("carId", carId);
        order.put("routeId", plan.getString("routeId"));
        order.put("goTime", plan.getString("goDate") + " " + plan.getString("goTime"));
        order.put("seats", new JSONArray(new ArrayList<>(seats)));
        order.put("passType", form.get("passType"));
        order.put("tel", form.get("tel"));
        order.put("remark", form.get("remark"));
        order.put("origin", first.getString("origin"));
        order.put("destination", first.getString("destination"));
        order.put("pickupAmount", pickup);
        order.put("sendAmount", send);
        order.put("amount", String.valueOf(seatMoney + money(pickup) + money(send)));
        order.put("status", 1);
        ORDERS.put(order.getString("id"), order);
        return result(OK, "", order.getString("id"));
    }

    /**
     * Why the passenger can't pay this order, or null.
     */
    private static JSONObject refusal(JSONObject order, JSONObject user) {
        if (order == null || !user.getString("uuid").equals(order.getString("passengerUuid"))) {
            return result(BAD_REQUEST, "订单不存在", null);
        }
        return order.getIntValue("status") == 1 ? null : result(BAD_REQUEST, "订单已支付", null);
    }

    /**
     * Alipay and WeChat get the order to hand to their SDKs; they report the payment themselves.
     */
    private static JSONObject unpaidOrder(Map<String, String> form, JSONObject user, Function<JSONObject, Object> pay) {
        JSONObject order = ORDERS.get(form.getOrDefault("orderId", ""));
        JSONObject refused = refusal(order, user);
        return refused != null ? refused : result(OK, "", pay.apply(order));
    }

    private static synchronized JSONObject payByBalance(Map<String, String> form, JSONObject user) {
        JSONObject order = ORDERS.get(form.getOrDefault("orderId", ""));
        JSONObject refused = refusal(order, user);
        if (refused != null) {
            return refused;
        }
        double balance = user.getDoubleValue("balance");
        double amount = order.getDoubleValue("amount");
        if (balance < amount) {
            return result(BAD_REQUEST, "余额不足", null);
        }
        user.put("balance", balance - amount);
        order.put("status", 2);
        return result(OK, "支付成功", null);
    }

    /**
     * WeChat Pay expects "sign" to be computed from these fields with the merchant's key, but this
     * stub fills it with the hex of the order's hash code and makes up the app id, partner id and
     * prepay id, so the pay parameters are not ones WeChat's own check would accept.
     */
    private static JSONObject wechat(JSONObject order) {
        JSONObject entity = new JSONObject();
        entity.put("appid", "wx-intercity");
        entity.put("partnerid", "intercity");
        entity.put("prepayid", "prepay-" + order.getString("id"));
        entity.put("packageValue", "Sign=WXPay");
        entity.put("noncestr", order.getString("id"));
        entity.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        entity.put("sign", Integer.toHexString(order.hashCode()));
        return entity;
    }

    private static JSONObject detail(Map<String, String> form, JSONObject user) {
        JSONObject order = ORDERS.get(form.getOrDefault("orderId", ""));
        if (order == null || !user.getString("uuid").equals(order.getString("passengerUuid"))) {
            return result(BAD_REQUEST, "订单不存在", null);
        }
        String carId = order.getString("carId");
        JSONObject car = null;
        for (JSONObject each : cars(carId.substring(0, carId.lastIndexOf('_')))) {
            car = each.getString("id").equals(carId) ? each : car;
        }
        JSONObject detail = new JSONObject();
        detail.put("id", order.getString("id"));
        detail.put("goTime", order.getString("goTime"));
        detail.put("origin", order.getString("origin"));
        detail.put("destination", order.getString("destination"));
        detail.put("pickupAmount", order.getString("pickupAmount"));
        detail.put("sendAmount", order.getString("sendAmount"));
        detail.put("amount", order.getString("amount"));
        detail.put("driverId", car.getString("driverTel"));
        detail.put("driverName", car.getString("driverName"));
        detail.put("driverTel", car.getString("driverTel"));
        detail.put("carIdcard", car.getString("carIdcard"));
        detail.put("serviceSource", "5.0");
        JSONArray tickets = new JSONArray();
        for (Object seat : order.getJSONArray("seats")) {
            JSONObject ticket = new JSONObject();
            ticket.put("seatNum", seat);
            ticket.put("passName", order.getString("passName"));
            ticket.put("amount", String.valueOf(price(Integer.parseInt((String) seat))));
            tickets.add(ticket);
        }
        detail.put("ticketCityList", tickets);
        JSONObject entity = new JSONObject();
        entity.put("orderDetail", detail);
        return result(OK, "", entity);
    }
}
