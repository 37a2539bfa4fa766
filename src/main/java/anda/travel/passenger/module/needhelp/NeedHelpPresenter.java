/*
 * Runs the help page's three requests: an order's complaint status, the complaint tags, and a new
 * complaint. Each runs on RxSchedulers' threads, sends its result to the matching view method, and
 * sends any error to one toast handler. All three share a subscription set that unSubscribe
 * clears. subscribe does nothing, so requests start only when their methods are called.
 */
package anda.travel.passenger.module.needhelp;

import anda.travel.network.RequestError;
import anda.travel.passenger.R;
import anda.travel.passenger.data.api.ApiService;
import anda.travel.passenger.module.needhelp.contract.NeedHelpView;
import anda.travel.utils.RxSchedulers;

import android.text.TextUtils;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

/**
 * Help with an order: its complaint, if there is one, or the complaint tags to make one.
 */
public class NeedHelpPresenter {
    private final NeedHelpView mView;
    private final ApiService mApi;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Inject
    public NeedHelpPresenter(NeedHelpView view, ApiService api) {
        mView = view;
        mApi = api;
    }

    public void subscribe() {
    }

    public void unSubscribe() {
        mSubscriptions.clear();
    }

    public void loadComplaintStatus(String orderUuid) {
        mSubscriptions.add(mApi.getComplaint(orderUuid).compose(RxSchedulers.applySchedulers())
                .subscribe(mView::showComplaintStatus, this::showError));
    }

    public void loadTags() {
        mSubscriptions.add(mApi.getComplaintTags().compose(RxSchedulers.applySchedulers())
                .subscribe(mView::showTags, this::showError));
    }

    /**
     * On success the view shows the tags, or the free text when tags is null or empty. For
     * example, tags "" with text "late" shows "late".
     */
    public void submitComplaint(String orderUuid, String tags, String text) {
        mSubscriptions.add(mApi.complain(orderUuid, tags, text).compose(RxSchedulers.applySchedulers())
                .subscribe(o -> mView.showReceived(TextUtils.isEmpty(tags) ? text : tags), this::showError));
    }

    /**
     * A RequestError's own message is shown as it is. Any other error shows the network_error
     * string.
     */
    private void showError(Throwable e) {
        if (e instanceof RequestError) {
            mView.toast(((RequestError) e).getMsg());
        } else {
            mView.toast(R.string.network_error);
        }
    }
}
