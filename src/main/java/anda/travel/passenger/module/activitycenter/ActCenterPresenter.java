/*
 * Drives the activity list through one PagedLoader. refresh reloads the first page into the view's
 * refreshData, and loadMore appends the next page through loadMoreData. Every request joins the
 * subscription set that unSubscribe clears.
 */
package anda.travel.passenger.module.activitycenter;

import anda.travel.passenger.data.api.ApiService;
import anda.travel.passenger.module.vo.ActCenterVO;
import anda.travel.passenger.util.PagedLoader;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

/**
 * The activities, the latest first, paged from 1.
 */
public class ActCenterPresenter {
    private final ActCenterContract.ActCenterView mView;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private final PagedLoader<ActCenterVO> mActivities;

    @Inject
    public ActCenterPresenter(ActCenterContract.ActCenterView view, ApiService api) {
        mView = view;
        // The loader gets the view as its Toaster and adds its requests to mSubscriptions, so
        // unSubscribe also stops pending page loads.
        mActivities = new PagedLoader<>(view, mSubscriptions, api::getActivities);
    }

    public void subscribe() {
        refresh();
    }

    public void unSubscribe() {
        // Unlike unsubscribe, clear leaves the set usable, so a later subscribe can add requests
        // again.
        mSubscriptions.clear();
    }

    public void refresh() {
        mActivities.refresh(mView::refreshData);
    }

    public void loadMore() {
        mActivities.loadMore(mView::loadMoreData);
    }
}
