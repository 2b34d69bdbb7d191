// Stand-in for the Umeng share SDK (com.umeng.socialize, not served by any registry), written for
// this app's calls. The share service is not rebuilt: nothing is shared.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/** The share SDK's handle; it has no pending shares, so activity results are ignored. */
public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
