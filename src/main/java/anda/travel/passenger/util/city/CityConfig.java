package anda.travel.passenger.util.city;

/**
 * A city's settings from the server: its share page.
 */
public class CityConfig {
    private String shareUrl;

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
