package com.txf.other_toolslibrary.tools;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * File helpers for picked media.
 */
public class FileUtils {

    /**
     * The file path behind a file:// Uri or a content:// Uri of the media store (gallery image or
     * video), or null when it has none.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if (uri == null) return null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return uri.getPath();
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) return null;
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) return cursor.getString(index);
            }
        } catch (RuntimeException e) {
            // A provider without a data column, or a Uri it does not know
        }
        return null;
    }
}
