/*
 * Checks the real-name step of booking. IntercityPayActivity shows the real-name row for a new
 * passenger, and clicking it starts RealNameActivity for a result. RealNameActivity is built from
 * that same intent, and a name and ID number are submitted. Its result code is handed back to the
 * booking screen through receiveResult, after which the row hides.
 */
package anda.travel.passenger.module.intercitypay.realname;

import static anda.travel.passenger.module.intercitypay.IntercityTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import anda.travel.passenger.R;
import anda.travel.passenger.module.intercitypay.IntercityPayActivity;
import anda.travel.passenger.module.intercitypay.IntercityTests;
import anda.travel.server.PassengerServer;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The booking asks for a real name; RealNameActivity submits it and the booking stops asking.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The server URL must be in api.base.url before either activity is built.
        System.setProperty("api.base.url", PassengerServer.start(0));
    }

    @AfterClass
    public static void stopServer() {
        PassengerServer.stop();
    }

    @Test
    public void submittedNameReturnsToBooking() {
        IntercityTests.newPassengerOnNewRoute();
        // Unlike the pay tests, no inter_city_time_slot extra is given.
        IntercityPayActivity booking = Robolectric.buildActivity(IntercityPayActivity.class).setup().get();
        View realName = booking.findViewById(R.id.ll_real_name);
        // The row turns visible only once the server has answered, so the looper is polled.
        waitFor(() -> realName.getVisibility() == View.VISIBLE);
        realName.performClick();
        // Returns null if the click started nothing for a result, which would fail on the next
        // line.
        ShadowActivity.IntentForResult started = shadowOf(booking).getNextStartedActivityForResult();
        assertEquals(RealNameActivity.class.getName(), started.intent.getComponent().getClassName());

        // Building from the started intent gives RealNameActivity whatever extras the booking
        // screen put in.
        RealNameActivity activity = Robolectric.buildActivity(RealNameActivity.class, started.intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_name)).setText("张三");
        ((EditText) activity.findViewById(R.id.et_id_number)).setText("11010119900101123X");
        // Submitting must finish the activity with REAL_NAME_RESULT as its result code.
        activity.findViewById(R.id.btn_submit).performClick();
        waitFor(activity::isFinishing);
        assertEquals(RealNameActivity.REAL_NAME_RESULT, shadowOf(activity).getResultCode());

        // The result goes back with no data intent; the booking screen hides the row only after
        // the looper has run.
        shadowOf(booking).receiveResult(started.intent, shadowOf(activity).getResultCode(), null);
        waitFor(() -> realName.getVisibility() == View.GONE);
    }
}
