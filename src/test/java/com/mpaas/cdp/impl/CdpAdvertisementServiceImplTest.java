/*
 * Tests the CdpAdvertisementService obtained through MCdpApi against the example ad server.
 * query() asks for one space, drains pending work and returns what the callback stored: the
 * SpaceInfo, the string "fail", or null if neither callback ran. One test loads a space from the
 * server, then empties the pool's memory and restarts without spaces, and expects the stored copy
 * back. The other expects the splash to count as prepared only while its image file is cached.
 */
package com.mpaas.cdp.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.mpaas.cdp.CdpAdvertisementService;
import com.mpaas.cdp.CdpTestSupport;
import com.mpaas.cdp.api.MCdpApi;
import com.mpaas.cdp.biz.misc.AdMisc;
import com.mpaas.cdp.structure.SpaceInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CdpAdvertisementServiceImplTest {
    private CdpAdvertisementService service;

    @Before
    public void setUp() {
        CdpTestSupport.startFramework(CdpTestSupport.SPACES);
        service = MCdpApi.API.api().getCdpAdvertisementService();
    }

    /** The answer of getSpaceInfoByCode: the space, or "fail". */
    private Object query(String spaceCode, boolean immediately) {
        // An AtomicReference holds the answer because the callback object cannot assign a local
        // variable.
        final AtomicReference<Object> answer = new AtomicReference<>();
        service.getSpaceInfoByCode(spaceCode, null, immediately, new CdpAdvertisementService.IAdGetSingleSpaceInfoCallBack() {
            @Override
            public void onSuccess(SpaceInfo spaceInfo) {
                answer.set(spaceInfo);
            }

            @Override
            public void onFail() {
                answer.set("fail");
            }
        });
        CdpTestSupport.drain();
        return answer.get();
    }

    @Test
    public void knownSpaceComesFromServerThenFromDbAfterRestart() {
        SpaceInfo banner = (SpaceInfo) query("HOME_BANNER", true);
        assertEquals("2001", banner.spaceObjectList.get(0).objectId);
        assertEquals("BANNER", banner.multiStyle);
        assertEquals("fail", query("NO_SUCH_SPACE", true));

        // a restart: the pool's memory is gone and the server has no spaces any more
        CdpTestSupport.restartDataPool();
        CdpTestSupport.startFramework(null);

        // With immediately false, the answer is expected to match what the first round stored,
        // down to the location and close rule.
        SpaceInfo fromDb = (SpaceInfo) query("HOME_BANNER", false);
        assertEquals("2001", fromDb.spaceObjectList.get(0).objectId);
        assertEquals("TOP", fromDb.location);
        assertEquals("CLOSE_AFTER_CLICK", fromDb.spaceObjectList.get(0).behaviors.get(0).behavior);
        assertEquals("fail", query("NO_SUCH_SPACE", false));
    }

    @Test
    public void splashIsPreparedOnlyWithItsImageCached() {
        SpaceInfo splash = (SpaceInfo) query("STARTPAGE", true);
        assertTrue(service.checkIfSplashPrepared());

        // Deleting the cached image file is expected both to make the splash unprepared and to
        // make the cache lookup return null.
        String image = AdMisc.queryCacheFile(splash.spaceObjectList.get(0).getHrefUrl());
        assertTrue(new File(image).delete());
        assertFalse(service.checkIfSplashPrepared());
        assertNull(AdMisc.queryCacheFile(splash.spaceObjectList.get(0).getHrefUrl()));
    }
}
