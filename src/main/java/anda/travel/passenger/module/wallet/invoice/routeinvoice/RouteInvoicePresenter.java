/*
 * Loads invoiceable trips of a trip type from ApiService a page at a time. refresh shows page 1
 * and loadMore appends the next page. Requests run through RxSchedulers into one
 * CompositeSubscription cleared by unsubscribe, and failures are only logged. subscribe loads
 * nothing; the first page comes from loadInvoices.
 */
package anda.travel.passenger.module.wallet.invoice.routeinvoice;

import anda.travel.passenger.data.api.ApiService;
import anda.travel.passenger.module.wallet.invoice.routeinvoice.contract.RouteInvoiceView;
import anda.travel.utils.Logger;
import anda.travel.utils.RxSchedulers;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

/**
 * Pages through the trips of a trip type that can still be invoiced.
 */
public class RouteInvoicePresenter {
    private final RouteInvoiceView mView;
    private final ApiService mApi;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * Shared by every trip type, so it fits a type only after that type's refresh arrives.
     */
    private int mPage = 1;

    @Inject
    public RouteInvoicePresenter(RouteInvoiceView view, ApiService api) {
        mView = view;
        mApi = api;
    }

    public void subscribe() {
    }

    public void unsubscribe() {
        mSubscriptions.clear();
    }

    /**
     * Same as refresh, starting again from page 1.
     */
    public void loadInvoices(String tripType) {
        refresh(tripType);
    }

    public void refresh(String tripType) {
        mSubscriptions.add(mApi.getInvoiceTrips(tripType, 1)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(list -> {
                    // Reset on arrival, not on request, so a failed refresh keeps the previous
                    // count.
                    mPage = 1;
                    mView.showInvoices(list);
                }, e -> Logger.e("RouteInvoicePresenter", "refresh: " + e)));
    }

    public void loadMore(String tripType) {
        mSubscriptions.add(mApi.getInvoiceTrips(tripType, mPage + 1)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(list -> {
                    // Empty pages do not advance mPage. For example, if mPage is 4 and page 5 is
                    // empty, mPage stays 4 and page 5 is asked for again.
                    mPage += list.isEmpty() ? 0 : 1;
                    mView.appendInvoices(list);
                }, e -> Logger.e("RouteInvoicePresenter", "loadMore: " + e)));
    }
}
