/*
 * Starts a PassengerServer once per test class, points the app at it through a system property,
 * and logs a phone number in through the app's own API.
 */
package anda.travel.passenger.module;

import anda.travel.network.RetrofitRequestTool;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.data.api.ApiService;
import anda.travel.passenger.data.entity.PassengerEntity;
import anda.travel.server.PassengerServer;
import anda.travel.utils.PreferenceHelper;

import com.belbevo.dinggong.member.AppTestBase;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * The old version's account screens against the replacement server, with a user logged in
 * through the app's own API as the login screen does it.
 */
public abstract class AccountTestBase extends AppTestBase {
    @BeforeClass
    public static void startServer() throws Exception {
        // The property holds the base URL that the server's start call returns, set before any
        // test in the class runs.
        System.setProperty("api.base.url", PassengerServer.start(0));
    }

    @AfterClass
    public static void stopServer() {
        PassengerServer.stop();
    }

    protected PassengerEntity login(String phone) {
        ApiService api = AppComponent.getInstance().apiService();
        // The code must be requested first so the server has one to report through lastCode;
        // blocking on first waits for each reply.
        api.sendCode(phone).toBlocking().first();
        PassengerEntity passenger = api.login(phone, PassengerServer.lastCode(phone)).toBlocking().first();
        PreferenceHelper preferences = AppComponent.getInstance().preferenceHelper();
        // Token and uuid go into the app's preferences through RetrofitRequestTool.
        RetrofitRequestTool.saveToken(preferences, passenger.getToken());
        RetrofitRequestTool.saveUuid(preferences, passenger.getUuid());
        return passenger;
    }
}
