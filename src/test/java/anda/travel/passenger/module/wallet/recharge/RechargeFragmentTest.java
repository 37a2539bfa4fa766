/*
 * Drives the recharge screen: paying by preset and pay type, then checking the balance the wallet
 * API reports and the toasts shown when the amount or the pay type is missing.
 */
package anda.travel.passenger.module.wallet.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.module.wallet.WalletTestBase;
import anda.travel.passenger.module.wallet.balance.BalanceDetailActivity;
import anda.travel.server.PassengerServer;

import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RechargeFragmentTest extends WalletTestBase {

    @Test
    public void alipayRechargeStaysUnpaidUntilServerCompletesIt() {
        open(RechargeActivity.class, "送10元");
        driver.click("300元");
        // The 300 preset plus the 10 offered makes 310 on the button.
        shows("支付(到账310元)");
        driver.click("支付宝支付");
        driver.click("支付(到账310元)");
        driver.run(3000);
        // Paying alone credits nothing: after 3 simulated seconds the screen stays on top and the
        // balance is 0.
        assertTrue(driver.screen(), driver.screen().startsWith("RechargeActivity"));
        assertEquals(0, balance(), 0);

        // The balance reaches 310 only once the server plays the recharge for this phone, and the
        // details list it as two entries, +300.00 and +10.00.
        PassengerServer.play("recharge", phone);
        assertEquals(310, balance(), 0);
        driver.start(BalanceDetailActivity.class.getName());
        shows("+300.00");
        shows("+10.00");
        driver.key(KeyEvent.KEYCODE_BACK);
        // Both waits pass real time, up to 5 seconds each.
        assertTrue(driver.runUntil(() -> "充值成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(driver.runUntil(() -> !(driver.top() instanceof RechargeActivity), 5000));
    }

    @Test
    public void amountAndPayTypeAreChecked() {
        open(RechargeActivity.class, "送10元");
        driver.type("其他金额", "0");
        driver.click("支付(到账0元)");
        assertEquals("单笔最低充值1元", ShadowToast.getTextOfLatestToast());
        driver.type("其他金额", "3000");
        shows("支付(到账3300元)");
        driver.click("支付(到账3300元)");
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearedAmountPaysNoPreset() {
        open(RechargeActivity.class, "送10元");
        driver.type("其他金额", "50");
        // The field now shows 50, so it is found by that text and emptied, which leaves the button
        // with no amount.
        driver.type("50", "");
        driver.click("支付");
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());
    }

    private static double balance() {
        return AppComponent.getInstance().apiService().getWalletInfo().toBlocking().first().getBalance();
    }
}
