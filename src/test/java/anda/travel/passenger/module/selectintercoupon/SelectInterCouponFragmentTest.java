/*
 * Runs under its own Robolectric runner and starts the replacement server once per class, passing
 * its base URL through the api.base.url system property. The test makes a fresh passenger and
 * route, redeems a coupon shown as 立减10元, builds the intercity booking, and picks a plan and
 * seats. It follows the coupon row by hand: the started intent is replayed into a new
 * SelectInterCouponActivity, its result is fed back with receiveResult, and the booking's coupon
 * label and total are checked. Adding a seat and submitting then brings up the pay dialog's amount
 * and the server's count of coupons still offered.
 */
package anda.travel.passenger.module.selectintercoupon;

import static anda.travel.passenger.module.intercitypay.IntercityTests.pickPlanAndSeats;
import static anda.travel.passenger.module.intercitypay.IntercityTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import anda.travel.passenger.R;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.module.intercitypay.IntercityPayActivity;
import anda.travel.passenger.module.intercitypay.IntercityTests;
import anda.travel.passenger.view.dialog.PayTypeDialog;
import anda.travel.server.PassengerServer;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The booking's coupon row opens the intercity coupons; the one chosen comes back and lowers the
 * total.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectInterCouponFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 asks for any free port, and the URL the server returns becomes the app's
        // api.base.url.
        System.setProperty("api.base.url", PassengerServer.start(0));
    }

    @AfterClass
    public static void stopServer() {
        PassengerServer.stop();
    }

    @Test
    public void chosenCouponReturnsToBooking() {
        String phone = IntercityTests.newPassengerOnNewRoute();
        // The code embeds the new phone number, so each run plays a code no earlier run has used.
        PassengerServer.play("code", "IC" + phone, "2", "10", "1");
        AppComponent.getInstance().apiService().redeemCoupon("IC" + phone).toBlocking().first();
        IntercityPayActivity booking = Robolectric.buildActivity(IntercityPayActivity.class).setup().get();
        pickPlanAndSeats(booking, 0, "five", 1, 2);
        View couponRow = booking.findViewById(R.id.ic_select_coupon);
        waitFor(() -> couponRow.getVisibility() == View.VISIBLE);
        couponRow.performClick();
        // Robolectric records the startActivityForResult call without running it. The recorded
        // intent is reused below for the hand-off.
        ShadowActivity.IntentForResult started = shadowOf(booking).getNextStartedActivityForResult();

        // The coupon screen is built from the same intent the booking started, so it gets the same
        // extras.
        SelectInterCouponActivity activity = Robolectric.buildActivity(SelectInterCouponActivity.class, started.intent).setup().get();
        waitFor(() -> activity.findViewById(R.id.tv_inter_coupon_value) != null);
        TextView coupon = activity.findViewById(R.id.tv_inter_coupon_value);
        assertEquals("立减10元", coupon.getText().toString());
        ((View) coupon.getParent()).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // Feeding the result back by hand completes the round trip that the shadow did not carry
        // out.
        shadowOf(booking).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        assertEquals("立减10元", ((TextView) booking.findViewById(R.id.ic_is_have_coupon)).getText().toString());
        assertEquals("100.0元", ((TextView) booking.findViewById(R.id.ic_total_money)).getText().toString());

        // A third seat raises the amount. The pay dialog then shows 160.0元, and the server still
        // offers exactly one coupon for this route at 160.
        booking.findViewById(R.id.ic_seat_five_line_3).performClick();
        booking.findViewById(R.id.ic_submit_btn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayTypeDialog);
        assertEquals("160.0元", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay_type_money)).getText().toString());
        assertEquals(1, AppComponent.getInstance().apiService().getInterCoupons("route" + phone, "160").toBlocking().first().size());
    }
}
