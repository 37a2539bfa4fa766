/*
 * Walks the settings screen of a logged-in account in one pass. It visits the common-addresses
 * entry and runs two update checks: the first finds nothing, and the second finds a release played
 * on the server, which raises a dialog. It then opens the legal and about pages and logs out,
 * which returns home, shows a toast and clears the stored token.
 */
package anda.travel.passenger.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import anda.travel.network.RetrofitRequestTool;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.H5Activity;
import anda.travel.passenger.module.AccountTestBase;
import anda.travel.passenger.module.home.MainActivity;
import anda.travel.passenger.module.setting.changeaddress.ChangeaddressActivity;
import anda.travel.server.PassengerServer;

import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SettingFragmentTest extends AccountTestBase {
    @Test
    public void addressesUpgradeLegalAboutAndLogout() {
        login("13900000004");
        driver.start(SettingActivity.class.getName()).run(500);
        assertTrue(driver.screen().contains("退出登录"));

        driver.click("常用地址");
        // The entry opens ChangeaddressActivity at once, with no wait, and Back returns to the
        // settings list.
        assertTrue(driver.top() instanceof ChangeaddressActivity);
        assertTrue(driver.screen().contains("设置家的地址"));
        driver.key(KeyEvent.KEYCODE_BACK);

        driver.click("检查更新");
        assertTrue(driver.runUntil(() -> "已是最新版!".equals(ShadowToast.getTextOfLatestToast()), 3000));
        // Plays a release numbered 423 with a download URL on port 1; the test only declines it.
        PassengerServer.play("release", "423", "http://127.0.0.1:1/app.apk");
        driver.click("检查更新");
        // The dialog is matched through the driver's log text, which joins its title, message and
        // buttons with " | ".
        assertTrue(driver.runUntil(() -> driver.log().contains("dialog 发现新版本 | 新版本 423 已发布 | 暂不升级 | 立即升级"), 3000));
        driver.click("暂不升级");

        driver.click("法律条款");
        assertTrue(driver.top() instanceof H5Activity);
        // The legal page is recognised by the /h5/legal path appearing in the screen text.
        assertTrue(driver.screen().contains("/h5/legal"));
        driver.key(KeyEvent.KEYCODE_BACK).click("关于我们");
        assertTrue(driver.screen().contains("Copyright © 2026"));
        driver.key(KeyEvent.KEYCODE_BACK);

        driver.click("退出登录").click("确定");
        assertTrue(driver.runUntil(() -> driver.top() instanceof MainActivity, 3000));
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        // After logout the token helper must return null from the preferences.
        assertNull(RetrofitRequestTool.getToken(AppComponent.getInstance().preferenceHelper()));
    }
}
