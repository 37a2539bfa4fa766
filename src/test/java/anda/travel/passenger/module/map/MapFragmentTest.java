package anda.travel.passenger.module.map;

import static com.belbevo.dinggong.member.map.EmbedViewHost.find;
import static com.belbevo.dinggong.member.map.EmbedViewHost.locate;
import static com.belbevo.dinggong.member.map.EmbedViewHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import anda.travel.passenger.R;
import anda.travel.passenger.event.BusinessSelectEvent;
import anda.travel.passenger.module.vo.AddressVO;
import anda.travel.passenger.module.vo.CarVO;
import anda.travel.server.PassengerServer;

import android.Manifest;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The home map through MapFragment, its presenter and the Dagger wiring, with AMap's location and
 * search stand-ins and the replacement server's cars.
 */
@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest {
    private final List<AddressVO> pickups = new ArrayList<>();
    private MapFragment fragment;
    private AMap map;

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("api.base.url", PassengerServer.start(0));
    }

    @AfterClass
    public static void stopServer() {
        PassengerServer.stop();
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onBusinessSelectEvent(BusinessSelectEvent event) {
        if (event.type == 10012) {
            pickups.add((AddressVO) event.data);
        }
    }

    private void startHome(double lat, double lng) throws Exception {
        locate(lat, lng);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = MapFragment.newInstance(MapMode.HOME, MapFragment.VIEW_TYPE_PICKUP);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        map = find(fragment.getView(), MapView.class).getMap();
        locate(lat, lng);
        waitFor(() -> !pickups.isEmpty());
    }

    private List<String> cars() {
        List<String> cars = new ArrayList<>();
        for (Marker marker : map.getMapScreenMarkers()) {
            if (marker.getObject() instanceof CarVO) {
                cars.add(((CarVO) marker.getObject()).getCarId());
            }
        }
        return cars;
    }

    private String nail() {
        return ((TextView) fragment.getView().findViewById(R.id.tv_map_nail)).getText().toString();
    }

    @Test
    public void centresOnTheFixResolvesThePickupAndShowsNearbyCars() throws Exception {
        PassengerServer.play("car", "d1", "39.9100", "116.3990");
        PassengerServer.play("car", "d2", "39.9050", "116.3950");
        PassengerServer.play("car", "d3", "23.1291", "113.2644");
        startHome(39.9087, 116.3975);

        LatLng target = map.getCameraPosition().target;
        assertEquals(39.9087, target.latitude, 1e-4);
        assertEquals(116.3975, target.longitude, 1e-4);
        assertTrue(pickups.get(0).getTitle(), pickups.get(0).getTitle().startsWith("东城区"));
        waitFor(() -> cars().size() == 2);
        assertTrue(cars().containsAll(List.of("d1", "d2")));
        assertEquals("1\n分钟", ((TextView) fragment.getView().findViewById(R.id.tv_minute)).getText().toString());
    }

    @Test
    public void carsFollowTheServerWhileTheHomeShows() throws Exception {
        startHome(31.2397, 121.4997);
        waitFor(() -> "附近无可用车辆".equals(nail()));

        PassengerServer.play("car", "s1", "31.2420", "121.5000");
        waitFor(() -> cars().equals(List.of("s1")));
        PassengerServer.play("car", "s1", "31.3500", "121.6000");
        waitFor(() -> cars().isEmpty());
    }
}
