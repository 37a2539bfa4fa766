/*
 * Drives the intercity booking screen end to end against PassengerServer. Before each test, a
 * fresh passenger is logged in on a fresh route, IntercityPayActivity is built with
 * inter_city_time_slot set, and IntercityPayFragment is taken from the fragment container. Seats
 * are chosen through IntercityTests.pickPlanAndSeats. Results are read from views, from dialogs
 * and toasts tracked by Robolectric shadows, or from the fragment's fields presenter,
 * selectedSeats and selectedRemarks. Server replies come on other threads, so each check that
 * depends on them goes through waitFor, which idles the main looper between polls.
 */
package anda.travel.passenger.module.intercitypay;

import static anda.travel.passenger.module.intercitypay.IntercityTests.pickPlanAndSeats;
import static anda.travel.passenger.module.intercitypay.IntercityTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import anda.travel.passenger.R;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.data.intercityentity.IcOrderDetailsEntity;
import anda.travel.passenger.view.dialog.PayTypeDialog;
import anda.travel.server.PassengerServer;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Booking an intercity ticket against the replacement server, through IntercityPayFragment, its
 * presenter, the time dialog, the seat holders and the pay dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class IntercityPayFragmentTest {
    private IntercityPayActivity activity;
    private IntercityPayFragment fragment;
    /**
     * The controller is kept so a test can recreate the activity, not just read it.
     */
    private ActivityController<IntercityPayActivity> controller;

    @BeforeClass
    public static void startServer() throws Exception {
        // The server URL must be in api.base.url before any activity of the class is built.
        System.setProperty("api.base.url", PassengerServer.start(0));
    }

    @AfterClass
    public static void stopServer() {
        PassengerServer.stop();
    }

    @Before
    public void setUp() {
        // Each test gets its own phone number and route id, so bookings made by earlier tests in
        // the same server run are not on them.
        IntercityTests.newPassengerOnNewRoute();
        controller = Robolectric.buildActivity(IntercityPayActivity.class,
                new Intent().putExtra("inter_city_time_slot", true)).setup();
        activity = controller.get();
        // The cast fails if the container holds any other fragment.
        fragment = (IntercityPayFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void twoSeatsOfAPlanArePaidByBalance() {
        // Plan index 0 in the time dialog, car layout "five", seats 1 and 2.
        pickPlanAndSeats(activity, 0, "five", 1, 2);
        // Here the total carries the 元 suffix; the order detail read back below holds the bare
        // "110.0".
        assertEquals("110.0元", text(R.id.ic_total_money));
        assertEquals("天津市天津站", text(R.id.inter_city_dest_address));

        // Submitting opens the pay type dialog; confirming it pays from the 500 balance set by
        // newPassengerOnNewRoute.
        activity.findViewById(R.id.ic_submit_btn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayTypeDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay_type_confirm).performClick();
        // dialogText returns null until a dialog with that title view exists, so polling never
        // throws before the result dialog appears.
        waitFor(() -> "订票成功".equals(dialogText(R.id.tx_dialog_title)));

        // The order id the presenter kept after submitting is used to read the booking back from
        // the server.
        IcOrderDetailsEntity.orderDetails order = AppComponent.getInstance().apiService()
                .getInterOrderDetail(fragment.presenter.orderInfo.getOrderId()).toBlocking().first().getOrderDetail();
        // One ticket city entry per booked seat, so two here.
        assertEquals(2, order.getTicketCityList().size());
        assertEquals("110.0", order.getAmount());
        // Confirming the success dialog is what finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tx_dialog_confirm).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void seatAnotherBookingHoldsGivesSeatRepeat() {
        // Plan index 1, car layout "six", seat 2 only.
        pickPlanAndSeats(activity, 1, "six", 2);
        // selectedSeats is keyed by car id, and this booking has only one car, so the first key is
        // that car.
        String carId = fragment.selectedSeats.keySet().iterator().next();
        // The server is told that seat 2 of this car is held by another booking before the submit
        // is made.
        PassengerServer.play("intercity-lock", carId, "2");

        activity.findViewById(R.id.ic_submit_btn).performClick();
        // The refusal reaches the user as the seat_repeat toast, not as a dialog.
        waitFor(() -> activity.getString(R.string.seat_repeat).equals(ShadowToast.getTextOfLatestToast()));

        // a recreated screen builds its seat pages anew
        controller.recreate();
    }

    @Test
    public void everyRemarkShowsAndTogglesOnAndOff() {
        LinearLayout remarks = activity.findViewById(R.id.in_order_remark_content);
        // Each row's inter_city_remark_item1 is a separate remark, and there are two rows.
        waitFor(() -> remarks.getChildCount() == 2);
        TextView first = remarks.getChildAt(0).findViewById(R.id.inter_city_remark_item1);
        TextView third = remarks.getChildAt(1).findViewById(R.id.inter_city_remark_item1);
        assertEquals("需要发票", third.getText().toString());

        // First on, then third on, then first off leaves only "需要发票"; turning third off empties
        // the list, so a second click removes the entry the first added.
        first.performClick();
        third.performClick();
        first.performClick();
        assertEquals(Collections.singletonList("需要发票"), fragment.selectedRemarks);
        third.performClick();
        assertEquals(Arrays.asList(), fragment.selectedRemarks);
    }

    /**
     * Only finds views in the activity's own window, not in dialogs.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when there is no dialog, no such view or no TextView, so it can be polled
     * before the dialog shows.
     */
    private static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog == null ? null : dialog.findViewById(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }
}
