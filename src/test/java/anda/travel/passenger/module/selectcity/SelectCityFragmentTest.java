/*
 * Covers two city-picker flows started from a bare caller activity. The first flow lists cities in
 * letter groups, touches the side index at a computed height to jump to X, filters by pinyin, and
 * chooses a city, which opens the address picker for it. The second flow runs the intercity picker
 * for an origin, where a city leads to a list of its places, and then for a destination, where
 * choosing a city goes straight to the intercity payment screen. The intercity repository from
 * AppComponent is read to check what each choice stored.
 */
package anda.travel.passenger.module.selectcity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import anda.travel.passenger.R;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.constant.AddressType;
import anda.travel.passenger.data.intercity.IntercityRepository;
import anda.travel.passenger.module.AccountTestBase;
import anda.travel.passenger.module.intercitypay.IntercityPayActivity;
import anda.travel.passenger.module.selectaddress.SelectAddressActivity;
import anda.travel.passenger.util.ortlistview.SideBar;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SelectCityFragmentTest extends AccountTestBase {
    /** the screen that opens the picker, as home does */
    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void openCitiesByLetterFilterAndChoose() {
        SelectCityActivity.open(caller, AddressType.DESTINATION);
        driver.run(100);
        // The list is headed by letter rows, so the screen text interleaves each letter with its
        // cities.
        assertTrue(driver.runUntil(() -> driver.screen().contains("B | 北京市 | C | 成都市 | D | 大连市"), 3000));

        // the side index scrolls to the letter's first city (西安市, X)
        SideBar sideBar = driver.top().findViewById(R.id.sidrbar);
        ListView list = driver.top().findViewById(R.id.list_view);
        // The touch height is the middle of the fourth slot from the bottom of the bar: y = (L − 4
        // + 0.5) × H / L for L letters and height H. For example, 20 letters on a 400-pixel bar
        // give 16.5 × 20 = 330.
        float y = (SideBar.LETTERS.length - 4 + 0.5f) * sideBar.getHeight() / SideBar.LETTERS.length;
        // Only an ACTION_DOWN at x = 1 is dispatched; no move or up event follows.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, y, 0));
        driver.run(300);
        assertTrue(driver.screen().contains("X | 西安市"));
        // The list itself has moved away from its first row, not just the letter shown.
        assertTrue(list.getFirstVisiblePosition() > 0);

        driver.type("输入城市名或拼音查询", "hang");
        assertTrue(driver.screen().contains("杭州市"));
        assertTrue(!driver.screen().contains("北京市 |"));
        driver.click("杭州市");
        // Choosing a city opens the address picker for that city, and its screen shows the city
        // next to 取消.
        assertTrue(driver.runUntil(() -> driver.top() instanceof SelectAddressActivity && driver.screen().contains("杭州市 | 取消"), 3000));
    }

    @Test
    public void intercityOriginThenDestination() {
        // Holds the intercity choices and is read after each click to see what was stored.
        IntercityRepository store = AppComponent.getInstance().intercityRepository();
        SelectCityActivity.openWithFromType(caller, AddressType.ORIGIN, AddressType.INTER_CITY_CAR);
        driver.run(100);
        assertTrue(driver.runUntil(() -> driver.screen().contains("B | 北京市 | S | 上海市"), 3000));
        driver.click("北京市");
        // the origin city's pick-up point is chosen among its places
        assertTrue(driver.runUntil(() -> driver.screen().contains("天安门"), 3000));
        driver.click("天安门");
        // Polls until the origin address is set, because the place choice is not stored by the
        // time click returns.
        assertTrue(driver.runUntil(() -> store.getOriginAddress() != null, 3000));
        assertEquals("天安门", store.getOriginAddress().getAddressTitle());
        assertEquals("北京市", store.getOriginCity());

        SelectCityActivity.openWithFromType(caller, AddressType.DESTINATION, AddressType.INTER_CITY_CAR);
        // The destination list differs from the origin list: it is headed by 上海市 and 天津市.
        assertTrue(driver.runUntil(() -> driver.screen().contains("S | 上海市 | T | 天津市"), 3000));
        driver.click("天津市");
        assertTrue(driver.runUntil(() -> driver.top() instanceof IntercityPayActivity, 3000));
        // No place is chosen for the destination: 天津站 and route r1 are set by choosing the city
        // alone.
        assertEquals("天津站", store.getDestAddress().getAddressTitle());
        assertEquals("r1", store.getRouteId());
    }
}
