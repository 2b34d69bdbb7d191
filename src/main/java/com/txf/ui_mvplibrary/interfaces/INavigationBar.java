package com.txf.ui_mvplibrary.interfaces;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * A bottom bar that the list screens place below the list with its own layout params.
 */
public interface INavigationBar {
    View getView();

    RelativeLayout.LayoutParams getViewLayoutParams();
}
