/*
 * A bare coordinate bean with lat and lng only, both reading 0.0 until set.
 */
package anda.travel.passenger.data.entity;

/**
 * 实际行驶轨迹上的一个点
 */
public class RealPointLibEntity {
    private double lat;
    private double lng;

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
