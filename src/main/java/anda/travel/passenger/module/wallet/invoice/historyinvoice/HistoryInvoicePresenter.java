/*
 * Loads invoice history for a given type a page at a time. refresh replaces the view's list and
 * loadMore appends to it, both through RxSchedulers. Requests are held in one
 * CompositeSubscription that unsubscribe clears, and failures are only logged.
 */
package anda.travel.passenger.module.wallet.invoice.historyinvoice;

import anda.travel.passenger.data.api.ApiService;
import anda.travel.utils.Logger;
import anda.travel.utils.RxSchedulers;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

/**
 * Pages through the invoices of a tab: 0 city trips and amounts, 1 intercity trips.
 */
public class HistoryInvoicePresenter {
    private final HistoryInvoiceContract.HistoryInvoiceView mView;
    private final ApiService mApi;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * One counter serves every type, so it matches a type only after that type's refresh has
     * arrived.
     */
    private int mPage = 1;

    @Inject
    public HistoryInvoicePresenter(HistoryInvoiceContract.HistoryInvoiceView view, ApiService api) {
        mView = view;
        mApi = api;
    }

    public void unsubscribe() {
        mSubscriptions.clear();
    }

    public void refresh(int type) {
        mSubscriptions.add(mApi.getInvoiceHistory(type, 1)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(list -> {
                    // Set only when page 1 actually arrives, so a failed refresh leaves the
                    // previous count.
                    mPage = 1;
                    mView.showInvoices(list);
                }, e -> Logger.e("HistoryInvoicePresenter", "refresh: " + e)));
    }

    public void loadMore(int type) {
        mSubscriptions.add(mApi.getInvoiceHistory(type, mPage + 1)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(list -> {
                    // An empty page does not advance mPage. For example, if mPage is 2 and page 3
                    // comes back empty, mPage stays 2 and the next loadMore asks for page 3 again.
                    mPage += list.isEmpty() ? 0 : 1;
                    mView.appendInvoices(list);
                }, e -> Logger.e("HistoryInvoicePresenter", "loadMore: " + e)));
    }
}
