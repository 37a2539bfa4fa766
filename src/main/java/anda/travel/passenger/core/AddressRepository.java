package anda.travel.passenger.core;

import anda.travel.passenger.data.api.ApiService;
import anda.travel.passenger.data.entity.AddressEntity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;

/**
 * The cities around the user's and the places of a city, as the server lists them by adcode; the
 * last lists fetched are kept until refresh.
 */
@Singleton
public class AddressRepository {
    private final ApiService mApi;
    private final List<AddressEntity> mCities = new ArrayList<>();
    private final List<AddressEntity> mAddresses = new ArrayList<>();

    @Inject
    public AddressRepository(ApiService api) {
        mApi = api;
    }

    /**
     * Drops the lists kept, so the next screens fetch them anew.
     */
    public void refresh() {
        mCities.clear();
        mAddresses.clear();
    }

    /**
     * The cities of the province of adcode, each as the address of its centre.
     */
    public Observable<List<AddressEntity>> fetchCities(String adcode) {
        return mApi.getCities(adcode);
    }

    public void saveCities(List<AddressEntity> cities) {
        mCities.clear();
        mCities.addAll(cities);
    }

    /**
     * The places of the city of adcode.
     */
    public Observable<List<AddressEntity>> getAddressesByAdCode(String adcode) {
        return mApi.getAddresses(adcode);
    }

    public void saveAddresses(List<AddressEntity> addresses) {
        mAddresses.clear();
        mAddresses.addAll(addresses);
    }
}
