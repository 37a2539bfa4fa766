package anda.travel.passenger.data.location;

import anda.travel.passenger.data.car.CarRepository;

import com.amap.api.maps.model.LatLng;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The passenger's position as home last set it; ready once the device has reported a fix.
 */
@Singleton
public class LocationHelper {
    private LatLng mLatLng;

    @Inject
    public LocationHelper() {
    }

    public boolean isReady() {
        return CarRepository.location != null;
    }

    public void setLatLng(LatLng latLng) {
        mLatLng = latLng;
    }
}
