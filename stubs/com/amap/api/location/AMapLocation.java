// Stand-in for AMap location SDK's AMapLocation: an Android Location with AMap's error code and the
// adcode and the city of the district it lies in.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    /** 12: the app lacks the location permission. */
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    private int errorCode;
    private String adCode = "";
    private String city = "";

    public AMapLocation(Location location) {
        super(location);
    }

    public AMapLocation(String provider) {
        super(provider);
    }

    /** 0 for a fix. */
    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /** What went wrong, for an error code other than 0. */
    public String getErrorInfo() {
        return errorCode == ERROR_CODE_FAILURE_LOCATION_PERMISSION ? "缺少定位权限" : errorCode == 0 ? "success" : "定位失败";
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
