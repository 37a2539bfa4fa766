/*
 * Parcelable latitude/longitude pair with value equality, so points can be passed in a Parcel and
 * used as hash keys.
 */
package com.brirovio.navi.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 地理坐标。用来表示地球上的一个点。
 * latitude:纬度。
 * longitude:经度。
 * */
public class NaviLatLng implements Parcelable {
    public double latitude;
    public double longitude;

    /**
     * Reads latitude then longitude, the same order writeToParcel writes them; changing one order
     * without the other swaps the coordinates.
     */
    public static final Creator<NaviLatLng> CREATOR = new Creator<NaviLatLng>() {
        public NaviLatLng createFromParcel(Parcel source) {
            double latitude = source.readDouble();
            double longitude = source.readDouble();
            return new NaviLatLng(latitude, longitude);
        }

        public NaviLatLng[] newArray(int size) {
            return new NaviLatLng[size];
        }
    };

    public NaviLatLng() {
    }

    public NaviLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(Object other) {
        if (null == other) {
            return false;
        } else if (this == other) {
            return true;
        } else if (!(other instanceof NaviLatLng)) {
            return false;
        } else {
            NaviLatLng latLng = (NaviLatLng) other;
            // Compares raw bit patterns rather than using ==, so NaN equals NaN but 0.0 and -0.0
            // differ, which keeps equals consistent with hashCode.
            boolean sameLatitude = Double.doubleToLongBits(this.latitude) == Double.doubleToLongBits(latLng.latitude);
            boolean sameLongitude = Double.doubleToLongBits(this.longitude) == Double.doubleToLongBits(latLng.longitude);
            return sameLatitude && sameLongitude;
        }
    }

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public int hashCode() {
        long lat = Double.doubleToLongBits(this.latitude);
        long lng = Double.doubleToLongBits(this.longitude);
        // Each 64-bit pattern is folded to 32 bits by xoring its halves, then combined as 31*lat +
        // lng; for example, (0.0, 0.0) hashes to 0. The fields are mutable, so a point stored in a
        // HashSet or map key must not be changed.
        return 31 * (int) (lat ^ (lat >>> 32)) + (int) (lng ^ (lng >>> 32));
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String toString() {
        return "lat/lng: (" + this.latitude + "," + this.longitude + ")";
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
    }
}
