/*
 * Handles the real-name page. submit sends the name, ID number and entry type, and closes the page
 * with success once the server accepts them. recognizeIdCard uploads a photo and fills the form
 * with the IdCardEntity the server returns. Failures only toast, so the page stays open for
 * another try.
 */
package anda.travel.passenger.module.intercitypay.realname;

import anda.travel.network.RequestError;
import anda.travel.passenger.data.api.ApiService;
import anda.travel.utils.RxSchedulers;

import java.io.File;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.subscriptions.CompositeSubscription;

/**
 * 实名认证: submits the name and ID number, or has the server read them from a photo of the card.
 */
public class RealNamePresenter {
    private final RealNameContract.RealNameView mView;
    private final ApiService mApi;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Inject
    public RealNamePresenter(RealNameContract.RealNameView view, ApiService api) {
        mView = view;
        mApi = api;
    }

    public void subscribe() {
        // Nothing to load: the form starts empty.
    }

    public void unsubscribe() {
        mSubscriptions.clear();
    }

    /**
     * type: 1 typed in, 2 filled from a scan.
     */
    public void submit(String name, String idcard, int type) {
        // Only a success closes the page; the server's reply itself is not read.
        mSubscriptions.add(mApi.submitRealName(name, idcard, type)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(o -> mView.finishWithResult(true), this::showError));
    }

    public void recognizeIdCard(String pathName) {
        File file = new File(pathName);
        // The photo is sent as multipart field "file" under its own file name, and its type is
        // always declared image/jpeg.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("image/jpeg"), file));
        mSubscriptions.add(mApi.recognizeIdCard(part)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(mView::fillIdCard, this::showError));
    }

    private void showError(Throwable e) {
        // Other errors show the exception's own message rather than a fixed string resource.
        mView.toast(e instanceof RequestError ? ((RequestError) e).getMsg() : e.getMessage());
    }
}
