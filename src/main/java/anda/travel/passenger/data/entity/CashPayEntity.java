package anda.travel.passenger.data.entity;

/**
 * What the server says when an order is to be paid in cash: a title and a message.
 */
public class CashPayEntity {
    private String title;
    private String content;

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
}
