package anda.travel.passenger.util.url;

import anda.travel.passenger.config.AppConfigManager;

/**
 * The addresses of the web pages the app opens, under the app config's h5Url.
 */
public class UrlManager {
    private static final UrlManager INSTANCE = new UrlManager();

    public static UrlManager getInstance() {
        return INSTANCE;
    }

    public Urls getUrls() {
        return new Urls(AppConfigManager.getInstance().getConfig().getH5Url());
    }

    public static class Urls {
        private final String h5Url;

        Urls(String h5Url) {
            this.h5Url = h5Url;
        }

        public String getShareTripUrl() {
            return h5Url + "shareTrip";
        }
    }
}
