/*
 * Checks the message list through ServiceScreenTest's driver. After a number is logged in and
 * messages are staged on PassengerServer, it opens MessageActivity and clicks four messages. Each
 * opens its own screen: the one with an order id goes to NeedHelpActivity, a plain one to
 * MessageDetailActivity, the one with a link to H5Activity, and the type-2 one to
 * FeedbackListActivity. The back key returns to the list each time. Coming back after a new
 * message has arrived refreshes the list, and scrolling loads the rest.
 */
package anda.travel.passenger.module.message;

import static org.junit.Assert.assertEquals;

import anda.travel.passenger.common.H5Activity;
import anda.travel.passenger.module.ServiceScreenTest;
import anda.travel.passenger.module.custom.feedbacklist.FeedbackListActivity;
import anda.travel.passenger.module.message.messagedetail.MessageDetailActivity;
import anda.travel.passenger.module.needhelp.NeedHelpActivity;
import anda.travel.server.PassengerServer;

import android.view.KeyEvent;

import org.junit.Test;

public class MessageFragmentTest extends ServiceScreenTest {
    @Test
    public void listPagesAndEachMessageOpensWhatItLinks() {
        String mobile = "13900000154";
        login(mobile);
        // Eleven numbered notices plus the four below make 15 messages; 通知12, added later, makes
        // 16.
        for (int i = 1; i <= 11; i++) {
            PassengerServer.play("message", mobile, "1", "通知" + i, "内容" + i);
        }
        PassengerServer.play("message", mobile, "1", "行程通知", "<b>您的行程已完成</b>");
        PassengerServer.play("message", mobile, "2", "反馈回复", "已处理");
        PassengerServer.play("message", mobile, "4", "投诉进度", "客服已受理", "order1");
        PassengerServer.play("message", mobile, "1", "春节活动", "点击查看", "https://example.com/spring");

        driver.start(MessageActivity.class.getName());
        waitFor(() -> shows("春节活动 | 点击查看"));
        driver.click("投诉进度");
        waitFor(() -> driver.top() instanceof NeedHelpActivity);
        driver.key(KeyEvent.KEYCODE_BACK);
        driver.click("行程通知");
        // The detail shows the content with its <b> markup removed.
        waitFor(() -> driver.top() instanceof MessageDetailActivity && shows("行程通知 | 您的行程已完成"));
        driver.key(KeyEvent.KEYCODE_BACK).click("春节活动");
        waitFor(() -> driver.top() instanceof H5Activity && driver.log().contains("https://example.com/spring"));
        driver.key(KeyEvent.KEYCODE_BACK).click("反馈回复");
        waitFor(() -> driver.top() instanceof FeedbackListActivity && shows("暂无反馈"));
        // Back on the list, it refreshes: the message that came meanwhile is at its top.
        PassengerServer.play("message", mobile, "1", "通知12", "内容12");
        driver.key(KeyEvent.KEYCODE_BACK);
        waitFor(() -> shows("通知12 | 内容12"));
        // The refreshed list shows a first page of 10 rows out of the 16 messages.
        assertEquals(10, rows());
        driver.scroll();
        // Scrolling loads the remaining 6 rows, for all 16.
        waitFor(() -> rows() == 16);
    }
}
