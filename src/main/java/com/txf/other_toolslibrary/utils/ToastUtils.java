package com.txf.other_toolslibrary.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts on the application context, from any thread. The Application calls
 * init(Context) first.
 */
public class ToastUtils {
    private static Context sContext;
    private static Handler sHandler;

    /** Sets the context toasts are made with. */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
        sHandler = new Handler(Looper.getMainLooper());
    }

    /** Shows text in a short toast, on the main thread. */
    public static void show(CharSequence text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(sContext, text, Toast.LENGTH_SHORT).show();
        } else {
            sHandler.post(() -> Toast.makeText(sContext, text, Toast.LENGTH_SHORT).show());
        }
    }
}
