package anda.travel.passenger.util.manager;

/**
 * The web page addresses the server hands out (config/urls), kept once loaded.
 */
public class UrlConfigManager {
    private static final UrlConfigManager INSTANCE = new UrlConfigManager();
    private UrlConfig config;

    public static UrlConfigManager getInstance() {
        return INSTANCE;
    }

    public UrlConfig getConfig() {
        return config;
    }

    public void setConfig(UrlConfig config) {
        this.config = config;
    }

    public static class UrlConfig {
        private String legalProvisionsUrl;

        public String getLegalProvisionsUrl() {
            return legalProvisionsUrl;
        }

        public void setLegalProvisionsUrl(String legalProvisionsUrl) {
            this.legalProvisionsUrl = legalProvisionsUrl;
        }
    }
}
