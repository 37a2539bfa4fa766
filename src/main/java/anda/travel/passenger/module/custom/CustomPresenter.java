/*
 * Loads the help centre on subscribe. The question list goes straight to the view. The shared app
 * config is fetched too, but only if AppConfigManager has none yet. The two requests run
 * independently in one subscription set that unSubscribe clears.
 */
package anda.travel.passenger.module.custom;

import anda.travel.passenger.config.AppConfigManager;
import anda.travel.passenger.data.api.ApiService;
import anda.travel.passenger.util.PagedLoader;
import anda.travel.utils.Logger;
import anda.travel.utils.RxSchedulers;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

/**
 * The help centre's questions.
 */
public class CustomPresenter {
    private final CustomContract.View mView;
    private final ApiService mApi;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Inject
    public CustomPresenter(CustomContract.View view, ApiService api) {
        mView = view;
        mApi = api;
    }

    /**
     * Loads the questions, and the app config (the service phone) unless it has loaded already.
     */
    public void subscribe() {
        if (AppConfigManager.getInstance().getConfig() == null) {
            // A config failure is only logged, so the question list still shows; the next
            // subscribe tries again if the config is still null.
            mSubscriptions.add(mApi.getConfig()
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(AppConfigManager.getInstance()::setConfig,
                            e -> Logger.e("CustomPresenter", "config: " + e)));
        }
        // Errors for the questions reach the view through PagedLoader's shared error helper.
        mSubscriptions.add(mApi.getQuestions()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(mView::showCustomList, e -> PagedLoader.showError(mView, e)));
    }

    public void unSubscribe() {
        mSubscriptions.clear();
    }
}
