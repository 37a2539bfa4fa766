/*
 * Tests the home map. MapFragment, in HOME mode with the pickup view type, is added to a bare
 * FragmentActivity after EmbedViewHost.locate has set a location fix. startHome then waits for the
 * pickup address to arrive on the EventBus. The test class itself subscribes, collecting the
 * AddressVO of each type-10012 event into pickups, and cars are read from the map's screen markers
 * that carry a CarVO. Server cars and service areas are staged with PassengerServer.play before
 * startHome. tearDown unregisters, drops the sticky BusinessSelectEvent and destroys the host.
 */
package anda.travel.passenger.module.map;

import static com.belbevo.dinggong.member.map.EmbedViewHost.find;
import static com.belbevo.dinggong.member.map.EmbedViewHost.locate;
import static com.belbevo.dinggong.member.map.EmbedViewHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import anda.travel.passenger.R;
import anda.travel.passenger.event.BusinessSelectEvent;
import anda.travel.passenger.module.AccountTestBase;
import anda.travel.passenger.module.vo.AddressVO;
import anda.travel.passenger.module.vo.CarVO;
import anda.travel.passenger.module.vo.LocationVO;
import anda.travel.server.PassengerServer;

import android.Manifest;
import android.support.v4.app.FragmentActivity;
import android.view.View;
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
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The home map through MapFragment, its presenter and the Dagger wiring, with AMap's location and
 * search stand-ins and the replacement server's cars.
 */
public class MapFragmentTest extends AccountTestBase {
    /**
     * Filled by onBusinessSelectEvent; startHome waits until it has an entry.
     */
    private final List<AddressVO> pickups = new ArrayList<>();
    private ActivityController<FragmentActivity> host;
    private MapFragment fragment;
    private AMap map;

    @Before
    public void setUp() {
        // Registered before any fragment exists, so the first pickup event is not missed.
        EventBus.getDefault().register(this);
        // Both location permissions are granted before the fragment is started.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Removes any sticky BusinessSelectEvent so it is not handed to subscribers registered by
        // the next test.
        EventBus.getDefault().removeStickyEvent(BusinessSelectEvent.class);
        // host is set only in startHome; every test here calls it, or this line would throw.
        host.pause().stop().destroy();
    }

    @Subscribe
    public void onBusinessSelectEvent(BusinessSelectEvent event) {
        // Only type 10012 events are taken, and their data is cast to AddressVO.
        if (event.type == 10012) {
            pickups.add((AddressVO) event.data);
        }
    }

    private void startHome(double lat, double lng) throws Exception {
        // The fix is given twice: before the activity exists and again once the fragment's map has
        // been found.
        locate(lat, lng);
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = host.get();
        fragment = MapFragment.newInstance(MapMode.HOME, MapFragment.VIEW_TYPE_PICKUP);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The MapView is searched for inside the fragment's own view tree.
        map = find(fragment.getView(), MapView.class).getMap();
        locate(lat, lng);
        waitFor(() -> !pickups.isEmpty());
    }

    /**
     * Collects the ids of markers whose object is a CarVO, in the order the map returns them.
     */
    private List<String> cars() {
        List<String> cars = new ArrayList<>();
        for (Marker marker : map.getMapScreenMarkers()) {
            if (marker.getObject() instanceof CarVO) {
                cars.add(((CarVO) marker.getObject()).getCarId());
            }
        }
        return cars;
    }

    /**
     * The text on the map nail, which shows the pickup state messages checked below.
     */
    private String nail() {
        return ((TextView) fragment.getView().findViewById(R.id.tv_map_nail)).getText().toString();
    }

    @Test
    public void centresOnTheFixResolvesThePickupAndShowsNearbyCars() throws Exception {
        // d1 and d2 are placed within about 0.002° of the fix; d3 is far from it, so only two cars
        // are expected.
        PassengerServer.play("car", "d1", "39.9100", "116.3990");
        PassengerServer.play("car", "d2", "39.9050", "116.3950");
        PassengerServer.play("car", "d3", "23.1291", "113.2644");
        startHome(39.9087, 116.3975);

        LatLng target = map.getCameraPosition().target;
        assertEquals(39.9087, target.latitude, 1e-4);
        assertEquals(116.3975, target.longitude, 1e-4);
        // The assertion message carries the title, so a failure shows what was resolved.
        assertTrue(pickups.get(0).getTitle(), pickups.get(0).getTitle().startsWith("东城区"));
        waitFor(() -> cars().size() == 2);
        assertTrue(cars().containsAll(List.of("d1", "d2")));
        // The minute view shows "1\n分钟", with a line break between the number and the unit.
        assertEquals("1\n分钟", ((TextView) fragment.getView().findViewById(R.id.tv_minute)).getText().toString());
    }

    @Test
    public void aPickupOutsideTheCityServiceAreasGetsNoCars() throws Exception {
        // Area 110101 spans latitudes 39.89 to 39.93 and longitudes 116.37 to 116.43; the pickup
        // at 39.9950 lies north of it, so it falls outside.
        PassengerServer.play("area", "110101", "#3E88F5", "39.8900,116.3700", "39.8900,116.4300", "39.9300,116.4300",
                "39.9300,116.3700");
        PassengerServer.play("car", "d4", "39.9960", "116.3100");
        startHome(39.9950, 116.3100);

        waitFor(() -> "超出服务范围".equals(nail()));
        assertTrue(cars().isEmpty());
        // The area's polygon is added to the map but kept hidden.
        assertEquals(1, map.getPolygons().size());
        assertFalse(map.getPolygons().get(0).isVisible());
    }

    @Test
    public void confirmShowsTheTripInsteadOfThePickup() throws Exception {
        startHome(31.2397, 121.4997);
        // Event 10020 switches the fragment to CONFIRM, and 10021 then carries the origin and the
        // destination.
        EventBus.getDefault().post(new BusinessSelectEvent(10020, MapMode.CONFIRM));
        EventBus.getDefault().post(new BusinessSelectEvent(10021,
                new LocationVO(LocationVO.LocationVOType.ORIGIN, new LatLng(31.2397, 121.4997), "东方明珠"),
                new LocationVO(LocationVO.LocationVOType.DEST, new LatLng(31.2304, 121.4737), "人民广场")));

        // A single polyline marks that the trip route has been drawn.
        waitFor(() -> map.getPolylines().size() == 1);
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.ll_map_nail).getVisibility());
        // Counts the markers holding a LocationVO: one for the origin and one for the destination.
        int trip = 0;
        for (Marker marker : map.getMapScreenMarkers()) {
            trip += marker.getObject() instanceof LocationVO ? 1 : 0;
        }
        assertEquals(2, trip);
    }

    @Test
    public void carsFollowTheServerWhileTheHomeShows() throws Exception {
        startHome(31.2397, 121.4997);
        // No cars are staged for this fix, so the nail reports none nearby.
        waitFor(() -> "附近无可用车辆".equals(nail()));

        PassengerServer.play("car", "s1", "31.2420", "121.5000");
        // cars() must equal exactly [s1], with no other markers.
        waitFor(() -> cars().equals(List.of("s1")));
        // Moving s1 to 31.35, 121.60, roughly 0.11° from the fix, makes it leave the map.
        PassengerServer.play("car", "s1", "31.3500", "121.6000");
        waitFor(() -> cars().isEmpty());
    }
}
