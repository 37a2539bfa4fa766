package anda.travel.passenger.data.login;

import anda.travel.network.RetrofitRequestTool;
import anda.travel.passenger.data.api.ApiService;
import anda.travel.passenger.data.entity.PassengerEntity;
import anda.travel.passenger.data.entity.UpgradeEntity;
import anda.travel.utils.Logger;
import anda.travel.utils.PreferenceHelper;

import android.text.TextUtils;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * The passenger's session and account: logged in while a token is stored.
 */
@Singleton
public class LoginRepository {
    private final ApiService mApi;
    private final PreferenceHelper mPreferences;

    @Inject
    public LoginRepository(ApiService api, PreferenceHelper preferences) {
        mApi = api;
        mPreferences = preferences;
    }

    public PreferenceHelper getPreferences() {
        return mPreferences;
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(RetrofitRequestTool.getToken(mPreferences));
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    // addresses, cities, profile, passengers, settings
    private final PublishSubject<PassengerEntity> mPassengerUpdates = PublishSubject.create();

    public Observable<PassengerEntity> getUserInfo() {
        return mApi.getUserInfo();
    }

    /**
     * The passengers the user rode with, newest first.
     */
    public Observable<List<PassengerEntity>> getPassengers() {
        return mApi.getPassengers();
    }

    /**
     * The passengers chosen for a trip from now on.
     */
    public Observable<PassengerEntity> passengerUpdates() {
        return mPassengerUpdates;
    }

    public void addPassenger(PassengerEntity passenger) {
        mPassengerUpdates.onNext(passenger);
    }

    /**
     * Keeps the passenger on the server, in the background.
     */
    public void savePassenger(PassengerEntity passenger) {
        mApi.addPassenger(passenger.getNickname(), passenger.getMobile())
                .subscribeOn(Schedulers.io())
                .subscribe(saved -> { }, e -> Logger.e("LoginRepository", "passenger: " + e));
    }

    public Observable<UpgradeEntity> checkUpgrade(String versionCode) {
        return mApi.checkUpgrade(versionCode);
    }

    // end of addresses, cities, profile, passengers, settings
}
