/*
 * Drives the passenger-entry screen for a logged-in account. An empty phone number and a short one
 * are refused with toasts. A full number closes the screen and is saved on the server, and
 * reopening the screen lists that passenger so that a tap refills both fields. The private helper
 * reads the server's passenger list with a blocking call, and the test polls it with runUntil.
 */
package anda.travel.passenger.module.passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import anda.travel.passenger.R;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.data.entity.PassengerEntity;
import anda.travel.passenger.module.AccountTestBase;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class PassActivityTest extends AccountTestBase {
    private static final String PASS = PassActivity.class.getName();

    @Test
    public void addByHandKeepsPassengerAndRefusesBadPhones() {
        login("13900000001");
        driver.start(PASS).run(500).click("确定");
        assertEquals(app.getString(R.string.pass_phone_empty), ShadowToast.getTextOfLatestToast());
        // A seven-digit number gets the format-error toast rather than the empty-number one.
        driver.type("乘车人手机号", "1390000").click("确定");
        assertEquals(app.getString(R.string.pass_phone_error), ShadowToast.getTextOfLatestToast());

        driver.type("乘车人手机号", "13900000009").click("确定");
        assertTrue(driver.runUntil(() -> driver.top() == null, 3000));
        assertTrue(driver.runUntil(() -> passengers().size() == 1, 3000));
        // The stored nickname ends in 0009, the last four digits of the number typed.
        assertEquals("乘客0009", passengers().get(0).getNickname());

        // the list offers the passenger next time; choosing it fills the form
        driver.start(PASS);
        assertTrue(driver.runUntil(() -> driver.screen().contains("乘客0009"), 3000));
        RecyclerView list = driver.top().findViewById(R.id.rv_pass);
        // Tapping the first row of rv_pass copies that passenger's number and nickname into the
        // two edit fields checked below.
        list.getChildAt(0).performClick();
        assertEquals("13900000009", ((EditText) driver.top().findViewById(R.id.et_mobile)).getText().toString());
        assertEquals("乘客0009", ((EditText) driver.top().findViewById(R.id.et_passenger)).getText().toString());
    }

    private static List<PassengerEntity> passengers() {
        // Blocks until the first emission and returns a fresh list on each call, so callers can
        // poll it inside runUntil.
        return AppComponent.getInstance().apiService().getPassengers().toBlocking().first();
    }
}
