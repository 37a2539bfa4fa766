/*
 * Registers coupon codes on the server, redeems them through the API client and drives the coupon
 * screen. It checks the first load, a pull to refresh that brings in a code redeemed afterwards,
 * scrolls that page in more rows until the end hint, the intercity tab, and a recreated screen.
 */
package anda.travel.passenger.module.coupon;

import static org.junit.Assert.assertEquals;

import anda.travel.passenger.R;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.data.api.ApiService;
import anda.travel.passenger.module.ServiceScreenTest;
import anda.travel.server.PassengerServer;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CouponFragmentTest extends ServiceScreenTest {
    @Test
    public void cityCouponsPageAndRefreshIntercityTabShowsItsOwn() {
        login("13900000153");
        ApiService api = AppComponent.getInstance().apiService();
        // Each play("code", ...) must come before the redeemCoupon call that uses that code.
        PassengerServer.play("code", "CITY12", "1", "5", "12");
        PassengerServer.play("code", "INTER", "2", "30", "1");
        PassengerServer.play("code", "CITY8", "1", "8", "1");
        api.redeemCoupon("CITY12").toBlocking().single();
        api.redeemCoupon("INTER").toBlocking().single();

        driver.start(CouponActivity.class.getName());
        waitFor(() -> shows("网约车 | 城际车") && shows("¥5 | 网约车优惠券"));
        // The first load stops at 10 rows, which leaves further pages for the scrolls below.
        assertEquals(10, rows());
        // The coupon is redeemed after the first load, so only the pull to refresh can bring it to
        // the top.
        api.redeemCoupon("CITY8").toBlocking().single();
        driver.pull();
        waitFor(() -> shows("兑换优惠券 | ¥8 | 网约车优惠券"));
        driver.scroll();
        // Each scroll adds rows: 13 after the first, 14 after the second, and the third only
        // reaches the end hint.
        waitFor(() -> rows() == 13);
        driver.scroll();
        waitFor(() -> rows() == 14);
        driver.scroll();
        waitFor(() -> shows("去活动中心看看"));

        driver.click("城际车");
        waitFor(() -> shows("¥30 | 城际车优惠券"));

        // a recreated screen builds its pages anew
        CouponActivity recreated = Robolectric.buildActivity(CouponActivity.class).setup().recreate().get();
        waitFor(() -> recreated.findViewById(R.id.ll_empty) != null);
    }
}
