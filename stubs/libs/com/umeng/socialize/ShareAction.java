// Stand-in for the Umeng share SDK (com.umeng.socialize, not served by any registry), written for
// this app's calls. The share service is not rebuilt: nothing is shared.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/** One share of a web link to a platform. */
public class ShareAction {
    private final Activity mActivity;
    private UMWeb mMedia;
    private SHARE_MEDIA mPlatform;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction withMedia(UMWeb media) {
        mMedia = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    /** Shares nothing: on the main thread the listener, if any, gets onStart and then onError. */
    public void share() {
        if (mListener == null) {
            return;
        }
        UMShareListener listener = mListener;
        SHARE_MEDIA platform = mPlatform;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            listener.onError(platform, new Throwable("分享服务不可用"));
        });
    }
}
