package anda.travel.passenger.module.selectcoupon;

import anda.travel.network.RequestError;
import anda.travel.passenger.R;
import anda.travel.passenger.data.api.ApiService;
import anda.travel.passenger.module.selectcoupon.contract.SelectCouponView;
import anda.travel.passenger.module.vo.CouponVO;
import anda.travel.utils.RxSchedulers;

import java.util.List;

import javax.inject.Inject;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * The coupons an order may use, paged from 1.
 */
public class SelectCouponPresenter {
    private final SelectCouponView mView;
    private final ApiService mApi;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private String mCarType;
    private String mOrderUuid;
    private int mPage = 1;

    @Inject
    public SelectCouponPresenter(SelectCouponView view, ApiService api) {
        mView = view;
        mApi = api;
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
        mSubscriptions.clear();
    }

    public void refresh() {
        load(1, mView::showCoupons);
    }

    public void loadMore() {
        load(mPage + 1, mView::appendCoupons);
    }

    private void load(int page, Action1<List<CouponVO>> show) {
        mSubscriptions.add(mApi.getUsableCoupons(mCarType, mOrderUuid, page)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(list -> {
                    mPage = list.isEmpty() ? page - 1 : page;
                    show.call(list);
                }, this::showError));
    }

    private void showError(Throwable e) {
        if (e instanceof RequestError) {
            mView.toast(((RequestError) e).getMsg());
        } else {
            mView.toast(R.string.network_error);
        }
    }
}
