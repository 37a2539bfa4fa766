/*
 * Runs the app against a local PassengerServer whose base URL the class puts in the "api.base.url"
 * system property, then checks two start-up paths. In the first, home is given a saved last
 * location and a loaded config; it then leads to AdActivity, the menu banner logs the side ad, and
 * tapping the ad image opens an H5 page for ad id 2. In the second, the guide's last page opens
 * home and clears the first-open flag.
 */
package anda.travel.passenger.module.ad;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import anda.travel.passenger.R;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.H5Activity;
import anda.travel.passenger.config.AppConfigManager;
import anda.travel.passenger.module.guide.GuideActivity;
import anda.travel.passenger.module.home.MainActivity;
import anda.travel.server.PassengerServer;
import anda.travel.utils.PreferenceHelper;

import android.support.v4.view.ViewPager;

import com.belbevo.dinggong.member.AppTestBase;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The ads home gets from the server and the guide pages.
 */
public class AdActivityTest extends AppTestBase {

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server choose any free port; start returns the base URL, which the tests
        // read back from this property.
        System.setProperty("api.base.url", PassengerServer.start(0));
    }

    @AfterClass
    public static void stopServer() {
        PassengerServer.stop();
    }

    @Test
    public void homeShowsTheCitysAdsAndATapOpensItsPage() {
        PreferenceHelper prefs = AppComponent.getInstance().preferenceHelper();
        // The saved last location gives home an area code and coordinates before any device fix
        // arrives.
        prefs.putString("LAST_LOCTION_INFO", "{\"adcode\":\"110100\",\"lat\":39.9087,\"lng\":116.3975}");
        // The config is fetched synchronously from the server and installed before home starts.
        AppConfigManager.getInstance().setConfig(AppComponent.getInstance().apiService().getConfig().toBlocking().first());
        driver.start(MainActivity.class.getName());
        assertTrue(driver.runUntil(() -> driver.top() instanceof AdActivity, 3000));
        // the menu's banner took the side ad
        assertTrue(driver.log().contains("CE_LAN_AD="));
        driver.top().findViewById(R.id.adImg).performClick();
        assertTrue(driver.runUntil(() -> driver.top() instanceof H5Activity, 2000));
        // The H5 screen's dump holds the URL of the tapped ad, the one with id 2.
        assertTrue(driver.screen().contains("h5/ad?id=2"));
    }

    @Test
    public void guideLastPageOpensHome() {
        driver.start(GuideActivity.class.getName());
        ViewPager pager = driver.top().findViewById(R.id.vp_guide);
        // Three pages, so index 2 set next is the last one.
        assertTrue(pager.getAdapter().getCount() == 3);
        pager.setCurrentItem(2);
        // run(500) lets the page change settle before the click looks for the start button by its
        // text.
        driver.run(500).click(app.getString(R.string.guide_start));
        assertTrue(driver.runUntil(() -> driver.top() instanceof MainActivity, 2000));
        // The default passed is true, so reading false proves home's opening wrote the flag.
        assertFalse(AppComponent.getInstance().preferenceHelper().getBoolean("LaunchActivity#FIRST_OPEN_APP", true));
    }
}
