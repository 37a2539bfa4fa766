package com.belbevo.dinggong.member.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.belbevo.dinggong.member.event.OrderEvent;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AMapSearchDriverEmbedViewTest {

    @Test
    public void frozenMapAtTheOriginAndOrderSuccessRestartsTheApp() {
        EmbedViewHost host = new EmbedViewHost("custom_search_driver");
        host.render(JSON.parseObject("{origin:{originLat:31.2402,originLng:121.4905}}"));
        CameraPosition camera = host.map().getCameraPosition();
        assertEquals(new LatLng(31.2402, 121.4905), camera.target);
        assertEquals(15, camera.zoom, 0);
        assertFalse(host.map().getUiSettings().isScrollGesturesEnabled());

        EventBus.getDefault().post(new OrderEvent(OrderEvent.ORDER_SUCCESS));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("初始化地图出错，退出页面后重试", ShadowToast.getTextOfLatestToast());
        Intent launch = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, launch.getAction());
        host.destroy();
    }
}
