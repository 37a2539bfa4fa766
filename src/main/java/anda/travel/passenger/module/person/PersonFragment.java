/*
 * Profile editor for nickname, sex and avatar, driven by PersonPresenter. loadProfile ends in
 * showProfile, which stores the loaded entity as the baseline. Each later edit calls
 * updateSaveButton, which turns the header's right text white when the name, sex or avatar differs
 * from that baseline, and back to the default colour otherwise. saveProfile reads that colour as
 * the changed flag and puts the sex into the shared params map, which the text watcher also fills
 * with the nickname. It then either saves at once or first uploads the avatar and saves from
 * onAvatarUploaded. onSaveSuccess closes the activity.
 */
package anda.travel.passenger.module.person;

import anda.travel.passenger.R;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.BaseFragment;
import anda.travel.passenger.data.entity.PassengerEntity;
import anda.travel.passenger.util.NameValidator;
import anda.travel.passenger.view.dialog.ImagePicker;
import anda.travel.passenger.view.dialog.SexPickerDialog;
import anda.travel.passenger.widget.HeadView;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Selection;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import javax.inject.Inject;

/**
 * 乘车人编辑
 */

public class PersonFragment extends BaseFragment implements PersonContract.PersonView, TextWatcher {

    public static PersonFragment newInstance() {
        Bundle args = new Bundle();
        PersonFragment fragment = new PersonFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Injected in onAttach, which runs before onCreateView, so it is ready when loadProfile is
     * called there.
     */
    @Inject
    PersonPresenter presenter;

    @BindView(R.id.img_avatar)
    CircleImageView imgAvatar;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.head_view)
    HeadView headView;

    /**
     * Baseline for change detection; it is null until showProfile runs, and updateSaveButton does
     * nothing while it is null.
     */
    private PassengerEntity passenger;
    private String idcard;
    private String actualName;
    /**
     * 1 is male and 2 is female, as set by selectMale and selectFemale and as read back from the
     * profile.
     */
    private int sex = 1;
    /**
     * Request body built up across edits: "nickName" comes from the watcher, "sex" is added on
     * save and "avatar" after the upload. Entries are never removed, so a later save sends the
     * earlier values again.
     */
    private HashMap<String, Object> params = new HashMap<>();
    /**
     * Local path of a cropped image set by showAvatar; a non-null value means the avatar was
     * changed and must be uploaded before saving.
     */
    private String avatarUrl;
    private String uuid;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             final Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_person, container, false);
        ButterKnife.bind(this, rootView);

        etName.addTextChangedListener(this);

        // 右侧按钮动作
        headView.findViewById(R.id.tx_head_right).setOnClickListener(this::onSaveClick);

        presenter.loadProfile(); // 初始化资料

        return rootView;
    }

    private void onSaveClick(View view) {
        saveProfile();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.destroy();
    }

    private void saveProfile() {
        // 判断按钮的颜色
        if (headView.getRightTextColor() == ContextCompat.getColor(getContext(), R.color.tool_bar_right_text_color)) {
            showToast("未修改，无需保存");

        } else if (etName.getText().toString().isEmpty()) {
            showToast("请输入昵称");

        } else {

            // 昵称、头像、性别
            params.put("sex", sex);

            // With a new avatar, saving waits for the upload: onAvatarUploaded adds the returned
            // URL and then calls saveProfile with the same map.
            if (TextUtils.isEmpty(avatarUrl)) {
                presenter.saveProfile(params);
            } else {
                presenter.uploadAvatar(avatarUrl);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Builds the component with this fragment as the view and injects it before onCreateView
        // runs.
        PersonComponent.builder()
                .appComponent(AppComponent.get())
                .personModule(new PersonModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Presenter subscriptions follow the visible lifecycle: they start in onResume, are
        // dropped in onPause, and destroy runs along with the view.
        presenter.subscribe();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.unsubscribe();
    }

    @OnClick({R.id.img_avatar, R.id.ll_head, R.id.ll_sex, R.id.ll_phone})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_avatar:
            case R.id.ll_head:
                new ImagePicker(getActivity(), this::handleAvatarSource).show();
                break;

            case R.id.ll_sex:
                new SexPickerDialog(getContext())
                        .builder()
                        .setSex(sex)
                        .setFemaleListener(this::selectFemale)
                        .setMaleListener(this::selectMale)
                        .show();
                break;

            case R.id.ll_phone:
                showToast(R.string.if_change_mobile);
                break;
            default:

        }

    }

    private void handleAvatarSource(ImagePicker.ImageSource source) {
        if (source == ImagePicker.ImageSource.FROM_ALBUM) {
            ImagePicker.openAlbum(getActivity());  // 从相册选照片
        } else if (source == ImagePicker.ImageSource.TAKE_PHOTO) {  // 打开相机拍照
            // From API 23 the camera permission is checked at run time. The request is made on the
            // activity with code 2000, so PersonActivity.onRequestPermissionsResult receives it
            // and opens the camera. Below API 23 the camera opens at once.
            if (Build.VERSION.SDK_INT >= 23) {
                if (getActivity().checkSelfPermission(Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    getActivity().requestPermissions(new String[]{Manifest.permission.CAMERA},
                            2000);
                } else {
                    ImagePicker.openCamera(getActivity());
                }
            } else {
                ImagePicker.openCamera(getActivity());
            }
        }
    }

    final void selectMale() {
        sex = 1;
        tvSex.setText(getString(R.string.sex_male));
        updateSaveButton();
    }

    final void selectFemale() {
        sex = 2;
        tvSex.setText(getString(R.string.sex_female));
        updateSaveButton();
    }

    /**
     * Called by PersonActivity after a successful crop; storing the path marks the avatar as
     * changed.
     */
    public void showAvatar(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        Glide.with(getContext())
                .load(avatarUrl)
                .placeholder(R.drawable.celan_touxiang)
                .bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(getContext())})
                .into(imgAvatar);
        updateSaveButton();
    }

    @Override
    public void showProfile(PassengerEntity profile) {
        passenger = profile;
        // 头像
        Glide.with(getContext())
                .load(profile.getAvatar())
                .placeholder(R.drawable.celan_touxiang)
                .bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(getContext())})
                .into(imgAvatar);
        // 昵称
        if (TextUtils.isEmpty(profile.getNickname())) {
            etName.setText("");
            etName.setHint(getContext().getResources().getString(R.string.not_name));
        } else {
            etName.setText(profile.getNickname());
        }
        // Moves the cursor to the end of the loaded name; setting the text also fires the watcher,
        // which puts a non-empty name into params.
        etName.setSelection(etName.getText().toString().length());
        // 性别
        if (profile.getSex() != null) {
            // The stored string is parsed as an int; 2 shows female and any other value shows
            // male. When the profile has no sex, the default 1 stays.
            sex = Integer.parseInt(profile.getSex());
            if (sex == 2) {
                tvSex.setText(getString(R.string.sex_female));
            } else {
                tvSex.setText(getString(R.string.sex_male));
            }
        }

        tvPhone.setText(profile.getMobile());

        uuid = profile.getUuid();
        actualName = profile.getActualName();
        idcard = profile.getIdcard();

        // Runs after the fields are filled, so the comparison uses the loaded values.
        updateSaveButton();
    }

    @Override
    public void onAvatarUploaded(String url) {
        params.put("avatar", url);
        presenter.saveProfile(params);
    }

    @Override
    public void onSaveSuccess() {
        showToast(R.string.save_success);
        getActivity().finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // For example, typing one character at the end of "ab" gives start 2, count 1 and end 3,
        // so only the new character is checked. If it is rejected, the text becomes "ab" again
        // with the cursor at 2.
        int end = start + count;
        // When isValid returns false the inserted span is cut back out and the cursor is left at
        // start. setText also fires this watcher again.
        if (!NameValidator.isValid(s.toString().substring(start, end))) {

            showToast("输入格式不正确");
            String text = etName.getText()
                    .toString();

            String before1 = text.substring(0, start);
            String end1 = text.substring(end, text.length());
            etName.setText(before1 + end1);
            Selection.setSelection(etName.getEditableText(), start);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty name is not put into params, so the last non-empty value stays; saveProfile
        // refuses an empty field before sending anything.
        if (s.length() > 0) {
            params.put("nickName", s.toString());
        }
        updateSaveButton();
    }

    private void updateSaveButton() {
        if (passenger != null) {
            // A null saved nickname compares as empty. The checks run in the order name, sex,
            // avatar, and the first difference turns the text white; sex is compared as text, so 2
            // matches "2". Only when nothing differs does the text get the default colour.
            String nickname = passenger.getNickname() == null ? "" : passenger.getNickname();
            if (!nickname.equals(etName.getText().toString())) {
                headView.setRightTextColor(ContextCompat.getColor(getContext(), R.color.white));
            } else if (!("" + sex).equals(passenger.getSex())) {
                headView.setRightTextColor(ContextCompat.getColor(getContext(), R.color.white));
            } else if (avatarUrl != null) {
                headView.setRightTextColor(ContextCompat.getColor(getContext(), R.color.white));
            } else {
                headView.setRightTextColor(
                        ContextCompat.getColor(getContext(), R.color.tool_bar_right_text_color));

            }
        }
    }
}
