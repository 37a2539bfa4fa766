/*
 * Collects MessageEvents from the default EventBus while the address picker runs, starting the
 * picker from a bare Activity as the caller. The test starts with no location fix and checks the
 * empty history. It sets a home through the 家 entry and checks that the server saved it as the
 * first common address. It then searches within 北京市, picks a place, checks the last event posted,
 * and checks that the origin picker lists that place afterwards. Registering in @Before and
 * unregistering in @After keep the subscriber to a single test.
 */
package anda.travel.passenger.module.selectaddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.constant.AddressType;
import anda.travel.passenger.data.car.CarRepository;
import anda.travel.passenger.event.MessageEvent;
import anda.travel.passenger.module.AccountTestBase;
import anda.travel.passenger.module.vo.AddressVO;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class SelectAddressFragmentTest extends AccountTestBase {
    /**
     * Holds every MessageEvent posted while this test is registered, in order of arrival; the test
     * reads only the last one.
     */
    private final List<MessageEvent> events = new ArrayList<>();
    /** the screen that opens the picker, as home does */
    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event);
    }

    @Test
    public void searchInCityChooseAndSetHome() {
        login("13900000003");
        CarRepository.location = null; // no fix yet: the home picker has no city
        SelectAddressActivity.start(caller, AddressType.DESTINATION, "北京市", "110100");
        driver.run(500);
        assertTrue(driver.screen(), driver.screen().contains("暂无历史地址"));

        // no home yet: 家 opens the home picker; the place chosen there is saved on the server
        driver.click("家").run(300).type("设置家的地址", "天安");
        assertTrue(driver.runUntil(() -> driver.screen().contains("天安门东(地铁站)"), 3000));
        driver.click("天安门");
        assertTrue(driver.runUntil(() -> driver.screen().contains("家 | 天安门"), 3000));
        List<AddressVO> common = AppComponent.getInstance().apiService().getCommonAddresses().toBlocking().first();
        assertEquals(AddressType.HOME, common.get(0).getAddressType());
        assertEquals("天安门", common.get(0).getTitle());

        // searching keeps to the chosen city; the chosen place goes back to home and into history
        driver.type("您要去哪儿", "上海");
        // Searching for another city's name finds nothing, which shows that the search stays in
        // 北京市.
        assertTrue(driver.runUntil(() -> driver.screen().contains("没有找到相关地址"), 3000));
        driver.type("您要去哪儿", "站");
        assertTrue(driver.runUntil(() -> driver.screen().contains("北京站"), 3000));
        driver.click("北京站");
        // The picker finishes after the choice, and the driver then reports no top screen.
        assertTrue(driver.runUntil(() -> driver.top() == null, 3000));
        MessageEvent chosen = events.get(events.size() - 1);
        // The choice is expected to post type 202 with an AddressVO payload.
        assertEquals(202, chosen.getType());
        assertEquals("北京站", ((AddressVO) chosen.getData()).getTitle());
        SelectAddressActivity.start(caller, AddressType.ORIGIN, "北京市", "110100");
        // A fresh origin picker lists 北京站, carried over from the earlier choice.
        assertTrue(driver.runUntil(() -> driver.screen().contains("北京站"), 3000));
    }
}
