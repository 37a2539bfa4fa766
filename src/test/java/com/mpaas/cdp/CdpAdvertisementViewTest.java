/*
 * Shows a CdpAdvertisementView in a bare Robolectric activity for a given space code and checks
 * the visible views it builds. Each test first starts the framework on the example spaces file.
 * show() then attaches a new view, asks its logic for the space, and drains pending work so the
 * view is filled before any assertion. collect() and texts() walk the resulting view tree to find
 * visible images and text.
 */
package com.mpaas.cdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CdpAdvertisementViewTest {
    private Activity activity;

    @Before
    public void setUp() {
        CdpTestSupport.startFramework(CdpTestSupport.SPACES);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The view is attached as the content view before the space code is set. The drain runs the
     * queued work, so the caller sees the finished view rather than an empty one.
     */
    private CdpAdvertisementView show(String spaceCode) {
        CdpAdvertisementView view = new CdpAdvertisementView(activity);
        activity.setContentView(view);
        view.getLogic().updateSpaceCode(spaceCode);
        CdpTestSupport.drain();
        return view;
    }

    /**
     * Depth-first walk that adds the root and each descendant of the given type that is itself
     * VISIBLE. Visibility is not checked before recursing, so the children of a hidden group are
     * still visited.
     */
    private static void collect(View view, Class<?> type, List<View> into) {
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
            into.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, into);
            }
        }
    }

    /**
     * Joins the text of each visible TextView, each followed by '|'. Callers therefore look for a
     * phrase with contains rather than an exact match.
     */
    private static String texts(View root) {
        List<View> views = new ArrayList<>();
        collect(root, TextView.class, views);
        StringBuilder sb = new StringBuilder();
        for (View v : views) {
            sb.append(((TextView) v).getText()).append('|');
        }
        return sb.toString();
    }

    @Test
    public void bannerShowsItsImageAndAClickHidesItNextTime() {
        CdpAdvertisementView banner = show("HOME_BANNER");
        List<View> images = new ArrayList<>();
        collect(banner, ImageView.class, images);
        assertEquals(1, images.size());
        assertNotNull(((ImageView) images.get(0)).getDrawable());

        // The click and its drain must finish before the second show(), because the test expects
        // the clicked ad to be left out of a fresh view.
        images.get(0).performClick();
        CdpTestSupport.drain();

        // A new view for the same space is expected to have no children at all.
        assertEquals(0, show("HOME_BANNER").getChildCount());
    }

    @Test
    public void announcementAndNotifyShowTheirText() {
        assertTrue(texts(show("HOME_NOTICE")).contains("春节期间部分城市运力紧张，请提前叫车"));
        assertTrue(texts(show("HOME_NOTIFY")).contains("您有一张优惠券即将过期"));
    }
}
