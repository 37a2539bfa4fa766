/*
 * Runs the launch flow through AppTestBase's driver against PassengerServer. The splash stores the
 * open city list and the last location in preferences. It starts MainActivity and the socket
 * service only after its video has ended and permissions are granted. The driver keeps a log of
 * activity starts and finishes, which both tests search as text. The second test refuses every
 * permission and leaves through the dialog that follows.
 */
package anda.travel.passenger.module.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.module.home.MainActivity;
import anda.travel.passenger.service.socket.SocketService;
import anda.travel.server.PassengerServer;
import anda.travel.utils.PreferenceHelper;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;
import com.belbevo.dinggong.member.AppTestBase;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/**
 * The old version's start: the splash, the open cities, the socket, then home.
 */
public class LaunchActivityTest extends AppTestBase {

    @BeforeClass
    public static void startServer() throws Exception {
        // The server URL must be in api.base.url before the driver starts any activity.
        System.setProperty("api.base.url", PassengerServer.start(0));
    }

    @AfterClass
    public static void stopServer() {
        PassengerServer.stop();
    }

    @Test
    public void splashStoresOpenCitiesStartsSocketThenOpensHome() {
        driver.start(LaunchActivity.class.getName());
        PreferenceHelper prefs = AppComponent.getInstance().preferenceHelper();
        // runUntil returns false if openList is still missing at the 5000 limit, failing the
        // assertion.
        assertTrue(driver.runUntil(() -> prefs.getString("openList") != null, 5000));
        // openList holds a JSON array; only the adcode of its first city is checked.
        assertEquals("110100", JSON.parseArray(prefs.getString("openList")).getJSONObject(0).getString("adcode"));
        // The stored last location is compared with a tolerance of 1e-6 on longitude alone.
        assertEquals(116.3975, JSON.parseObject(prefs.getString("LAST_LOCTION_INFO")).getDoubleValue("lng"), 1e-6);
        // home waits for the video's end and the permissions
        driver.run(2000);
        assertTrue(driver.top() instanceof LaunchActivity);

        // Ending the video and granting the permissions are the two things the splash waits for.
        driver.endVideo().allow();
        assertTrue(driver.runUntil(() -> driver.log().contains("finish LaunchActivity"), 5000));
        assertTrue(driver.log().contains("start activity " + MainActivity.class.getName()));
        // The socket service is checked after MainActivity has been started.
        assertTrue(SocketService.isRunning());
    }

    @Test
    public void refusedPermissionOffersToLeave() {
        Activity splash = driver.start(LaunchActivity.class.getName()).endVideo().top();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // One PERMISSION_DENIED entry for each permission asked for, so the arrays match in
        // length.
        int[] refused = new int[request.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        // The refusal is delivered straight to the activity with the request's own code.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, refused);
        // Pressing 确定 on the dialog shown after the refusal is what finishes the splash.
        driver.run(100).click("确定");
        assertTrue(driver.log().contains("finish LaunchActivity"));
    }
}
