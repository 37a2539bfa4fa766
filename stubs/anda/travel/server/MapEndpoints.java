package anda.travel.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the old version's backend stand-in (see PassengerServer): the home map (nearby cars, service
 * areas) and the long connection. The step "car ID LAT LNG" puts a driver's car at a point (online, or
 * moved on); "area ADCODE COLOR LAT,LNG LAT,LNG LAT,LNG..." adds a service area to the city of the adcode
 * (its first four digits), which area/list answers for any adcode of that city.
 * <p>
 * The long connection is a TCP server on 127.0.0.1 at a free port, one JSON message a line,
 * {"header": {"messageType", "appId", "clientUuid"}, "body": {...}}: a login (200) with a logged-in
 * passenger's token is answered {"code": 200}, any other {"code": 401} and closed; a heartbeat (100) is
 * answered with one; a push (300, body {"pushId", "opCode", "data"}) is kept until the app acknowledges
 * it (301, body {"pushId"}) and sent again at the passenger's next login. The text {"type":
 * "getDriverLocation", "driverUuid"} is answered with a push 301 of the driver's place {"driverUuid",
 * "lat", "lng"}, and each later move of that car is pushed too. The step "push MOBILE OPCODE DATA" pushes
 * to the passenger who logged in on the socket with that number. The app finds the server through the
 * system property "socket.address", which register sets.
 */
public final class MapEndpoints {
    static final int TYPE_HEARTBEAT = 100;
    static final int TYPE_LOGIN = 200;
    static final int TYPE_PUSH = 300;
    static final int TYPE_PUSH_ACK = 301;
    static final int OPCODE_DRIVER_LOCATION = 301;
    static final int NEARBY_METRES = 5000;
    static final int NEARBY_MAX = 10;
    /** 30 km/h in town. */
    static final double METRES_PER_MINUTE = 500;

    private static final Map<String, LatLng> CARS = new ConcurrentHashMap<>();
    private static final List<JSONObject> AREAS = new CopyOnWriteArrayList<>();
    private static final Map<String, Client> CLIENTS = new ConcurrentHashMap<>();
    private static final Map<String, String> MOBILES = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, JSONObject>> PENDING = new ConcurrentHashMap<>();
    private static final Map<String, Set<String>> WATCHERS = new ConcurrentHashMap<>();
    private static final Map<String, List<Integer>> RECEIVED = new ConcurrentHashMap<>();
    private static ServerSocket sSocketServer;

    private MapEndpoints() {
    }

    static void register(HttpServer server) throws IOException {
        server.createContext("/car/nearby", exchange -> {
            Map<String, String> form = PassengerServer.form(exchange);
            PassengerServer.answer(exchange, PassengerServer.result(PassengerServer.OK, "",
                    nearby(new LatLng(Double.parseDouble(form.get("lat")), Double.parseDouble(form.get("lng"))))));
        });
        server.createContext("/area/list", exchange -> {
            String adcode = PassengerServer.form(exchange).getOrDefault("adcode", "");
            List<JSONObject> areas = new ArrayList<>();
            for (JSONObject area : AREAS) {
                if (adcode.length() >= 4 && area.getString("adcode").startsWith(adcode.substring(0, 4))) {
                    areas.add(area);
                }
            }
            PassengerServer.answer(exchange, PassengerServer.result(PassengerServer.OK, "", areas));
        });
        PassengerServer.play("area", args -> {
            List<JSONObject> points = new ArrayList<>();
            for (String point : Arrays.copyOfRange(args, 2, args.length)) {
                JSONObject latLng = new JSONObject();
                latLng.put("lat", point.split(",")[0]);
                latLng.put("lng", point.split(",")[1]);
                points.add(latLng);
            }
            JSONObject area = new JSONObject();
            area.put("adcode", args[0]);
            area.put("color", args[1]);
            area.put("polygon", JSON.toJSONString(points));
            AREAS.add(area);
        });
        PassengerServer.play("car", args -> moveCar(args[0], new LatLng(Double.parseDouble(args[1]), Double.parseDouble(args[2]))));
        PassengerServer.play("push", args -> {
            String passengerUuid = MOBILES.get(args[0]);
            if (passengerUuid == null) {
                throw new IllegalArgumentException("no socket login of " + args[0]);
            }
            push(passengerUuid, Integer.parseInt(args[1]), args[2]);
        });
        startSocketServer();
    }

    private static JSONObject nearby(LatLng point) {
        List<Map.Entry<String, LatLng>> near = new ArrayList<>();
        for (Map.Entry<String, LatLng> car : CARS.entrySet()) {
            if (AMapUtils.calculateLineDistance(point, car.getValue()) <= NEARBY_METRES) {
                near.add(car);
            }
        }
        near.sort(Comparator.comparingDouble(car -> AMapUtils.calculateLineDistance(point, car.getValue())));
        List<JSONObject> cars = new ArrayList<>();
        for (Map.Entry<String, LatLng> car : near.subList(0, Math.min(NEARBY_MAX, near.size()))) {
            cars.add(location("uuid", car.getKey(), car.getValue()));
        }
        JSONObject answer = new JSONObject();
        answer.put("cars", cars);
        answer.put("eta", near.isEmpty() ? -1
                : (int) (AMapUtils.calculateLineDistance(point, near.get(0).getValue()) / METRES_PER_MINUTE));
        return answer;
    }

    private static JSONObject location(String key, String uuid, LatLng point) {
        JSONObject location = new JSONObject();
        location.put(key, uuid);
        location.put("lat", point.latitude);
        location.put("lng", point.longitude);
        return location;
    }

    /** A driver's car comes online at the point or moves there; passengers who asked for it hear of it. */
    static void moveCar(String driverUuid, LatLng point) {
        CARS.put(driverUuid, point);
        for (String passengerUuid : WATCHERS.getOrDefault(driverUuid, Set.of())) {
            push(passengerUuid, OPCODE_DRIVER_LOCATION, location("driverUuid", driverUuid, point));
        }
    }

    /** Pushes to the passenger over the long connection now, or at the next login; kept until acknowledged. */
    static void push(String passengerUuid, int opCode, Object data) {
        JSONObject body = new JSONObject();
        body.put("pushId", UUID.randomUUID().toString());
        body.put("opCode", opCode);
        body.put("data", data);
        PENDING.computeIfAbsent(passengerUuid, p -> new LinkedHashMap<>());
        synchronized (PENDING.get(passengerUuid)) {
            PENDING.get(passengerUuid).put(body.getString("pushId"), body);
        }
        Client client = CLIENTS.get(passengerUuid);
        if (client != null) {
            client.send(TYPE_PUSH, body);
        }
    }

    /** The message types the server got from the passenger on the long connection, in order. */
    public static List<Integer> received(String passengerUuid) {
        return new ArrayList<>(RECEIVED.getOrDefault(passengerUuid, List.of()));
    }

    private static synchronized void startSocketServer() throws IOException {
        if (sSocketServer == null) {
            sSocketServer = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            Thread accept = new Thread(() -> {
                while (true) {
                    try {
                        Client client = new Client(sSocketServer.accept());
                        Thread reader = new Thread(client::run, "socket-client");
                        reader.setDaemon(true);
                        reader.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }, "socket-server");
            accept.setDaemon(true);
            accept.start();
        }
        System.setProperty("socket.address", "127.0.0.1:" + sSocketServer.getLocalPort());
    }

    private static final class Client {
        private final Socket socket;
        private JSONObject passenger;

        Client(Socket socket) {
            this.socket = socket;
        }

        void run() {
            try (Socket s = socket) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                for (String line; (line = in.readLine()) != null; ) {
                    receive(JSON.parseObject(line));
                }
            } catch (IOException e) {
                // the app went away
            } finally {
                if (passenger != null) {
                    CLIENTS.remove(passenger.getString("uuid"), this);
                }
            }
        }

        private void receive(JSONObject message) throws IOException {
            if ("getDriverLocation".equals(message.getString("type")) && passenger != null) {
                String driverUuid = message.getString("driverUuid");
                WATCHERS.computeIfAbsent(driverUuid, d -> ConcurrentHashMap.newKeySet()).add(passenger.getString("uuid"));
                if (CARS.containsKey(driverUuid)) {
                    push(passenger.getString("uuid"), OPCODE_DRIVER_LOCATION, location("driverUuid", driverUuid, CARS.get(driverUuid)));
                }
                return;
            }
            int type = message.getJSONObject("header").getIntValue("messageType");
            JSONObject body = message.getJSONObject("body");
            if (type == TYPE_LOGIN) {
                login(body.getString("token"));
            } else if (passenger != null) {
                String uuid = passenger.getString("uuid");
                RECEIVED.get(uuid).add(type);
                if (type == TYPE_HEARTBEAT) {
                    send(TYPE_HEARTBEAT, new JSONObject());
                } else if (type == TYPE_PUSH_ACK) {
                    synchronized (PENDING.get(uuid)) {
                        PENDING.get(uuid).remove(body.getString("pushId"));
                    }
                }
            }
        }

        private void login(String token) throws IOException {
            passenger = token == null ? null : PassengerServer.passengerOfToken(token);
            JSONObject answer = new JSONObject();
            answer.put("code", passenger == null ? 401 : PassengerServer.OK);
            send(TYPE_LOGIN, answer);
            if (passenger == null) {
                socket.close();
                return;
            }
            String uuid = passenger.getString("uuid");
            System.out.println("PassengerServer: socket login of " + passenger.getString("mobile"));
            MOBILES.put(passenger.getString("mobile"), uuid);
            RECEIVED.computeIfAbsent(uuid, u -> new CopyOnWriteArrayList<>()).add(TYPE_LOGIN);
            CLIENTS.put(uuid, this);
            PENDING.computeIfAbsent(uuid, p -> new LinkedHashMap<>());
            synchronized (PENDING.get(uuid)) {
                for (JSONObject pending : PENDING.get(uuid).values()) {
                    send(TYPE_PUSH, pending);
                }
            }
        }

        synchronized void send(int type, JSONObject body) {
            JSONObject header = new JSONObject();
            header.put("messageType", type);
            JSONObject message = new JSONObject();
            message.put("header", header);
            message.put("body", body);
            try {
                OutputStream out = socket.getOutputStream();
                out.write((message.toJSONString() + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                // gone; a push stays pending
            }
        }
    }
}
