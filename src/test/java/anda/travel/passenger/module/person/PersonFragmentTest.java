/*
 * Checks the profile editor against the server. The first test goes from the user-info screen to
 * the editor, changes the nickname and sex, supplies an album picture, saves, and reads the user
 * back from the server. The second test grants the camera permission and supplies a photo. Both
 * tests write a 40 by 20 PNG into the activity's cache directory and hand its path to driver.pick,
 * and both expect the crop screen to be started next.
 */
package anda.travel.passenger.module.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.data.entity.PassengerEntity;
import anda.travel.passenger.module.AccountTestBase;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PersonFragmentTest extends AccountTestBase {
    @Test
    public void editingNicknameSexAndAvatarSavesToServer() throws Exception {
        login("13900000002");
        driver.start(UserInfoActivity.class.getName());
        assertTrue(driver.runUntil(() -> driver.screen().contains("13900000002"), 3000));
        driver.click("编辑");
        assertTrue(driver.runUntil(() -> driver.top() instanceof PersonActivity, 3000));
        // type finds the nickname field by its hint 未设置昵称, and the two clicks open the sex choice
        // and pick 女.
        driver.type("未设置昵称", "小王").click("性别").click("女");

        // the avatar, picked from the album and cropped square
        driver.click("头像").click("从相册选择");
        // The bitmap is 40 by 20, so it is not square, and it is written as a PNG at quality 100.
        // The file must exist before driver.pick hands its path back to the screen.
        File picture = new File(driver.top().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        driver.pick(picture.getPath()).run(500);
        // The crop step is checked only through the driver's log of started activities.
        assertTrue(driver.log().contains("start activity com.yalantis.ucrop.UCropActivity"));

        driver.click("保存");
        assertTrue(driver.runUntil(() -> driver.top() instanceof UserInfoActivity, 3000));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Reads the profile back with a blocking call, so the checks below see what the server
        // stored.
        PassengerEntity saved = AppComponent.getInstance().apiService().getUserInfo().toBlocking().first();
        assertEquals("小王", saved.getNickname());
        // Choosing 女 is stored as sex "2".
        assertEquals("2", saved.getSex());
        // The avatar must come back as a .jpg under /avatar/ on the local server's port. If the
        // check fails, the assertion message is the actual URL.
        assertTrue(saved.getAvatar(), saved.getAvatar().matches("http://127.0.0.1:\\d+/avatar/.*\\.jpg"));
        assertTrue(driver.runUntil(() -> driver.screen().contains("小王"), 3000));
    }

    @Test
    public void allowedCameraTakesTheAvatar() throws Exception {
        login("13900000002");
        // allow() answers the camera permission prompt, and the capture intent is then expected in
        // the log.
        driver.start(PersonActivity.class.getName()).click("头像").click("拍照").allow();
        assertTrue(driver.log().contains("start activity android.media.action.IMAGE_CAPTURE"));
        File picture = new File(driver.top().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        driver.pick(picture.getPath()).run(500);
        assertTrue(driver.log().contains("start activity com.yalantis.ucrop.UCropActivity"));
    }
}
