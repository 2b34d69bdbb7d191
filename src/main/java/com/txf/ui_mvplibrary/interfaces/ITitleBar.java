package com.txf.ui_mvplibrary.interfaces;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * A title bar that the list screens place at the top with its own layout params.
 */
public interface ITitleBar {
    View getView();

    RelativeLayout.LayoutParams getViewLayoutParams();

    void setTitleText(CharSequence text);
}
