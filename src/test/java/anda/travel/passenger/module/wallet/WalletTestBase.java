/*
 * Gives each wallet test a fresh logged-in passenger. The replacement server starts once per
 * class. Before each test a new phone number logs in with the code the server last sent it, the
 * token is saved in preferences, and the app config is loaded from the server. Subclasses use
 * phone to play server data, and open and shows to wait for screen text.
 */
package anda.travel.passenger.module.wallet;

import static org.junit.Assert.assertTrue;

import anda.travel.network.RetrofitRequestTool;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.config.AppConfigManager;
import anda.travel.passenger.data.api.ApiService;
import anda.travel.server.PassengerServer;

import com.belbevo.dinggong.member.AppTestBase;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

/**
 * The wallet's screens against the replacement server, each test as a new passenger who has
 * logged in (the app config loaded, as the login screen does).
 */
public abstract class WalletTestBase extends AppTestBase {
    /**
     * Static, so it counts across all test instances in the run and keeps the last two digits
     * apart between tests.
     */
    private static final AtomicInteger NEXT = new AtomicInteger();
    protected String phone;

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("api.base.url", PassengerServer.start(0));
    }

    @AfterClass
    public static void stopServer() {
        PassengerServer.stop();
    }

    @Before
    public void login() {
        // The number is 1391 followed by seven digits: nanoTime mod 100000, times 100, plus the
        // counter mod 100. For nanoTime ending in 12345 and counter 7 that gives 1234507, so the
        // phone is 13911234507. %07d pads smaller values with leading zeros.
        phone = String.format("1391%07d", System.nanoTime() % 100000 * 100 + NEXT.incrementAndGet() % 100);
        ApiService api = AppComponent.getInstance().apiService();
        api.sendCode(phone).toBlocking().first();
        // The code is read back from the server with lastCode, so sendCode must come first for
        // this phone.
        String token = api.login(phone, PassengerServer.lastCode(phone)).toBlocking().first().getToken();
        RetrofitRequestTool.saveToken(AppComponent.getInstance().preferenceHelper(), token);
        AppConfigManager.getInstance().setConfig(api.getConfig().toBlocking().first());
    }

    /**
     * Opens the screen and waits until it shows the text.
     */
    protected void open(Class<?> activity, String text) {
        // Starts the screen by class name through the driver, then waits on shows.
        driver.start(activity.getName());
        shows(text);
    }

    protected void shows(String text) {
        // Fails after 5 seconds, using the driver's log and the current screen as the assertion
        // message.
        assertTrue(driver.log() + driver.screen(), driver.runUntil(() -> driver.screen().contains(text), 5000));
    }
}
