/*
 * Immutable-by-API record of a car's map position, type and id.
 */
package anda.travel.passenger.module.vo;

import anda.travel.passenger.config.CarType;

import com.amap.api.maps.model.LatLng;

/**
 * 地图上的一辆车
 */
public class CarVO {
    private LatLng mLatLng;
    private CarType mCarType;
    private String mCarId;

    /**
     * Leaves position, type and id null; there are no setters, so such an instance stays empty.
     */
    public CarVO() {
    }

    /**
     * Values are stored as given, without null checks.
     */
    public CarVO(LatLng carPosition, CarType carType, String carId) {
        mLatLng = carPosition;
        mCarType = carType;
        mCarId = carId;
    }

    public LatLng getLatLng() {
        return mLatLng;
    }

    public CarType getCarType() {
        return mCarType;
    }

    public String getCarId() {
        return mCarId;
    }
}
