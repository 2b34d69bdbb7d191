package com.txf.ui_mvplibrary.app;

/**
 * Base class for the app's constants holder (the app's Constant extends it).
 */
public class UIConstant {
}
