/*
 * Computes a display scale for an image file. It decodes the file fully to read its size, compares
 * that size with the default display of the given context, and frees the bitmap before returning.
 */
package com.jalreria.shudong.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.WindowManager;

public class Utils {

    /**
     * 获取图片缩放的比例
     *
     * @param activity  Activity
     * @param imagePath 图片路径
     * @return 缩放比例
     */
    public static float getImageScale(Context activity, String imagePath) {

        // An empty path, or a decode that returns null or runs out of memory, yields 2.
        if (TextUtils.isEmpty(imagePath)) {
            return 2f;
        }

        // 保存图片宽度和高度的临时变量
        Bitmap tempBitmap = null;

        try {
            tempBitmap = BitmapFactory.decodeFile(imagePath);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        if (tempBitmap == null) {
            return 2f;
        }

        // Stays 1 when no branch matches, which happens when the image width equals the screen
        // width and its height is at most the screen height.
        float scale = 1.0f;

        int imageWidth = tempBitmap.getWidth();
        int imageHeight = tempBitmap.getHeight();
        // The context must be an Activity, or this cast throws ClassCastException.
        WindowManager wm = ((Activity) activity).getWindowManager();
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();

        // Every branch divides screen width by image width, e.g. a 2160-px-wide image on a 1080-px
        // screen gives 0.5, and a 540-px one gives 2.
        if (imageWidth > screenWidth && imageHeight > screenHeight) {
            scale = screenWidth * 1.0f / imageWidth;

        } else if (imageWidth < screenWidth && imageHeight < screenHeight) {
            scale = screenWidth * 1.0f / imageWidth;
        } else if (imageWidth <= screenWidth && imageHeight > screenHeight) {
            scale = screenWidth * 1.0f / imageWidth;
        } else if (imageWidth > screenWidth && imageHeight <= screenHeight) {
            scale = screenWidth * 1.0f / imageWidth;
        }

        // The bitmap was decoded only to read its size, so its pixel memory is freed right away.
        tempBitmap.recycle();
        return scale;
    }

}
