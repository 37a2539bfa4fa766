package com.mpaas.cdp.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mpaas.cdp.CdpAdvertisementService;
import com.mpaas.cdp.CdpTestSupport;
import com.mpaas.cdp.api.MCdpApi;
import com.mpaas.cdp.structure.SpaceInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DoSplashTest {
    private final StringBuilder outcome = new StringBuilder();
    private Activity activity;

    @Before
    public void setUp() {
        CdpTestSupport.startFramework(CdpTestSupport.SPACES);
        CdpTestSupport.forgetSpaces();
    }

    private View splash() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MCdpApi.API.api().getCdpAdvertisementService().doSplash(activity, new HashMap<String, String>(),
                new CdpAdvertisementService.IAdEventHandler() {
                    @Override
                    public void onClosed(SpaceInfo spaceInfo) {
                        outcome.append("closed;");
                    }

                    @Override
                    public void onJump(SpaceInfo spaceInfo) {
                        outcome.append("jump;");
                    }
                });
        CdpTestSupport.drain();
        return ((ViewGroup) activity.findViewById(android.R.id.content)).findViewWithTag("STARTPAGE");
    }

    private static TextView skip(View splash) {
        for (int i = 0; i < ((ViewGroup) splash).getChildCount(); i++) {
            if (((ViewGroup) splash).getChildAt(i) instanceof TextView) {
                return (TextView) ((ViewGroup) splash).getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void withoutAStartPageAdTheSplashClosesAtOnce() {
        assertNull(splash());
        assertEquals("closed;", outcome.toString());
    }

    @Test
    public void aPreparedSplashCountsDownAndEndsOnSkipOrTap() {
        MCdpApi.API.api().getCdpAdvertisementService().getSpaceInfoByCode("STARTPAGE", null, true,
                new CdpAdvertisementService.IAdGetSingleSpaceInfoCallBack() {
                    @Override
                    public void onSuccess(SpaceInfo spaceInfo) {
                    }

                    @Override
                    public void onFail() {
                    }
                });
        CdpTestSupport.drain();

        View shown = splash();
        assertNotNull(shown);
        assertEquals("跳过 3", skip(shown).getText().toString());
        skip(shown).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("closed;", outcome.toString());

        outcome.setLength(0);
        splash().performClick();
        assertTrue(activity.isFinishing());
        assertEquals("jump;", outcome.toString());
    }
}
