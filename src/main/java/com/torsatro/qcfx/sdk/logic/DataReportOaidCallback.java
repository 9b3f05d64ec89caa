/*
 * Receives the device OAID from the OAID library and then sends a startup data report. The report
 * uses an empty OAID when the lookup fails.
 */
package com.torsatro.qcfx.sdk.logic;

import android.app.Activity;
import android.provider.Settings;
import android.util.Log;

import com.github.gzuliyujiang.oaid.IGetter;
import com.torsatro.qcfx.sdk.api.ApiClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 获取 OAID 后上报启动数据，获取失败时 oaid 为空
 */
public class DataReportOaidCallback implements IGetter {
    public final GameSdkLogic logic;
    public final Activity activity;

    public DataReportOaidCallback(GameSdkLogic logic, Activity activity) {
        this.logic = logic;
        this.activity = activity;
    }

    @Override
    public void onOAIDGetComplete(String oaid) {
        report(oaid);
    }

    @Override
    public void onOAIDGetError(Exception e) {
        Log.d("GameSdkLogic", "getOAID: onError: " + e.getMessage());
        // Errors still lead to a report, so one goes out whichever callback fires.
        report("");
    }

    private void report(String oaid) {
        // ANDROID_ID is read at report time through the activity's content resolver.
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The request runs on the io scheduler, and its result is handled on the main thread by a
        // DataReportCallback built from the logic instance.
        ApiClient.getInstance().reportData("", oaid, androidId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DataReportCallback(logic, logic, false));
    }
}
