package anda.travel.passenger.module.setting;

import anda.travel.network.RetrofitRequestTool;
import anda.travel.passenger.config.AppConfigManager;
import anda.travel.passenger.data.api.ApiService;
import anda.travel.passenger.event.SocketEvent;
import anda.travel.utils.Logger;
import anda.travel.utils.PreferenceHelper;
import anda.travel.utils.RxSchedulers;

import android.text.TextUtils;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import rx.subscriptions.CompositeSubscription;

/**
 * Settings: loads the app config (the legal page's address, the about page's texts), offers logout to a
 * logged-in user, and logs out (the server ends the session, the device forgets it).
 */
public class SettingPresenter {
    private final SettingContract.SettingView mView;
    private final ApiService mApi;
    private final PreferenceHelper mPreferences;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Inject
    public SettingPresenter(SettingContract.SettingView view, ApiService api, PreferenceHelper preferences) {
        mView = view;
        mApi = api;
        mPreferences = preferences;
    }

    public void subscribe() {
        if (!TextUtils.isEmpty(RetrofitRequestTool.getToken(mPreferences))) {
            mView.showLogoutButton();
        }
        if (AppConfigManager.getInstance().getConfig() == null) {
            mSubscriptions.add(mApi.getConfig()
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(AppConfigManager.getInstance()::setConfig, e -> Logger.e("Setting", "config: " + e)));
        }
    }

    public void unSubscribe() {
        mSubscriptions.clear();
    }

    /**
     * The session ends on the device even when the server can't be reached.
     */
    public void logout() {
        mSubscriptions.add(mApi.logout()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(o -> endSession(), e -> endSession()));
    }

    private void endSession() {
        RetrofitRequestTool.saveToken(mPreferences, null);
        RetrofitRequestTool.saveUuid(mPreferences, null);
        RetrofitRequestTool.savePhone(mPreferences, null);
        mView.onLogoutSuccess();
    }

    /**
     * The long connection logs out too.
     */
    public void afterLogout() {
        EventBus.getDefault().post(new SocketEvent(3));
    }
}
