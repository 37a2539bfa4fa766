package anda.travel.passenger.data.entity;

/**
 * A complaint about an order: status 1 received, 2 in progress, 3 processed; the chosen tags
 * (contents), the passenger's text (remark) and the operator's result.
 */
public class CommentEntity {
    private int status;
    private String contents;
    private String remark;
    private String result;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
