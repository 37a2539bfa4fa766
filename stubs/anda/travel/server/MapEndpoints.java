package anda.travel.server;

import com.sun.net.httpserver.HttpServer;

/**
 * Part of the old version's backend stand-in (see PassengerServer): the home map (nearby cars, service areas) and the long connection (socket login, heartbeat, pushes).
 */
final class MapEndpoints {
    private MapEndpoints() {
    }

    static void register(HttpServer server) {
    }
}
