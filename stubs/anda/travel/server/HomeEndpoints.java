package anda.travel.server;

import com.sun.net.httpserver.HttpServer;

/**
 * Part of the old version's backend stand-in (see PassengerServer): launch, home and calling a ride (open cities, car types, fares, orders, ads).
 */
final class HomeEndpoints {
    private HomeEndpoints() {
    }

    static void register(HttpServer server) {
    }
}
