package anda.travel.passenger.service;

import anda.travel.passenger.common.AppComponent;

public final class CityService {
    private CityService() {
    }

    /**
     * The adcode of the passenger's city: the last fix's, else the stored default city's.
     */
    public static String getCurrentCity() {
        return String.valueOf(AppComponent.getInstance().userLocationParams().getLocParamsBuilder().get("adcode"));
    }
}
