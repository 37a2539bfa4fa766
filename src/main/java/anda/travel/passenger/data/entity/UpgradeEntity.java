package anda.travel.passenger.data.entity;

/**
 * The server's answer to the upgrade check: whether a newer version exists, and if so its title,
 * notes, download URL and size in KB; used false means the upgrade is required.
 */
public class UpgradeEntity {
    private boolean update;
    private boolean used;
    private String updTitle;
    private String updContent;
    private String updUrl;
    private long fileSize;

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    public String getUpdTitle() {
        return updTitle;
    }

    public void setUpdTitle(String updTitle) {
        this.updTitle = updTitle;
    }

    public String getUpdContent() {
        return updContent;
    }

    public void setUpdContent(String updContent) {
        this.updContent = updContent;
    }

    public String getUpdUrl() {
        return updUrl;
    }

    public void setUpdUrl(String updUrl) {
        this.updUrl = updUrl;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
