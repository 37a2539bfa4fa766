/*
 * Builds one submission from the text and the picture slots. Each filled slot becomes a file part
 * named images, add slots are skipped, and the text goes as a plain-text body. Success calls the
 * view's onSubmitSuccess, and a failure goes through PagedLoader's error helper. unSubscribe
 * clears a pending request.
 */
package anda.travel.passenger.module.custom.feedback;

import anda.travel.passenger.data.api.ApiService;
import anda.travel.passenger.module.vo.FeedbackImgVo;
import anda.travel.passenger.util.PagedLoader;
import anda.travel.utils.RxSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.subscriptions.CompositeSubscription;

/**
 * Submits feedback: its text and the pictures of the filled slots, in one multipart request.
 */
public class FeedbackPresenter {
    private static final MediaType IMAGE = MediaType.parse("image/*");

    private final FeedbackContract.View mView;
    private final ApiService mApi;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Inject
    public FeedbackPresenter(FeedbackContract.View view, ApiService api) {
        mView = view;
        mApi = api;
    }

    public void subscribe() {
    }

    public void unSubscribe() {
        mSubscriptions.clear();
    }

    public void submitFeedback(String content, List<FeedbackImgVo> images) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (FeedbackImgVo image : images) {
            // For example, two pictures plus the add slot make three slots and give two parts;
            // with only the add slot, parts stays empty and just the text is sent.
            if (!image.isShowAddImg()) {
                File file = new File(image.getPath());
                // OkHttp reads the file when the request is written, not here, so a file deleted
                // in between makes the upload fail.
                parts.add(MultipartBody.Part.createFormData("images", file.getName(), RequestBody.create(IMAGE, file)));
            }
        }
        mSubscriptions.add(mApi.submitFeedback(RequestBody.create(MediaType.parse("text/plain"), content), parts)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(o -> mView.onSubmitSuccess(), e -> PagedLoader.showError(mView, e)));
    }
}
