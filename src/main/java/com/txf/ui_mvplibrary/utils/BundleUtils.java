package com.txf.ui_mvplibrary.utils;

import android.os.Bundle;

import java.io.Serializable;

/**
 * Bundles that carry a single value under a fixed key. The getters accept a null Bundle.
 */
public class BundleUtils {
    /** Callers also build int bundles by hand with this key. */
    private static final String KEY_INT = "bundle_key_int";
    private static final String KEY_SERIALIZABLE = "bundle_key_serializable";
    private static final String KEY_STRING = "bundle_key_string";

    public static Bundle putInt(int value) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_INT, value);
        return bundle;
    }

    /** The int of the bundle, or 0 without one. */
    public static int getInt(Bundle bundle) {
        return bundle == null ? 0 : bundle.getInt(KEY_INT);
    }

    public static Bundle putSerializable(Serializable value) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_SERIALIZABLE, value);
        return bundle;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T getSerializable(Bundle bundle) {
        return bundle == null ? null : (T) bundle.getSerializable(KEY_SERIALIZABLE);
    }

    public static Bundle putString(String value) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_STRING, value);
        return bundle;
    }

    public static String getString(Bundle bundle) {
        return bundle == null ? null : bundle.getString(KEY_STRING);
    }
}
