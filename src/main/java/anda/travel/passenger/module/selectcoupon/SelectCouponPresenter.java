/*
 * Lists an order's usable coupons through a PagedLoader, which calls the API with the car type and
 * order id stored by loadCoupons. start and refresh hand a fresh list to showCoupons, loadMore
 * hands the next page to appendCoupons, and stop cancels requests in flight.
 */
package anda.travel.passenger.module.selectcoupon;

import anda.travel.passenger.data.api.ApiService;
import anda.travel.passenger.module.selectcoupon.contract.SelectCouponView;
import anda.travel.passenger.module.vo.CouponVO;
import anda.travel.passenger.util.PagedLoader;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

/**
 * The coupons an order may use, paged from 1.
 */
public class SelectCouponPresenter {
    private final SelectCouponView mView;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private final PagedLoader<CouponVO> mCoupons;
    private String mCarType;
    private String mOrderUuid;

    @Inject
    public SelectCouponPresenter(SelectCouponView view, ApiService api) {
        mView = view;
        // The lambda reads mCarType and mOrderUuid each time a page is fetched, not now, so
        // loadCoupons must run before start for the request to carry the order.
        mCoupons = new PagedLoader<>(view, mSubscriptions, page -> api.getUsableCoupons(mCarType, mOrderUuid, page));
    }

    /**
     * Keeps the order whose coupons start() lists; the chosen coupon is the adapter's.
     */
    public void loadCoupons(String carType, String orderUuid, String couponUuid) {
        mCarType = carType;
        mOrderUuid = orderUuid;
    }

    public void start() {
        refresh();
    }

    public void stop() {
        // The loader was given this same CompositeSubscription; clear cancels what it holds and
        // leaves the set usable for the next start.
        mSubscriptions.clear();
    }

    public void refresh() {
        mCoupons.refresh(mView::showCoupons);
    }

    public void loadMore() {
        mCoupons.loadMore(mView::appendCoupons);
    }
}
