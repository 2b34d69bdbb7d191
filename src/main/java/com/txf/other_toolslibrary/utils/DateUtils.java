package com.txf.other_toolslibrary.utils;

/**
 * Date conversions.
 */
public class DateUtils {

    /** Milliseconds since the epoch, as a string, to whole seconds as a string. */
    public static String timeSecond(String millis) {
        return String.valueOf(Long.parseLong(millis) / 1000);
    }
}
