/*
 * Builds two orders through the API before the trips screen opens. One order is accepted, finished
 * and paid from balance; the other is accepted and then cancelled. RouteActivity is then driven by
 * hand through Robolectric's controller, and its list is read from the static
 * RouteFragment.cityHolder. The test checks the order of the rows, that tapping the paid row
 * starts the order detail with its uuid, and that after recreate a new holder is attached and
 * loads both rows again. The list helper searches the refresh view depth-first for the first
 * RecyclerView.
 */
package anda.travel.passenger.module.route;

import static anda.travel.passenger.module.detail.OrderDetailActivityTest.createOrder;
import static anda.travel.passenger.module.detail.OrderDetailActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import anda.travel.passenger.R;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.data.api.ApiService;
import anda.travel.passenger.module.AccountTestBase;
import anda.travel.passenger.module.detail.OrderDetailActivity;
import anda.travel.server.PassengerServer;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The trips list after one order was paid and another cancelled.
 */
public class RouteActivityTest extends AccountTestBase {
    @Test
    public void listsThePaidAndTheCancelledOrder() throws Exception {
        login("13720000001");
        ApiService api = AppComponent.getInstance().apiService();
        // The paid order goes through accept and finish (at 20) on the server, and the passenger
        // is given a balance of 50 before paying from balance.
        String paid = createOrder();
        PassengerServer.play("accept", paid);
        PassengerServer.play("finish", "20", paid);
        PassengerServer.play("balance", "13720000001", "50");
        api.payByBalance(paid, null).toBlocking().first();
        String cancelled = createOrder();
        PassengerServer.play("accept", cancelled);
        // The second order is cancelled through the API with a reason string and an empty extra
        // argument.
        api.cancelOrder(cancelled, "行程有变，暂时不需要用车", "").toBlocking().first();

        // As on a device, the pager lays out its pages before the server answers the first time.
        ActivityController<RouteActivity> controller = Robolectric.buildActivity(RouteActivity.class,
                new Intent(app, RouteActivity.class).putExtra("CURRENT_ITEM", "0")).create().start().visible();
        // Idling the main looper for 100 ms between visible() and resume() is what gives the
        // layout-before-data order described above.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RouteActivity activity = controller.resume().get();
        // cityHolder is a static field, so it is read again after recreate instead of reusing this
        // reference.
        RouteCityHolder holder = RouteFragment.cityHolder;
        waitFor(() -> holder.adapter.getItemCount() == 2);
        RecyclerView list = list(holder.refreshView);
        // Lays the list out at 1080 by 1920 so its rows exist as child views before getChildAt is
        // called.
        list.layout(0, 0, 1080, 1920);
        // Row 0 is the cancelled order, which was created second, and row 1 is the paid one.
        assertEquals(activity.getString(R.string.route_status_canceled),
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_route_status)).getText().toString());
        assertEquals(activity.getString(R.string.route_status_completed),
                ((TextView) list.getChildAt(1).findViewById(R.id.tv_route_status)).getText().toString());

        list.getChildAt(1).performClick();
        // The click only records the intent: the shadow returns the next started activity without
        // launching it.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(paid, detail.getStringExtra("KEY_ORDER_UUID"));

        // recreate rebuilds the activity and its fragments, so the new holder must be added, have
        // a view, and fetch the two orders again.
        controller.recreate();
        RouteCityHolder restored = RouteFragment.cityHolder;
        assertTrue(restored.isAdded() && restored.getView() != null);
        waitFor(() -> restored.adapter.getItemCount() == 2);
    }

    /**
     * Searches depth-first: each child's subtree is searched before its next sibling, and the
     * first RecyclerView found is returned. Returns null if the tree has none.
     */
    private static RecyclerView list(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            RecyclerView list = child instanceof RecyclerView ? (RecyclerView) child
                    : child instanceof ViewGroup ? list((ViewGroup) child) : null;
            if (list != null) {
                return list;
            }
        }
        return null;
    }
}
