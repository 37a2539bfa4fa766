package anda.travel.server;

import static anda.travel.server.PassengerServer.BAD_REQUEST;
import static anda.travel.server.PassengerServer.OK;
import static anda.travel.server.PassengerServer.answer;
import static anda.travel.server.PassengerServer.form;
import static anda.travel.server.PassengerServer.result;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the old version's backend stand-in (see PassengerServer): wallet, recharge and invoices.
 * Each passenger (by mobile) has a balance with its movements, recharges, finished trips that can
 * be invoiced and the invoices applied for. The balance is the passenger's "balance" (yuan),
 * which other parts deduct payments from. Steps: "recharge MOBILE" completes the passenger's
 * unpaid recharges as the payment service would; "balance MOBILE AMOUNT" credits the balance as
 * the operator would; "trip MOBILE FARE ORIGIN DEST [intercity]" adds a finished trip.
 */
final class WalletEndpoints {
    /** Business id of intercity trips; trips of any other type are city trips. */
    static final String INTERCITY = "ENTBUSINESS100000000000000000006";
    static final double LOWEST_AMOUNT = 50;
    static final int MAX_TRIPS = 8;
    private static final int PAGE_SIZE = 10;
    /** Recharge options: money paid and money given on top. */
    private static final int[][] OPTIONS = {{100, 0}, {300, 10}, {500, 30}, {1000, 80}, {3000, 300}, {5000, 600}};
    private static final Map<String, Wallet> WALLETS = new ConcurrentHashMap<>();

    private WalletEndpoints() {
    }

    private static final class Wallet {
        JSONObject passenger;
        final List<JSONObject> movements = new ArrayList<>();
        final List<JSONObject> recharges = new ArrayList<>();
        final List<JSONObject> trips = new ArrayList<>();
        final List<JSONObject> invoices = new ArrayList<>();
    }

    static void register(HttpServer server) {
        server.createContext("/wallet/info", exchange -> handle(exchange, (w, f) -> result(OK, "", w.passenger)));
        server.createContext("/wallet/movements", exchange -> handle(exchange, (w, f) -> page(w.movements, f)));
        server.createContext("/wallet/rechargeOptions", exchange -> handle(exchange, (w, f) -> options()));
        server.createContext("/wallet/recharge", exchange -> handle(exchange, WalletEndpoints::recharge));
        server.createContext("/wallet/rechargeState", exchange -> handle(exchange, WalletEndpoints::rechargeState));
        server.createContext("/invoice/trips", exchange -> handle(exchange, WalletEndpoints::trips));
        server.createContext("/invoice/apply", exchange -> handle(exchange, WalletEndpoints::apply));
        server.createContext("/invoice/titles", exchange -> handle(exchange, WalletEndpoints::titles));
        server.createContext("/invoice/history", exchange -> handle(exchange, (w, f) -> page(invoices(w, f), f)));
        PassengerServer.play("recharge", args -> completeRecharges(args[0]));
        PassengerServer.play("balance", args -> {
            credit(passenger(args[0]), Double.parseDouble(args[1]), 0);
            addMovement(wallet(args[0]), "客服充值", Double.parseDouble(args[1]));
        });
        PassengerServer.play("trip", args -> addTrip(wallet(args[0]), Double.parseDouble(args[1]), args[2], args[3],
                args.length > 4 && "intercity".equals(args[4])));
    }

    private interface Action {
        JSONObject run(Wallet wallet, Map<String, String> form);
    }

    /**
     * Answers for the passenger of the request's token; without one, 401.
     */
    private static void handle(HttpExchange exchange, Action action) throws IOException {
        JSONObject passenger = PassengerServer.passenger(exchange);
        if (passenger == null) {
            answer(exchange, result(401, "请先登录", null));
            return;
        }
        Map<String, String> form = form(exchange);
        JSONObject result;
        synchronized (WALLETS) {
            Wallet wallet = wallet(passenger.getString("mobile"));
            wallet.passenger = passenger;
            result = action.run(wallet, form);
        }
        answer(exchange, result);
    }

    private static Wallet wallet(String mobile) {
        return WALLETS.computeIfAbsent(mobile, m -> new Wallet());
    }

    private static JSONObject passenger(String mobile) {
        JSONObject passenger = PassengerServer.passengerByMobile(mobile);
        if (passenger == null) {
            throw new IllegalArgumentException(mobile + " has not logged in");
        }
        return passenger;
    }

    /**
     * Adds to the balance ("balance" of the passenger, in yuan, absent = 0) and to the amount
     * that may be invoiced.
     */
    private static void credit(JSONObject passenger, double money, double invoiceable) {
        synchronized (WALLETS) {
            passenger.put("balance", passenger.getDoubleValue("balance") + money);
            passenger.put("invoiceBalance", passenger.getDoubleValue("invoiceBalance") + invoiceable);
        }
    }

    /**
     * Page "page" (from 1) of PAGE_SIZE items, newest first.
     */
    private static JSONObject page(List<JSONObject> items, Map<String, String> form) {
        List<JSONObject> newest = new ArrayList<>(items);
        Collections.reverse(newest);
        int from = Math.min(newest.size(), (Integer.parseInt(form.getOrDefault("page", "1")) - 1) * PAGE_SIZE);
        return result(OK, "", new JSONArray(new ArrayList<>(newest.subList(from, Math.min(newest.size(), from + PAGE_SIZE)))));
    }

    private static JSONObject options() {
        JSONArray options = new JSONArray();
        for (int[] option : OPTIONS) {
            JSONObject item = new JSONObject();
            item.put("label", String.valueOf(option[0]));
            item.put("moneyRchg", option[0]);
            item.put("moneyGift", option[1]);
            options.add(item);
        }
        return result(OK, "", options);
    }

    private static double gift(double money) {
        double gift = 0;
        for (int[] option : OPTIONS) {
            if (money >= option[0]) {
                gift = option[1];
            }
        }
        return gift;
    }

    /**
     * Places an unpaid recharge and answers what the payment app needs to pay it.
     */
    private static JSONObject recharge(Wallet wallet, Map<String, String> form) {
        double money;
        try {
            money = Double.parseDouble(form.getOrDefault("money", ""));
        } catch (NumberFormatException e) {
            return result(BAD_REQUEST, "请选择充值金额", null);
        }
        if (money < 1 || money > 5000) {
            return result(BAD_REQUEST, "单笔充值金额为1-5000元", null);
        }
        JSONObject recharge = new JSONObject();
        recharge.put("uuid", UUID.randomUUID().toString());
        recharge.put("money", money);
        recharge.put("payType", form.get("payType"));
        recharge.put("paid", false);
        wallet.recharges.add(recharge);
        JSONObject pay = new JSONObject(new HashMap<>(recharge));
        pay.put("orderInfo", "out_trade_no=" + recharge.getString("uuid") + "&total_amount=" + money
                + "&subject=" + "余额充值");
        // what the WeChat app needs to pay the same recharge
        pay.put("appid", "wx" + Integer.toHexString(PassengerServer.class.getName().hashCode()));
        pay.put("partnerid", "1900000109");
        pay.put("prepayid", recharge.getString("uuid").replace("-", ""));
        pay.put("package", "Sign=WXPay");
        pay.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // Unlike WeChat Pay, whose sign is computed from the sorted payment fields with the
        // merchant's API key, this stub signs with the hex of the Java hashCode of the JSON text
        // built so far.
        pay.put("sign", Integer.toHexString(pay.toJSONString().hashCode()));
        return result(OK, "", pay);
    }

    private static JSONObject rechargeState(Wallet wallet, Map<String, String> form) {
        for (JSONObject recharge : wallet.recharges) {
            if (recharge.getString("uuid").equals(form.get("uuid"))) {
                return result(OK, "", recharge);
            }
        }
        return result(BAD_REQUEST, "充值订单不存在", null);
    }

    private static void completeRecharges(String mobile) {
        JSONObject passenger = passenger(mobile);
        Wallet wallet = wallet(mobile);
        synchronized (WALLETS) {
            for (JSONObject recharge : wallet.recharges) {
                if (!recharge.getBooleanValue("paid")) {
                    recharge.put("paid", true);
                    double money = recharge.getDoubleValue("money");
                    credit(passenger, money + gift(money), money);
                    addMovement(wallet, "充值", money);
                    if (gift(money) > 0) {
                        addMovement(wallet, "充值赠送", gift(money));
                    }
                }
            }
        }
    }

    private static void addMovement(Wallet wallet, String description, double money) {
        JSONObject movement = new JSONObject();
        movement.put("description", description);
        movement.put("money", money);
        movement.put("createTime", String.valueOf(System.currentTimeMillis()));
        synchronized (WALLETS) {
            wallet.movements.add(movement);
        }
    }

    private static void addTrip(Wallet wallet, double fare, String origin, String dest, boolean intercity) {
        JSONObject trip = new JSONObject();
        trip.put("uuid", UUID.randomUUID().toString());
        trip.put("originAddress", origin);
        trip.put("destAddress", dest);
        trip.put("createTime", String.valueOf(System.currentTimeMillis()));
        trip.put("invoiceFare", fare);
        trip.put("intercity", intercity);
        synchronized (WALLETS) {
            wallet.trips.add(trip);
        }
    }

    /**
     * The trips not invoiced yet, of the business the trip type names.
     */
    private static List<JSONObject> openTrips(Wallet wallet, boolean intercity) {
        List<JSONObject> open = new ArrayList<>();
        for (JSONObject trip : wallet.trips) {
            if (trip.getBooleanValue("intercity") == intercity && !trip.getBooleanValue("invoiced")) {
                open.add(trip);
            }
        }
        return open;
    }

    private static JSONObject trips(Wallet wallet, Map<String, String> form) {
        return page(openTrips(wallet, INTERCITY.equals(form.get("tripType"))), form);
    }

    /**
     * Applies for an invoice on the trips of orderUuids (or, intercity, of orderVoList), or on
     * invoiceMoney of the invoiceable balance when it names none. Title type 1 is personal, 2 a
     * company, which needs a tax id.
     */
    private static JSONObject apply(Wallet wallet, Map<String, String> form) {
        String title = form.getOrDefault("invoiceTitle", "").trim();
        String taxId = form.getOrDefault("taxId", "").trim();
        String mailbox = form.getOrDefault("mailbox", "").trim();
        if (title.isEmpty()) {
            return result(BAD_REQUEST, "请输入发票抬头", null);
        }
        if ("2".equals(form.get("titleType")) && taxId.isEmpty()) {
            return result(BAD_REQUEST, "请输入单位税号", null);
        }
        if (!form.getOrDefault("mobile", "").matches("1\\d{10}")) {
            return result(BAD_REQUEST, "输入正确号码", null);
        }
        if (!mailbox.isEmpty() && !mailbox.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
            return result(BAD_REQUEST, "输入正确的电子邮箱", null);
        }
        List<String> uuids = new ArrayList<>();
        boolean intercity = form.containsKey("orderVoList");
        if (intercity) {
            for (Object order : JSON.parseArray(form.get("orderVoList"))) {
                uuids.add(((JSONObject) order).getString("orderId"));
            }
        } else if (!form.getOrDefault("orderUuids", "").isEmpty()) {
            uuids.addAll(Arrays.asList(form.get("orderUuids").split(",")));
        }
        JSONArray orders = new JSONArray();
        double total = 0;
        if (uuids.size() > MAX_TRIPS) {
            return result(BAD_REQUEST, "单次开票最多只能选取8条行程", null);
        }
        for (String uuid : uuids) {
            JSONObject trip = null;
            for (JSONObject open : openTrips(wallet, intercity)) {
                trip = uuid.equals(open.getString("uuid")) ? open : trip;
            }
            if (trip == null) {
                return result(BAD_REQUEST, "行程不可开票", null);
            }
            orders.add(trip);
            total += trip.getDoubleValue("invoiceFare");
        }
        if (uuids.isEmpty()) {
            try {
                total = Double.parseDouble(form.getOrDefault("invoiceMoney", ""));
            } catch (NumberFormatException e) {
                return result(BAD_REQUEST, "请选择开票行程", null);
            }
            if (total > wallet.passenger.getDoubleValue("invoiceBalance")) {
                return result(BAD_REQUEST, "开票金额不能大于可开票额度", null);
            } else if (total < LOWEST_AMOUNT) {
                return result(BAD_REQUEST, "开票金额不能少于" + LOWEST_AMOUNT + "元", null);
            }
            credit(wallet.passenger, 0, -total);
        }
        for (Object trip : orders) {
            ((JSONObject) trip).put("invoiced", true);
        }
        JSONObject invoice = new JSONObject();
        invoice.put("uuid", UUID.randomUUID().toString());
        invoice.put("type", intercity ? 1 : 0);
        invoice.put("invoiceTitle", title);
        invoice.put("taxId", "2".equals(form.get("titleType")) || intercity ? taxId : "");
        invoice.put("mobile", form.get("mobile"));
        invoice.put("mailbox", mailbox);
        invoice.put("remarks", form.getOrDefault("remarks", ""));
        invoice.put("createTime", String.valueOf(System.currentTimeMillis()));
        invoice.put("invoiceTotalPriceTax", total);
        invoice.put("orderVoList", orders);
        wallet.invoices.add(invoice);
        return result(OK, "开票成功", null);
    }

    private static List<JSONObject> invoices(Wallet wallet, Map<String, String> form) {
        List<JSONObject> invoices = new ArrayList<>();
        for (JSONObject invoice : wallet.invoices) {
            if (form.getOrDefault("type", "0").equals(invoice.getString("type"))) {
                invoices.add(invoice);
            }
        }
        return invoices;
    }

    /**
     * The company titles invoiced before whose name holds the text typed, each once.
     */
    private static JSONObject titles(Wallet wallet, Map<String, String> form) {
        Map<String, JSONObject> titles = new LinkedHashMap<>();
        for (JSONObject invoice : wallet.invoices) {
            String name = invoice.getString("invoiceTitle");
            if (!invoice.getString("taxId").isEmpty() && name.contains(form.getOrDefault("name", ""))) {
                JSONObject title = new JSONObject();
                title.put("companyName", name);
                title.put("taxId", invoice.getString("taxId"));
                title.put("addressAndPhone", "");
                title.put("bankAndAccount", "");
                titles.put(name, title);
            }
        }
        return result(OK, "", new JSONArray(new ArrayList<>(titles.values())));
    }
}
