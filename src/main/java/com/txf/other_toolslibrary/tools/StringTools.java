package com.txf.other_toolslibrary.tools;

/**
 * String checks.
 */
public class StringTools {

    /** True for null or "". */
    public static boolean isNull(String s) {
        return s == null || s.isEmpty();
    }
}
