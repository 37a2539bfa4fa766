/*
 * Fetches the common addresses from the API on the schedulers RxSchedulers applies and passes them
 * to the view as an ArrayList. Failures are only logged. unSubscribe cancels any request still in
 * flight.
 */
package anda.travel.passenger.module.setting.changeaddress;

import anda.travel.passenger.data.api.ApiService;
import anda.travel.utils.Logger;
import anda.travel.utils.RxSchedulers;

import java.util.ArrayList;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

/**
 * The home and company addresses kept on the server.
 */
public class ChangeAddressPresenter {
    private final ChangeAddressContract.ChangeAddressView mView;
    private final ApiService mApi;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Inject
    public ChangeAddressPresenter(ChangeAddressContract.ChangeAddressView view, ApiService api) {
        mView = view;
        mApi = api;
    }

    public void subscribe() {
        // The result is copied into a new ArrayList because the view's method takes that type. On
        // error the view gets nothing and keeps whatever it showed before.
        mSubscriptions.add(mApi.getCommonAddresses()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(list -> mView.showAddressList(new ArrayList<>(list)),
                        e -> Logger.e("ChangeAddress", "common: " + e)));
    }

    public void unSubscribe() {
        // clear cancels pending requests so no result reaches a view that is gone, yet leaves the
        // CompositeSubscription usable, so subscribe can run again later.
        mSubscriptions.clear();
    }
}
