package com.txf.ui_mvplibrary.mvp.view;

/**
 * Marker for the views a presenter reports to.
 */
public interface BaseView {
}
