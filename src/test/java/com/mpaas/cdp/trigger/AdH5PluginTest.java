/*
 * Drives the ad module's H5 page actions through the framework's H5Service. setUp creates a page
 * in a bare activity. send() fires one action with JSON parameters, drains pending work and
 * returns the results the bridge context collected. The single test covers getCdpSpaceInfo,
 * getCdpSpaceInfos, cdpUpdateView and cdpRemoveView. A known space gives its data, an unknown one
 * a null result, and a missing or empty code INVALID_PARAM. Removing the page's view is expected
 * to count one showing in the cached close rule.
 */
package com.mpaas.cdp.trigger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.mpaas.cdp.CdpTestSupport;
import com.mpaas.cdp.biz.misc.BehaviorRuleMgr;
import com.mpaas.cdp.impl.CdpAdvertisementServiceImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdH5PluginTest {
    private H5Service h5Service;
    private H5Page page;

    @Before
    public void setUp() {
        CdpTestSupport.startFramework(CdpTestSupport.SPACES);
        // The H5Service is looked up by its interface name in the micro-application context that
        // startFramework set up.
        h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = h5Service.createPage(activity, null);
    }

    private List<JSONObject> send(String action, String params) {
        H5BridgeContext context = h5Service.sendEvent(page, action, JSONObject.parseObject(params));
        CdpTestSupport.drain();
        return context.getResults();
    }

    @Test
    public void pageActionsAnswerAndMissingSpaceCodeIsInvalid() {
        JSONObject space = send("getCdpSpaceInfo", "{spaceCode:'HOME_NOTICE',immediately:true}").get(0);
        assertEquals("HOME_NOTICE", space.getString("spaceCode"));
        assertEquals("3001", space.getJSONArray("spaceObjectList").getJSONObject(0).getString("objectId"));
        // An unknown space is expected to give a result list whose first entry is null rather than
        // an error message.
        assertNull(send("getCdpSpaceInfo", "{spaceCode:'NO_SUCH_SPACE',immediately:true}").get(0));
        assertEquals("INVALID_PARAM", send("getCdpSpaceInfo", "{}").get(0).getString("errorMessage"));

        // spaceCodes is a JSON array passed inside a string, and the answer is one object keyed by
        // space code.
        JSONObject spaces = send("getCdpSpaceInfos", "{spaceCodes:'[\"HOME_BANNER\",\"HOME_NOTIFY\"]'}").get(0);
        assertEquals("HOME_BANNER", spaces.getJSONObject("HOME_BANNER").getString("spaceCode"));
        assertEquals("HOME_NOTIFY", spaces.getJSONObject("HOME_NOTIFY").getString("spaceCode"));
        assertEquals("INVALID_PARAM", send("getCdpSpaceInfos", "{spaceCodes:'[]'}").get(0).getString("errorMessage"));

        // a view showing HOME_NOTICE hears the update
        final String[] updated = {null};
        // The callback is registered under the space code joined with a suffix by '+'. It is
        // removed again once the update has been seen.
        CdpAdvertisementServiceImpl.getInstance().registerAdvertisementViewCallBack("HOME_NOTICE+test",
                spaceInfo -> updated[0] = spaceInfo.spaceCode);
        // cdpUpdateView is expected to return no results and to reach the callback asynchronously,
        // which is why waitFor polls rather than relying on a single drain.
        assertTrue(send("cdpUpdateView", "{spaceCode:'HOME_NOTICE'}").isEmpty());
        CdpTestSupport.waitFor(() -> updated[0] != null);
        assertEquals("HOME_NOTICE", updated[0]);
        CdpAdvertisementServiceImpl.getInstance().unregisterAdvertisementViewCallBack("HOME_NOTICE+test");
        assertEquals("INVALID_PARAM", send("cdpUpdateView", "{}").get(0).getString("errorMessage"));

        // removing the ad page's view records the close, which the close rule counts
        View content = page.getContentView();
        // The page's content view was taken before the removal, so the test can check afterwards
        // that it has left its parent.
        assertTrue(send("cdpRemoveView", "{spaceCode:'HOME_NOTICE',objectId:'3001'}").isEmpty());
        assertNull(content.getParent());
        // A further drain runs the queued work before the cached close rule is read.
        CdpTestSupport.drain();
        String rule = BehaviorRuleMgr.getInstance().getCacheBehaviorRule("HOME_NOTICE",
                CdpAdvertisementServiceImpl.getInstance().queryCachedSpaceInfo("HOME_NOTICE").spaceObjectList.get(0));
        // The rule JSON is passed as the assertion message, so a failure shows the cached value.
        assertTrue(rule, rule.contains("\"hadShowedTimes\":1"));
    }
}
