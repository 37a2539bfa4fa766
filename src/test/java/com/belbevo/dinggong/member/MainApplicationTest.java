/*
 * Checks what the application sets up before and during startup: embed view types mapped to
 * classes, the H5 and tiny app providers, loading view and virtual host in the mPaaS container,
 * the push token and user binding, the sound service, and back-key handling on the index page. The
 * registrations are asserted before started(), so they are expected to exist as soon as the
 * Robolectric application exists, with no activity yet. The later checks run the app through the
 * driver and read the log it keeps of services, events and finished activities.
 */
package com.belbevo.dinggong.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.provider.H5AppCenterPresetProvider;
import com.alipay.mobile.nebula.provider.H5ViewProvider;
import com.alipay.mobile.nebula.provider.MPH5OnKeyDownProvider;
import com.alipay.mobile.nebula.provider.TinyOptionMenuViewProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.belbevo.dinggong.member.mini.TinyNavigationBar;
import com.belbevo.dinggong.member.mini.TinyOptionMenuView;
import com.belbevo.dinggong.member.mini.TinyStartupLoadingView;
import com.belbevo.dinggong.member.push.MyPushMsgService;
import com.mpaas.mps.adapter.api.MPPush;
import com.mpaas.nebula.adapter.api.MPEmbedViewHelper;
import com.mpaas.nebula.adapter.api.MPTinyActivity;
import com.mpaas.nebula.adapter.api.MPTinyHelper;
import com.mpaas.tinyappcommonres.TinyAppCenterPresetProvider;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainApplicationTest extends AppTestBase {

    @Test
    public void startRegistersEmbedViewsProvidersPushSoundAndPlugin() {
        // Each pair is an embed type as the mini program names it and the class, relative to this
        // package, expected to be registered for it.
        String[][] views = {{"custom_amap", "map.AMapEmbedView"}, {"custom_routemap", "map.AMapRouteEmbedView"},
                {"custom_search_driver", "map.AMapSearchDriverEmbedView"}, {"custom_homeWindow", "home.HomeWindowEmbedView"},
                {"custom_order_navi_move_map", "map.OrderMoveEmbedView"}, {"custom_amap_select", "map.AMapSelectEmbedView"}};
        for (String[] view : views) {
            assertEquals("com.belbevo.dinggong.member." + view[1], MPEmbedViewHelper.getEmbedViewClassName(view[0]));
        }
        assertTrue(H5Utils.getProvider(H5AppCenterPresetProvider.class.getName()) instanceof TinyAppCenterPresetProvider);
        assertEquals(TinyStartupLoadingView.class, MPTinyHelper.getInstance().getLoadingViewClass());
        assertTrue(((H5ViewProvider) H5Utils.getProvider(H5ViewProvider.class.getName())).createTitleView(app) instanceof TinyNavigationBar);
        assertTrue(((TinyOptionMenuViewProvider) H5Utils.getProvider(TinyOptionMenuViewProvider.class.getName())).createView(app) instanceof TinyOptionMenuView);
        assertEquals("tinyapp.example", MPTinyHelper.getInstance().getTinyAppVHost());

        started();
        // The token that the push service holds must be the same one stored under "token" in the
        // "mpaas_push" preferences.
        assertEquals(app.getSharedPreferences("mpaas_push", 0).getString("token", null), MyPushMsgService.puToken);
        assertTrue(driver.log().contains("service started or bound com.belbevo.dinggong.member.utils.SoundService"));
        // The action sent from the mini program is expected to post a UserEvent, which the driver
        // logs with its type number.
        driver.action("tinyToNativeMiniEnter", "{}");
        assertTrue(driver.log().contains("event UserEvent 107"));
    }

    @Test
    public void userBoundBeforeThePushTokenIsBoundToItOnceItArrives() {
        // The user is bound before any token exists, so the binding has to be made later, once the
        // token arrives; runUntil below polls for it for up to 2000 ms.
        MyPushMsgService.bindUserId("u-early");
        started();
        String token = app.getSharedPreferences("mpaas_push", 0).getString("token", null);
        assertTrue(driver.runUntil(() -> token.equals(MPPush.getBindings().get("u-early")), 2000));
    }

    @Test
    public void backKeyOnIndexPageToastsThenExitsOnSecondPress() {
        started();
        MPTinyActivity tiny = (MPTinyActivity) driver.top();

        // On the index page the first back press only shows the toast; the activity stays on top.
        driver.key(KeyEvent.KEYCODE_BACK);
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        // A key other than back still returns true from onKeyDown and leaves the same activity on
        // top.
        assertTrue(tiny.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(tiny, driver.top());

        // The same provider must not intercept back on another page: built with the order page's
        // URL, needIntercept returns false.
        MPH5OnKeyDownProvider provider = H5Utils.getProvider(MPH5OnKeyDownProvider.class.getName());
        H5Bundle other = new H5Bundle();
        other.getParams().putString("url", "https://1000000000000010.tinyapp.example/index.html#pages/order/order");
        assertFalse(provider.needIntercept(new H5Page(tiny, other), KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        // The second back press ends the app: an event is posted, MainActivity finishes and no
        // activity is left on top.
        driver.key(KeyEvent.KEYCODE_BACK);
        assertTrue(driver.log().contains("event UserEvent 110"));
        assertTrue(driver.log().contains("finish MainActivity"));
        assertEquals(null, driver.top());
    }
}
