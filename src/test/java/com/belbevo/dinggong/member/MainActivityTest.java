/*
 * Tests the launch screen through the driver: the privacy page that stands before consent, the
 * offline mini program package handed to the container, the video that leads into the mini
 * program, and a restart dialog shown when the mini program is not entered in time. Each test sets
 * consent, either by clicking on the privacy page or directly with QuinoxlessPrivacyUtil. It then
 * moves time on with driver.run and checks the top activity, the driver's log or the latest
 * dialog. The run times bracket the app's delays, so each assertion falls before or after a step.
 */
package com.belbevo.dinggong.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.VideoView;

import com.alipay.mobile.framework.quinoxless.QuinoxlessPrivacyUtil;
import com.belbevo.dinggong.member.event.UserEvent;
import com.belbevo.dinggong.member.mqtt.SocketService;
import com.belbevo.dinggong.member.privacy.PrivacyActivity;
import com.mpaas.nebula.adapter.api.MPNebula;
import com.mpaas.nebula.adapter.api.MPNebulaOfflineInfo;
import com.mpaas.nebula.adapter.api.MPTinyActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTestBase {
    /**
     * The URL that the top MPTinyActivity's page must have once the mini program has opened on its
     * index page.
     */
    private static final String INDEX = "https://1000000000000010.tinyapp.example/index.html#pages/index/index";

    @Test
    public void withoutConsentPrivacyComesFirstAndAgreeingStartsTheMiniProgram() {
        driver.start(null);
        assertTrue(driver.top() instanceof PrivacyActivity);

        // The button is found by its text; the click both stores the consent and leaves
        // MainActivity on top.
        driver.click("同意");
        assertTrue(QuinoxlessPrivacyUtil.isUserAgreed(app));
        assertTrue(driver.top() instanceof MainActivity);
        driver.run(1000);
        // handed is OR-ed over every registered package, so order does not matter and an empty
        // list leaves it false.
        boolean handed = false;
        for (MPNebulaOfflineInfo info : MPNebula.getOfflinePackages()) {
            handed |= info.offlinePackageName.equals("1000000000000010_1.0.20.0.amr") && info.appId.equals("1000000000000010");
        }
        assertTrue(handed);
        assertFalse(driver.top() instanceof MPTinyActivity);

        // 1000 + 5100 = 6100 ms after consent; the tiny activity is absent at 1000 ms and present
        // here, so it opens between the two.
        driver.run(5100);
        assertEquals(INDEX, ((MPTinyActivity) driver.top()).getPage().getUrl());
        assertTrue(SocketService.isReady());
    }

    @Test
    public void disagreeingLeavesTheApp() {
        driver.start(null).click("不同意");
        assertFalse(QuinoxlessPrivacyUtil.isUserAgreed(app));
        assertNull(driver.top());
    }

    @Test
    public void videoEndStartsTheMiniProgramAndEnteringStopsTheRestartDialog() {
        QuinoxlessPrivacyUtil.setUserAgreedState(app, true);
        driver.start(null).run(1000);
        VideoView video = driver.top().findViewById(R.id.videoView);
        // Robolectric's VideoView does not play, so the end of the video is simulated by calling
        // its completion listener.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        driver.run(200);
        assertTrue(driver.top() instanceof MPTinyActivity);

        // Entering is reported by this action; the 11000 ms that follow then pass with no dialog,
        // while the next test, which never enters, gets the dialog.
        driver.action("tinyToNativeMiniEnter", "{}");
        driver.run(11000);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void withoutEnteringTheRestartDialogRestartsTheApp() {
        // started() already ran 6500 ms, so the dialog appears within 16500 ms of launch; the log
        // joins title, message and button with " | ".
        started().run(10000);
        assertTrue(driver.log().contains("dialog 系统提示 | 系统检测到进入应用程序失败，需要重新启动 | 重启"));

        driver.click("重启");
        assertTrue(driver.top() instanceof MainActivity);
        assertTrue(driver.log().contains("finish MainActivity"));
    }

    @Test
    public void aVideoEndingAfterTheFallbackOrAClosedLaunchPageShowsNoRestartDialog() {
        QuinoxlessPrivacyUtil.setUserAgreedState(app, true);
        // The video view is taken right after start, but its completion fires only after 6500 ms,
        // once the mini program is up; that late end must not bring up the dialog.
        VideoView video = driver.start(null).top().findViewById(R.id.videoView);
        driver.run(6500);
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        driver.run(1000);
        assertFalse(driver.log().contains("dialog 系统提示"));

        // Closing through the default EventBus finishes MainActivity, and the 10000 ms wait shows
        // that no dialog follows.
        EventBus.getDefault().post(new UserEvent(UserEvent.CLOSE));
        driver.run(10000);
        assertTrue(driver.log().contains("finish MainActivity"));
        assertFalse(driver.log().contains("dialog 系统提示"));
    }
}
