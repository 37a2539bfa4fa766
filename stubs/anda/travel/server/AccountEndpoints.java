package anda.travel.server;

import com.sun.net.httpserver.HttpServer;

/**
 * Part of the old version's backend stand-in (see PassengerServer): addresses, cities, profile, passengers and settings.
 */
final class AccountEndpoints {
    private AccountEndpoints() {
    }

    static void register(HttpServer server) {
    }
}
