/*
 * Gives the passenger twelve balance movements of 1, then opens the wallet and its detail list. It
 * checks that the list loads ten rows, grows to twelve on a scroll, and stays at twelve on another
 * scroll. After a new movement and a pull-to-refresh, the list starts again at ten rows with the
 * new movement of 5 first. The list helper finds the first RecyclerView in a view tree
 * depth-first.
 */
package anda.travel.passenger.module.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import anda.travel.passenger.module.wallet.balance.adapter.BalanceDetailAdapter;
import anda.travel.server.PassengerServer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

public class WalletFragmentTest extends WalletTestBase {

    @Test
    public void walletShowsBalanceAndDetailPagesThroughMovements() {
        for (int i = 0; i < 12; i++) {
            PassengerServer.play("balance", phone, "1");
        }
        // Twelve movements of 1 add up to the 12.00元 the wallet must show.
        open(WalletActivity.class, "12.00元");
        assertTrue(driver.screen(), driver.screen().contains("0张"));
        assertTrue(driver.screen(), driver.screen().contains("充值"));

        driver.click("查看明细");
        RecyclerView list = list(driver.top().getWindow().getDecorView());
        // The first load holds ten rows, so two of the twelve wait for the scroll.
        assertTrue(driver.runUntil(() -> list.getAdapter().getItemCount() == 10, 5000));
        shows("客服充值");
        driver.scroll();
        assertTrue(driver.runUntil(() -> list.getAdapter().getItemCount() == 12, 5000));
        // A scroll past the end loads nothing more, and the count stays at twelve after a
        // one-second wait.
        driver.scroll().run(1000);
        assertEquals(12, list.getAdapter().getItemCount());

        PassengerServer.play("balance", phone, "5");
        driver.pull();
        BalanceDetailAdapter adapter = (BalanceDetailAdapter) list.getAdapter();
        // The refresh returns to a single load of ten, with the new movement of 5 at index 0.
        assertTrue(driver.runUntil(() -> adapter.getItemCount() == 10, 5000));
        assertEquals(5, adapter.get(0).getMoney(), 0);
    }

    /**
     * Returns the view itself if it is a RecyclerView, and otherwise searches its children in
     * order. Returns null when nothing is found or the view has no children.
     */
    static RecyclerView list(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
