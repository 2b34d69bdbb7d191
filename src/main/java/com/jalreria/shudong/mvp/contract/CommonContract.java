/*
 * Pairs an empty View type with an abstract Presenter typed to it; both add nothing to their base
 * classes.
 */
package com.jalreria.shudong.mvp.contract;

import com.jalreria.shudong.mvp.base.BaseAppPresenter;
import com.jalreria.shudong.mvp.base.BaseAppView;

public interface CommonContract {
    interface View extends BaseAppView {

    }
    abstract class Presenter extends BaseAppPresenter<View> {

    }
}
