package anda.travel.server;

import static anda.travel.server.PassengerServer.BAD_REQUEST;
import static anda.travel.server.PassengerServer.OK;
import static anda.travel.server.PassengerServer.answer;
import static anda.travel.server.PassengerServer.form;
import static anda.travel.server.PassengerServer.passenger;
import static anda.travel.server.PassengerServer.result;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the old version's backend stand-in (see PassengerServer): addresses, cities, profile, passengers and settings.
 * The open cities and the intercity routes are the operator's data, kept here; profiles, the
 * passengers a user rides with and the home and company addresses are kept per user; avatars are
 * kept in memory and served under /avatar/. A release published with the step
 * "server release CODE URL [forced]" is what the upgrade check compares the app's version with.
 */
final class AccountEndpoints {
    static final int NOT_LOGGED_IN = 401;

    /** cityName, adcode, lat, lng of the open cities */
    private static final String[][] OPEN_CITIES = {
            {"北京市", "110100", "39.9087", "116.3975"}, {"上海市", "310100", "31.2304", "121.4737"},
            {"天津市", "120100", "39.0842", "117.2009"}, {"广州市", "440100", "23.1291", "113.2644"},
            {"深圳市", "440300", "22.5431", "114.0579"}, {"杭州市", "330100", "30.2741", "120.1551"},
            {"重庆市", "500100", "29.5630", "106.5516"}, {"厦门市", "350200", "24.4798", "118.0894"},
            {"成都市", "510100", "30.5728", "104.0668"}, {"南京市", "320100", "32.0603", "118.7969"},
            {"武汉市", "420100", "30.5928", "114.3055"}, {"西安市", "610100", "34.3416", "108.9398"},
            {"苏州市", "320500", "31.2990", "120.5853"}, {"青岛市", "370200", "36.0671", "120.3826"},
            {"大连市", "210200", "38.9140", "121.6147"}, {"昆明市", "530100", "25.0406", "102.7123"}};
    /** routeId, origin city, destination city, destination adcode, drop-off point lat, lng, name ("" = chosen in the address picker), time slots */
    private static final String[][] ROUTES = {
            {"r1", "北京市", "天津市", "120100", "39.1364", "117.2100", "天津站", "true"},
            {"r2", "北京市", "上海市", "310100", "", "", "", "false"},
            {"r3", "上海市", "苏州市", "320500", "31.3303", "120.6090", "苏州站", "true"},
            {"r4", "上海市", "北京市", "110100", "", "", "", "false"}};
    private static final Map<String, byte[]> AVATARS = new ConcurrentHashMap<>();
    private static volatile JSONObject sRelease;

    private AccountEndpoints() {
    }

    static void register(HttpServer server) {
        server.createContext("/passenger/info", e -> answer(e, loggedIn(e, p -> result(OK, "", p))));
        server.createContext("/passenger/update", e -> answer(e, update(e)));
        server.createContext("/passenger/uploadAvatar", e -> answer(e, uploadAvatar(e)));
        server.createContext("/avatar/", AccountEndpoints::avatar);
        server.createContext("/passenger/passengers", e -> answer(e, loggedIn(e, p -> result(OK, "", riders(p)))));
        server.createContext("/passenger/addPassenger", e -> answer(e, addPassenger(e)));
        server.createContext("/passenger/logout", e -> answer(e, loggedIn(e, p -> {
            p.remove("token");
            return result(OK, "已退出", null);
        })));
        server.createContext("/address/common", e -> answer(e, loggedIn(e, p -> result(OK, "", common(p)))));
        server.createContext("/address/setCommon", e -> answer(e, setCommon(e)));
        server.createContext("/city/open", e -> answer(e, result(OK, "", openCities())));
        server.createContext("/intercity/originCities", e -> answer(e, result(OK, "", intercityOrigins())));
        server.createContext("/intercity/destCities", e -> answer(e, result(OK, "", intercityDestinations(form(e).get("originCity")))));
        server.createContext("/intercity/area", e -> answer(e, area(form(e).get("areaId"))));
        server.createContext("/version/check", e -> answer(e, checkVersion(form(e).get("versionCode"))));
        server.createContext("/h5/legal", e -> PassengerServer.send(e, "text/html; charset=utf-8",
                "<html><head><title>法律条款</title></head><body><h1>法律条款</h1>"
                        + "<p>本平台依法提供网约车信息服务，乘客信息仅用于出行服务。</p></body></html>"));
        PassengerServer.play("release", args -> release(args));
    }

    /** The operator publishes a release: version code, download URL, and "forced" for a required one. */
    static void release(String... args) {
        JSONObject release = new JSONObject();
        release.put("versionCode", Integer.parseInt(args[0]));
        release.put("updUrl", args[1]);
        release.put("used", !(args.length > 2 && "forced".equals(args[2])));
        release.put("updTitle", "发现新版本");
        release.put("updContent", "新版本 " + args[0] + " 已发布");
        release.put("fileSize", 2048);
        sRelease = release;
    }

    private interface Handler {
        JSONObject handle(JSONObject passenger) throws IOException;
    }

    private static JSONObject loggedIn(HttpExchange exchange, Handler handler) throws IOException {
        JSONObject passenger = passenger(exchange);
        return passenger == null ? result(NOT_LOGGED_IN, "请先登录", null) : handler.handle(passenger);
    }

    private static JSONObject update(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        return loggedIn(exchange, p -> {
            String name = form.get("nickName");
            String sex = form.get("sex");
            if (name != null && name.trim().isEmpty()) {
                return result(BAD_REQUEST, "请输入昵称", null);
            }
            if (sex != null && !sex.equals("1") && !sex.equals("2")) {
                return result(BAD_REQUEST, "性别不正确", null);
            }
            putIfGiven(p, "nickname", name);
            putIfGiven(p, "sex", sex);
            putIfGiven(p, "avatar", form.get("avatar"));
            return result(OK, "保存成功", p);
        });
    }

    private static void putIfGiven(JSONObject passenger, String key, String value) {
        if (value != null) {
            passenger.put(key, value);
        }
    }

    private static JSONObject uploadAvatar(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        return loggedIn(exchange, p -> {
            byte[] image;
            try {
                image = Base64.getDecoder().decode(form.getOrDefault("file", ""));
            } catch (IllegalArgumentException e) {
                image = new byte[0];
            }
            if (image.length == 0) {
                return result(BAD_REQUEST, "图片为空", null);
            }
            String name = UUID.randomUUID() + ".jpg";
            AVATARS.put(name, image);
            return result(OK, "", base(exchange) + "avatar/" + name);
        });
    }

    private static void avatar(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] image = AVATARS.get(path.substring(path.lastIndexOf('/') + 1));
        if (image == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        exchange.sendResponseHeaders(200, image.length);
        exchange.getResponseBody().write(image);
        exchange.close();
    }

    private static String base(HttpExchange exchange) {
        return "http://127.0.0.1:" + exchange.getLocalAddress().getPort() + "/";
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> riders(JSONObject passenger) {
        Object riders = passenger.get("riders");
        if (riders == null) {
            riders = new CopyOnWriteArrayList<JSONObject>();
            passenger.put("riders", riders);
        }
        return (List<JSONObject>) riders;
    }

    /** A rider is added once per number; adding a number again renames that rider. */
    private static JSONObject addPassenger(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        return loggedIn(exchange, p -> {
            String mobile = form.get("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                return result(BAD_REQUEST, "手机号格式不正确", null);
            }
            List<JSONObject> riders = riders(p);
            riders.removeIf(r -> mobile.equals(r.getString("mobile")));
            JSONObject rider = new JSONObject();
            rider.put("nickname", form.getOrDefault("nickname", "乘客" + mobile.substring(7)));
            rider.put("mobile", mobile);
            riders.add(0, rider);
            return result(OK, "", rider);
        });
    }

    private static JSONArray common(JSONObject passenger) {
        JSONArray addresses = new JSONArray();
        for (String type : new String[]{"HOME", "COMPANY"}) {
            if (passenger.get(type) != null) {
                addresses.add(passenger.get(type));
            }
        }
        return addresses;
    }

    private static JSONObject setCommon(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        return loggedIn(exchange, p -> {
            String type = form.get("type");
            if (!"HOME".equals(type) && !"COMPANY".equals(type) || form.get("title") == null) {
                return result(BAD_REQUEST, "地址不正确", null);
            }
            JSONObject address = new JSONObject();
            address.put("addressType", type);
            for (String key : new String[]{"title", "address", "lat", "lng", "adcode", "city"}) {
                address.put(key, form.get(key));
            }
            p.put(type, address);
            return result(OK, "设置成功", address);
        });
    }

    private static JSONArray openCities() {
        JSONArray cities = new JSONArray();
        for (String[] c : OPEN_CITIES) {
            JSONObject city = new JSONObject();
            city.put("id", c[1]);
            city.put("cityName", c[0]);
            city.put("adcode", c[1]);
            city.put("lat", c[2]);
            city.put("lng", c[3]);
            cities.add(city);
        }
        return cities;
    }

    private static JSONObject openCity(String name) {
        return city(openCities(), name);
    }

    /** The open cities that some route leaves from. */
    private static JSONArray intercityOrigins() {
        JSONArray cities = new JSONArray();
        for (String[] route : ROUTES) {
            JSONObject city = openCity(route[1]);
            if (city != null && city(cities, route[1]) == null) {
                city.put("areaId", city.getString("adcode"));
                cities.add(city);
            }
        }
        return cities;
    }

    private static JSONObject city(JSONArray cities, String name) {
        for (Object city : cities) {
            if (name.equals(((JSONObject) city).getString("cityName"))) {
                return (JSONObject) city;
            }
        }
        return null;
    }

    private static JSONArray intercityDestinations(String origin) {
        JSONArray cities = new JSONArray();
        for (String[] route : ROUTES) {
            if (route[1].equals(origin)) {
                JSONObject city = new JSONObject();
                city.put("id", route[0]);
                city.put("routeId", route[0]);
                city.put("areaId", route[0]);
                city.put("cityName", route[2]);
                city.put("adcode", route[3]);
                city.put("timeDisplay", Boolean.parseBoolean(route[7]));
                city.put("defaultLocation", !route[4].isEmpty());
                if (!route[4].isEmpty()) {
                    JSONObject point = new JSONObject();
                    point.put("lat", route[4]);
                    point.put("lng", route[5]);
                    point.put("name", route[6]);
                    city.put("upDowAddress", point);
                    city.put("lat", route[4]);
                    city.put("lng", route[5]);
                }
                cities.add(city);
            }
        }
        return cities;
    }

    /**
     * A route: its origin and destination cities, each with its point (the city's centre, or the
     * route's drop-off point where it has one), or null for an unknown route.
     */
    static JSONObject intercityRoute(String routeId) {
        for (String[] route : ROUTES) {
            if (route[0].equals(routeId)) {
                JSONObject origin = openCity(route[1]);
                JSONObject dest = openCity(route[2]);
                JSONObject destPoint = new JSONObject();
                destPoint.put("lat", route[4].isEmpty() ? dest.getString("lat") : route[4]);
                destPoint.put("lng", route[5].isEmpty() ? dest.getString("lng") : route[5]);
                destPoint.put("name", route[6].isEmpty() ? route[2] : route[6]);
                JSONObject originPoint = new JSONObject();
                originPoint.put("lat", origin.getString("lat"));
                originPoint.put("lng", origin.getString("lng"));
                originPoint.put("name", route[1]);
                JSONObject found = new JSONObject();
                found.put("routeId", route[0]);
                found.put("originCity", route[1]);
                found.put("destCity", route[2]);
                found.put("origin", originPoint);
                found.put("dest", destPoint);
                found.put("timeDisplay", Boolean.parseBoolean(route[7]));
                return found;
            }
        }
        return null;
    }

    /**
     * An origin city's area is the city itself; a route's drop-off area is the destination city,
     * with the city it is reached from.
     */
    private static JSONObject area(String areaId) {
        for (Object city : intercityOrigins()) {
            if (((JSONObject) city).getString("adcode").equals(areaId)) {
                JSONObject area = new JSONObject((JSONObject) city);
                area.put("groupName", area.getString("cityName"));
                return result(OK, "", area);
            }
        }
        for (String[] route : ROUTES) {
            if (route[0].equals(areaId)) {
                JSONObject area = new JSONObject();
                area.put("id", route[0]);
                area.put("cityName", route[2]);
                area.put("adcode", route[3]);
                area.put("groupName", route[1]);
                return result(OK, "", area);
            }
        }
        return result(BAD_REQUEST, "线路不存在", null);
    }

    private static JSONObject checkVersion(String versionCode) {
        JSONObject release = sRelease;
        JSONObject answer = new JSONObject();
        int installed;
        try {
            installed = Integer.parseInt(versionCode);
        } catch (NumberFormatException | NullPointerException e) {
            return result(BAD_REQUEST, "版本号不正确", null);
        }
        answer.put("update", release != null && release.getIntValue("versionCode") > installed);
        if (answer.getBooleanValue("update")) {
            answer.putAll(release);
            answer.put("update", true);
        }
        return result(OK, "", answer);
    }
}
