/*
 * Receives the result of the SDK data report request and only logs it: the returned data on
 * success and the message on failure, without changing any SDK state.
 */
package com.torsatro.qcfx.sdk.logic;

import android.util.Log;

import com.torsatro.qcfx.sdk.mvp.BaseView;
import com.torsatro.qcfx.sdk.callback.BaseCallback;
import com.torsatro.qcfx.sdk.net.BaseHttpResult;

/**
 * 上报数据回调
 */
public class DataReportCallback extends BaseCallback<Object> {
    public DataReportCallback(GameSdkLogic logic, BaseView view, boolean showLoading) {
        super(view, showLoading);
    }

    @Override
    public void onSuccess(BaseHttpResult<Object> result) {
        Log.d("GameSdkLogic", "sdkDataReport:  onSuccess: " + result.getData());
    }

    @Override
    public void onFailure(String msg, boolean isInputParamsError) {
        Log.d("GameSdkLogic", "sdkDataReport:  onFailure: " + msg);
    }
}
