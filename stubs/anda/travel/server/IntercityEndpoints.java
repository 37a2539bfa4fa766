package anda.travel.server;

import com.sun.net.httpserver.HttpServer;

/**
 * Part of the old version's backend stand-in (see PassengerServer): intercity booking (plans, seats, cost, orders, coupons, real name).
 */
final class IntercityEndpoints {
    private IntercityEndpoints() {
    }

    static void register(HttpServer server) {
    }
}
