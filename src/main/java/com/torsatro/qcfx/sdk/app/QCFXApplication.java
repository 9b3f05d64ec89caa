package com.torsatro.qcfx.sdk.app;

import android.app.Application;

import com.torsatro.qcfx.sdk.GameSdkFrameEntrance;
import com.torsatro.qcfx.sdk.logic.GameSdkLogic;

/**
 * Application entry point; it fills the GameSdkLogic singleton before any other SDK call can run.
 */
public class QCFXApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // The application reference is set first, ahead of the facade's start, which logs the
        // version, reads the settings, sets up PrefsCache and creates the channel.
        GameSdkLogic.getInstance().application = this;
        GameSdkFrameEntrance.getInstance().initApplication(this);
    }
}
