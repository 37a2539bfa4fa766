/*
 * Runs the feedback form: a text box for advice plus a three-column grid of up to three image
 * slots, submitted through the injected presenter. imageList is the shared model. Each change to
 * it (the initial screenshot, a picked image, a removal, a successful submit) is followed by
 * refreshImageList and adapter.setAll. Tapping an add slot records imagePosition and offers album
 * or camera; the host activity later calls replaceImage with the chosen path. The submit button is
 * enabled only at five or more characters, and a counter shows the length out of 400.
 */
package anda.travel.passenger.module.custom.feedback;

import anda.travel.adapter.OnItemClickListener;
import anda.travel.passenger.R;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.BaseFragment;
import anda.travel.passenger.module.custom.adapter.FeedbackAdapter;
import anda.travel.passenger.module.custom.feedbacklist.FeedbackListActivity;
import anda.travel.passenger.module.vo.FeedbackImgVo;
import anda.travel.passenger.view.dialog.ImagePicker;
import anda.travel.passenger.widget.HeadView;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import javax.inject.Inject;

public class FeedbackFragment extends BaseFragment implements OnItemClickListener<FeedbackImgVo>,
        FeedbackAdapter.ImageListener, FeedbackContract.View, TextWatcher {

    final static String SCREEN_SHOT_FEEDBACK_PATH = "SCREEN_SHOT_FEEDBACK_PATH";

    /**
     * The url is stored in the arguments, so it is read back in initViews; null or empty means no
     * screenshot.
     */
    public static FeedbackFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString(SCREEN_SHOT_FEEDBACK_PATH, url);
        FeedbackFragment fragment = new FeedbackFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Inject
    FeedbackPresenter presenter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.et_advice)
    EditText etAdvice;
    @BindView(R.id.btn_advice)
    TextView btnAdvice;
    @BindView(R.id.tv_count)
    TextView tvCount;
    ArrayList<FeedbackImgVo> imageList = new ArrayList<>();
    private FeedbackAdapter adapter;

    @BindView(R.id.head_view)
    HeadView head_view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_feedback, container, false);
        ButterKnife.bind(this, mView);
        initViews();
        return mView;
    }

    private void initViews() {
        head_view.setOnRightClickListener(() -> openFeedbackList());
        btnAdvice.setEnabled(false);
        etAdvice.addTextChangedListener(this);

        adapter = new FeedbackAdapter(getContext());
        // The first flag marks the add slot, true when no path was passed; with a screenshot,
        // refreshImageList then appends an add slot, giving two items.
        imageList.add(new FeedbackImgVo(TextUtils.isEmpty(getArguments().getString(SCREEN_SHOT_FEEDBACK_PATH)),
                getArguments().getString(SCREEN_SHOT_FEEDBACK_PATH)));
        refreshImageList();
        adapter.setAll(imageList);
        // Three columns fit all three slots on one row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((OnItemClickListener) this);
        adapter.setImageListener((FeedbackAdapter.ImageListener) this);
    }

    final void openFeedbackList() {
        FeedbackListActivity.start(getActivity());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        FeedbackComponent.builder()
                .appComponent(AppComponent.getInstance())
                .feedbackModule(new FeedbackModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.subscribe();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.unSubscribe();
    }

    @OnClick(R.id.btn_advice)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_advice:
                // Empty text gets one message and one to four characters another; only five or
                // more submits the text with the whole imageList, which may still contain the add
                // slot.
                if (TextUtils.isEmpty(etAdvice.getText()))
                    toastRes(R.string.provide_feedback);
                else if (etAdvice.getText().toString().length() < 5)
                    toast("请输入5个字以上的建议描述，帮助我们更好改进");
                else
                    presenter.submitFeedback(etAdvice.getText().toString(), imageList);
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Uses the same five-character threshold as the submit check, so the button stays disabled
        // whenever the click handler would reject the text.
        if (s.length() >= 5) {
            btnAdvice.setEnabled(true);
        } else {
            btnAdvice.setEnabled(false);
        }
        tvCount.setText(s.length() + "/400");
    }

    @Override
    public void onSubmitSuccess() {
        // Clearing the text fires afterTextChanged, which disables the button and resets the
        // counter to 0/400; the list then shrinks to a single add slot.
        etAdvice.setText("");
        toast("提交成功，可在历史反馈中查看");
        imageList.clear();
        refreshImageList();
        adapter.setAll(imageList);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onItemClick(int position, View view, FeedbackImgVo path) {
        // Only the add slot reacts; taps on real images do nothing here.
        if (path.isShowAddImg()) {
            // Kept so that replaceImage, called later from the activity, knows which slot to fill.
            imagePosition = position;
            new ImagePicker(getActivity(), this::onImageSourceChosen).show();
        }
    }

    int imagePosition;

    private void onImageSourceChosen(ImagePicker.ImageSource source) {
        if (source == ImagePicker.ImageSource.FROM_ALBUM) {
            ImagePicker.openAlbum(getActivity());
        } else if (source == ImagePicker.ImageSource.TAKE_PHOTO) {
            // From API 23 the camera needs a runtime grant first; below that it opens directly.
            if (Build.VERSION.SDK_INT >= 23) {
                if (getActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 2000);
                } else {
                    ImagePicker.takePhoto(getActivity());
                }
            } else {
                ImagePicker.takePhoto(getActivity());
            }
        }
    }

    /**
     * The camera opens once its permission (asked with code 2000 above) is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked because only CAMERA is requested.
        if (requestCode == 2000 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ImagePicker.takePhoto(getActivity());
        }
    }

    public void replaceImage(String pathName) {
        // Removing and then inserting at the same index keeps the order; for example [screenshot,
        // add] with imagePosition 1 becomes [screenshot, photo], and refreshImageList appends a
        // new add slot, giving three items.
        imageList.remove(imagePosition);
        imageList.add(imagePosition, new FeedbackImgVo(false, pathName));
        refreshImageList();
        adapter.setAll(imageList);
    }

    @Override
    public void onImageRemoved(int position) {
        // A removal can bring the add slot back: [a, b, c] without b becomes [a, c], and
        // refreshImageList appends an add slot.
        imageList.remove(position);
        refreshImageList();
        adapter.setAll(imageList);
    }

    // appends the "add image" slot when none is present and fewer than 3 items are shown
    private void refreshImageList() {
        // Scans every item, so an add slot anywhere in the list counts, not just the last one.
        boolean hasAddImg = false;
        for (FeedbackImgVo vo : imageList) {
            if (vo.isShowAddImg()) {
                hasAddImg = true;
            }
        }
        if (!hasAddImg && imageList.size() < 3) {
            // A null path marks this entry as the placeholder rather than a real image.
            imageList.add(new FeedbackImgVo(true, null));
        }

    }
}
