package anda.travel.passenger.util.city;

/**
 * The settings of the current city, once CityUpdater has loaded them (null before).
 */
public final class CityConfigHolder {
    private static final CityConfigHolder INSTANCE = new CityConfigHolder();
    private CityConfig mCityConfig;

    public static CityConfigHolder getInstance() {
        return INSTANCE;
    }

    public CityConfig getCityConfig() {
        return mCityConfig;
    }

    public void setCityConfig(CityConfig cityConfig) {
        mCityConfig = cityConfig;
    }
}
