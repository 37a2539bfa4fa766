/*
 * Screen-side address with title, address text, adcode, city, coordinates and an AddressType.
 * toEntity and createFrom convert to and from AddressEntity, copying every field except
 * addressType. getLatlng builds the map's LatLng from the stored coordinates.
 */
package anda.travel.passenger.module.vo;

import anda.travel.passenger.constant.AddressType;
import anda.travel.passenger.data.entity.AddressEntity;

import com.amap.api.maps.model.LatLng;

import java.io.Serializable;

/**
 * An address as the screens show it.
 */
public class AddressVO implements Serializable {
    private String title;
    private String address;
    private String adcode;
    private String city;
    /**
     * lat and lng are primitives, so an address never given coordinates sits at 0,0 instead of
     * being null.
     */
    private double lat;
    private double lng;
    /**
     * Lives only here: it does not pass through toEntity or createFrom, so a round trip through
     * AddressEntity loses it.
     */
    private AddressType addressType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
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

    public AddressType getAddressType() {
        return addressType;
    }

    public void setAddressType(AddressType addressType) {
        this.addressType = addressType;
    }

    /**
     * Builds a new LatLng on every call, so changes to lat or lng show up at once and callers
     * never share the instance.
     */
    public LatLng getLatlng() {
        return new LatLng(lat, lng);
    }

    /**
     * The entity gets title as addressTitle and adcode as adCode; the address type is not written.
     */
    public AddressEntity toEntity() {
        AddressEntity entity = new AddressEntity();
        entity.setAddressTitle(title);
        entity.setAddress(address);
        entity.setAdCode(adcode);
        entity.setCity(city);
        entity.setLat(lat);
        entity.setLng(lng);
        return entity;
    }

    /**
     * entity must not be null. The result's addressType stays null until the caller sets it.
     */
    public static AddressVO createFrom(AddressEntity entity) {
        AddressVO vo = new AddressVO();
        vo.setTitle(entity.getAddressTitle());
        vo.setAddress(entity.getAddress());
        vo.setAdcode(entity.getAdCode());
        vo.setCity(entity.getCity());
        vo.setLat(entity.getLat());
        vo.setLng(entity.getLng());
        return vo;
    }
}
