package anda.travel.server;

import com.sun.net.httpserver.HttpServer;

/**
 * Part of the old version's backend stand-in (see PassengerServer): the order in progress, payment, trips, driver, help and evaluation.
 */
final class OrderEndpoints {
    private OrderEndpoints() {
    }

    static void register(HttpServer server) {
    }
}
