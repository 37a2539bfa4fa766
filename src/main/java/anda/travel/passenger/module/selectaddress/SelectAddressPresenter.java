package anda.travel.passenger.module.selectaddress;

import anda.travel.network.RetrofitRequestTool;
import anda.travel.passenger.constant.AddressType;
import anda.travel.passenger.data.api.ApiService;
import anda.travel.passenger.data.car.CarRepository;
import anda.travel.passenger.data.entity.AddressEntity;
import anda.travel.passenger.data.intercity.IntercityRepository;
import anda.travel.passenger.event.BusinessSelectEvent;
import anda.travel.passenger.event.MessageEvent;
import anda.travel.passenger.module.intercitypay.IntercityPayActivity;
import anda.travel.passenger.module.vo.AddressVO;
import anda.travel.utils.Logger;
import anda.travel.utils.PreferenceHelper;
import anda.travel.utils.RxSchedulers;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import rx.subscriptions.CompositeSubscription;

/**
 * The address picker: the addresses chosen before (kept on the device, newest first) in the
 * chosen city, search of places (AMap search), and the home and company addresses kept on the
 * server. A chosen origin or destination goes back to home as MessageEvent ORIGIN_SELECTED or
 * DEST_SELECTED, one of an intercity trip into the intercity store; a chosen home or company
 * address is saved on the server.
 */
public class SelectAddressPresenter implements PoiSearch.OnPoiSearchListener {
    public static final int ORIGIN_SELECTED = 201;
    public static final int DEST_SELECTED = 202;
    static final String KEY_HISTORY = "ADDRESS_HISTORY";
    static final int HISTORY_SIZE = 10;

    private final SelectAddressContract.SelectAddressView mView;
    private final ApiService mApi;
    private final PreferenceHelper mPreferences;
    private final CarRepository mCarRepository;
    private final IntercityRepository mIntercityRepository;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private String mDefaultCity;
    private String mAdcode;
    private boolean mCityShown;
    private String mSearchCity;

    @Inject
    public SelectAddressPresenter(SelectAddressContract.SelectAddressView view, ApiService api,
                                  PreferenceHelper preferences, CarRepository carRepository,
                                  IntercityRepository intercityRepository) {
        mView = view;
        mApi = api;
        mPreferences = preferences;
        mCarRepository = carRepository;
        mIntercityRepository = intercityRepository;
    }

    /**
     * The city to search in: the one given, else where the user is.
     */
    public void initCity(String parentCity, String defaultCity, String adcode) {
        mDefaultCity = defaultCity;
        mAdcode = adcode;
    }

    public void subscribe() {
        if (!mCityShown) {
            mCityShown = true;
            AMapLocation location = mCarRepository.getCurrentLocation();
            if (mDefaultCity == null && location != null) {
                mView.showCity(location.getAdCode(), location.getCity(), true);
            } else {
                mView.showCity(mAdcode, mDefaultCity, false);
            }
        }
        if (!TextUtils.isEmpty(RetrofitRequestTool.getToken(mPreferences))) {
            mSubscriptions.add(mApi.getCommonAddresses()
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(this::showCommonAddresses, e -> Logger.e("SelectAddress", "common: " + e)));
        }
    }

    public void unsubscribe() {
        mSubscriptions.clear();
    }

    private void showCommonAddresses(List<AddressVO> addresses) {
        for (AddressVO address : addresses) {
            if (address.getAddressType() == AddressType.HOME) {
                mView.showHomeAddress(address);
            } else if (address.getAddressType() == AddressType.COMPANY) {
                mView.showCompanyAddress(address);
            }
        }
    }

    public void refreshOriginList(String city) {
        mView.showAddressList(history(city));
    }

    public void refreshAddressList(String city) {
        mView.showAddressList(history(city));
    }

    /**
     * The intercity pick-up and drop-off points: the places of the area.
     */
    public void refreshInterCityList(String cityName, String adcode) {
        search("", TextUtils.isEmpty(adcode) ? cityName : adcode);
    }

    /**
     * An empty key shows the history of the city; any other searches the city's places.
     */
    public void searchAddress(String key, String city) {
        if (TextUtils.isEmpty(key)) {
            mView.showAddressList(history(city));
        } else {
            search(key, city);
        }
    }

    private void search(String key, String city) {
        mSearchCity = city;
        mView.showLoadingView(false);
        try {
            PoiSearch search = new PoiSearch(mView.getViewContext(), new PoiSearch.Query(key, "", city));
            search.setOnPoiSearchListener(this);
            search.searchPOIAsyn();
        } catch (AMapException e) {
            mView.hideLoadingView();
            mView.showAddressList(null);
        }
    }

    @Override
    public void onPoiSearched(PoiResult result, int code) {
        mView.hideLoadingView();
        List<AddressVO> addresses = new ArrayList<>();
        if (code == 1000 && result != null) {
            for (PoiItem item : result.getPois()) {
                if (inCity(item.getAdCode(), item.getCityName(), mSearchCity)) {
                    addresses.add(toAddress(item));
                }
            }
        }
        mView.showAddressList(addresses);
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int code) {
    }

    /**
     * Whether a place lies in the city, given by adcode or name; no city chosen matches all.
     */
    static boolean inCity(String adcode, String cityName, String city) {
        if (TextUtils.isEmpty(city) || city.equals("选择城市")) {
            return true;
        }
        if (city.matches("\\d{6}")) {
            return adcode.startsWith(city.substring(0, city.endsWith("0000") ? 2 : 4));
        }
        return cityName.startsWith(city) || city.startsWith(cityName);
    }

    private static AddressVO toAddress(PoiItem item) {
        AddressEntity entity = new AddressEntity();
        entity.setAddressTitle(item.getTitle());
        entity.setAddress(item.getSnippet());
        entity.setLat(item.getLatLonPoint().getLatitude());
        entity.setLng(item.getLatLonPoint().getLongitude());
        entity.setAdCode(item.getAdCode());
        entity.setCity(item.getCityName());
        return AddressVO.createFrom(entity);
    }

    List<AddressVO> history(String city) {
        List<AddressVO> found = new ArrayList<>();
        for (AddressVO address : allHistory()) {
            if (inCity(address.getAdcode(), address.getCity(), city)) {
                found.add(address);
            }
        }
        return found;
    }

    private List<AddressVO> allHistory() {
        String json = mPreferences.getString(KEY_HISTORY);
        return json == null ? new ArrayList<>() : JSON.parseArray(json, AddressVO.class);
    }

    private void addHistory(AddressVO address) {
        List<AddressVO> history = allHistory();
        history.removeIf(a -> a.getTitle().equals(address.getTitle()) && a.getAddress().equals(address.getAddress()));
        history.add(0, address);
        mPreferences.putString(KEY_HISTORY, JSON.toJSONString(history.subList(0, Math.min(HISTORY_SIZE, history.size()))));
    }

    /**
     * A home or company address is saved on the server first; an origin or destination goes back
     * to home at once.
     */
    public void selectAddress(AddressType type, AddressType fromType, AddressVO address) {
        if (type == AddressType.HOME || type == AddressType.COMPANY) {
            mSubscriptions.add(mApi.setCommonAddress(type.name(), address.getTitle(), address.getAddress(),
                    address.getLat(), address.getLng(), address.getAdcode(), address.getCity())
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(saved -> mView.onAddressSelected(address), e -> mView.showSetAddressFailed()));
            return;
        }
        addHistory(address);
        if (fromType == AddressType.INTER_CITY_CAR) {
            selectIntercityAddress(type, address);
        } else if (type == AddressType.ORIGIN || type == AddressType.ORIGIN_NO_COMMON) {
            EventBus.getDefault().post(new MessageEvent(ORIGIN_SELECTED, address));
        } else {
            EventBus.getDefault().post(new MessageEvent(DEST_SELECTED, address));
        }
        mView.onAddressSelected(address);
    }

    /**
     * As a city with a fixed point does (SelectCityFragment): the origin goes to home, the
     * destination leads to booking; the route's time-slot flag is not known here.
     */
    private void selectIntercityAddress(AddressType type, AddressVO address) {
        AddressEntity entity = address.toEntity();
        if (type == AddressType.ORIGIN || type == AddressType.ORIGIN_NO_COMMON) {
            mIntercityRepository.setOriginAddress(entity);
            mIntercityRepository.saveOriginAddress(entity);
            EventBus.getDefault().post(new BusinessSelectEvent(14, address.getLat(), address.getLng()));
        } else {
            mIntercityRepository.setDestinationAddress(entity);
            IntercityPayActivity.startWithTimeSlot(mView.getViewContext(), false);
        }
    }

    /**
     * A home or company address set from the destination picker is the destination too.
     */
    public void onDestinationSelected(AddressVO address) {
        EventBus.getDefault().post(new MessageEvent(DEST_SELECTED, address));
    }
}
