package anda.travel.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the old version's backend stand-in (see PassengerServer): launch, home and calling a ride (open cities, car types, fares, orders, ads).
 * The service is open in Beijing only (adcodes 1101xx); elsewhere the business is a default one
 * that takes no orders. Fares are computed from the straight distance between origin and
 * destination (times 1.3 for the streets) at 30 km/h. Orders (field names of the app's OrderVO):
 * mainStatus 1 waiting for a driver (subStatus 10100), 2 accepted (20100), 9 cancelled by the
 * passenger (90101). Step `server accept [ORDER]` has a driver accept the order (the latest
 * waiting one without ORDER); the passenger is told over the socket.
 */
final class HomeEndpoints {
    static final String BUSINESS_UUID = "ENTBUSINESS100000000000000000002";
    static final String INTERCITY_UUID = "ENTBUSINESS100000000000000000006";
    static final String OPEN_CITY = "1101";
    /** Car types: uuid, name, base fare, per km, per minute. */
    private static final Object[][] CAR_TYPES = {
            {"CARTYPE00000000000000000000000001", "快车", 10.0, 2.5, 0.5},
            {"CARTYPE00000000000000000000000002", "豪华车", 20.0, 4.0, 1.0},
    };
    private static final String[] REMARK_TAGS = {"有行李", "带宠物", "请准时", "车内勿吸烟"};
    /** Orders by uuid, in the order they were created. */
    static final Map<String, JSONObject> ORDERS = new ConcurrentHashMap<>();
    /** Estimated fares by valuation uuid. */
    private static final Map<String, Double> VALUATIONS = new ConcurrentHashMap<>();

    private HomeEndpoints() {
    }

    static void register(HttpServer server) {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/city/openList", exchange -> PassengerServer.answer(exchange,
                PassengerServer.result(PassengerServer.OK, "", JSONArray.parseArray(
                        "[{\"adcode\":\"110100\",\"name\":\"北京市\",\"lat\":39.9087,\"lng\":116.3975,\"isDefault\":1}]"))));
        server.createContext("/config/city", exchange -> PassengerServer.answer(exchange,
                isOpen(PassengerServer.form(exchange).get("adcode"))
                        ? PassengerServer.result(PassengerServer.OK, "", new JSONObject().fluentPut("shareUrl", url + "h5/share"))
                        : PassengerServer.result(PassengerServer.BAD_REQUEST, "当前城市未开通", null)));
        server.createContext("/home/business", exchange -> PassengerServer.answer(exchange,
                PassengerServer.result(PassengerServer.OK, "", businesses(PassengerServer.form(exchange).get("adcode")))));
        server.createContext("/home/carTypes", exchange -> PassengerServer.answer(exchange,
                PassengerServer.result(PassengerServer.OK, "", business(true).getJSONArray("vehLvs"))));
        server.createContext("/home/remarkTags", exchange -> {
            JSONArray tags = new JSONArray();
            for (String tag : REMARK_TAGS) {
                tags.add(new JSONObject().fluentPut("tagName", tag));
            }
            PassengerServer.answer(exchange, PassengerServer.result(PassengerServer.OK, "", tags));
        });
        server.createContext("/home/ads", exchange -> PassengerServer.answer(exchange,
                PassengerServer.result(PassengerServer.OK, "", ads(url, PassengerServer.form(exchange).get("adcode")))));
        server.createContext("/h5/ad", HomeEndpoints::adPage);
        server.createContext("/order/valuation", exchange -> PassengerServer.answer(exchange,
                valuation(PassengerServer.form(exchange))));
        server.createContext("/order/create", exchange -> PassengerServer.answer(exchange,
                create(PassengerServer.passenger(exchange), PassengerServer.form(exchange))));
        server.createContext("/order/cancel", exchange -> PassengerServer.answer(exchange,
                cancel(PassengerServer.passenger(exchange), PassengerServer.form(exchange).get("orderUuid"))));
        server.createContext("/order/home", exchange -> PassengerServer.answer(exchange,
                homeOrder(PassengerServer.passenger(exchange))));
        PassengerServer.play("accept", args -> accept(args.length > 0 ? args[0] : null));
    }

    static boolean isOpen(String adcode) {
        return adcode != null && adcode.startsWith(OPEN_CITY);
    }

    /**
     * The city's businesses: in an open city the ride (type 2) and intercity (type 6, booked on
     * the intercity routes), elsewhere the default one.
     */
    private static JSONArray businesses(String adcode) {
        JSONArray businesses = new JSONArray().fluentAdd(business(isOpen(adcode)));
        if (isOpen(adcode)) {
            businesses.add(new JSONObject().fluentPut("label", "城际").fluentPut("entBusiUuid", INTERCITY_UUID)
                    .fluentPut("type", 6).fluentPut("isDefault", 0).fluentPut("vehLvs", new JSONArray()));
        }
        return businesses;
    }

    private static JSONObject business(boolean open) {
        JSONArray carTypes = new JSONArray();
        for (Object[] type : CAR_TYPES) {
            carTypes.add(new JSONObject().fluentPut("uuid", type[0]).fluentPut("name", type[1]).fluentPut("pic", ""));
        }
        return new JSONObject().fluentPut("label", "快车").fluentPut("entBusiUuid", BUSINESS_UUID)
                .fluentPut("type", 2).fluentPut("isDefault", open ? 0 : 1).fluentPut("typeTime", 1)
                .fluentPut("typeTip", 1).fluentPut("typePassChange", 1).fluentPut("typeService", 0)
                .fluentPut("typeRemark", 1).fluentPut("vehLvs", carTypes);
    }

    private static JSONArray ads(String url, String adcode) {
        JSONArray ads = new JSONArray();
        if (isOpen(adcode)) {
            ads.add(new JSONObject().fluentPut("type", 1).fluentPut("title", "邀请好友").fluentPut("jumpType", 2)
                    .fluentPut("imgUrl", url + "h5/ad/banner.png").fluentPut("href", url + "h5/ad?id=1"));
            ads.add(new JSONObject().fluentPut("type", 2).fluentPut("title", "新用户专享").fluentPut("jumpType", 2)
                    .fluentPut("imgUrl", url + "h5/ad/popup.png").fluentPut("href", url + "h5/ad?id=2"));
        }
        return ads;
    }

    private static void adPage(HttpExchange exchange) throws IOException {
        String id = PassengerServer.form(exchange).get("id");
        PassengerServer.send(exchange, "text/html; charset=utf-8", "<html><head><title>活动" + id
                + "</title></head><body><h1>活动" + id + "</h1></body></html>");
    }

    /**
     * The car type's fare for the trip: base + per km + per minute + the dispatch fee (tip).
     */
    static JSONObject valuation(Map<String, String> form) {
        Object[] carType = carType(form.get("carTypeUuid"));
        if (carType == null) {
            return PassengerServer.result(PassengerServer.BAD_REQUEST, "请选择车型", null);
        }
        double km;
        try {
            km = distanceKm(Double.parseDouble(form.get("originLat")), Double.parseDouble(form.get("originLng")),
                    Double.parseDouble(form.get("destLat")), Double.parseDouble(form.get("destLng"))) * 1.3;
        } catch (RuntimeException e) {
            return PassengerServer.result(PassengerServer.BAD_REQUEST, "起点或终点不正确", null);
        }
        double minutes = km / 30 * 60;
        double tip = form.get("tip") == null ? 0 : Double.parseDouble(form.get("tip"));
        double fare = Math.round(((double) carType[2] + (double) carType[3] * km + (double) carType[4] * minutes + tip) * 10) / 10.0;
        String uuid = UUID.randomUUID().toString();
        VALUATIONS.put(uuid, fare);
        return PassengerServer.result(PassengerServer.OK, "", new JSONObject()
                .fluentPut("uuid", uuid).fluentPut("totalFare", fare)
                .fluentPut("couponAmount", 0).fluentPut("distance", Math.round(km * 10) / 10.0)
                .fluentPut("duration", Math.round(minutes)).fluentPut("isDenominated", 2));
    }

    /**
     * The estimated fare of a valuation, 0 when unknown.
     */
    static double valuationFare(String valuation) {
        return valuation == null ? 0 : VALUATIONS.getOrDefault(valuation, 0.0);
    }

    private static Object[] carType(String uuid) {
        for (Object[] type : CAR_TYPES) {
            if (type[0].equals(uuid)) {
                return type;
            }
        }
        return null;
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    static JSONObject create(JSONObject passenger, Map<String, String> form) {
        if (passenger == null) {
            return PassengerServer.result(PassengerServer.FORBIDDEN, "请先登录", null);
        }
        if (activeOrder(passenger) != null) {
            return PassengerServer.result(PassengerServer.BAD_REQUEST, "您有未完成的订单", null);
        }
        JSONObject fare = valuation(form);
        if (fare.getIntValue("code") != PassengerServer.OK) {
            return fare;
        }
        JSONObject order = new JSONObject(new java.util.LinkedHashMap<>(form));
        String uuid = UUID.randomUUID().toString();
        order.fluentPut("uuid", uuid).fluentPut("passengerUuid", passenger.getString("uuid"))
                .fluentPut("entBusiUuid", BUSINESS_UUID).fluentPut("busiUuid", BUSINESS_UUID)
                .fluentPut("carType", form.get("carTypeUuid")).fluentPut("isNow", !"2".equals(form.get("typeTime")))
                .fluentPut("mainStatus", 1).fluentPut("subStatus", 10100)
                .fluentPut("totalFare", fare.getJSONObject("data").getDoubleValue("totalFare"))
                .fluentPut("createTime", System.currentTimeMillis());
        ORDERS.put(uuid, order);
        System.out.println("PassengerServer: order " + uuid + " from " + form.get("originAddress")
                + " to " + form.get("destAddress") + ", waiting for a driver");
        return PassengerServer.result(PassengerServer.OK, "下单成功", uuid);
    }

    static JSONObject cancel(JSONObject passenger, String orderUuid) {
        JSONObject order = orderUuid == null ? null : ORDERS.get(orderUuid);
        if (passenger == null || order == null || !passenger.getString("uuid").equals(order.getString("passengerUuid"))) {
            return PassengerServer.result(PassengerServer.BAD_REQUEST, "订单不存在", null);
        }
        if (order.getIntValue("mainStatus") != 1) {
            return PassengerServer.result(PassengerServer.BAD_REQUEST, "司机已接单，请在行程中取消", null);
        }
        order.fluentPut("mainStatus", 9).fluentPut("subStatus", 90101);
        System.out.println("PassengerServer: order " + orderUuid + " cancelled");
        return PassengerServer.result(PassengerServer.OK, "订单已取消", null);
    }

    private static JSONObject activeOrder(JSONObject passenger) {
        JSONObject latest = null;
        for (JSONObject order : ORDERS.values()) {
            if (passenger.getString("uuid").equals(order.getString("passengerUuid"))
                    && order.getIntValue("mainStatus") < 4
                    && (latest == null || order.getLongValue("createTime") > latest.getLongValue("createTime"))) {
                latest = order;
            }
        }
        return latest;
    }

    private static JSONObject homeOrder(JSONObject passenger) {
        JSONObject order = passenger == null ? null : activeOrder(passenger);
        return PassengerServer.result(PassengerServer.OK, "", order == null ? null : new JSONObject()
                .fluentPut("status", Math.min(order.getIntValue("mainStatus"), 3)).fluentPut("orderUuid", order.getString("uuid"))
                .fluentPut("entBusiUuid", order.getString("entBusiUuid")));
    }

    /**
     * A driver accepts the order (the latest waiting one when null) and the passenger is told.
     */
    static void accept(String orderUuid) {
        JSONObject order = null;
        for (JSONObject candidate : ORDERS.values()) {
            if (candidate.getIntValue("mainStatus") == 1 && (orderUuid == null ? order == null
                    || candidate.getLongValue("createTime") > order.getLongValue("createTime")
                    : candidate.getString("uuid").equals(orderUuid))) {
                order = candidate;
            }
        }
        if (order == null) {
            throw new IllegalArgumentException("no order waiting for a driver" + (orderUuid == null ? "" : ": " + orderUuid));
        }
        order.fluentPut("mainStatus", 2).fluentPut("subStatus", 20100).fluentPut("driver", new JSONObject()
                .fluentPut("uuid", "DRIVER0001").fluentPut("name", "王师傅").fluentPut("phone", "13900000001")
                .fluentPut("face", "").fluentPut("plateNumber", "京A12345").fluentPut("carBrandColor", "白色 大众")
                .fluentPut("score", 4.9).fluentPut("orderCount", 1024));
        System.out.println("PassengerServer: order " + order.getString("uuid") + " accepted");
        MapEndpoints.push(order.getString("passengerUuid"), 20100, order.getString("uuid"));
    }
}
