/*
 * Loads a driver's page. subscribe starts three requests side by side, for the driver, the
 * driver's tags and the first page of evaluations. loadMore then fetches the page after the last
 * one loaded. setDriverUuid must run first, because every request uses it.
 */
package anda.travel.passenger.module.driverdetail;

import anda.travel.network.RequestError;
import anda.travel.passenger.R;
import anda.travel.passenger.data.api.ApiService;
import anda.travel.passenger.module.driverdetail.contract.DriverDetailView;
import anda.travel.utils.RxSchedulers;


import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

/**
 * A driver's page: the driver, the tags passengers gave and their evaluations, a page at a time.
 */
public class DriverDetailPresenter {
    private final DriverDetailView mView;
    private final ApiService mApi;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    private String mDriverUuid;
    /**
     * The last page of evaluations loaded. It starts at 1 and subscribe resets it.
     */
    private int mPage = 1;

    @Inject
    public DriverDetailPresenter(DriverDetailView view, ApiService api) {
        mView = view;
        mApi = api;
    }

    public void setDriverUuid(String driverUuid) {
        mDriverUuid = driverUuid;
    }

    public void subscribe() {
        // Reset before loading, so a new subscribe starts again from the first page.
        mPage = 1;
        mSubscriptions.add(mApi.getDriver(mDriverUuid).compose(RxSchedulers.applySchedulers())
                .subscribe(mView::showDriver, this::showError));
        mSubscriptions.add(mApi.getDriverTags(mDriverUuid).compose(RxSchedulers.applySchedulers())
                .subscribe(mView::showTags, this::showError));
        mSubscriptions.add(mApi.getDriverEvaluations(mDriverUuid, mPage).compose(RxSchedulers.applySchedulers())
                .subscribe(mView::showEvaluations, this::showError));
    }

    /**
     * Drops every pending request, including a loadMore still under way.
     */
    public void unSubscribe() {
        mSubscriptions.clear();
    }

    public void loadMore() {
        // With page 1 loaded, this asks for page 2. If page 2 comes back empty the counter stays
        // at 1, and the next call asks for page 2 again.
        mSubscriptions.add(mApi.getDriverEvaluations(mDriverUuid, mPage + 1).compose(RxSchedulers.applySchedulers())
                .subscribe(evaluations -> {
                    if (!evaluations.isEmpty()) {
                        mPage++;
                    }
                    // The view gets the list even when it is empty.
                    mView.showMoreEvaluations(evaluations);
                }, this::showError));
    }

    private void showError(Throwable e) {
        // A RequestError shows the server's message, and any other failure shows the network-error
        // text.
        if (e instanceof RequestError) {
            mView.toast(((RequestError) e).getMsg());
        } else {
            mView.toast(R.string.network_error);
        }
    }
}
