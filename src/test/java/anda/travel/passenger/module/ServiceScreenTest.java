package anda.travel.passenger.module;

import static org.junit.Assert.assertTrue;

import anda.travel.network.RetrofitRequestTool;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.config.AppConfigManager;
import anda.travel.passenger.data.api.ApiService;
import anda.travel.passenger.data.entity.PassengerEntity;
import anda.travel.server.PassengerServer;
import anda.travel.utils.PreferenceHelper;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.belbevo.dinggong.member.AppTestBase;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Screens of the coupons, messages and help run against the backend's replacement, as a
 * passenger who logged in (by SMS code) before.
 */
public abstract class ServiceScreenTest extends AppTestBase {
    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("api.base.url", PassengerServer.start(0));
    }

    @AfterClass
    public static void stopServer() {
        PassengerServer.stop();
    }

    /**
     * Logs the number in through the server, as the login screen does: the app config is loaded
     * and the session is kept.
     */
    protected static void login(String mobile) {
        ApiService api = AppComponent.getInstance().apiService();
        AppConfigManager.getInstance().setConfig(api.getConfig().toBlocking().first());
        api.sendCode(mobile).toBlocking().single();
        PassengerEntity passenger = api.login(mobile, PassengerServer.lastCode(mobile)).toBlocking().single();
        PreferenceHelper preferences = AppComponent.getInstance().preferenceHelper();
        RetrofitRequestTool.saveToken(preferences, passenger.getToken());
        RetrofitRequestTool.saveUuid(preferences, passenger.getUuid());
    }

    /** Runs the app until the condition holds (the server answers on other threads). */
    protected void waitFor(BooleanSupplier condition) {
        assertTrue(driver.screen() + "\n" + driver.log(), driver.runUntil(condition, 5000));
    }

    protected boolean shows(String text) {
        return driver.screen().contains(text);
    }

    /** The rows (and footer) of the screen's first list that shows. */
    protected int rows() {
        return first(driver.top().getWindow().getDecorView()).getAdapter().getItemCount();
    }

    private static RecyclerView first(View view) {
        if (view instanceof RecyclerView && view.isShown()) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = first(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
