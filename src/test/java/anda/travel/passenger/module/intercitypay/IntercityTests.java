package anda.travel.passenger.module.intercitypay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import anda.travel.network.RetrofitRequestTool;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.data.api.ApiService;
import anda.travel.passenger.data.entity.AddressEntity;
import anda.travel.passenger.data.entity.PassengerEntity;
import anda.travel.passenger.data.intercity.IntercityRepository;
import anda.travel.passenger.view.dialog.TimeSelectDialog;
import anda.travel.server.PassengerServer;
import anda.travel.utils.PreferenceHelper;

import android.app.Activity;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;

/**
 * What the intercity tests share: a new passenger logged in, the addresses the
 * city choice leaves, and running the main looper while the server answers.
 */
public final class IntercityTests {
    private static final AtomicInteger NUMBERS = new AtomicInteger();

    private IntercityTests() {
    }

    /**
     * Logs a new passenger in (as the login screen stores it) with 500 yuan of balance, and sets
     * the route and addresses of a new route; returns the passenger's phone.
     */
    public static String newPassengerOnNewRoute() {
        String phone = "1370000" + String.format("%04d", NUMBERS.incrementAndGet());
        ApiService api = AppComponent.getInstance().apiService();
        api.sendCode(phone).toBlocking().first();
        PassengerEntity passenger = api.login(phone, PassengerServer.lastCode(phone)).toBlocking().first();
        PreferenceHelper preferences = AppComponent.getInstance().preferenceHelper();
        RetrofitRequestTool.saveToken(preferences, passenger.getToken());
        RetrofitRequestTool.savePhone(preferences, phone);
        PassengerServer.play("balance", phone, "500");

        IntercityRepository repository = AppComponent.getInstance().intercityRepository();
        repository.setRouteId("route" + phone);
        repository.setOriginAddress(address("北京市", "天安门", 39.9087, 116.3975));
        repository.setDestinationAddress(address("天津市", "天津站", 39.1364, 117.2101));
        return phone;
    }

    private static AddressEntity address(String city, String title, double lat, double lng) {
        AddressEntity address = new AddressEntity();
        address.setCity(city);
        address.setAddressTitle(title);
        address.setLat(lat);
        address.setLng(lng);
        return address;
    }

    /**
     * Chooses the plan in the time dialog, then the seats on the car's seat map.
     */
    public static void pickPlanAndSeats(Activity activity, int plan, String car, int... seats) {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TimeSelectDialog
                && ((TimeSelectDialog) ShadowDialog.getLatestDialog()).recyclerView.getChildCount() == 3);
        ((TimeSelectDialog) ShadowDialog.getLatestDialog()).recyclerView.getChildAt(plan).performClick();
        for (int seat : seats) {
            int id = activity.getResources().getIdentifier("ic_seat_" + car + "_line_" + seat, "id", activity.getPackageName());
            waitFor(() -> activity.findViewById(id) != null && activity.findViewById(id).isClickable());
            activity.findViewById(id).performClick();
        }
    }

    /**
     * Runs the main looper until the condition holds; the server answers on other threads.
     */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
