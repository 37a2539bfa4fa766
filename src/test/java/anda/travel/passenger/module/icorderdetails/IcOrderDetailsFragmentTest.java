/*
 * Checks that the intercity order details screen shows a booked order's seat tickets, departure
 * date, origin, total and driver section. PassengerServer is started once for the class, and its
 * URL goes into the api.base.url system property before any test runs. The test books an order
 * directly through ApiService with blocking calls. It then opens IcOrderDetailsActivity with only
 * the returned order id, and runs the main looper until the ticket rows have been filled from the
 * server.
 */
package anda.travel.passenger.module.icorderdetails;

import static anda.travel.passenger.module.intercitypay.IntercityTests.waitFor;
import static org.junit.Assert.assertEquals;

import anda.travel.passenger.R;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.data.api.ApiService;
import anda.travel.passenger.data.entity.PlanListEntity;
import anda.travel.passenger.data.intercityentity.SeatSelecttionEntity;
import anda.travel.passenger.module.intercitypay.IntercityTests;
import anda.travel.server.PassengerServer;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The detail of a booked intercity order: its seat tickets, times, places and amounts.
 */
@RunWith(RobolectricTestRunner.class)
public class IcOrderDetailsFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The URL returned by PassengerServer.start is kept in the api.base.url system property,
        // set once before any activity of the class is built.
        System.setProperty("api.base.url", PassengerServer.start(0));
    }

    @AfterClass
    public static void stopServer() {
        // Stops the server only after every test of the class has finished.
        PassengerServer.stop();
    }

    @Test
    public void showsSeatTicketsAndOrder() {
        IntercityTests.newPassengerOnNewRoute();
        ApiService api = AppComponent.getInstance().apiService();
        String route = AppComponent.getInstance().intercityRepository().getRouteId();
        // Takes the third plan (index 2) listed for the route on 2030-01-02; if fewer than three
        // plans are listed, get throws.
        PlanListEntity plan = api.getInterPlans(route, "2030-01-02", 2).toBlocking().first().get(2);
        // The first car offered for that plan; its id, not the plan's, is what goes in as planId
        // below.
        SeatSelecttionEntity car = api.getInterSeats(plan.getId()).toBlocking().first().get(0);
        Map<String, String> order = new HashMap<>();
        order.put("planId", car.getId());
        // Two seats, 1 and 3, so the screen should show two ticket rows, the second one for seat
        // 3.
        order.put("seats", "1,3");
        order.put("routeId", route);
        order.put("ticketCityList", "[{\"origin\":\"天安门\",\"destination\":\"天津站\"}]");
        // The order id returned here is the only thing the activity is given; it loads the rest
        // itself.
        String orderId = api.saveInterOrder(order).toBlocking().first();

        Intent intent = new Intent().putExtra(IcOrderDetailsActivity.EXTRA_ORDER_ID, orderId);
        IcOrderDetailsActivity activity = Robolectric.buildActivity(IcOrderDetailsActivity.class, intent).setup().get();
        LinearLayout tickets = activity.findViewById(R.id.ic_seat_info_list_content);
        // Rows are added only after the server answers, so the looper is run until both are there.
        waitFor(() -> tickets.getChildCount() == 2);
        assertEquals("3号座", text(tickets.getChildAt(1), R.id.ic_seat_info));
        // The seat row reads 50.0 while the total asserted below is 110.0, not 2 × 50.0.
        assertEquals("50.0", text(tickets.getChildAt(1), R.id.ic_pass_seat_money));
        assertEquals("2030-01-02", text(activity.getWindow().getDecorView(), R.id.ic_go_time));
        assertEquals("天安门", text(activity.getWindow().getDecorView(), R.id.in_origin));
        assertEquals("110.0", text(activity.getWindow().getDecorView(), R.id.ic_total_money));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ic_driver_info).getVisibility());
    }

    /**
     * Throws NullPointerException if no view with the id is inside parent, and ClassCastException
     * if it is not a TextView.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
