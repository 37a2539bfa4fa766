/*
 * Drives OrderDetailActivity through an order's life against PassengerServer. Each test logs in
 * under a new phone number, creates an order over raw HTTP and has the server accept it. The
 * driver's side is a server play step followed by the EventBus push that the socket would post.
 * Each step then waits until the head title changes. waitFor and createOrder are public static and
 * are also used by DriverDetailActivityTest.
 */
package anda.travel.passenger.module.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import anda.travel.network.RetrofitRequestTool;
import anda.travel.passenger.R;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.config.AppConfigManager;
import anda.travel.passenger.event.MessageEvent;
import anda.travel.passenger.module.AccountTestBase;
import anda.travel.passenger.module.cancelorder.CancelActivity;
import anda.travel.passenger.module.cancelorderreason.CancelOrderReasonActivity;
import anda.travel.passenger.module.selectcoupon.SelectCouponActivity;
import anda.travel.server.PassengerServer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The order detail against the replacement server: the driver's side is played by the server's
 * steps, the socket's pushes are posted as the socket posts them.
 */
public class OrderDetailActivityTest extends AccountTestBase {
    /**
     * Static, so it keeps counting across the tests of a run and each setUp gets a number not used
     * before.
     */
    private static int sPhone;
    private String phone;
    /**
     * Uuid of the order made in setUp; driver appends it to every server step.
     */
    private String order;

    @Before
    public void setUp() throws Exception {
        // The counter is padded to four digits, so the first setUp ends its number in 0001 and
        // every number has the same length.
        phone = String.format("1371000%04d", ++sPhone);
        login(phone);
        order = createOrder();
        // The order is accepted before any test opens it, so the detail first shows the come-over
        // state.
        PassengerServer.play("accept", order);
    }

    /**
     * Calls a ride from 天安门 to 北京站, as home does, and returns the order's uuid.
     */
    public static String createOrder() throws Exception {
        // The base URL must end with a slash, since the path is appended with no separator.
        String base = System.getProperty("api.base.url");
        Request request = new Request.Builder().url(base + "order/create")
                .header("token", RetrofitRequestTool.getToken(AppComponent.getInstance().preferenceHelper()))
                .post(new FormBody.Builder().add("carTypeUuid", "CARTYPE00000000000000000000000001")
                        .add("originAddress", "天安门").add("originLat", "39.9087").add("originLng", "116.3975")
                        .add("destAddress", "北京站").add("destLat", "39.9028").add("destLng", "116.4270").build())
                .build();
        // The call runs synchronously; the response JSON's "data" field is taken as the new
        // order's uuid.
        return JSON.parseObject(new OkHttpClient().newCall(request).execute().body().string()).getString("data");
    }

    @Test
    public void followsTheOrderFromAcceptanceToPayment() {
        Activity detail = open(order);
        assertEquals(detail.getString(R.string.come_over_title), title(detail));
        assertTrue(text(detail, R.id.tv_driver_info_name).contains("王师傅"));

        driver(detail, "arrive");
        assertEquals(detail.getString(R.string.arrived_title), title(detail));
        driver(detail, "start");
        assertEquals(detail.getString(R.string.ongoing_title), title(detail));
        // The config is loaded before the first button is tapped in the ongoing state; confirming
        // its dialog starts a dial intent to tel:110.
        AppConfigManager.getInstance().setConfig(AppComponent.getInstance().apiService().getConfig().toBlocking().first());
        detail.findViewById(R.id.tv_detail_btn0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tx_dialog_confirm).performClick();
        assertEquals("tel:110", shadowOf(detail).getNextStartedActivity().getDataString());
        // A finish step with a fare of 30 moves the order to paying, and the pay dialog shows
        // 30.00.
        driver(detail, "finish", "30");
        assertEquals(detail.getString(R.string.paying_title), title(detail));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay_cost)).contains("30.00"));
    }

    @Test
    public void paysByBalanceWithACouponThenEvaluates() {
        // The code is made unique per phone and redeemed before the detail opens, so the payment
        // finds the coupon.
        PassengerServer.play("code", "RIDE" + phone, "1", "5", "1");
        AppComponent.getInstance().apiService().redeemCoupon("RIDE" + phone).toBlocking().first();
        Activity detail = open(order);
        driver(detail, "start");
        driver(detail, "finish", "25.5");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog pay = ShadowDialog.getLatestDialog();
        // A fare of 25.5 less the 5.0 coupon leaves 20.50.
        assertTrue(text(pay.findViewById(R.id.tv_pay_cost)).contains("20.50"));
        assertEquals("5.0", text(detail, R.id.tv_paying_coupon));
        detail.findViewById(R.id.tv_paying_coupon).performClick();
        // Only the started intent is checked; the coupon screen itself is never built.
        Intent coupons = shadowOf(detail).getNextStartedActivity();
        assertEquals(SelectCouponActivity.class.getName(), coupons.getComponent().getClassName());

        pay.findViewById(R.id.tv_pay_confirm).performClick();
        // The first attempt fails on balance because nothing has been played for this new account
        // yet.
        waitFor(() -> "余额不足，请选择其他支付方式".equals(ShadowToast.getTextOfLatestToast()));

        // A balance of 100 covers the 20.50 due.
        PassengerServer.play("balance", phone, "100");
        // a second tap within half a second counts as the same tap
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        pay.findViewById(R.id.tv_pay_confirm).performClick();
        waitFor(() -> detail.getString(R.string.evaluating_title).equals(title(detail)));
        assertTrue(text(detail, R.id.tv_completed_fare).contains("20.5"));

        detail.findViewById(R.id.tv_completed_evaluate).performClick();
        // The latest dialog has to differ from pay, so this waits for the evaluation dialog
        // itself.
        waitFor(() -> ShadowDialog.getLatestDialog() != pay && ShadowDialog.getLatestDialog().isShowing());
        Dialog evaluating = ShadowDialog.getLatestDialog();
        ((RatingBar) evaluating.findViewById(R.id.rb_evaluating_pre_stars)).setRating(5);
        ViewGroup tags = evaluating.findViewById(R.id.tagFlowLayout);
        ((ViewGroup) tags.getChildAt(0)).getChildAt(0).performClick();
        ((TextView) evaluating.findViewById(R.id.et_evaluating)).setText("很好");
        evaluating.findViewById(R.id.tv_evaluating_confirm).performClick();
        waitFor(() -> detail.getString(R.string.completed_title).equals(title(detail)));

        // On a completed and evaluated order, the same button opens the read-only evaluated
        // dialog.
        detail.findViewById(R.id.tv_completed_evaluate).performClick();
        Dialog evaluated = ShadowDialog.getLatestDialog();
        assertEquals(5, ((RatingBar) evaluated.findViewById(R.id.rb_evaluated_stars)).getRating(), 0);
        assertEquals("服务热情", text(evaluated.findViewById(R.id.tv_evaluated_item1)));
        assertEquals("很好", text(evaluated.findViewById(R.id.tv_evaluated_content)));
    }

    @Test
    public void evaluationWithMoreTagsShowsTheFirstFour() {
        // This order is finished, paid and evaluated through the API alone, so the detail opens
        // straight in the completed state.
        PassengerServer.play("finish", "30", order);
        PassengerServer.play("balance", phone, "30");
        AppComponent.getInstance().apiService().payByBalance(order, null).toBlocking().first();
        // Five tags repeat two names; item 4 shows the fourth entry of the list.
        AppComponent.getInstance().apiService().evaluate(order, 5, "服务热情,路线熟悉,服务热情,路线熟悉,服务热情", "很好")
                .toBlocking().first();
        Activity detail = open(order);
        assertEquals(detail.getString(R.string.completed_title), title(detail));

        detail.findViewById(R.id.tv_completed_evaluate).performClick();
        Dialog evaluated = ShadowDialog.getLatestDialog();
        assertTrue(evaluated.isShowing());
        assertEquals("路线熟悉", text(evaluated.findViewById(R.id.tv_evaluated_item4)));
        assertEquals("很好", text(evaluated.findViewById(R.id.tv_evaluated_content)));
    }

    @Test
    public void cancelsWithAReason() {
        Activity detail = open(order);
        // In the accepted state the first button starts CancelActivity, which next builds from its
        // intent.
        detail.findViewById(R.id.tv_detail_btn0).performClick();
        Activity cancel = next(detail, CancelActivity.class);
        cancel.findViewById(R.id.tv_cancel_confirm).performClick();
        Activity reasons = next(cancel, CancelOrderReasonActivity.class);
        ViewGroup group = reasons.findViewById(R.id.rg_cancel_reasons);
        reasons.findViewById(R.id.tv_cancel_submit).performClick();
        // A submit before any reason is chosen only raises the select-reason toast.
        assertEquals(reasons.getString(R.string.select_cancel_reason), ShadowToast.getTextOfLatestToast());

        // The reasons arrive from the server, so the group is empty until they load.
        waitFor(() -> group.getChildCount() > 0);
        group.getChildAt(1).performClick();
        reasons.findViewById(R.id.tv_cancel_submit).performClick();
        waitFor(reasons::isFinishing);
        // With no step, driver only posts the push, and the detail reloads and shows the cancelled
        // state.
        driver(detail);
        assertEquals(detail.getString(R.string.canceled), title(detail));
        assertTrue(text(detail, R.id.tv_cancel_reason).contains("司机迟到"));
    }

    /**
     * Builds the detail with a fixed business uuid and the order uuid; a non-empty title marks the
     * end of its first load.
     */
    private Activity open(String orderUuid) {
        Intent intent = new Intent().putExtra("KEY_BUSINESS_UUID", "ENTBUSINESS100000000000000000002")
                .putExtra("KEY_ORDER_UUID", orderUuid);
        ActivityController<OrderDetailActivity> controller = Robolectric.buildActivity(OrderDetailActivity.class,
                intent.setClass(AppComponent.getContext(), OrderDetailActivity.class)).setup();
        Activity detail = controller.get();
        waitFor(() -> !title(detail).isEmpty());
        return detail;
    }

    /**
     * The driver's step on the server for this order (none: nothing), then the socket's push.
     */
    private void driver(Activity detail, String... step) {
        // The title before the push is what the wait below compares against, so a step that leaves
        // the title unchanged fails the test.
        String before = title(detail);
        if (step.length > 0) {
            // The order uuid becomes the last argument; ("finish", "30") is played as ("finish",
            // "30", order).
            String[] play = java.util.Arrays.copyOf(step, step.length + 1);
            play[step.length] = order;
            PassengerServer.play(play);
        }
        EventBus.getDefault().post(new MessageEvent(0, order));
        waitFor(() -> !title(detail).equals(before));
    }

    /**
     * Takes the next intent started from the given activity, checks its target class and builds
     * that activity from the same intent.
     */
    private static Activity next(Activity from, Class<? extends Activity> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String title(Activity detail) {
        return text(detail, R.id.tx_head_title);
    }

    private static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * The real sleep gives server threads time to answer; the main looper is then advanced by the
     * same span so posted results run. An interrupt turns into a test failure.
     */
    private static void idle(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper until the condition holds; the server answers on other threads.
     */
    public static void waitFor(BooleanSupplier condition) {
        // At most 500 rounds of 10 ms, about five seconds; the condition is checked once more
        // after the loop so a timeout fails the assertion.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
