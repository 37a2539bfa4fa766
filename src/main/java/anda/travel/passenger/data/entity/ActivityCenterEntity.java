/*
 * Plain serializable holder for one message-center entry, filled field by field through its
 * setters and read back through the matching getters, with no logic of its own.
 */
package anda.travel.passenger.data.entity;

import java.io.Serializable;

/**
 * A message or activity the server pushes or lists: type, title, content, its page (linkUrl)
 * or order, and when it was sent.
 */
public class ActivityCenterEntity implements Serializable {
    /**
     * The kind of entry as an int code; this class does not interpret its values.
     */
    private int type;
    private String title;
    private String content;
    private String linkUrl;
    /**
     * The order the entry points to, as the alternative to linkUrl; it stays null until set.
     */
    private String orderUuid;
    /**
     * The send time as a long that defaults to 0 until set; this class does not fix its unit.
     */
    private long pushTime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getOrderUuid() {
        return orderUuid;
    }

    public void setOrderUuid(String orderUuid) {
        this.orderUuid = orderUuid;
    }

    public long getPushTime() {
        return pushTime;
    }

    public void setPushTime(long pushTime) {
        this.pushTime = pushTime;
    }
}
