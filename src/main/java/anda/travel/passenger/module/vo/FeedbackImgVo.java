package anda.travel.passenger.module.vo;

/**
 * A slot of the feedback form's pictures: the picture at path, or the slot that adds one.
 */
public class FeedbackImgVo {
    private final boolean showAddImg;
    private final String path;

    public FeedbackImgVo(boolean showAddImg, String path) {
        this.showAddImg = showAddImg;
        this.path = path;
    }

    public boolean isShowAddImg() {
        return showAddImg;
    }

    public String getPath() {
        return path;
    }
}
