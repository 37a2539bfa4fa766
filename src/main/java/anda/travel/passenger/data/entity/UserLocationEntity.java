/*
 * Holds the area code and coordinates of the last known place as a bean with no logic, so a JSON
 * library can write it to preferences and read it back.
 */
package anda.travel.passenger.data.entity;

/**
 * The user's last known place, stored as JSON under LAST_LOCTION_INFO.
 */
public class UserLocationEntity {
    /**
     * Spelled adCode with a capital C, unlike OpenListEntity's adcode, so the two classes use
     * different JSON keys.
     */
    private String adCode;
    private double lat;
    private double lng;

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
