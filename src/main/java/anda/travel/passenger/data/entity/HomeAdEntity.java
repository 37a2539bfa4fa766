/*
 * Home-screen ad record that can travel between Android components as a Parcelable and also as a
 * Serializable; the Parcel constructor and writeToParcel move the six fields in one fixed order.
 */
package anda.travel.passenger.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * An ad of the home screen: type 1 the side menu's banner, 2 a pop-up page. jumpType 1 opens an
 * in-app page (pageType), 2 the ad's href.
 */
public class HomeAdEntity implements Parcelable, Serializable {
    private int type;
    private String title;
    private String imgUrl;
    private String href;
    private int jumpType;
    private int pageType;

    /**
     * No-argument constructor for building an instance field by field through the setters.
     */
    public HomeAdEntity() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them (an int, three strings, two
     * ints); changing one side without the other shifts every later value.
     */
    protected HomeAdEntity(Parcel in) {
        type = in.readInt();
        title = in.readString();
        imgUrl = in.readString();
        href = in.readString();
        jumpType = in.readInt();
        pageType = in.readInt();
    }

    /**
     * The static CREATOR that Android's Parcel machinery uses to rebuild single instances and
     * arrays of them.
     */
    public static final Creator<HomeAdEntity> CREATOR = new Creator<HomeAdEntity>() {
        @Override
        public HomeAdEntity createFromParcel(Parcel in) {
            return new HomeAdEntity(in);
        }

        @Override
        public HomeAdEntity[] newArray(int size) {
            return new HomeAdEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(imgUrl);
        dest.writeString(href);
        dest.writeInt(jumpType);
        dest.writeInt(pageType);
    }

    @Override
    public int describeContents() {
        // Returning 0 declares no special contents, such as file descriptors, in the parcel.
        return 0;
    }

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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }
}
