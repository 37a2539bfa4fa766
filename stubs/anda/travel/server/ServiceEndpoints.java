package anda.travel.server;

import com.sun.net.httpserver.HttpServer;

/**
 * Part of the old version's backend stand-in (see PassengerServer): coupons, messages, activity centre, help centre and feedback.
 */
final class ServiceEndpoints {
    private ServiceEndpoints() {
    }

    static void register(HttpServer server) {
    }
}
