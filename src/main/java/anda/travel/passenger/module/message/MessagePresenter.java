package anda.travel.passenger.module.message;

import anda.travel.network.RequestError;
import anda.travel.passenger.R;
import anda.travel.passenger.data.api.ApiService;
import anda.travel.passenger.data.entity.ActivityCenterEntity;
import anda.travel.passenger.module.message.contract.MessageView;
import anda.travel.utils.RxSchedulers;

import java.util.List;

import javax.inject.Inject;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * The passenger's messages, the latest first, paged from 1.
 */
public class MessagePresenter {
    private final MessageView mView;
    private final ApiService mApi;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private int mPage = 1;

    @Inject
    public MessagePresenter(MessageView view, ApiService api) {
        mView = view;
        mApi = api;
    }

    public void subscribe() {
        refresh();
    }

    public void unSubscribe() {
        mSubscriptions.clear();
    }

    public void refresh() {
        load(1, mView::showData);
    }

    public void loadMore() {
        load(mPage + 1, mView::appendData);
    }

    private void load(int page, Action1<List<ActivityCenterEntity>> show) {
        mSubscriptions.add(mApi.getMessages(page)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(list -> {
                    mPage = list.isEmpty() ? page - 1 : page;
                    show.call(list);
                }, e -> {
                    if (e instanceof RequestError) {
                        mView.toast(((RequestError) e).getMsg());
                    } else {
                        mView.toast(R.string.network_error);
                    }
                }));
    }
}
