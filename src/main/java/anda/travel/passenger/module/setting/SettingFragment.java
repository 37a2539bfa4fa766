/*
 * Drives the settings screen, with click bindings for the saved addresses, upgrade check, legal
 * terms, about and logout rows. Dagger injects the presenter, login repository and preference
 * helper in onAttach, before the view exists; the presenter is subscribed in onResume and
 * unsubscribed in onPause. The upgrade check runs through the repository on RxSchedulers and hands
 * its result to showUpgradeDialog, whose confirm action either asks for install permission or
 * starts the APK download. Logout goes through a confirm dialog to the presenter, which reports
 * back through onLogoutSuccess.
 */
package anda.travel.passenger.module.setting;

import anda.travel.network.RetrofitRequestTool;
import anda.travel.passenger.R;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.BaseFragment;
import anda.travel.passenger.common.H5Activity;
import anda.travel.passenger.config.AppConfigManager;
import anda.travel.passenger.config.H5PageType;
import anda.travel.passenger.data.entity.UpgradeEntity;
import anda.travel.passenger.data.login.LoginRepository;
import anda.travel.passenger.module.home.MainActivity;
import anda.travel.passenger.module.setting.changeaddress.ChangeaddressActivity;
import anda.travel.passenger.util.manager.ApkDownloader;
import anda.travel.passenger.view.dialog.ConfirmDialog;
import anda.travel.passenger.view.dialog.UpgradeDialog;
import anda.travel.utils.AppCleaner;
import anda.travel.utils.ChannelUtil;
import anda.travel.utils.PreferenceHelper;
import anda.travel.utils.RxSchedulers;
import anda.travel.view.dialog.BaseDialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

/**
 * 设置
 *
 */

public class SettingFragment extends BaseFragment implements SettingContract.SettingView {
    /**
     * Logout row; showLogoutButton reveals it and onLogoutSuccess hides it again.
     */
    @BindView(R.id.ll_logout)
    LinearLayout llLogout;
    @Inject
    SettingPresenter settingPresenter;

    @Inject
    LoginRepository userRepository;
    /**
     * Created lazily on the first upgrade check and unsubscribed in onDestroy, so pending checks
     * stop delivering results once the fragment is destroyed.
     */
    private CompositeSubscription subscriptions;

    /**
     * Supplies the login token that is checked before the address screen opens.
     */
    @Inject
    PreferenceHelper userSession;

    public SettingFragment() {
        // Required empty public constructor
    }

    /**
     * Returns a fragment with an empty argument bundle; SettingActivity uses it for the initial
     * add.
     */
    public static SettingFragment newInstance() {
        Bundle args = new Bundle();
        SettingFragment settingFragment = new SettingFragment();
        settingFragment.setArguments(args);
        return settingFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection happens here, before onCreateView and onResume, so settingPresenter and the
        // other injected fields are set when the presenter is first subscribed.
        SettingComponent.builder().appComponent(AppComponent.getInstance()).settingModule(new SettingModule(this)).
                build().inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with unSubscribe in onPause, so each subscribe matches one visible period of the
        // screen.
        settingPresenter.subscribe();
    }

    @Override
    public void onPause() {
        super.onPause();
        settingPresenter.unSubscribe();
    }

    @OnClick({R.id.ll_address, R.id.ll_update, R.id.ll_rules, R.id.ll_about, R.id.ll_logout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_address:
                // An empty token sends the user to login instead of the address screen.
                if (TextUtils.isEmpty(RetrofitRequestTool.getToken(userSession))) {
                    //跳转登录
                    toLogin();
                } else {
                    ChangeaddressActivity.start(getContext());
                }

                break;
            case R.id.ll_update:
                checkUpdate();
                break;
            case R.id.ll_rules:
                // The legal page opens only when a config is loaded; otherwise the tap does
                // nothing.
                if (AppConfigManager.getInstance().getConfig() != null) {
                    H5Activity.start(getContext(), H5PageType.LEGAL_PROVISIONS,
                            AppConfigManager.getInstance().getConfig().getLegalProvisionsUrl());
                }
                break;
            case R.id.ll_about:
                AboutActivity.start(getContext());
                break;
            case R.id.ll_logout:
                showLogoutConfirm();
                break;
            default:
                break;
        }
    }

    private void checkUpdate() {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        // The current version code is sent as a string; errors are only printed, so a failed check
        // shows nothing to the user.
        subscriptions.add(userRepository.checkUpgrade("" + ChannelUtil.getVersionCode(getActivity()))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::showUpgradeDialog,
                        Throwable::printStackTrace
                ));
    }

    /**
     * Three outcomes: isUpdate false shows a toast; isUsed false shows a non-cancelable
     * UpgradeDialog whose single button downloads; isUsed true shows a non-cancelable
     * ConfirmDialog that also has a button that just dismisses. An empty title falls back to a
     * fixed default.
     */
    public void showUpgradeDialog(UpgradeEntity entity) {

        if (entity.isUpdate()) {
            if (!entity.isUsed()) {
                new UpgradeDialog(getContext(),
                        TextUtils.isEmpty(entity.getUpdTitle()) ? "版本更新" : entity.getUpdTitle(),
                        entity.getUpdContent(),
                        "立即升级")
                        .setConfirmListener(dialog -> downloadUpdate(entity, dialog))
                        .setDialogCancelable(false)
                        .show();
            } else {
                new ConfirmDialog(getContext(),
                        TextUtils.isEmpty(entity.getUpdTitle()) ? "版本更新" : entity.getUpdTitle(),
                        entity.getUpdContent(),
                        "暂不升级",
                        "立即升级")
                        .setCancelListener(dialog -> dialog.dismiss())
                        .setConfirmListener(dialog -> downloadUpdateOnConfirm(entity, dialog))
                        .setDialogCancelable(false)
                        .show();
            }

        } else {
            showToast("已是最新版!");
        }
    }

    /**
     * An empty URL just closes the dialog. On Android O and later without permission to install
     * unknown apps, it opens that system settings page with request code 200 and returns, leaving
     * the dialog open for another confirm. Otherwise it starts the download with fileSize times
     * 1024 (512 becomes 524288), runs AppCleaner and closes the dialog.
     */
    final void downloadUpdate(UpgradeEntity entity, BaseDialog dialog) {

        if (!entity.getUpdUrl().isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                    !getContext().getPackageManager().canRequestPackageInstalls()) {
                Uri packageURI = Uri.parse("package:" + getContext().getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent, 200);
                return;
            } else {
                ApkDownloader.getInstance().download(getActivity(), entity.getFileSize() * 1024, entity.getUpdUrl());
                AppCleaner.clean(getContext().getApplicationContext());
            }
        }
        dialog.close();
    }

    /**
     * Runs the same permission check, download and close steps as downloadUpdate; it is the
     * confirm action of the two-button dialog.
     */
    final void downloadUpdateOnConfirm(UpgradeEntity entity, BaseDialog dialog) {

        if (!entity.getUpdUrl().isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                    !getContext().getPackageManager().canRequestPackageInstalls()) {
                Uri packageURI = Uri.parse("package:" + getContext().getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent, 200);
                return;
            } else {
                ApkDownloader.getInstance().download(getActivity(), entity.getFileSize() * 1024, entity.getUpdUrl());
                AppCleaner.clean(getContext().getApplicationContext());
            }
        }
        dialog.close();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }


    /**
     * Asks before logging out; confirming calls logoutAndDismiss, cancelling only dismisses.
     */
    private void showLogoutConfirm() {
        new ConfirmDialog(getContext(), getString(R.string.logout), getString(R.string.sure_logout))
                .setConfirmListener(this::logoutAndDismiss)
                .setCancelListener(dialog -> dialog.dismiss())
                .show();
    }

    /**
     * The dialog is dismissed right after the logout request, without waiting for its result;
     * success arrives later through onLogoutSuccess.
     */
    private void logoutAndDismiss(BaseDialog dialog) {
        settingPresenter.logout();
        dialog.dismiss();
    }

    @Override
    public void showLogoutButton() {
        llLogout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLogoutSuccess() {
        showToastRes(R.string.logout_success);
        llLogout.setVisibility(View.GONE);
        settingPresenter.afterLogout();
        MainActivity.start(getActivity());
    }
}
