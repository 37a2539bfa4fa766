/*
 * Loads balance movements from ApiService a page at a time and hands each page to the view.
 * Refresh replaces the list and loadMore appends to it. Both requests run through RxSchedulers and
 * go into one CompositeSubscription, which unsubscribe clears. mPage is the only state the two
 * calls share.
 */
package anda.travel.passenger.module.wallet.balance;

import anda.travel.passenger.data.api.ApiService;
import anda.travel.utils.Logger;
import anda.travel.utils.RxSchedulers;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

/**
 * Pages through the balance's movements: refresh loads page 1, loadMore the next one.
 */
public class BalanceDetailPresenter {
    private final BalanceDetailContract.BalanceDetailView mView;
    private final ApiService mApi;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * The last page that was shown. It changes only when a response arrives, not when a request is
     * sent.
     */
    private int mPage = 1;

    @Inject
    public BalanceDetailPresenter(BalanceDetailContract.BalanceDetailView view, ApiService api) {
        mView = view;
        mApi = api;
    }

    public void subscribe() {
        refresh();
    }

    public void unsubscribe() {
        mSubscriptions.clear();
    }

    public void refresh() {
        mSubscriptions.add(mApi.getBalanceDetails(1)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(list -> {
                    // The reset waits for page 1 to arrive, so a failed refresh keeps the old page
                    // count.
                    mPage = 1;
                    mView.showDetails(list);
                }, e -> Logger.e("BalanceDetailPresenter", "refresh: " + e)));
    }

    public void loadMore() {
        mSubscriptions.add(mApi.getBalanceDetails(mPage + 1)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(list -> {
                    // An empty page leaves mPage as it is, so the next loadMore asks for the same
                    // page again. For example, with mPage at 3, an empty page 4 keeps mPage at 3.
                    mPage += list.isEmpty() ? 0 : 1;
                    mView.appendDetails(list);
                }, e -> Logger.e("BalanceDetailPresenter", "loadMore: " + e)));
    }
}
