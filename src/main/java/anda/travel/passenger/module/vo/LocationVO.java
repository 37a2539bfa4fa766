package anda.travel.passenger.module.vo;

import com.amap.api.maps.model.LatLng;

/**
 * A point the map marks: the pick-up point, the destination or the user's own place.
 */
public class LocationVO {
    private final LocationVOType mType;
    private final LatLng mLatLng;
    private final String mAddress;

    public enum LocationVOType {
        ORIGIN, DEST, MY_LOCATION
    }

    public LocationVO(LocationVOType type, LatLng latLng, String address) {
        mType = type;
        mLatLng = latLng;
        mAddress = address;
    }

    public LocationVOType getType() {
        return mType;
    }

    public LatLng getLatLng() {
        return mLatLng;
    }

    public String getAddress() {
        return mAddress;
    }
}
