/*
 * Turns the server's wrapped replies into two outcomes for subclasses. Code 200 goes to onSuccess.
 * Every other code, and any transport error, goes to onFailure with a message and a flag that
 * marks parameter errors.
 */
package com.torsatro.qcfx.sdk.callback;

import android.util.Log;

import com.torsatro.qcfx.sdk.mvp.BaseView;
import com.torsatro.qcfx.sdk.net.BaseHttpResult;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 接口回调：code 200 为成功，400 为参数错误
 */
public abstract class BaseCallback<T> implements Observer<BaseHttpResult<T>> {
    public final BaseView view;
    public final boolean showLoading;

    public BaseCallback(BaseView view) {
        this(view, true);
    }

    public BaseCallback(BaseView view, boolean showLoading) {
        this.view = view;
        this.showLoading = showLoading;
    }

    public abstract void onSuccess(BaseHttpResult<T> result);

    public abstract void onFailure(String msg, boolean isInputParamsError);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseHttpResult<T> result) {
        if (result.code == 200) {
            onSuccess(result);
        } else {
            Log.d("QCFX_LOG", "request failed: " + result.code + " " + result.msg);
            // Only code 400 counts as a parameter error, so a reply with code 500 arrives as
            // onFailure(msg, false).
            onFailure(result.msg, result.code == 400);
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.d("QCFX_LOG", "request error: " + e);
        // Transport errors are never parameter errors, and the exception's message may be null.
        onFailure(e.getMessage(), false);
    }

    @Override
    public void onComplete() {
    }
}
