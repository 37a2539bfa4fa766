package anda.travel.passenger.module.vo;

/**
 * An activity of the activity centre: its title and the page it links to.
 */
public class ActCenterVO {
    private String title;
    private String linkUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
