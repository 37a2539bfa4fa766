package com.mpaas.cdp.biz.misc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

public class AdFrequencyCheckHelperTest {

    private static long at(int dayOfWeek, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(2024, Calendar.JANUARY, 1, hour, minute, 0);
        // Moves the date forward 0 to 6 days to the wanted weekday. For example, from a base day
        // that is already a Monday with MONDAY (2) asked, (2 - 2 + 7) % 7 = 0, so the date stays.
        c.add(Calendar.DAY_OF_MONTH, (dayOfWeek - c.get(Calendar.DAY_OF_WEEK) + 7) % 7);
        return c.getTimeInMillis();
    }

    @Test
    public void crontabFieldsMatchRangesListsAndSteps() {
        long mondayNineThirty = at(Calendar.MONDAY, 9, 30);
        assertTrue(AdFrequencyCheckHelper.isMatched(Collections.singletonList("* 8-10 * * 1-5"), mondayNineThirty));
        assertFalse(AdFrequencyCheckHelper.isMatched(Collections.singletonList("* 8-10 * * 0,6"), mondayNineThirty));
        assertTrue(AdFrequencyCheckHelper.isMatched(Collections.singletonList("*/15 * * * *"), mondayNineThirty));
        assertFalse(AdFrequencyCheckHelper.isMatched(Collections.singletonList("*/20 * * * *"), mondayNineThirty));
        assertTrue(AdFrequencyCheckHelper.isMatched(Arrays.asList("0 12 * * *", "30 9 * * *"), mondayNineThirty));
    }
}
