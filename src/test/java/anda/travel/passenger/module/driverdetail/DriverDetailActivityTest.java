/*
 * Prepares each test by logging in, creating an order, having it accepted, finished at 18, paid
 * from a balance of exactly 18 and evaluated with five stars and two tags, then loading the
 * config. Against that order it checks the driver page with its tags, a help complaint that needs
 * a tag before it is received and later handled, and the send-word screen. That screen's chosen
 * words are sent, or an empty note is sent when the one chosen word is unchecked. Polling uses
 * OrderDetailActivityTest.waitFor.
 */
package anda.travel.passenger.module.driverdetail;

import static anda.travel.passenger.module.detail.OrderDetailActivityTest.createOrder;
import static anda.travel.passenger.module.detail.OrderDetailActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import anda.travel.passenger.R;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.config.AppConfigManager;
import anda.travel.passenger.data.api.ApiService;
import anda.travel.passenger.module.AccountTestBase;
import anda.travel.passenger.module.needhelp.NeedHelpActivity;
import anda.travel.passenger.module.sendword.SendWordActivity;
import anda.travel.server.PassengerServer;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Map;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The driver's page, help with an order and a word to the driver, after a trip evaluated with
 * five stars.
 */
public class DriverDetailActivityTest extends AccountTestBase {
    /**
     * Static, so each setUp in a run gets a new number; the prefix differs from the one
     * OrderDetailActivityTest uses.
     */
    private static int sPhone;
    private String order;

    @Before
    public void setUp() throws Exception {
        String phone = String.format("1373000%04d", ++sPhone);
        login(phone);
        ApiService api = AppComponent.getInstance().apiService();
        order = createOrder();
        PassengerServer.play("accept", order);
        PassengerServer.play("finish", "18", order);
        // The balance equals the fare of 18, so payByBalance succeeds with nothing left over.
        PassengerServer.play("balance", phone, "18");
        api.payByBalance(order, null).toBlocking().first();
        api.evaluate(order, 5, "服务热情,路线熟悉", "准时").toBlocking().first();
        // The config is loaded last, after the order is evaluated.
        AppConfigManager.getInstance().setConfig(api.getConfig().toBlocking().first());
    }

    @Test
    public void showsTheDriverWithTagsAndEvaluations() {
        Activity page = Robolectric.buildActivity(DriverDetailActivity.class,
                new Intent(app, DriverDetailActivity.class).putExtra("DRIVER_UUID", "DRIVER0001")).setup().get();
        waitFor(() -> "王师傅".equals(text(page, R.id.tv_name)));
        RecyclerView tags = page.findViewById(R.id.rv_tag);
        // The two tags given in setUp's evaluation.
        waitFor(() -> tags.getAdapter().getItemCount() == 2);
        assertTrue(text(page, R.id.tv_car_no).contains("京A"));
        assertTrue(page.findViewById(R.id.tv_eva_title).isShown());
    }

    @Test
    public void complaintNeedsATagThenIsReceivedAndHandled() {
        Activity help = open(NeedHelpActivity.class);
        RecyclerView tags = help.findViewById(R.id.recycler_view);
        // Tags load from the server; more than one child means the list has rows to tap.
        waitFor(() -> tags.getChildCount() > 1);
        help.findViewById(R.id.btn_commit).performClick();
        // Commit with no tag chosen raises only the least-one-tag toast.
        assertEquals(help.getString(R.string.least_one_tag), ShadowToast.getTextOfLatestToast());

        tags.getChildAt(0).performClick();
        // a second tap within half a second counts as the same tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        help.findViewById(R.id.btn_commit).performClick();
        waitFor(() -> help.getString(R.string.receive_complain).equals(ShadowToast.getTextOfLatestToast()));
        // The complaint line shows the text of the first tag, the one tapped.
        assertEquals("司机绕路", text(help, R.id.tv_complaint));

        // The server marks the complaint handled; a new NeedHelp screen for the order then shows
        // the result and the done status.
        PassengerServer.play("handle", order, "已退还多收费用");
        Activity again = open(NeedHelpActivity.class);
        waitFor(() -> "已退还多收费用".equals(text(again, R.id.tv_company_result)));
        assertEquals(again.getString(R.string.complain_status_done), text(again, R.id.tv_processing));
    }

    @Test
    public void wordsAreChosenAndSent() {
        Activity word = Robolectric.buildActivity(SendWordActivity.class).setup().get();
        RecyclerView tags = word.findViewById(R.id.rv_money);
        waitFor(() -> tags.getChildCount() > 1);
        tags.getChildAt(0).performClick();
        // the list lays its rows out again before the next tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // With two words chosen, the content joins them and the counter reads 10.
        tags.getChildAt(1).performClick();
        assertEquals("我在路边等请尽快到达", text(word, R.id.tv_content));
        assertEquals("10", text(word, R.id.tv_nums));
        // The header's right button sends the word and finishes the screen.
        word.findViewById(R.id.tx_head_right).performClick();
        assertTrue(word.isFinishing());
    }

    @Test
    public void uncheckedWordSendsAnEmptyNote() {
        Activity word = Robolectric.buildActivity(SendWordActivity.class).setup().get();
        RecyclerView tags = word.findViewById(R.id.rv_money);
        waitFor(() -> tags.getChildCount() > 1);
        tags.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A second tap on the same word unchecks it, and the counter reads 20.
        tags.getChildAt(0).performClick();
        assertEquals("20", text(word, R.id.tv_nums));
        word.findViewById(R.id.tx_head_right).performClick();
        ApiService api = AppComponent.getInstance().apiService();
        // Each call fetches the order detail again, so waitFor polls the server until the driver
        // map has a "word" key, which must hold the empty string.
        Supplier<Map<?, ?>> driver = () -> (Map<?, ?>) api.getOrderDetail(order).toBlocking().first().get("driver");
        waitFor(() -> driver.get().containsKey("word"));
        assertEquals("", driver.get().get("word"));
    }

    /**
     * Opens the given screen for this test's order uuid.
     */
    private Activity open(Class<? extends Activity> type) {
        return Robolectric.buildActivity(type, new Intent(app, type).putExtra("KEY_ORDER_UUID", order)).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
