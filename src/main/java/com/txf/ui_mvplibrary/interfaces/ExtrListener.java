package com.txf.ui_mvplibrary.interfaces;

/**
 * Implemented by screens that can show a loading indicator while a request runs.
 */
public interface ExtrListener {
    void showILoading();

    void hideILoading();
}
