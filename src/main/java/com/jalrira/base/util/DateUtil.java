package com.jalrira.base.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates are "yyyy-MM-dd" strings; stamps are in seconds.
 */
public class DateUtil {

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String currentYMD() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /**
     * "yyyy-MM-dd..." as a number string "yyyyMMdd" so dates compare as longs; "0" when not a date.
     */
    public static String date(String ymd) {
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(ymd);
            return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(d);
        } catch (ParseException e) {
            return "0";
        }
    }

    public static String stampToDate(long seconds) {
        return new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(new Date(seconds * 1000));
    }

    public static String stampToDate(int seconds) {
        return stampToDate((long) seconds);
    }

    /**
     * Remaining seconds as "days:hours:minutes", e.g. 95400 gives "1:02:30".
     */
    public static String formatDateTime(int seconds) {
        int days = seconds / 86400;
        int hours = seconds % 86400 / 3600;
        int minutes = seconds % 3600 / 60;
        return String.format(Locale.CHINA, "%d:%02d:%02d", days, hours, minutes);
    }
}
