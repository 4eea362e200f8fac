/*
 * Static helpers that turn date strings or millisecond values into display strings, mostly Chinese
 * relative labels such as minutes ago, today or yesterday. friendlyTime and getLocalTimeStr both
 * parse the fixed pattern yyyy-MM-dd HH:mm:ss, measure the age in seconds against the clock, and
 * pick a label from ordered thresholds, sharing the static formatters below. On a parse failure
 * the trace is printed and the methods return either an empty string or the input unchanged.
 */
package com.elrira.wymaster.wylive.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtils {
    /**
     * Index 0 is Sunday, the same numbering Date.getDay() uses.
     */
    public static String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * These formatters use the default time zone and locale, and are created once and reused by
     * every call.
     */
    static final SimpleDateFormat HHMM = new SimpleDateFormat("HH:mm");
    static final SimpleDateFormat MMDDHHMM = new SimpleDateFormat("MM月dd日 HH:mm");
    static final SimpleDateFormat YYYYMMDDHHMM = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");

    public static String friendlyTime(String datetime) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date time = null;
        try {
            time = dateFormat.parse(datetime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date currentDate = new Date();
        String result;
        // A parse failure leaves time null and yields an empty string.
        if (time == null) {
            result = "";
        } else {
            // Age in whole seconds; a time in the future gives a negative value and so lands in
            // the first branch, 刚刚.
            int secondsAgo = (int) ((System.currentTimeMillis() - time.getTime()) / 1000);
            if (secondsAgo < 60) {
                result = "刚刚";
            } else if (secondsAgo < 3600) {
                // For example 150 seconds gives 150 / 60 = 2, shown as 2分钟前.
                result = Math.max(secondsAgo / 60, 1) + "分钟前";
            } else if (secondsAgo >= 3600 && secondsAgo < 86400 && time.getDay() == currentDate.getDay()) {
                result = "今天" + HHMM.format(time);
            } else if (secondsAgo >= 259200 && secondsAgo < 31104000) {
                result = MMDDHHMM.format(time);
            } else {
                result = YYYYMMDDHHMM.format(time);
            }
        }
        return result;
    }

    /**
     * Re-renders timeStr from pattern source into pattern to; if parsing fails the original string
     * is returned as is.
     */
    public static String format(String timeStr, String source, String to) {
        SimpleDateFormat format = new SimpleDateFormat(source);
        try {
            Date date = format.parse(timeStr);
            SimpleDateFormat targetFormat = new SimpleDateFormat(to);
            timeStr = targetFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeStr;
    }


    /**
     * Checked in order: same weekday within 24h gives "今天", the previous weekday within 48h gives
     * "昨天", 2 to 7 days gives the weekday name, and anything else uses the pattern `to`.
     */
    public static String getLocalTimeStr(String datetime, String to) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date time = null;
        try {
            time = dateFormat.parse(datetime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date currentDate = new Date();

        String result;
        if (time == null) {
            result = "";
        } else {
            int secondsAgo = (int) ((System.currentTimeMillis() - time.getTime()) / 1000);
            if (secondsAgo < 86400 && time.getDay() == currentDate.getDay()) {
                result = "今天 " + HHMM.format(time);
            } else if (secondsAgo < 172800 && time.getDay() == (currentDate.getDay() + 6) % 7) {
                result = "昨天 " + HHMM.format(time);
            } else if (secondsAgo >= 172800 && secondsAgo < 604800) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(time);
                int week = calendar.get(Calendar.DAY_OF_WEEK);
                // DAY_OF_WEEK runs from 1 (Sunday) to 7, WEEK is indexed from 0
                result = "周" + WEEK[week - 1] + " " + HHMM.format(time);
            } else {
                SimpleDateFormat targetFormat = new SimpleDateFormat(to);
                result = targetFormat.format(time);
            }
        }
        return result;
    }

    public static String getLocatYearMonthStr(String timestr, String source) {
        SimpleDateFormat format = new SimpleDateFormat(source);
        try {
            Date date = format.parse(timestr);
            Date current = new Date();
            // Same year and month gives 本月; same year but another month gives only the month
            // number.
            if (date.getYear() == current.getYear()) {
                if (date.getMonth() == current.getMonth()) {
                    timestr = "本月";
                } else {
                    // getMonth is zero-based and the additions run left to right, so March gives 2
                    // + 1 = 3 before concatenation, producing 3月.
                    timestr = date.getMonth() + 1 + "月";
                }
            } else {
                SimpleDateFormat yearMonthFormat = new SimpleDateFormat("yyyy年MM月");
                timestr = yearMonthFormat.format(date);
            }
        } catch (ParseException e) {
            // An unparseable string falls through and is returned unchanged.
            e.printStackTrace();
        }
        return timestr;
    }

    public static String formatTime(long mill, String pattern) {
        // Subtracting 28800000 ms (8 hours) before formatting in the default zone means that, in a
        // UTC+8 zone, the fields show mill as elapsed time from zero: 3600000 ms with HH:mm gives
        // 01:00.
        Date date = new Date(mill - 28800000);
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }
}
