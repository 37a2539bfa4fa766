/*
 * Creates the custom_homeWindow embed view in an EmbedViewHost and follows its startup: the entry
 * event, the location prompt and permission request, an upgrade offer, the network-loss notice and
 * the restart of SocketService on resume. The test registers itself on EventBus to record
 * UserEvent types. The location flag and the upgrade answer are set before the host is built.
 * clear() unregisters it and removes the mpaas.upgrade property so later tests see neither.
 */
package com.belbevo.dinggong.member.home;

import static com.belbevo.dinggong.member.map.EmbedViewHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.belbevo.dinggong.member.event.UserEvent;
import com.belbevo.dinggong.member.map.EmbedViewHost;
import com.belbevo.dinggong.member.mqtt.SocketService;
import com.belbevo.dinggong.member.utils.SP;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeWindowEmbedViewTest {
    /**
     * Types in the order they arrive; index 0 is the first event the view posts.
     */
    private final List<Integer> userEvents = new ArrayList<>();

    @Subscribe
    public void onUserEvent(UserEvent event) {
        userEvents.add(event.type);
    }

    @After
    public void clear() {
        System.clearProperty("mpaas.upgrade");
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void entersAsksForLocationReportsTheNetworkOffersTheUpgradeAndChecksMqtt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(this);
        // Preset before the view exists; with it the test expects the location prompt as the
        // latest dialog right after creation.
        SP.getInstance(app).putInt("locationApply", 1);
        // The file named by mpaas.upgrade holds the upgrade answer; status 206 with this memo is
        // expected to give an offer dialog whose message is the memo.
        File upgrade = File.createTempFile("upgrade", ".json");
        Files.write(upgrade.toPath(), "{resultStatus:206,guideMemo:'修复了已知问题'}".getBytes(StandardCharsets.UTF_8));
        System.setProperty("mpaas.upgrade", upgrade.getPath());

        EmbedViewHost host = new EmbedViewHost("custom_homeWindow");
        assertEquals(UserEvent.MINIENTER, (int) userEvents.get(0));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // Accepting the prompt stores appFirstApply and requests coarse then fine location, in
        // that order.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        EmbedViewHost.idle();
        assertTrue(SP.getInstance(app).getBoolean("appFirstApply"));
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
                Arrays.asList(shadowOf(host.activity).getLastRequestedPermission().requestedPermissions));

        // The offer comes after the prompt and not at once, so waitFor polls until a different
        // dialog is the latest.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != prompt);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本，请升级后使用", shadowOf(offer).getTitle().toString());
        assertEquals("修复了已知问题", shadowOf(offer).getMessage().toString());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the connectivity broadcast makes the view send type 2 to the
        // page and show the disconnect toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        host.activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        EmbedViewHost.idle();
        assertEquals(2, host.sent("sendNetworkNativeToTiny").get(0).getIntValue("type"));
        assertEquals("网络已断开，请检查网络", ShadowToast.getTextOfLatestToast());

        // Cleared first, so the next started service is the one that onWebViewResume starts.
        shadowOf(app).clearStartedServices();
        host.view.onWebViewResume();
        assertEquals(SocketService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        host.destroy();
    }
}
