package anda.travel.passenger.config;

import anda.travel.passenger.util.config.ConfigItem;

/**
 * Holds the app config loaded from the server; getConfig is null until it has loaded.
 */
public class AppConfigManager {
    private static final AppConfigManager INSTANCE = new AppConfigManager();

    private volatile ConfigItem mConfig;

    public static AppConfigManager getInstance() {
        return INSTANCE;
    }

    public ConfigItem getConfig() {
        return mConfig;
    }

    public ConfigItem getAppConfig() {
        return mConfig;
    }

    public void setConfig(ConfigItem config) {
        mConfig = config;
    }
}
