/*
 * Runs phone login. subscribe makes sure the app config is loaded. sendVerifyCode checks the
 * number, asks the server for an SMS code, and on success starts a countdown on the view. login
 * trades the phone and code for a passenger; the passenger's token, uuid and phone are stored
 * before the push alias is set and the host closes. All errors except the config load go through
 * showError; a config failure is only logged.
 */
package anda.travel.passenger.module.login;

import anda.travel.network.RequestError;
import anda.travel.network.RetrofitRequestTool;
import anda.travel.passenger.R;
import anda.travel.passenger.config.AppConfigManager;
import anda.travel.passenger.data.api.ApiService;
import anda.travel.passenger.data.entity.PassengerEntity;
import anda.travel.utils.Logger;
import anda.travel.utils.PreferenceHelper;
import anda.travel.utils.RxSchedulers;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Login by phone number and SMS code.
 */
public class LoginPresenter {
    static final int COUNTDOWN_SECONDS = 60;
    /** The server's code for a number that may not log in. */
    static final int CODE_FORBIDDEN = 403;

    private final LoginContract.LoginView mView;
    private final ApiService mApi;
    private final PreferenceHelper mPreferences;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Inject
    public LoginPresenter(LoginContract.LoginView view, ApiService api, PreferenceHelper preferences) {
        mView = view;
        mApi = api;
        mPreferences = preferences;
    }

    /**
     * Loads the app config (the agreement link needs it) unless it has loaded already.
     */
    public void subscribe() {
        // The config lives in the AppConfigManager singleton, so a load made on an earlier visit
        // is reused. A failed load is only logged, and the login flow goes on.
        if (AppConfigManager.getInstance().getConfig() == null) {
            mSubscriptions.add(mApi.getConfig()
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(AppConfigManager.getInstance()::setConfig,
                            e -> Logger.e("LoginPresenter", "config: " + e)));
        }
    }

    public void unsubscribe() {
        mSubscriptions.clear();
    }

    public void sendVerifyCode(String phone) {
        // Rejects null, empty, or any length other than 11 characters before sending a request.
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            mView.toast(R.string.phone_error);
            return;
        }
        mSubscriptions.add(mApi.sendCode(phone)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(o -> startCountdown(), this::showError));
    }

    /**
     * Counts from COUNTDOWN_SECONDS down to 0, one a second on the main thread.
     */
    private void startCountdown() {
        // scan emits its seed first, so the view gets 60 at once, then 59 after one second, and so
        // on down to 0 after the 60th tick: 61 updates in all.
        mSubscriptions.add(Observable.timer(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .repeat(COUNTDOWN_SECONDS)
                .scan(COUNTDOWN_SECONDS, (left, tick) -> left - 1)
                .subscribe(mView::updateVerifyCountdown));
    }

    public void login(String phone, String code) {
        mSubscriptions.add(mApi.login(phone, code)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::onLoggedIn, this::showError));
    }

    private void onLoggedIn(PassengerEntity passenger) {
        // Token, uuid and phone are written to preferences through RetrofitRequestTool before the
        // page closes.
        RetrofitRequestTool.saveToken(mPreferences, passenger.getToken());
        RetrofitRequestTool.saveUuid(mPreferences, passenger.getUuid());
        RetrofitRequestTool.savePhone(mPreferences, passenger.getMobile());
        // home's isLoginStale counts the days from here
        mPreferences.putString("logindate", String.valueOf(System.currentTimeMillis()));
        // The passenger's uuid is used as the push alias.
        mView.setJpushAlias(passenger.getUuid());
        mView.finishHost();
    }

    private void showError(Throwable e) {
        if (!(e instanceof RequestError)) {
            mView.toast(R.string.network_error);
        } else if (((RequestError) e).getCode() == CODE_FORBIDDEN) {
            mView.showForbiddenDialog(((RequestError) e).getMsg());
        } else {
            mView.toast(((RequestError) e).getMsg());
        }
    }
}
