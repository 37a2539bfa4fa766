package anda.travel.passenger.module.coupon;

import anda.travel.network.RequestError;
import anda.travel.passenger.R;
import anda.travel.passenger.data.api.ApiService;
import anda.travel.passenger.module.coupon.contract.CouponView;
import anda.travel.utils.RxSchedulers;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * The passenger's coupons in two lists, ride (type 1) and intercity (type 2), each paged from 1.
 */
public class CouponPresenter {
    static final int TYPE_CITY = 1;
    static final int TYPE_INTERCITY = 2;

    private final CouponView mView;
    private final ApiService mApi;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private int mCityPage = 1;
    private int mIntercityPage = 1;

    @Inject
    public CouponPresenter(CouponView view, ApiService api) {
        mView = view;
        mApi = api;
    }

    /**
     * Each tab's holder loads its first page once its list exists (the pager creates the holders
     * after the fragment has resumed).
     */
    public void subscribe() {
    }

    public void unsubscribe() {
        mSubscriptions.clear();
    }

    public void refreshCityCoupons() {
        load(mApi.getCoupons(TYPE_CITY, 1), list -> {
            mCityPage = 1;
            mView.showCityCoupons(list);
        });
    }

    public void loadMoreCityCoupons() {
        load(mApi.getCoupons(TYPE_CITY, mCityPage + 1), list -> {
            mCityPage += list.isEmpty() ? 0 : 1;
            mView.loadMoreCityCoupons(list);
        });
    }

    public void refreshIntercityCoupons() {
        load(mApi.getIntercityCoupons(TYPE_INTERCITY, 1), list -> {
            mIntercityPage = 1;
            mView.showIntercityCoupons(list);
        });
    }

    public void loadMoreIntercityCoupons() {
        load(mApi.getIntercityCoupons(TYPE_INTERCITY, mIntercityPage + 1), list -> {
            mIntercityPage += list.isEmpty() ? 0 : 1;
            mView.loadMoreIntercityCoupons(list);
        });
    }

    private <T> void load(Observable<List<T>> page, Action1<List<T>> show) {
        mSubscriptions.add(page.compose(RxSchedulers.applySchedulers()).subscribe(show, this::showError));
    }

    private void showError(Throwable e) {
        if (e instanceof RequestError) {
            mView.toast(((RequestError) e).getMsg());
        } else {
            mView.toast(R.string.network_error);
        }
    }
}
