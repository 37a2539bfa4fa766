/*
 * Shows the phone and SMS-code login form and sends user actions to LoginPresenter, which answers
 * through the LoginContract methods. onAttach injects the presenter and must run before
 * onCreateView, which calls presenter.subscribe right after binding the views; onDestroy
 * unsubscribes. The login button stays disabled until both fields hold exactly the required
 * lengths, and it is rechecked on every text change.
 */
package anda.travel.passenger.module.login;

import anda.travel.passenger.R;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.BaseFragment;
import anda.travel.passenger.common.H5Activity;
import anda.travel.passenger.common.icon.AppIcons;
import anda.travel.passenger.config.H5PageType;
import anda.travel.passenger.jpush.JPushHelper;
import anda.travel.passenger.util.PhoneUtils;
import anda.travel.passenger.config.AppConfigManager;
import anda.travel.passenger.view.dialog.ConfirmDialog;
import anda.travel.utils.IconUtils;
import anda.travel.utils.MyEditText;
import anda.travel.view.dialog.BaseDialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import javax.inject.Inject;

/**
 * 登录页面
 */

public class LoginFragment extends BaseFragment implements LoginContract.LoginView {
    @Inject
    LoginPresenter presenter;
    @BindView(R.id.iv_top_left)
    ImageView mIvTopLeft;
    @BindView(R.id.et_login_phone)
    MyEditText mEtLoginPhone;
    @BindView(R.id.et_login_verify)
    MyEditText mEtLoginVerify;
    @BindView(R.id.tx_login_verify_btn)
    TextView mTxLoginVerifyBtn;
    @BindView(R.id.btn_login)
    TextView mBtnLogin;

    public static LoginFragment newInstance() {
        Bundle args = new Bundle();
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_login, container, false);
        ButterKnife.bind(this, this.rootView);
        setupTopLeftIcon();
        // Sets the button state before any text change has been seen.
        updateLoginButton();
        presenter.subscribe();
        return rootView;
    }

    private void setupTopLeftIcon() {
        IconUtils.create(true, AppIcons.IconNames.txi_nav_icon_back)
                .size(16)
                .color(R.color.text_aid_primary)
                .icon(AppIcons.IconNames.txi_nav_icon_back)
                .size(16)
                .color(R.color.text_primary)
                .into(mIvTopLeft);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The component is built here, before any view exists, because onCreateView uses the
        // presenter straight away. LoginModule receives this fragment as the view the presenter
        // calls back.
        DaggerLoginComponent.builder()
                .appComponent(AppComponent.getInstance())
                .loginModule(new LoginModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unsubscribe();
    }

    @Override
    public void updateVerifyCountdown(int second) {
        // A positive count shows the remaining seconds and blocks resending; zero or below
        // restores the resend label. Example: 45 shows the formatted seconds string with 45 and
        // disables the button, while 0 enables it again.
        if (second <= 0) {
            mTxLoginVerifyBtn.setText(R.string.re_send);
            mTxLoginVerifyBtn.setEnabled(true);
        } else {
            mTxLoginVerifyBtn.setText(getString(R.string.second, second));
            mTxLoginVerifyBtn.setEnabled(false);
        }
    }


    @Override
    public void showForbiddenDialog(String message) {
        new ConfirmDialog(getContext(), getString(R.string.forbid_accout), message)
                .setCancelText(getString(R.string.contract_custom))
                .setCancelListener(dialog -> onDialogContactUs(dialog))
                .setConfirmText(getString(R.string.continue_know))
                .setConfirmListener(dialog -> dialog.dismissDialog())
                .show();
    }

    private void onDialogContactUs(BaseDialog dialog) {
        // The dialog is dismissed before dialing so it is not left open behind the call.
        dialog.dismissDialog();
        PhoneUtils.call(getContext(), getString(R.string.app_config_contact_us_phone));
    }

    @Override
    public void finishHost() {
        getActivity().finish();
    }

    @Override
    public void setJpushAlias(String phone) {
        JPushHelper.setAlias(getContext(), phone);
    }

    @OnClick({R.id.iv_top_left, R.id.tx_login_verify_btn, R.id.btn_login, R.id.tvAgreement})
    public void onClick(View view) {
        // A click that isFastClick flags is dropped, so a double tap does not send two code
        // requests or two logins.
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_top_left:
                finishHost();
                break;

            case R.id.tx_login_verify_btn:
                // The phone text is passed as typed; unlike the login button, sending a code has
                // no length check here.
                presenter.sendVerifyCode(mEtLoginPhone.getText().toString());
                break;

            case R.id.btn_login:
                presenter.login(mEtLoginPhone.getText().toString(), mEtLoginVerify.getText().toString());
                break;
            case R.id.tvAgreement:
                // Without a loaded config, the agreement link does nothing.
                if (AppConfigManager.getInstance().getConfig() != null) {
                    H5Activity.start(getContext(), H5PageType.USER_AGREEMENT,
                            AppConfigManager.getInstance().getConfig().getAgreementUrl());
                }
                break;
            default:
        }
    }

    @OnTextChanged({R.id.et_login_phone, R.id.et_login_verify})
    public void onEditTextChanged(CharSequence sequence) {
        updateLoginButton();
    }

    private void updateLoginButton() {
        mBtnLogin.setEnabled(isInputValid());
    }

    private boolean isInputValid() {
        // Both lengths must match exactly. A 10-character phone or a 3-character code keeps the
        // button disabled, while an 11-character phone with a 4-character code enables it.
        return !TextUtils.isEmpty(mEtLoginPhone.getText().toString())
                && !TextUtils.isEmpty(mEtLoginVerify.getText().toString())
                && mEtLoginPhone.getText().toString().length() == 11
                && mEtLoginVerify.getText().toString().length() == 4;
    }
}
