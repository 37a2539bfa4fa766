/*
 * Calls the wallet API on RxSchedulers' schedulers and hands the resulting PassengerEntity to the
 * view. Failures are only logged, and unsubscribe cancels any request in flight.
 */
package anda.travel.passenger.module.wallet;

import anda.travel.passenger.data.api.ApiService;
import anda.travel.utils.Logger;
import anda.travel.utils.RxSchedulers;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

/**
 * Loads the passenger's balance and coupon count each time the wallet shows.
 */
public class WalletPresenter {
    private final WalletContract.WalletView mView;
    private final ApiService mApi;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Inject
    public WalletPresenter(WalletContract.WalletView view, ApiService api) {
        mView = view;
        mApi = api;
    }

    public void subscribe() {
        // Each call adds a new request, so calling again before the last one finishes leaves two
        // running, and the view is fed twice.
        mSubscriptions.add(mApi.getWalletInfo()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(mView::showPassengerInfo, e -> Logger.e("WalletPresenter", "wallet: " + e)));
    }

    /**
     * clear rather than unsubscribe, so the CompositeSubscription stays usable for the next
     * subscribe.
     */
    public void unsubscribe() {
        mSubscriptions.clear();
    }
}
