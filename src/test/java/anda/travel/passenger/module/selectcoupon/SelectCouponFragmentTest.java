/*
 * Redeems coupons worth 3 and 6 through the API, opens the coupon picker, taps ¥3 then ¥6, and
 * leaves with Back. It checks that the first MessageEvent posted carries the ¥6 coupon's uuid. The
 * test is registered on the default EventBus only while the screen runs, and the finally block
 * unregisters it even when waitFor fails.
 */
package anda.travel.passenger.module.selectcoupon;

import static org.junit.Assert.assertEquals;

import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.event.MessageEvent;
import anda.travel.passenger.module.ServiceScreenTest;
import anda.travel.passenger.module.vo.CouponVO;
import anda.travel.server.PassengerServer;

import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

public class SelectCouponFragmentTest extends ServiceScreenTest {
    private final List<MessageEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event);
    }

    @Test
    public void chosenCouponGoesBackToTheOrder() {
        login("13900000152");
        PassengerServer.play("code", "RIDE3", "1", "3", "1");
        PassengerServer.play("code", "RIDE6", "1", "6", "1");
        AppComponent.getInstance().apiService().redeemCoupon("RIDE3").toBlocking().single();
        // Only the second coupon is kept, taken from the first element of the list redeemCoupon
        // returns.
        CouponVO six = AppComponent.getInstance().apiService().redeemCoupon("RIDE6").toBlocking().single().get(0);
        EventBus.getDefault().register(this);
        try {
            driver.start(SelectCouponActivity.class.getName());
            waitFor(() -> shows("¥6 | 网约车优惠券"));
            // The second tap replaces the first choice. Back leaves the screen, and the event is
            // awaited after that.
            driver.click("¥3").click("¥6").key(KeyEvent.KEYCODE_BACK);
            waitFor(() -> !events.isEmpty());
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // The event type is expected to be 100, and its data is the ¥6 coupon's uuid rather than
        // the coupon object.
        assertEquals(100, events.get(0).getType());
        assertEquals(six.getUuid(), events.get(0).getData());
    }
}
