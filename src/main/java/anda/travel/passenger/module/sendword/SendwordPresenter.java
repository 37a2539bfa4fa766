package anda.travel.passenger.module.sendword;

import anda.travel.network.RequestError;
import anda.travel.passenger.R;
import anda.travel.passenger.data.api.ApiService;
import anda.travel.passenger.module.sendword.contract.SendwordView;
import anda.travel.utils.RxSchedulers;


import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

/**
 * 捎句话: the words to choose, and the one sent to the driver of the passenger's latest trip.
 */
public class SendwordPresenter {
    private final SendwordView mView;
    private final ApiService mApi;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Inject
    public SendwordPresenter(SendwordView view, ApiService api) {
        mView = view;
        mApi = api;
    }

    public void start() {
        mSubscriptions.add(mApi.getWordTags().compose(RxSchedulers.applySchedulers())
                .subscribe(mView::showTags, this::showError));
    }

    public void stop() {
        mSubscriptions.clear();
    }

    /**
     * Sent on its own thread, so it reaches the server after the screen has closed.
     */
    public void sendWord(String content) {
        mApi.sendWord(content).subscribe(o -> { }, e -> { });
    }

    private void showError(Throwable e) {
        if (e instanceof RequestError) {
            mView.toast(((RequestError) e).getMsg());
        } else {
            mView.toast(R.string.network_error);
        }
    }
}
