/*
 * Serializable address record that holds descriptive text (title, full address, province, city,
 * district and area code) and a coordinate pair, with a helper that turns the pair into a map
 * LatLng.
 */
package anda.travel.passenger.data.entity;

import com.amap.api.maps.model.LatLng;

import java.io.Serializable;

/**
 * An address as the server and the stores keep it.
 */
public class AddressEntity implements Serializable {
    private String adCode;
    private String address;
    private String addressTitle;
    private String province;
    private String city;
    private String district;
    /**
     * Latitude and longitude are primitives, so an address that was never set reads as 0,0 rather
     * than null.
     */
    private double lat;
    private double lng;

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressTitle() {
        return addressTitle;
    }

    public void setAddressTitle(String addressTitle) {
        this.addressTitle = addressTitle;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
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

    /**
     * Builds a new LatLng on each call from the current lat and lng, so a later setLat or setLng
     * does not change objects returned earlier.
     */
    public LatLng getLatlng() {
        return new LatLng(lat, lng);
    }
}
