/*
 * Fetches the passenger's unfinished order through ApiService; nothing is cached here, so each
 * call to getHomeOrder returns a new Observable from the API.
 */
package anda.travel.passenger.data.home;

import anda.travel.passenger.data.api.ApiService;
import anda.travel.passenger.data.entity.HomeOrderEntity;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;

/**
 * The passenger's unfinished order, which home offers to resume.
 */
@Singleton
public class LocationDataStore {
    private final ApiService mApi;

    @Inject
    public LocationDataStore(ApiService api) {
        mApi = api;
    }

    /**
     * The status in the result tells home whether there is an order to resume; 9 means there is
     * none.
     */
    public Observable<HomeOrderEntity> getHomeOrder() {
        return mApi.getHomeOrder();
    }
}
