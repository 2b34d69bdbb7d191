package com.jalreria.shudong.app;

import android.content.Context;

/**
 * Small app helpers: empty-string test and the app's own SharedPreferences values.
 */
public final class Tools {
    private static final String PREFERENCES_NAME = "shudong";

    private Tools() {
    }

    /** True for null or "". */
    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** The value stored under key, or "" when there is none. */
    public static String getSharedPreferencesValues(Context context, String key) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    /** Stores value under key (read back with getSharedPreferencesValues). */
    public static void setSharedPreferencesValues(Context context, String key, String value) {
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
