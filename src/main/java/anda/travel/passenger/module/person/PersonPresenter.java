/*
 * Sends each profile request to the API, passes it through the shared scheduler transform, and
 * reports back through the view callbacks. All failures go through one error handler. Every
 * request joins one composite, so destroy cancels whatever is still running.
 */
package anda.travel.passenger.module.person;

import anda.travel.network.RequestError;
import anda.travel.passenger.R;
import anda.travel.passenger.data.api.ApiService;
import anda.travel.utils.RxSchedulers;

import android.util.Base64;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

/**
 * The profile editor: loads the user, uploads a new avatar and saves nickname, sex and avatar.
 */
public class PersonPresenter {
    private final PersonContract.PersonView mView;
    private final ApiService mApi;
    /**
     * Only clear is called on it, not unsubscribe, so the composite stays usable and new requests
     * can still be added after destroy.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Inject
    public PersonPresenter(PersonContract.PersonView view, ApiService api) {
        mView = view;
        mApi = api;
    }

    public void subscribe() {
    }

    public void unsubscribe() {
    }

    public void loadProfile() {
        mSubscriptions.add(mApi.getUserInfo()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(mView::showProfile, this::showError));
    }

    public void destroy() {
        mSubscriptions.clear();
    }

    public void saveProfile(Map<String, Object> params) {
        // The updated profile the server returns is dropped; only the fact of success reaches the
        // view.
        mSubscriptions.add(mApi.updateUserInfo(params)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(profile -> mView.onSaveSuccess(), this::showError));
    }

    /**
     * Uploads the picture at path; its URL goes to onAvatarUploaded.
     */
    public void uploadAvatar(String path) {
        // The file is read only once the chain is subscribed. A read failure reaches showError
        // and, not being a RequestError, shows network_error. NO_WRAP keeps the Base64 text on one
        // line.
        mSubscriptions.add(Observable.fromCallable(() -> Files.readAllBytes(new File(path).toPath()))
                .flatMap(bytes -> mApi.uploadAvatar(Base64.encodeToString(bytes, Base64.NO_WRAP)))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(mView::onAvatarUploaded, this::showError));
    }

    /**
     * A RequestError carries the server's message and is shown as is; any other failure gets the
     * generic network text.
     */
    private void showError(Throwable e) {
        if (e instanceof RequestError) {
            mView.showToast(((RequestError) e).getMsg());
        } else {
            mView.showToast(R.string.network_error);
        }
    }
}
