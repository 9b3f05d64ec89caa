/*
 * Presenter base that keeps its model and view in public fields.
 */
package com.torsatro.qcfx.sdk.mvp;

public class BasePresenter<M extends BaseModel, V extends BaseView> {
    public M model;
    public V view;
}
