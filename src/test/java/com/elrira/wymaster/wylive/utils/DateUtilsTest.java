/*
 * Checks that DateUtils.getLocalTimeStr parses a "yyyy-MM-dd HH:mm:ss" string and returns "昨天 "
 * plus the time only for the previous calendar day. Other dates are returned in the pattern passed
 * as the second argument.
 */
package com.elrira.wymaster.wylive.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtilsTest {

    /**
     * Subtracting days from DAY_OF_MONTH rolls over month and year boundaries and keeps the
     * current time of day.
     */
    private static Date daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        return c.getTime();
    }

    @Test
    public void onlyTheDayBeforeIsYesterday() {
        SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date yesterday = daysAgo(1);
        assertEquals("昨天 " + new SimpleDateFormat("HH:mm").format(yesterday),
                DateUtils.getLocalTimeStr(full.format(yesterday), "yyyy.MM.dd HH:mm"));
        // two weeks and a day ago falls on the same weekday as yesterday
        Date weeksAgo = daysAgo(15);
        assertEquals(new SimpleDateFormat("yyyy.MM.dd HH:mm").format(weeksAgo),
                DateUtils.getLocalTimeStr(full.format(weeksAgo), "yyyy.MM.dd HH:mm"));
    }
}
