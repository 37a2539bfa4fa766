/*
 * Collects a passenger's name and ID number for real-name verification, either typed by hand or
 * filled from a scanned ID card image. The scan button opens an image picker, and the resulting
 * path returns through the host activity to recognizeIdCard. The presenter recognizes the image
 * and calls back fillIdCard. One TextWatcher on both fields enables submit only when both values
 * validate, and it tracks in fillState whether the current values came from a scan. Submit passes
 * that state along, and the presenter's finishWithResult closes the screen.
 */
package anda.travel.passenger.module.intercitypay.realname;

import anda.travel.passenger.R;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.BaseFragment;
import anda.travel.passenger.data.intercityentity.IdCardEntity;
import anda.travel.passenger.module.intercitypay.realname.RealNameContract.RealNameView;
import anda.travel.passenger.view.dialog.ImagePicker;
import anda.travel.utils.validate.Validators;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import javax.inject.Inject;

public class RealNameFragment extends BaseFragment implements RealNameView, TextWatcher {

    /**
     * Values of fillState that are passed to the presenter on submit: typed by hand versus filled
     * from a scan.
     */
    private static final int TYPE_INPUT = 1;
    private static final int TYPE_SCAN = 2;

    @Inject
    RealNamePresenter presenter;

    @BindView(R.id.et_name)
    EditText mEditTextName;
    @BindView(R.id.et_id_number)
    EditText mEditTextIdNum;
    @BindView(R.id.ll_scan_btn)
    LinearLayout mScanBtn;
    @BindView(R.id.btn_submit)
    Button mButtonSubmit;

    Unbinder unbinder;

    // 默认手动输入的状态
    private int fillState = TYPE_INPUT;

    // 扫描填入后为0, 用于跳过填入引起的文本变化
    private int fillFlag = TYPE_INPUT;

    public static RealNameFragment newInstance() {
        Bundle args = new Bundle();
        RealNameFragment fragment = new RealNameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must come before addTextWatchers, which uses the bound edit texts. The presenter
        // is already injected by this point, through onAttach.
        rootView = inflater.inflate(R.layout.fragment_real_name, container, false);

        unbinder = ButterKnife.bind(this, rootView);

        addTextWatchers();

        // Subscribed here and released in onDestroy, so the pair spans the fragment's lifetime
        // rather than its view's.
        presenter.subscribe();

        return rootView;
    }


    private void addTextWatchers() {
        mEditTextName.addTextChangedListener(this);
        mEditTextIdNum.addTextChangedListener(this);
    }

    @OnClick({R.id.ll_scan_btn, R.id.btn_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_scan_btn:
                showScanDialog();
                break;
            case R.id.btn_submit:
                // The raw field text is sent together with fillState. fillState stays TYPE_SCAN
                // only until the next edit of either field after a fill.
                presenter.submit(mEditTextName.getText().toString(), mEditTextIdNum.getText().toString(), fillState);
                break;
        }
    }

    private void showScanDialog() {
        ImagePicker imagePicker = new ImagePicker(getActivity(), this::openImageSource);
        imagePicker.show();
    }

    private void openImageSource(ImagePicker.ImageSource source) {
        if (source == ImagePicker.ImageSource.FROM_ALBUM) {
            ImagePicker.openAlbum(getActivity());
        } else if (source == ImagePicker.ImageSource.TAKE_PHOTO) {
            // From API 23 camera access is a runtime permission. Without it, permission is
            // requested with code 2000 and no photo is taken on this pick; older versions open the
            // camera directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int checkResult = getActivity().checkSelfPermission(Manifest.permission.CAMERA);
                if (checkResult != PackageManager.PERMISSION_GRANTED) {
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
     * Entry point for the host activity once a photo or album image has a file path.
     */
    public void recognizeIdCard(String pathName) {
        presenter.recognizeIdCard(pathName);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection happens in onAttach, so the presenter exists before onCreateView subscribes
        // and clicks can reach it.
        RealNameComponent.builder()
                .appComponent(AppComponent.getAppComponent())
                .realNameModule(new RealNameModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unsubscribe();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // Both fields are read on every change to either one. Submit turns on only when the name
        // and the ID number are valid together.
        String username = mEditTextName.getText().toString();
        String userId = mEditTextIdNum.getText().toString();
        if (Validators.isValidName(username) && Validators.isValidIdCard(userId)) {
            mButtonSubmit.setEnabled(true);
        } else {
            mButtonSubmit.setEnabled(false);
        }

        // fillIdCard sets TYPE_SCAN after its own changes, with fillFlag already 1, so the next
        // change, the user's, returns to TYPE_INPUT.
        if (fillState == TYPE_SCAN && fillFlag == 0) {
            fillFlag = 1;
        } else {
            fillState = TYPE_INPUT;
        }
    }

    @Override
    public void finishWithResult(boolean success) {
        if(success){
            // On failure no result code is set, yet the screen still closes.
            getActivity().setResult(RealNameActivity.REAL_NAME_RESULT);
        }
        getActivity().finish();
    }

    @Override
    public void fillIdCard(IdCardEntity idCard) {
        // Each setText runs afterTextChanged right away, before the state below is set, so those
        // two changes see the previous state and none is left to skip.
        mEditTextName.setText(idCard.getName());
        mEditTextIdNum.setText(idCard.getIdcard());
        fillState = TYPE_SCAN;
        fillFlag = 1;
    }
}
