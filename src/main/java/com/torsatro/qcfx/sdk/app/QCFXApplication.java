package com.torsatro.qcfx.sdk.app;

import android.app.Application;
import android.util.Log;

import com.torsatro.qcfx.sdk.logic.GameSdkLogic;
import com.torsatro.qcfx.sdk.storage.PrefsCache;

/**
 * Application entry point; it fills the GameSdkLogic singleton before any other SDK call can run.
 */
public class QCFXApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // The application reference is set first, ahead of initLogger, attachApplication and
        // initRuntime.
        GameSdkLogic.getInstance().application = this;
        GameSdkLogic.getInstance().initLogger();
        Log.d("QCFX_LOG", "------------------------------------------------------------------------------");
        Log.d("QCFX_LOG", "当前SDK版本：1.0.6_20240415");
        Log.d("QCFX_LOG", "------------------------------------------------------------------------------");
        GameSdkLogic.getInstance().attachApplication(this);
        GameSdkLogic.getInstance().initRuntime();
        // PrefsCache is set up last, so nothing earlier in onCreate can read PrefsCache.editor or
        // PrefsCache.instance.
        PrefsCache.init(this);
    }
}
