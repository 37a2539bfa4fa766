/*
 * Each test installs a fake ad-space server for the RPC layer, opens SplashActivity and reads the
 * "page" extra of the activity it starts, where jumptype tells how the mini program was reached.
 * CDP state carries across launches within one test: a launch fetches the splash for later ones,
 * and a later launch shows it.
 */
package com.belbevo.dinggong.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.alipay.mcdp.server.AdSpaceServer;
import com.alipay.mobile.common.rpc.RpcFactory;
import com.mpaas.cdp.CdpTestSupport;
import com.mpaas.cdp.biz.logic.rpc.SpaceQueryFacade;

import org.junit.Test;

/** The second launch page: its CDP splash ad, then the mini program. */
public class SplashActivityTest extends AppTestBase {

    /**
     * Cached spaces are dropped first so every test starts from none; a null file means the server
     * offers no ad.
     */
    private void serve(String spacesFile) {
        CdpTestSupport.forgetSpaces();
        RpcFactory.registerServer(SpaceQueryFacade.class, new AdSpaceServer(spacesFile));
    }

    private AppDriver splash() {
        // drain runs CDP's pending work so its answer is known before time moves on by 100 ms.
        driver.start(".SplashActivity");
        CdpTestSupport.drain();
        return driver.run(100);
    }

    private String miniProgramPage() {
        return driver.top().getIntent().getStringExtra("page");
    }

    @Test
    public void withoutAStartPageAdTheMiniProgramStartsAtOnce() {
        serve(null);
        splash();
        assertEquals("pages/index/index?jumptype=0", miniProgramPage());
    }

    @Test
    public void aPreparedSplashCountsDownAndSkipOrTapStartsTheMiniProgram() {
        serve(CdpTestSupport.SPACES);
        // the first start has no splash ready: it asks for the start page's ad and its image
        splash();
        assertEquals("pages/index/index?jumptype=0", miniProgramPage());

        // The second launch shows the prepared splash, whose skip button counts down from 3; the
        // screen text is the failure message.
        assertTrue(driver.screen(), splash().screen().startsWith("SplashActivity: 跳过 3"));
        driver.click("跳过 3");
        assertEquals("pages/index/index?jumptype=0", miniProgramPage());

        splash();
        ((ViewGroup) driver.top().findViewById(android.R.id.content)).findViewWithTag("STARTPAGE").performClick();
        driver.run(100);
        assertEquals("pages/index/index?jumptype=1", miniProgramPage());
    }
}
