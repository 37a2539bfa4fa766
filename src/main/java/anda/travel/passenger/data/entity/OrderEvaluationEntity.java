package anda.travel.passenger.data.entity;

/**
 * The passenger's evaluation of an order: stars, the chosen tags (comma separated) and a text.
 */
public class OrderEvaluationEntity {
    private int score;
    private String tags;
    private String content;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
