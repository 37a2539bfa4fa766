package anda.travel.passenger.module.vo;

/**
 * A tag to choose: an evaluation tag for a number of stars, a complaint or a word to the driver;
 * count is how often a driver got it.
 */
public class TagVO {
    private String tagName;
    private int star;
    private int count;

    public TagVO() {
    }

    public TagVO(String tagName) {
        this.tagName = tagName;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
