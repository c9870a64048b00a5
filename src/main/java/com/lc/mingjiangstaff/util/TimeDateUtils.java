/*
 * Thin wrappers that format and parse dates with a caller-given pattern in the China locale and
 * the default time zone.
 */
package com.lc.mingjiangstaff.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Date conversions with SimpleDateFormat patterns. */
public class TimeDateUtils {

    public static Date string2Date(String text, String pattern) throws ParseException {
        // A new SimpleDateFormat is created on each call, because that class is not thread-safe.
        // parse throws ParseException when the start of text does not fit pattern.
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
    }

    public static String date2String(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** Milliseconds since the epoch. */
    public static long date2Long(Date date) {
        return date.getTime();
    }
}
