/*
 * Unit checks of the static AppUtils helpers: count shortening, business-hour checks, hour-wheel
 * data, and phone and distance formatting. They run under Robolectric with a plain Application, so
 * the app's own application class is never created.
 */
package com.dalratia.client.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppUtilsTest {

    @Test
    public void countsAboveTenThousandAreShortened() {
        // 9999 stays as it is. 12345 becomes 1.2 with a "w" or Chinese unit suffix chosen by the
        // flag, and 123456789 uses the larger unit.
        assertEquals("9999", AppUtils.formatNum("9999", false));
        assertEquals("1.2w", AppUtils.formatNum("12345", false));
        assertEquals("1.2万", AppUtils.formatNum("12345", true));
        assertEquals("1.2亿", AppUtils.formatNum("123456789", false));
        assertEquals("1.2w人来过", AppUtils.formatPeopleCome(12345));
        // Zero visitors yield null rather than a label.
        assertNull(AppUtils.formatPeopleCome(0));
    }

    @Test
    public void callsAreOfferedOnlyWithinBusinessHours() {
        // An empty range counts as always open, as does the full-day range.
        assertTrue(AppUtils.checkIsInTime(""));
        assertTrue(AppUtils.checkIsInTime("00:00-24:00"));
        Calendar now = Calendar.getInstance();
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // At 13:05, minutes is 785 and the boundary is 787, giving "13:07-24:00", which has not
        // begun yet, and "00:00-13:07", which is still running.
        String later = String.format(Locale.ROOT, "%02d:%02d-24:00", (minutes + 2) / 60, (minutes + 2) % 60);
        String earlier = String.format(Locale.ROOT, "00:00-%02d:%02d", (minutes + 2) / 60, (minutes + 2) % 60);
        // Two minutes ahead keeps the test clear of a minute ticking over mid-test.
        if (minutes + 2 < 24 * 60) {
            // The boundary is skipped in the last two minutes of the day, where the hour would
            // reach 24 or more.
            assertFalse(AppUtils.checkIsInTime(later));
            assertTrue(AppUtils.checkIsInTime(earlier));
        }
    }

    @Test
    public void hourWheelsRunFromMidnightToMidnight() {
        List<String> hours = new ArrayList<>();
        // The stale entry shows that setPickData clears the list before filling it.
        hours.add("stale");
        AppUtils.setPickData(hours);
        // There are 25 entries, 00:00 through 24:00, and each index equals its hour.
        assertEquals(25, hours.size());
        assertEquals("08:00", hours.get(8));
        assertEquals("22:00", hours.get(22));
        assertEquals("24:00", hours.get(24));
    }

    @Test
    public void mobileNumbersAreGroupedAndDistancesScaled() {
        // An 11-digit mobile number is grouped 3-4-4, while a landline with a dash comes back
        // unchanged.
        assertEquals("138 1234 5678", AppUtils.getFormatPhoneNum("13812345678").toString());
        assertEquals("010-1234567", AppUtils.getFormatPhoneNum("010-1234567").toString());
        // Zero gives an empty string, distances under 1000 show in metres, and 1350 rounds to
        // 1.3km.
        assertEquals("", AppUtils.formatBusinessDistance(0));
        assertEquals("850m", AppUtils.formatBusinessDistance(850));
        assertEquals("1.3km", AppUtils.formatBusinessDistance(1350));
    }
}
