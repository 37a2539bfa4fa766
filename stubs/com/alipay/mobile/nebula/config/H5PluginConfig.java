/*
 * Stand-in for Nebula's H5PluginConfig: a plugin class and the actions ("a|b|c") it is given.
 */
package com.alipay.mobile.nebula.config;

import java.util.Arrays;
import java.util.List;

public class H5PluginConfig {
    public String bundleName;
    public String className;
    public String scope;
    public boolean lazyInit;
    private List<String> mEvents;

    public H5PluginConfig() {
    }

    public H5PluginConfig(String bundleName, String className, String scope, String[] events) {
        this.bundleName = bundleName;
        this.className = className;
        this.scope = scope;
        mEvents = Arrays.asList(events);
    }

    public void setEvents(String events) {
        mEvents = Arrays.asList(events.split("\\|"));
    }

    public boolean hasEvent(String action) {
        return mEvents != null && mEvents.contains(action);
    }
}
