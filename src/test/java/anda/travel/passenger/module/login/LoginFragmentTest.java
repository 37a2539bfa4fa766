/*
 * Exercises the login screen against PassengerServer: sending a code and its 60-second countdown,
 * refusing a short phone number, and a login that stores token, phone and uuid. It also covers a
 * wrong code, a forbidden number, the agreement page and the static start intent. The main looper
 * is moved in two ways. idle(Duration) advances its clock for the countdown, while waitFor idles
 * and sleeps in real time so server threads can answer. Codes are read back through
 * PassengerServer.lastCode, so a test can type the right code or a different one.
 */
package anda.travel.passenger.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import anda.travel.network.RetrofitRequestTool;
import anda.travel.passenger.R;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.H5Activity;
import anda.travel.passenger.config.AppConfigManager;
import anda.travel.server.PassengerServer;
import anda.travel.utils.PreferenceHelper;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.belbevo.dinggong.member.push.MyPushMsgService;
import com.mpaas.mps.adapter.api.MPPush;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The login screen against the replacement server, through LoginFragment and its presenter.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {
    private LoginActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        // The server URL must be in api.base.url before LoginActivity is built.
        System.setProperty("api.base.url", PassengerServer.start(0));
    }

    @AfterClass
    public static void stopServer() {
        PassengerServer.stop();
    }

    @Before
    public void setUp() {
        // The push channel hands this device's token to the app's push service, as on a device.
        Application app = RuntimeEnvironment.getApplication();
        // Drains every service started so far; getNextStartedService returns null once none are
        // left, and each one other than the push service is dropped.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (MyPushMsgService.class.getName().equals(started.getComponent().getClassName())) {
                // Creates the push service and gives it one start command, with flags 0 and start
                // id 1.
                Robolectric.buildService(MyPushMsgService.class, started).create().startCommand(0, 1);
            }
        }
        // The activity is built only after the push service has run.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void sendCodeCountsDownThenOffersResend() {
        TextView button = activity.findViewById(R.id.tx_login_verify_btn);
        sendCode("13800000001");
        // The button is disabled once the countdown starts, which needs the server's answer first.
        waitFor(() -> !button.isEnabled());
        assertEquals("60秒", button.getText().toString());
        assertNotNull(PassengerServer.lastCode("13800000001"));

        // 59 one-second steps take the text from 60秒 to 1秒; the next second ends the countdown,
        // restores re_send and enables the button.
        for (int second = 1; second < 60; second++) {
            idle(Duration.ofSeconds(1));
        }
        assertEquals("1秒", button.getText().toString());
        idle(Duration.ofSeconds(1));
        assertEquals(activity.getString(R.string.re_send), button.getText().toString());
        assertTrue(button.isEnabled());
    }

    @Test
    public void shortPhoneIsRefused() {
        // Seven digits are refused before any request: a phone_error toast, the button stays
        // enabled, and the server records no code.
        sendCode("1380000");
        assertEquals(activity.getString(R.string.phone_error), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.tx_login_verify_btn).isEnabled());
        assertNull(PassengerServer.lastCode("1380000"));
    }

    @Test
    public void loginStoresSessionAndCloses() {
        // Logs in with the code the server actually sent.
        login("13800000002", true);
        waitFor(activity::isFinishing);
        PreferenceHelper preferences = AppComponent.getInstance().preferenceHelper();
        assertNotNull(RetrofitRequestTool.getToken(preferences));
        assertEquals("13800000002", preferences.getString("KEY_PHONE"));
        String uuid = RetrofitRequestTool.getUuid(preferences);
        assertNotNull(uuid);
        // The uuid reaches MPPush's bindings asynchronously, after the activity has already
        // finished.
        waitFor(() -> MPPush.getBindings().containsKey(uuid));
    }

    @Test
    public void wrongCodeShowsServerMessage() {
        // The server's own error text is shown as a toast, and the screen stays open.
        login("13800000003", false);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void forbiddenNumberShowsDialogThatDialsService() {
        // The number is forbidden on the server before it asks for a code.
        PassengerServer.forbid("13800000004");
        login("13800000004", true);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.forbid_accout),
                ((TextView) dialog.findViewById(R.id.tx_dialog_title)).getText().toString());
        // In this dialog, cancel dials the number from app_config_contact_us_phone and closes the
        // dialog without closing the screen.
        dialog.findViewById(R.id.tx_dialog_cancel).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + activity.getString(R.string.app_config_contact_us_phone), dial.getDataString());
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void agreementOpensPageOnceConfigLoaded() {
        // The page URL comes from the loaded config, as the last assertion checks, so the click
        // waits for it.
        waitFor(() -> AppConfigManager.getInstance().getConfig() != null);
        click(R.id.tvAgreement);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), intent.getComponent().getClassName());

        // H5Activity is built from the started intent so its title and loaded URL can be read.
        H5Activity page = Robolectric.buildActivity(H5Activity.class, intent).setup().get();
        assertEquals(activity.getString(R.string.user_agreement),
                ((TextView) page.findViewById(R.id.tx_h5_title)).getText().toString());
        WebView webView = page.findViewById(R.id.wv_h5);
        assertEquals(AppConfigManager.getInstance().getConfig().getAgreementUrl(),
                shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void miniProgramPhoneLoginOpensThisScreen() {
        // Only the started component is checked, not the extras that mode 1 adds.
        LoginActivity.startIntent(activity, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
    }

    private void sendCode(String phone) {
        ((EditText) activity.findViewById(R.id.et_login_phone)).setText(phone);
        // click also idles one second, so the request has been sent when this returns.
        click(R.id.tx_login_verify_btn);
    }

    /**
     * Asks for a code and logs in with the one the server sent, or with another.
     */
    private void login(String phone, boolean sentCode) {
        sendCode(phone);
        waitFor(() -> PassengerServer.lastCode(phone) != null);
        // The code is parsed as a number, so leading zeros are lost here and restored by the %04d
        // below.
        int code = Integer.parseInt(PassengerServer.lastCode(phone));
        ((EditText) activity.findViewById(R.id.et_login_verify))
                .setText(String.format("%04d", sentCode ? code : (code + 1) % 10000));
        click(R.id.btn_login);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // One second of looper time lets work posted by the click run before the test goes on.
        idle(Duration.ofSeconds(1));
    }

    private static void idle(Duration duration) {
        // Advances the main looper's clock by the duration and runs every task that falls due
        // within it.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * Runs the main looper until the condition holds; the server answers on other threads.
     */
    private static void waitFor(BooleanSupplier condition) {
        // At most 500 rounds of 10 ms, about five seconds, before the final assertion fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
