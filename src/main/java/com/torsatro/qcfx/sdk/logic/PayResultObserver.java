/*
 * Handles the server's order reply for a payment. On success the order data goes to the loaded
 * channel to pay. Every failure, including having no channel, reaches the game as a FAILED
 * PayResult.
 */
package com.torsatro.qcfx.sdk.logic;

import android.util.Log;

import com.google.gson.Gson;
import com.torsatro.qcfx.common.result.PayResult;
import com.torsatro.qcfx.sdk.callback.BaseCallback;
import com.torsatro.qcfx.sdk.mvp.BaseView;
import com.torsatro.qcfx.sdk.net.BaseHttpResult;

/**
 * 下单回调：下单成功后交给渠道支付
 */
public class PayResultObserver extends BaseCallback<Object> {
    public final GameSdkLogic logic;

    public PayResultObserver(GameSdkLogic logic, BaseView view) {
        super(view);
        this.logic = logic;
    }

    @Override
    public void onSuccess(BaseHttpResult<Object> result) {
        Log.d("GameSdkLogic", "sdkPayment: onSuccess");
        if (logic.channel != null) {
            // The order data is serialized to JSON with Gson, whatever its type, before it is
            // passed to the channel.
            logic.channel.pay(logic.activity, new Gson().toJson(result.getData()), logic.channelListener);
        } else {
            logic.sdkCallbackListener.onPayResult(new PayResult(PayResult.Type.FAILED, "没有可用的支付渠道"));
        }
    }

    @Override
    public void onFailure(String msg, boolean isInputParamsError) {
        Log.d("GameSdkLogic", "sdkPayment: onFailure: " + msg);
        logic.sdkCallbackListener.onPayResult(new PayResult(PayResult.Type.FAILED, msg));
    }
}
