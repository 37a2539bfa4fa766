/*
 * Sends the entered code to the API and passes the result to the view. The request joins a
 * composite that unSubscribe clears, which cancels a redemption still in flight.
 */
package anda.travel.passenger.module.redeemcoupon;

import anda.travel.network.RequestError;
import anda.travel.passenger.R;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.data.api.ApiService;
import anda.travel.utils.RxSchedulers;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

/**
 * Redeems a code: the coupons it adds, or the server's reason for refusing it.
 */
public class RedeemCouponPresenter {
    private final RedeemCouponContract.RedeemCouponView mView;
    private final ApiService mApi;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Inject
    public RedeemCouponPresenter(RedeemCouponContract.RedeemCouponView view, ApiService api) {
        mView = view;
        mApi = api;
    }

    public void subscribe() {
    }

    public void unSubscribe() {
        mSubscriptions.clear();
    }

    public void redeemCoupon(String code) {
        // On error the view always gets text: the server's message for a RequestError, otherwise
        // the network_error string read through the app context.
        mSubscriptions.add(mApi.redeemCoupon(code)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(mView::showSuccess, e -> mView.showError(e instanceof RequestError
                        ? ((RequestError) e).getMsg() : AppComponent.getContext().getString(R.string.network_error))));
    }
}
