/*
 * Invoice flows for a passenger from WalletTestBase, each seeded with trips or a recharge played
 * on the server. Trips are invoiced one by one or all at once. A money invoice is bounded by the
 * invoiceable balance and a minimum. Intercity trips stay under their own tab and in their own
 * history. A company title invoiced before is offered again with its tax id, and selecting more
 * than eight trips is refused. Each flow ends in the history screen or in the server's wallet
 * figures, where the outcome is checked.
 */
package anda.travel.passenger.module.wallet.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import anda.travel.passenger.R;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.module.wallet.WalletTestBase;
import anda.travel.passenger.module.wallet.invoice.historyinvoice.HistoryInvoiceActivity;
import anda.travel.passenger.module.wallet.invoice.moneyinvoice.MoneyInvoiceActivity;
import anda.travel.server.PassengerServer;

import android.widget.AutoCompleteTextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class InvoiceFragmentTest extends WalletTestBase {

    @Test
    public void invoiceByTripsShowsInHistoryWithItsTrips() {
        // Trips of 23.5 and 40 add up to the 63.50 total checked after select-all.
        PassengerServer.play("trip", phone, "23.5", "天安门", "北京站");
        PassengerServer.play("trip", phone, "40", "故宫", "西单");
        open(InvoiceActivity.class, "按行程开票");
        driver.run(1000).click("按行程开票");
        shows("天安门");
        driver.click("全选");
        // 2/8 is the number of chosen trips against the limit of eight per invoice.
        shows("已选行程 2/8");
        shows("开票总额 ￥63.50");
        driver.click("下一步");
        shows("客运服务费");
        driver.type("请填写单位名称", "某某科技有限公司").type("请填写纳税人识别号", "91110000123456789X")
                .type("请填写电子邮箱(选填)", "piao@qiye").click("提交");
        // The address piao@qiye has no domain suffix and is refused with this toast.
        assertEquals("输入正确的电子邮箱", ShadowToast.getTextOfLatestToast());
        // type finds the field by the text it now shows, which is the rejected address rather than
        // the hint.
        driver.type("piao@qiye", "piao@qiye.cn").run(1000).click("提交").click("确认提交");
        assertTrue(driver.log(), driver.runUntil(() -> "开票成功".equals(ShadowToast.getTextOfLatestToast()), 5000));

        driver.start(HistoryInvoiceActivity.class.getName());
        shows("某某科技有限公司");
        driver.click("某某科技有限公司");
        shows("91110000123456789X");
        shows("故宫");
        // History shows the total as ￥63.5, without the trailing zero used on the selection
        // screen.
        shows("￥63.5");
    }

    @Test
    public void invoiceByAmountStaysWithinInvoiceableBalance() {
        // A recharge of 100, with the server told of it by play, gives the ￥100.00 invoiceable
        // amount checked below.
        AppComponent.getInstance().apiService().recharge("100", "ali").toBlocking().first();
        PassengerServer.play("recharge", phone);
        open(InvoiceActivity.class, "按行程开票");
        // no entry of the app opens it: started as its start method does, with the wallet's passenger
        MoneyInvoiceActivity.start(driver.top(), AppComponent.getInstance().apiService().getWalletInfo().toBlocking().first());
        shows("可开票额度￥100.00");
        // 200 is above the 100 available and 30 is below the minimum of 50; only 60 passes both
        // checks.
        driver.type("请输入开票金额", "200").click("下一步");
        assertEquals("开票金额不能大于可开票额度", ShadowToast.getTextOfLatestToast());
        driver.type("请输入开票金额", "30").click("下一步");
        assertEquals("开票金额不能少于50.0元", ShadowToast.getTextOfLatestToast());
        driver.type("请输入开票金额", "60").click("下一步");
        shows("￥60");
        driver.click("个人/非企业单位").type("请填写个人姓名", "张三").click("提交").click("确认提交");
        assertTrue(driver.log(), driver.runUntil(() -> "开票成功".equals(ShadowToast.getTextOfLatestToast()), 5000));

        driver.start(HistoryInvoiceActivity.class.getName());
        shows("张三");
        shows("￥60");
        // 60 of the 100 was invoiced, leaving an invoiceable balance of 40.
        assertEquals(40, AppComponent.getInstance().apiService().getWalletInfo().toBlocking().first()
                .getInvoiceBalance(), 0);
    }

    @Test
    public void intercityTripsAreInvoicedUnderTheirTab() {
        // The extra intercity argument puts this trip under the intercity tab; the second trip is
        // an ordinary one.
        PassengerServer.play("trip", phone, "88", "北京", "天津", "intercity");
        PassengerServer.play("trip", phone, "30", "天安门", "西单");
        open(InvoiceActivity.class, "城际车按行程开票");
        driver.run(1000).click("城际车按行程开票");
        shows("天津");
        // The ordinary trip's 西单 does not appear on this tab.
        assertFalse(driver.screen().contains("西单"));
        driver.click("全选").click("下一步");
        shows("客运服务费");
        driver.type("请填写单位名称", "某某科技有限公司").type("请填写纳税人识别号", "91110000123456789X")
                .click("提交").click("确认提交");
        assertTrue(driver.log(), driver.runUntil(() -> "开票成功".equals(ShadowToast.getTextOfLatestToast()), 5000));

        driver.start(HistoryInvoiceActivity.class.getName());
        // The ordinary tab of the history is empty; the invoice is listed under 城际车.
        shows("暂无开票历史");
        driver.click("城际车");
        shows("某某科技有限公司");
    }

    @Test
    public void companyTitlesInvoicedBeforeAreOfferedWithTheirTaxId() {
        PassengerServer.play("trip", phone, "23.5", "天安门", "北京站");
        PassengerServer.play("trip", phone, "40", "故宫", "西单");
        open(InvoiceActivity.class, "按行程开票");
        driver.run(1000).click("按行程开票").run(1000).click("天安门").click("下一步");
        shows("客运服务费");
        driver.type("请填写单位名称", "某某科技有限公司").type("请填写纳税人识别号", "91110000123456789X")
                .click("提交").click("确认提交");
        assertTrue(driver.runUntil(() -> "开票成功".equals(ShadowToast.getTextOfLatestToast()), 5000));

        // The second invoice, for the other trip, reuses the title typed for the first.
        driver.click("按行程开票").run(1000).click("故宫").click("下一步");
        shows("客运服务费");
        driver.type("请填写单位名称", "某某");
        AutoCompleteTextView title = driver.top().findViewById(R.id.tv_auto_invoice_title);
        assertTrue(driver.runUntil(() -> title.isPopupShowing(), 5000));
        assertEquals("某某科技有限公司", title.getAdapter().getItem(0));
        // Selects the first suggestion and completes it, which must also fill in the saved tax id.
        title.setListSelection(0);
        title.performCompletion();
        shows("91110000123456789X");
    }

    @Test
    public void tripsBeyondEightAreRefused() {
        for (int i = 0; i < 9; i++) {
            // Nine trips of 10 each, one more than the limit of eight.
            PassengerServer.play("trip", phone, "10", "起点" + i, "终点" + i);
        }
        open(InvoiceActivity.class, "按行程开票");
        driver.run(1000).click("按行程开票");
        shows("起点8");
        driver.click("全选");
        assertEquals("单次开票最多只能选取8条行程，请手动选取", ShadowToast.getTextOfLatestToast());
        // Select-all still marks all nine trips, shown as 9/8, while the next button is disabled.
        shows("已选行程 9/8");
        assertFalse(driver.top().findViewById(R.id.tv_next).isEnabled());
    }
}
