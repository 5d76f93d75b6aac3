/*
 * Checks small static helpers with fixed inputs: the phone and hash helpers of MlAppUitl, the tap
 * throttle of FastClickUtil, and the three output shapes of DateFormatUtils. Under Robolectric the
 * clock moves only through SystemClock.sleep, so the tap timings are exact.
 */
package com.dalratia.client.android.component.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Rules the login, SMS, share and list screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonUtilsTest {

    @Test
    public void phoneCheckTakesOnlyElevenDigitMobileNumbers() {
        assertTrue(MlAppUitl.isValidPhone("13812345678"));
        assertTrue(MlAppUitl.isValidPhone("19912345678"));
        // A number with the right length but starting with 12 is refused, so the check looks at
        // more than the leading 1 and the digit count.
        assertFalse(MlAppUitl.isValidPhone("12812345678"));
        assertFalse(MlAppUitl.isValidPhone("1381234567"));
        assertFalse(MlAppUitl.isValidPhone("138123456789"));
        assertFalse(MlAppUitl.isValidPhone("1381234567a"));
        assertFalse(MlAppUitl.isValidPhone(null));
    }

    @Test
    public void signaturesAreLowerCaseHexMd5() {
        // The expected value is 32 lowercase hex digits.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MlAppUitl.getMd5Str("abc"));
        assertEquals(8, MlAppUitl.getRandomStr(8).length());
    }

    @Test
    public void aSecondTapWithinHalfASecondIsDropped() {
        // The first tap goes through.
        assertFalse(FastClickUtil.isFastClick());
        SystemClock.sleep(300);
        assertTrue(FastClickUtil.isFastClick());
        // The window counts from the last tap that went through, not from the dropped one.
        SystemClock.sleep(250);
        // This tap comes 550 ms after the last accepted one, which is past the 500 ms window, so
        // it goes through.
        assertFalse(FastClickUtil.isFastClick());
    }

    @Test
    public void timestampsFormatAsDateOrDateAndTime() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // clear() zeroes the milliseconds and every other field, so the instant is exactly
        // 14:07:09.000 in the default time zone, and formatting in that zone gives the same digits
        // back.
        c.set(2020, Calendar.MARCH, 5, 14, 7, 9);
        long time = c.getTimeInMillis();
        assertEquals("2020-03-05", DateFormatUtils.long2Str(time, false));
        assertEquals("2020-03-05 14:07", DateFormatUtils.long2Str(time, true));
        assertEquals("2020-03-05 14:07:09", DateFormatUtils.long2Str(time, "yyyy-MM-dd HH:mm:ss"));
    }
}
