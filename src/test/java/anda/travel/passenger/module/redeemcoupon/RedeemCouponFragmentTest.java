/*
 * Redeems a code set up on the server, redeems it again, and then tries an unknown code. The
 * result screen is checked each time: first success with an ¥8 coupon, then a refusal for a code
 * already used, then the server's not-found message.
 */
package anda.travel.passenger.module.redeemcoupon;

import static org.junit.Assert.assertTrue;

import anda.travel.passenger.module.ServiceScreenTest;
import anda.travel.passenger.module.redeemcoupon.redeemresult.RedeemResultActivity;
import anda.travel.server.PassengerServer;

import org.junit.Test;

public class RedeemCouponFragmentTest extends ServiceScreenTest {
    @Test
    public void validCodeListsItsCouponsOnceAndUnknownOneShowsServersReason() {
        login("13900000151");
        PassengerServer.play("code", "SPRING", "1", "8", "2");
        driver.start(RedeemCouponActivity.class.getName()).type("请输入兑换码", "SPRING").click("兑换");
        waitFor(() -> shows("兑换成功 | 可在结算时使用 | ¥8 | 网约车优惠券"));
        // Splitting on ¥8 into three pieces means ¥8 appears exactly twice, with more text after
        // the second.
        assertTrue(driver.screen().split("¥8").length == 3);

        driver.click("继续兑换").type("请输入兑换码", "SPRING").click("兑换");
        waitFor(() -> shows("兑换失败 | 您已使用过该兑换码"));
        // Back returns to the entry form. The one-second run lets it come up before the unknown
        // code is typed and sent.
        driver.key(android.view.KeyEvent.KEYCODE_BACK).type("请输入兑换码", "NOSUCH").run(1000).click("兑换");
        waitFor(() -> driver.top() instanceof RedeemResultActivity && shows("兑换失败 | 兑换码不存在，请核对后重新输入"));
    }
}
