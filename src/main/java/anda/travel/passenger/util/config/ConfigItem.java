package anda.travel.passenger.util.config;

/**
 * The app config that the server sends.
 */
public class ConfigItem {
    private String agreementUrl;

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public void setAgreementUrl(String agreementUrl) {
        this.agreementUrl = agreementUrl;
    }
}
