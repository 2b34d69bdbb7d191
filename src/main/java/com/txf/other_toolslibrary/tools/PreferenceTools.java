package com.txf.other_toolslibrary.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the app's SharedPreferences. The Application calls init(Context) first.
 */
public class PreferenceTools {
    private static final String FILE_NAME = "preference_tools";
    private static final PreferenceTools INSTANCE = new PreferenceTools();
    private static Context sContext;

    /** Sets the context the preferences are opened with. */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static PreferenceTools getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return sContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public void writePreferences(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    /** The value stored under key, or def when there is none. */
    public String readPreferences(String key, String def) {
        return preferences().getString(key, def);
    }
}
