package com.alipay.mobile.common.rpc;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for mPaaS's RpcFactory. There is no mPaaS gateway here: a facade is answered in-process
 * by the server stand-in registered for it, and a facade that no server answers fails.
 */
public class RpcFactory {
    private static final Map<String, Object> SERVERS = new ConcurrentHashMap<>();

    private final Config config;
    private Context context;

    public RpcFactory(Config config) {
        this.config = config;
    }

    public static <T> void registerServer(Class<T> facade, T server) {
        SERVERS.put(facade.getName(), server);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public <T> T getRpcProxy(Class<T> facade) {
        Object server = SERVERS.get(facade.getName());
        if (server == null) {
            throw new IllegalStateException("no server answers " + facade.getName() + " at " + config.getUrl());
        }
        return facade.cast(server);
    }
}
