// Stand-in for PhotoView (com.github.chrisbanes:PhotoView, not served by any registry),
// written for this app's calls.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView for the image detail list; it shows the bitmap without zooming. */
public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
