/*
 * Runs home against a local PassengerServer, with fine location granted and the config loaded
 * before each test. A fix fed through EmbedViewHost.locate centres the map camera and fills the
 * pickup address. A logged-out drawer asks to log in and its head opens LoginActivity. A token
 * saved after an API login makes home store the phone and show the no-name label. A login dated 16
 * days back loses its token when home opens, while a fresh one keeps it.
 */
package anda.travel.passenger.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import anda.travel.network.RetrofitRequestTool;
import anda.travel.passenger.R;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.config.AppConfigManager;
import anda.travel.passenger.data.api.ApiService;
import anda.travel.passenger.module.login.LoginActivity;
import anda.travel.server.PassengerServer;
import anda.travel.utils.PreferenceHelper;

import android.Manifest;
import android.widget.TextView;

import com.belbevo.dinggong.member.AppTestBase;
import com.belbevo.dinggong.member.map.EmbedViewHost;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Home: the map follows the device's fix, the pickup address and the drawer's user.
 */
public class MainActivityTest extends AppTestBase {

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("api.base.url", PassengerServer.start(0));
    }

    @AfterClass
    public static void stopServer() {
        PassengerServer.stop();
    }

    @Before
    public void allowLocation() {
        // Granted before home starts, so the map can take the fix that locate feeds it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ApiService api = AppComponent.getInstance().apiService();
        AppConfigManager.getInstance().setConfig(api.getConfig().toBlocking().first());
    }

    @Test
    public void fixCentresMapShowsPickupAndDrawerAsksToLogIn() {
        // run(1000) lets home set up its map before the fix arrives.
        driver.start(MainActivity.class.getName()).run(1000);
        EmbedViewHost.locate(39.9087, 116.3975);
        assertTrue(driver.runUntil(() -> !text(R.id.tv_home_origin_address).isEmpty(), 5000));
        // The screen dump reports the camera target at the fed coordinates.
        assertTrue(driver.screen().contains("camera target=lat/lng: (39.9087,116.3975)"));

        assertEquals(app.getString(R.string.login_immediately), text(R.id.tv_menu_name));
        driver.top().findViewById(R.id.ll_menu_head).performClick();
        assertTrue(driver.runUntil(() -> driver.top() instanceof LoginActivity, 2000));
    }

    @Test
    public void drawerShowsTheLoggedInPassenger() {
        ApiService api = AppComponent.getInstance().apiService();
        api.sendCode("13800000031").toBlocking().first();
        PreferenceHelper prefs = AppComponent.getInstance().preferenceHelper();
        // The login uses the code the server last issued for that number; only the token is saved,
        // and home then writes KEY_PHONE itself.
        RetrofitRequestTool.saveToken(prefs, api.login("13800000031", PassengerServer.lastCode("13800000031"))
                .toBlocking().first().getToken());
        driver.start(MainActivity.class.getName());
        assertTrue(driver.runUntil(() -> "13800000031".equals(prefs.getString("KEY_PHONE")), 3000));
        assertEquals(app.getString(R.string.not_name), text(R.id.tv_menu_name));
    }

    @Test
    public void loginOf16DaysAgoIsLoggedOutWhenHomeOpensAndTodaysStays() {
        PreferenceHelper prefs = AppComponent.getInstance().preferenceHelper();
        // Logs in through the UI, which writes the logindate preference checked below.
        driver.start(LoginActivity.class.getName()).run(1000).type("请输入手机号", "13800000032").click("获取验证码")
                .run(1000).type("请输入验证码", PassengerServer.lastCode("13800000032")).click("登录").run(1000);
        assertNotNull(prefs.getString("logindate"));
        driver.start(MainActivity.class.getName()).run(1000);
        // Opening home with a fresh login date keeps the token.
        assertNotNull(RetrofitRequestTool.getToken(prefs));

        // 16*24*3600 is 1,382,400, and multiplying by 1000L gives 1,382,400,000 ms as a long; the
        // date is stored as a string like the app's own.
        prefs.putString("logindate", String.valueOf(System.currentTimeMillis() - 16 * 24 * 3600 * 1000L));
        driver.start(MainActivity.class.getName()).run(1000);
        // Opening home with a login that old clears the token.
        assertNull(RetrofitRequestTool.getToken(prefs));
    }

    private String text(int id) {
        return ((TextView) driver.top().findViewById(id)).getText().toString();
    }
}
