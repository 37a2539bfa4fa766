/*
 * Carries one open city's adcode, name and coordinates as a mutable bean with no logic of its own.
 */
package anda.travel.passenger.data.entity;

/**
 * A city where the service is open; isDefault 1 marks the city shown when there is no location.
 */
public class OpenListEntity {
    private String adcode;
    private String name;
    /**
     * lat and lng read 0.0 when never set, which is a real point on the map rather than a missing
     * one.
     */
    private double lat;
    private double lng;
    /**
     * Kept as an int rather than a boolean, so only the value 1 marks the default city; an unset
     * field reads 0.
     */
    private int isDefault;

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
