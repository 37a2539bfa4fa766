/*
 * Passes the open-city request through to the injected API service, with one shared instance per
 * injector scope.
 */
package anda.travel.passenger.data.city;

import anda.travel.passenger.data.api.ApiService;
import anda.travel.passenger.data.entity.OpenListEntity;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;

/**
 * The cities where the service is open.
 */
@Singleton
public class OpenListRepository {
    private final ApiService mApi;

    @Inject
    public OpenListRepository(ApiService api) {
        mApi = api;
    }

    /**
     * Returns the service's Observable unchanged, with no caching or mapping added here.
     */
    public Observable<ArrayList<OpenListEntity>> getOpenList() {
        return mApi.getOpenList();
    }
}
