package com.jalreria.shudong.app;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.txf.other_toolslibrary.tools.PreferenceTools;
import com.txf.other_toolslibrary.utils.ToastUtils;

/**
 * The Application: sets up the libraries and holds the app-wide state the screens share.
 */
public class MyApp extends Application {
    /** WeChat app id (placeholder, as in ApiRequestTask and PayActivity). */
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    /** The application context. */
    public static Context context;
    /** WeChat API, registered under WX_APP_ID (login). */
    public static IWXAPI mWxApi;
    /** True while a login dialog is showing, so that only one opens. */
    public static boolean ShowDialog = false;
    /** Asks the video list to reload when it is shown again. */
    public static boolean Request = false;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        ToastUtils.init(this);
        PreferenceTools.init(this);
        // false: no native code is loaded (SoLoader), so this also runs on a plain JVM
        Fresco.initialize(this, null, null, false);
        Logger.addLogAdapter(new AndroidLogAdapter());
        mWxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        mWxApi.registerApp(WX_APP_ID);
    }

    /**
     * Stores the last known location (network, else GPS) as Strings under "Longitude" and
     * "Latitude". Does nothing when there is none or location permission is missing.
     */
    public static void initLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location;
        try {
            location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location == null) location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException e) {
            return;
        }
        if (location == null) return;
        Tools.setSharedPreferencesValues(context, "Longitude", String.valueOf(location.getLongitude()));
        Tools.setSharedPreferencesValues(context, "Latitude", String.valueOf(location.getLatitude()));
    }
}
