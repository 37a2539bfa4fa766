/*
 * Fetches the app config and the given city's config as two separate requests and stores each
 * result where other code reads it. Neither request waits for the other. A failure is only logged,
 * so the value stored before stays in place.
 */
package anda.travel.passenger.util.city;

import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.config.AppConfigManager;
import anda.travel.passenger.data.api.ApiService;
import anda.travel.utils.Logger;
import anda.travel.utils.RxSchedulers;

/**
 * Loads the settings for a city from the server: the app's (AppConfigManager) and the city's own
 * (CityConfigHolder).
 */
public final class CityUpdater {
    private static final CityUpdater INSTANCE = new CityUpdater();

    public static CityUpdater getInstance() {
        return INSTANCE;
    }

    public void update(String adcode) {
        ApiService api = AppComponent.getInstance().apiService();
        api.getConfig()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(AppConfigManager.getInstance()::setConfig, e -> Logger.e("CityUpdater", "config: " + e));
        api.getCityConfig(adcode)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(CityConfigHolder.getInstance()::setCityConfig,
                        e -> Logger.e("CityUpdater", "city " + adcode + ": " + e));
    }
}
