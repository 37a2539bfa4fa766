/*
 * Fetches in one request the intercity coupons usable for a route and total and hands them to
 * showCoupons. refresh repeats the same request and stop cancels any that are in flight.
 */
package anda.travel.passenger.module.selectintercoupon;

import anda.travel.network.RequestError;
import anda.travel.passenger.data.api.ApiService;
import anda.travel.passenger.module.selectintercoupon.contract.SelectInterCouponView;
import anda.travel.utils.RxSchedulers;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

/**
 * 选择城际优惠券: the passenger's coupons that this route and total can use.
 */
public class SelectInterCouponPresenter {
    private final SelectInterCouponView mView;
    private final ApiService mApi;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Inject
    public SelectInterCouponPresenter(SelectInterCouponView view, ApiService api) {
        mView = view;
        mApi = api;
    }

    public void loadCoupons(String routeId, String totalFree) {
        // On failure, a RequestError shows its server message; any other error shows its exception
        // message, which may be null.
        mSubscriptions.add(mApi.getInterCoupons(routeId, totalFree)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(mView::showCoupons,
                        e -> mView.toast(e instanceof RequestError ? ((RequestError) e).getMsg() : e.getMessage())));
    }

    public void refresh(String routeId, String totalFree) {
        loadCoupons(routeId, totalFree);
    }

    public void start() {
        // The coupons load once, from onAttach; nothing to resume.
    }

    public void stop() {
        // clear cancels pending loads and keeps the set usable if loadCoupons is called again.
        mSubscriptions.clear();
    }
}
