package anda.travel.passenger.module.selectcity;

import anda.travel.passenger.data.api.ApiService;
import anda.travel.passenger.data.entity.CityEntity;
import anda.travel.passenger.data.intercity.IntercityRepository;
import anda.travel.utils.Logger;
import anda.travel.utils.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

/**
 * The city picker's lists: the open cities, and for an intercity trip the cities routes leave
 * from and those they lead to from the chosen origin. The intercity choices are kept in the
 * intercity store (intercityRepository and addressRepository name the same store).
 */
public class SelectCityPresenter {
    public final IntercityRepository intercityRepository;
    public final IntercityRepository addressRepository;
    private final SelectCityContract.CityListView mView;
    private final ApiService mApi;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Inject
    public SelectCityPresenter(SelectCityContract.CityListView view, ApiService api, IntercityRepository repository) {
        mView = view;
        mApi = api;
        intercityRepository = repository;
        addressRepository = repository;
    }

    public void subscribe() {
    }

    public void unSubscribe() {
        mSubscriptions.clear();
    }

    public void loadOriginCities() {
        loadCities();
    }

    public void loadCities() {
        mSubscriptions.add(load(mApi.getOpenCities()).subscribe(mView::showCities, this::showNone));
    }

    public void loadIntercityOriginCities() {
        mSubscriptions.add(load(mApi.getIntercityOriginCities()).subscribe(mView::showSortedCities, this::showNone));
    }

    public void loadIntercityDestinationCities(String originCity) {
        mSubscriptions.add(load(mApi.getIntercityDestCities(originCity)).subscribe(mView::showSortedCities, this::showNone));
    }

    /**
     * A destination without a fixed drop-off point: its area, and the city it is reached from,
     * open the address picker.
     */
    public void selectArea(CityEntity city, String areaId) {
        mSubscriptions.add(mApi.getIntercityArea(areaId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(area -> mView.onCityChosen(city, area.getGroupName()),
                        e -> Logger.e("SelectCity", "area: " + e)));
    }

    private static Observable<List<CityEntity>> load(Observable<List<CityEntity>> cities) {
        return cities.compose(RxSchedulers.applySchedulers());
    }

    private void showNone(Throwable e) {
        Logger.e("SelectCity", "cities: " + e);
        mView.showCities(new ArrayList<>());
    }
}
