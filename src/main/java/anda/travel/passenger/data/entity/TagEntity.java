package anda.travel.passenger.data.entity;

/**
 * A tag the server offers, e.g. a remark or an evaluation word.
 */
public class TagEntity {
    private String tagName;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
