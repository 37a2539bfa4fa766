/*
 * Drives home through calling rides. An API login saves the token and uuid, and home opens at a
 * fed fix once its pickup address resolves. A destination is posted on EventBus as the address
 * screen would post it; the fare estimate shows, the call is placed and the waiting panel appears.
 * The first test cancels one call, makes a second and, once the socket has logged in, has the
 * server accept it, which opens OrderDetailActivity. The second test checks the city-not-open
 * toast at another fix.
 */
package anda.travel.passenger.module.home.special;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import anda.travel.network.RetrofitRequestTool;
import anda.travel.passenger.R;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.config.AppConfigManager;
import anda.travel.passenger.data.api.ApiService;
import anda.travel.passenger.data.car.CarRepository;
import anda.travel.passenger.data.entity.HomeOrderEntity;
import anda.travel.passenger.data.entity.PassengerEntity;
import anda.travel.passenger.event.MessageEvent;
import anda.travel.passenger.event.SocketEvent;
import anda.travel.passenger.module.detail.OrderDetailActivity;
import anda.travel.passenger.module.home.MainActivity;
import anda.travel.passenger.module.vo.AddressVO;
import anda.travel.server.MapEndpoints;
import anda.travel.server.PassengerServer;
import anda.travel.utils.PreferenceHelper;

import android.Manifest;
import android.app.Activity;
import android.widget.TextView;

import com.belbevo.dinggong.member.AppTestBase;
import com.belbevo.dinggong.member.map.EmbedViewHost;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Calling a ride from home: the fare of the trip, the order waiting for a driver, its cancellation
 * and its acceptance, through SpecialHomeFragment, its holders and WaitingActions.
 */
public class SpecialHomeFragmentTest extends AppTestBase {
    /**
     * Set by home() and read by text(), so home() must run before text() or callTo.
     */
    private Activity home;

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("api.base.url", PassengerServer.start(0));
    }

    @AfterClass
    public static void stopServer() {
        PassengerServer.stop();
    }

    @Before
    public void loadConfig() {
        // the last fix of an earlier test must not decide the city
        CarRepository.location = null;
        ApiService api = AppComponent.getInstance().apiService();
        // The config is fetched fresh before each test.
        AppConfigManager.getInstance().setConfig(api.getConfig().toBlocking().first());
    }

    @Test
    public void callTwoTripsCancelOneAcceptTheOther() {
        String uuid = logIn("13800000021");
        home(39.9087, 116.3975);

        callTo(39.9028, 116.4270, "北京站");
        driver.click("取消订单").click("不等了");
        // After the cancel, home is back: the destination is empty and the home panel shows.
        assertTrue(driver.runUntil(() -> text(R.id.tv_home_dest_address).isEmpty()
                && home.findViewById(R.id.rl_home_lay).isShown(), 3000));
        // The server has no home order left once the call is cancelled.
        assertNull(homeOrder());

        callTo(39.9990, 116.3266, "清华大学");
        // the socket logs in (home's resume asks for it once the service runs, as after launch)
        EventBus.getDefault().post(new SocketEvent(1));
        // accept is played only after MapEndpoints has recorded 200 for this passenger's uuid, the
        // one logIn returned.
        assertTrue(driver.runUntil(() -> MapEndpoints.received(uuid).contains(200), 3000));
        PassengerServer.play("accept");
        assertTrue(driver.runUntil(() -> driver.log().contains("start activity " + OrderDetailActivity.class.getName()), 3000));
        assertTrue(home.findViewById(R.id.rl_home_lay).isShown());
        // The home order's status is 2 after acceptance, against 1 while waiting in callTo.
        assertEquals(2, homeOrder().getStatus());
    }

    @Test
    public void destinationWhereNothingIsOpenToastsCityNotOpen() {
        // No login here; tapping the destination hint at this fix gives only a toast.
        home(31.2397, 121.4997);
        driver.click(app.getString(R.string.hint_dest_address));
        assertEquals(app.getString(R.string.city_not_open), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Saves both token and uuid, as the app does after a login; the uuid is returned for the
     * MapEndpoints check.
     */
    private String logIn(String mobile) {
        ApiService api = AppComponent.getInstance().apiService();
        api.sendCode(mobile).toBlocking().first();
        PassengerEntity passenger = api.login(mobile, PassengerServer.lastCode(mobile)).toBlocking().first();
        PreferenceHelper prefs = AppComponent.getInstance().preferenceHelper();
        RetrofitRequestTool.saveToken(prefs, passenger.getToken());
        RetrofitRequestTool.saveUuid(prefs, passenger.getUuid());
        return passenger.getUuid();
    }

    /**
     * Home at the device's fix, once the map has resolved its pickup address.
     */
    private void home(double lat, double lng) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        driver.start(MainActivity.class.getName());
        home = driver.top();
        // The log is the failure message, so a timeout shows what home did.
        assertTrue(driver.log(), driver.runUntil(() -> home.findViewById(R.id.tv_home_origin_address) != null, 5000));
        // The half-second pause comes before the fix so the map is ready to take it.
        driver.run(500);
        EmbedViewHost.locate(lat, lng);
        assertTrue(driver.runUntil(() -> !text(R.id.tv_home_origin_address).isEmpty(), 5000));
        // Extra time after the address resolves, before any destination is posted.
        driver.run(1000);
    }

    /**
     * Picks the destination (as the address screen reports it), waits for the fare and calls.
     */
    private void callTo(double lat, double lng, String title) {
        // No address screen is opened; the event carries the destination straight to home's
        // WaitingActions handler.
        EventBus.getDefault().post(new MessageEvent(WaitingActions.EVENT_DEST, address(lat, lng, "110101", title)));
        // The fare text starts with the estimate prefix only once the estimate has arrived.
        assertTrue(driver.runUntil(() -> text(R.id.tv_cost).startsWith("约"), 3000));
        driver.click("呼叫快车");
        assertTrue(driver.runUntil(() -> home.findViewById(R.id.rl_waiting_lay).isShown()
                && text(R.id.tv_waiting_time).compareTo("00:02") >= 0, 5000));
        assertEquals(1, homeOrder().getStatus());
    }

    private static AddressVO address(double lat, double lng, String adcode, String title) {
        AddressVO address = new AddressVO();
        address.setLat(lat);
        address.setLng(lng);
        address.setAdcode(adcode);
        address.setTitle(title);
        // The title also serves as the address line.
        address.setAddress(title);
        return address;
    }

    /**
     * A blocking server call; the first test expects null once the call is cancelled.
     */
    private static HomeOrderEntity homeOrder() {
        return AppComponent.getInstance().apiService().getHomeOrder().toBlocking().first();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }
}
