/*
 * Tests how AdMisc filters a space's objects by their close rules. space() builds a BANNER space
 * with a single object carrying the given rules, and rule() fills one SpaceObjectBehavior. shown()
 * counts the objects left after AdMisc.filterSpaceInfo, treating a null list as zero. The
 * framework starts without a spaces file because only in-memory SpaceInfo is used.
 */
package com.mpaas.cdp.biz.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.mpaas.cdp.CdpTestSupport;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectBehavior;
import com.mpaas.cdp.structure.SpaceObjectInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdMiscTest {

    @Before
    public void setUp() {
        CdpTestSupport.startFramework(null);
    }

    private static SpaceInfo space(SpaceObjectBehavior... behaviors) {
        SpaceObjectInfo soi = new SpaceObjectInfo();
        soi.objectId = "7";
        soi.behaviors = new ArrayList<>(Arrays.asList(behaviors));
        SpaceInfo si = new SpaceInfo();
        si.spaceCode = "RULES";
        si.multiStyle = "BANNER";
        si.spaceObjectList = new CopyOnWriteArrayList<>(Collections.singletonList(soi));
        return si;
    }

    private static SpaceObjectBehavior rule(String behavior, int showTimes, int hadShowedTimes, long updated) {
        SpaceObjectBehavior b = new SpaceObjectBehavior();
        b.behavior = behavior;
        b.showTimes = showTimes;
        b.hadShowedTimes = hadShowedTimes;
        b.behaviorUpdateTime = updated;
        return b;
    }

    private static int shown(SpaceInfo si) {
        SpaceInfo filtered = AdMisc.filterSpaceInfo(si);
        return filtered.spaceObjectList == null ? 0 : filtered.spaceObjectList.size();
    }

    @Test
    public void jumpRuleBlocksAfterAJumpOnly() {
        // closedByUser alone is expected to keep the object. Only once jumpedByUser is set does
        // CLOSE_AFTER_JUMP hide it.
        SpaceObjectBehavior jump = rule("CLOSE_AFTER_JUMP", 0, 0, 0);
        jump.closedByUser = true;
        assertEquals(1, shown(space(jump)));
        jump.jumpedByUser = true;
        assertEquals(0, shown(space(jump)));
    }

    @Test
    public void dailyLimitCountsTodayOnlyAndAlwaysOverridesALifetimeLimit() {
        long now = System.currentTimeMillis();
        // With 2 of 2 showings stamped now, the object is hidden. The same counts stamped two days
        // earlier are expected not to count, so the object shows again.
        assertEquals(0, shown(space(rule("CLOSE_EVERYDAY_TIMES", 2, 2, now))));
        assertEquals(1, shown(space(rule("CLOSE_EVERYDAY_TIMES", 2, 2, now - 2 * 24 * 3600 * 1000L))));
        // A lifetime limit of 2 with only 1 showing used still leaves room for one more.
        assertEquals(1, shown(space(rule("CLOSE_AFTER_TIMES", 2, 1, now))));
        SpaceInfo limited = space(rule("CLOSE_AFTER_CLICK", 1, 1, now));
        // getSOIWinner is expected to give null for an empty candidate list, but an empty list
        // when every candidate is filtered out.
        assertNull(AdMisc.getSOIWinner(limited, Collections.<SpaceObjectInfo>emptyList()));
        assertEquals(0, AdMisc.getSOIWinner(limited, limited.spaceObjectList).size());
        // An added ALWAYS rule is expected to keep the object even though its CLOSE_AFTER_CLICK
        // limit of 1 is used up.
        SpaceInfo always = space(rule("CLOSE_AFTER_CLICK", 1, 1, now), rule("ALWAYS", 0, 0, 0));
        assertEquals(1, AdMisc.getSOIWinner(always, always.spaceObjectList).size());
    }
}
