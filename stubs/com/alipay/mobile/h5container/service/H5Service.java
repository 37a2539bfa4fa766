/*
 * Stand-in for the Nebula H5 container's H5Service. It keeps the session with its pages and the
 * plugin configs, and dispatches a page's action to the plugins that take it (one instance per
 * config, prepared once), as the container does for a JSAPI call.
 */
package com.alipay.mobile.h5container.service;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.h5container.api.H5UcReadyCallBack;
import com.alipay.mobile.nebula.config.H5PluginConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class H5Service {
    private final H5Session mSession = new H5Session();
    private final List<H5PluginConfig> mConfigs = new ArrayList<>();
    private final Map<H5PluginConfig, H5Plugin> mPlugins = new LinkedHashMap<>();
    private final Map<H5Plugin, H5EventFilter> mFilters = new LinkedHashMap<>();

    public H5Page getTopH5Page() {
        return mSession.getTopPage();
    }

    public H5Session getTopSession() {
        return mSession;
    }

    public H5Page createPage(Activity activity, H5Bundle bundle) {
        return new H5Page(activity, bundle);
    }

    public void ucIsReady(H5UcReadyCallBack callBack) {
        callBack.usIsReady(true);
    }

    public void addPluginConfig(H5PluginConfig config) {
        mConfigs.add(config);
    }

    /**
     * A page sends an action: each plugin that takes it may intercept it, then handles it until one
     * returns true. Returns the bridge context that holds the answers.
     */
    public H5BridgeContext sendEvent(H5Page page, String action, JSONObject param) {
        H5Event event = new H5Event(action, param, page);
        H5BridgeContext context = new H5BridgeContext(page);
        for (H5PluginConfig config : mConfigs) {
            if (!config.hasEvent(action)) {
                continue;
            }
            H5Plugin plugin = pluginOf(config);
            if (!mFilters.get(plugin).hasAction(action)) {
                continue;
            }
            if (plugin.interceptEvent(event, context) || plugin.handleEvent(event, context)) {
                break;
            }
        }
        return context;
    }

    private H5Plugin pluginOf(H5PluginConfig config) {
        H5Plugin plugin = mPlugins.get(config);
        if (plugin == null) {
            try {
                plugin = (H5Plugin) Class.forName(config.className).newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("plugin " + config.className, e);
            }
            H5EventFilter filter = new H5EventFilter();
            plugin.onPrepare(filter);
            plugin.onInitialize(mSession);
            mPlugins.put(config, plugin);
            mFilters.put(plugin, filter);
        }
        return plugin;
    }
}
