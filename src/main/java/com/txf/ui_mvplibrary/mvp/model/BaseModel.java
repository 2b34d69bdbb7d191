package com.txf.ui_mvplibrary.mvp.model;

/**
 * Base class of the models that perform requests for a presenter.
 */
public abstract class BaseModel {
}
