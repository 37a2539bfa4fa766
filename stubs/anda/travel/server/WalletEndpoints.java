package anda.travel.server;

import com.sun.net.httpserver.HttpServer;

/**
 * Part of the old version's backend stand-in (see PassengerServer): wallet, recharge and invoices.
 */
final class WalletEndpoints {
    private WalletEndpoints() {
    }

    static void register(HttpServer server) {
    }
}
