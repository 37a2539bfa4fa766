/*
 * Drives the help centre and the feedback form under a logged-in account. Questions played on the
 * server are listed, and one of them opens an H5 page under the common-problems title. The
 * feedback form rejects an empty text and a text under five characters with toasts. It takes a
 * picture through a pick intent fed with a generated PNG and acknowledges the submission. The
 * history list then shows the text with its picture count.
 */
package anda.travel.passenger.module.custom.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import anda.travel.passenger.R;
import anda.travel.passenger.common.H5Activity;
import anda.travel.passenger.module.ServiceScreenTest;
import anda.travel.passenger.module.custom.CustomActivity;
import anda.travel.passenger.module.custom.feedbacklist.FeedbackListActivity;
import anda.travel.server.PassengerServer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FeedbackFragmentTest extends ServiceScreenTest {
    @Test
    public void helpCentreListsQuestionsAndFeedbackWithPicturesIsAcknowledged() throws Exception {
        login("13900000155");
        // Questions must be played before CustomActivity starts, since its first load lists them.
        PassengerServer.play("question", "如何开发票", "在钱包中申请");
        PassengerServer.play("question", "如何取消订单", "行程页点击取消");
        driver.start(CustomActivity.class.getName());
        waitFor(() -> shows("如何开发票 | 如何取消订单"));
        driver.click("如何取消订单");
        waitFor(() -> driver.top() instanceof H5Activity);
        assertEquals(app.getString(R.string.h5_common_problems),
                ((TextView) driver.top().findViewById(R.id.tx_h5_title)).getText().toString());

        // Back returns from the H5 page to the help centre, where the feedback entry is tapped.
        driver.key(KeyEvent.KEYCODE_BACK).click("意见反馈");
        waitFor(() -> driver.top() instanceof FeedbackActivity);
        driver.click("提交");
        // With nothing typed, the first submit only raises the provide-feedback toast.
        assertEquals(app.getString(R.string.provide_feedback), ShadowToast.getTextOfLatestToast());
        // The three-character text fails the length check; run(1000) lets a second pass between
        // the two taps on submit.
        driver.type("请输入您的意见或建议", "太慢了").run(1000).click("提交");
        assertEquals("请输入5个字以上的建议描述，帮助我们更好改进", ShadowToast.getTextOfLatestToast());

        // Seven characters pass the length check; choosing the album fires an ACTION_PICK intent,
        // which the log records.
        driver.type("请输入您的意见或建议", "司机到得太慢了").click("添加图片").click("从相册选择");
        assertTrue(driver.log().contains("start activity " + Intent.ACTION_PICK));
        File picture = new File(app.getCacheDir(), "shot.png");
        // An 8x8 PNG written to the cache directory stands as the picked image; try-with-resources
        // closes the stream before pick reads the path.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        driver.pick(picture.getPath());
        // The picture grid reads two rows after the pick and one after the submission.
        assertEquals(2, rows());
        driver.click("提交");
        waitFor(() -> "提交成功，可在历史反馈中查看".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, rows());

        driver.click("历史反馈");
        // The history entry carries the typed text with a count of one picture.
        waitFor(() -> driver.top() instanceof FeedbackListActivity && shows("司机到得太慢了（1张图片）"));
    }
}
