package anda.travel.passenger.module.coupon;

import anda.travel.passenger.data.api.ApiService;
import anda.travel.passenger.module.coupon.contract.CouponView;
import anda.travel.passenger.module.vo.CouponInteVo;
import anda.travel.passenger.module.vo.CouponVO;
import anda.travel.passenger.util.PagedLoader;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

/**
 * The passenger's coupons in two lists, ride (type 1) and intercity (type 2), each paged from 1.
 */
public class CouponPresenter {
    static final int TYPE_CITY = 1;
    static final int TYPE_INTERCITY = 2;

    private final CouponView mView;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private final PagedLoader<CouponVO> mCityCoupons;
    private final PagedLoader<CouponInteVo> mIntercityCoupons;

    @Inject
    public CouponPresenter(CouponView view, ApiService api) {
        mView = view;
        mCityCoupons = new PagedLoader<>(view, mSubscriptions, page -> api.getCoupons(TYPE_CITY, page));
        mIntercityCoupons = new PagedLoader<>(view, mSubscriptions, page -> api.getIntercityCoupons(TYPE_INTERCITY, page));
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
        mCityCoupons.refresh(mView::showCityCoupons);
    }

    public void loadMoreCityCoupons() {
        mCityCoupons.loadMore(mView::loadMoreCityCoupons);
    }

    public void refreshIntercityCoupons() {
        mIntercityCoupons.refresh(mView::showIntercityCoupons);
    }

    public void loadMoreIntercityCoupons() {
        mIntercityCoupons.loadMore(mView::loadMoreIntercityCoupons);
    }
}
