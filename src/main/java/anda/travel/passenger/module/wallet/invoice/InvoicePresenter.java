/*
 * Fetches the wallet info on subscribe and passes the resulting passenger to the view; a failure
 * is only logged. The request is kept in a CompositeSubscription, so unsubscribe can drop it
 * before the view goes away.
 */
package anda.travel.passenger.module.wallet.invoice;

import anda.travel.passenger.data.api.ApiService;
import anda.travel.utils.Logger;
import anda.travel.utils.RxSchedulers;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

/**
 * Loads the passenger (with the invoiceable balance) that the invoice screens are opened with.
 */
public class InvoicePresenter {
    private final InvoiceContract.InvoiceView mView;
    private final ApiService mApi;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Inject
    public InvoicePresenter(InvoiceContract.InvoiceView view, ApiService api) {
        mView = view;
        mApi = api;
    }

    public void subscribe() {
        // Each call starts a fresh request, so calling subscribe twice sends two requests.
        mSubscriptions.add(mApi.getWalletInfo()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(mView::setPassenger, e -> Logger.e("InvoicePresenter", "passenger: " + e)));
    }

    public void unsubscribe() {
        mSubscriptions.clear();
    }
}
