/*
 * Feeds two activities to the server, opens the activity center, and checks the list order, that a
 * tap opens the H5 page titled for the activity center, and that the second entry's URL loads
 * after going back.
 */
package anda.travel.passenger.module.activitycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import anda.travel.passenger.R;
import anda.travel.passenger.common.H5Activity;
import anda.travel.passenger.module.ServiceScreenTest;
import anda.travel.server.PassengerServer;

import android.widget.TextView;

import org.junit.Test;

public class ActCenterFragmentTest extends ServiceScreenTest {
    @Test
    public void listsActivitiesAndOpensOnesPage() {
        PassengerServer.play("activity", "春节红包");
        PassengerServer.play("activity", "新用户立减", "https://example.com/new");
        driver.start(ActCenterActivity.class.getName());
        // The activity played later is listed first.
        waitFor(() -> shows("新用户立减 | 春节红包"));

        driver.click("春节红包");
        waitFor(() -> driver.top() instanceof H5Activity);
        assertEquals(app.getString(R.string.h5_activity_center),
                ((TextView) driver.top().findViewById(R.id.tx_h5_title)).getText().toString());
        // Back returns to the list, then a tap opens the entry that has a URL; that URL shows up
        // in the driver's log.
        driver.key(android.view.KeyEvent.KEYCODE_BACK).click("新用户立减");
        waitFor(() -> driver.log().contains("https://example.com/new"));
        assertFalse(shows(app.getString(R.string.activity_empty)));
    }
}
