package com.txf.ui_mvplibrary.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Loads images into Fresco views.
 */
public class FrescoUtils {
    /** Shows the image at url; a null or empty url clears the view. */
    public static void setImgUrl(SimpleDraweeView view, String url) {
        if (view == null) return;
        view.setImageURI(TextUtils.isEmpty(url) ? null : Uri.parse(url));
    }
}
