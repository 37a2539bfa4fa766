package anda.travel.passenger.data.login;

import anda.travel.network.RetrofitRequestTool;
import anda.travel.passenger.data.api.ApiService;
import anda.travel.utils.PreferenceHelper;

import android.text.TextUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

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

    // end of addresses, cities, profile, passengers, settings
}
