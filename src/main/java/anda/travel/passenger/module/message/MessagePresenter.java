/*
 * Loads the passenger's messages through a PagedLoader built on ApiService.getMessages. refresh
 * replaces the list the view shows and loadMore appends the next page. All requests share one
 * subscription set, which unSubscribe clears.
 */
package anda.travel.passenger.module.message;

import anda.travel.passenger.data.api.ApiService;
import anda.travel.passenger.data.entity.ActivityCenterEntity;
import anda.travel.passenger.module.message.contract.MessageView;
import anda.travel.passenger.util.PagedLoader;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

/**
 * The passenger's messages, the latest first, paged from 1.
 */
public class MessagePresenter {
    private final MessageView mView;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private final PagedLoader<ActivityCenterEntity> mMessages;

    @Inject
    public MessagePresenter(MessageView view, ApiService api) {
        mView = view;
        // The loader is given the view, the shared subscriptions and the page request. Paging
        // state is kept in the loader, not in this class.
        mMessages = new PagedLoader<>(view, mSubscriptions, api::getMessages);
    }

    public void subscribe() {
        // Starting always reloads from the first page.
        refresh();
    }

    public void unSubscribe() {
        mSubscriptions.clear();
    }

    public void refresh() {
        mMessages.refresh(mView::showData);
    }

    public void loadMore() {
        mMessages.loadMore(mView::appendData);
    }
}
