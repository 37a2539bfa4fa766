/*
 * Holds the intercity trip choices in memory inside one singleton, so every screen injected with
 * it sees the same origin city, addresses and route id. Nothing is saved or validated; each getter
 * returns null until its setter has been called, and values last as long as the singleton.
 */
package anda.travel.passenger.data.intercity;

import anda.travel.passenger.data.entity.AddressEntity;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The intercity trip being chosen: origin city, origin and destination addresses, and the route.
 */
@Singleton
public class IntercityRepository {
    private String mOriginCity;
    private AddressEntity mOriginAddress;
    private AddressEntity mDestAddress;
    private String mRouteId;

    @Inject
    public IntercityRepository() {
    }

    public String getOriginCity() {
        return mOriginCity;
    }

    public void setOriginCity(String originCity) {
        mOriginCity = originCity;
    }

    public AddressEntity getOriginAddress() {
        return mOriginAddress;
    }

    public void setOriginAddress(AddressEntity originAddress) {
        mOriginAddress = originAddress;
    }

    /**
     * Only delegates to setOriginAddress, so both methods have the same effect.
     */
    public void saveOriginAddress(AddressEntity originAddress) {
        setOriginAddress(originAddress);
    }

    public AddressEntity getDestAddress() {
        return mDestAddress;
    }

    public void setDestinationAddress(AddressEntity destAddress) {
        mDestAddress = destAddress;
    }

    public String getRouteId() {
        return mRouteId;
    }

    /**
     * Nothing ties the route id to the addresses: changing an address leaves the stored route id
     * as it was.
     */
    public void setRouteId(String routeId) {
        mRouteId = routeId;
    }
}
