package com.torsatro.qcfx.sdk.config;

/**
 * 退出设置：handleExit 为 SDK 处理退出，useExitDialog 为使用 SDK 的退出弹窗
 */
public class SdkState {
    public boolean handleExit;
    public boolean useExitDialog;

    public SdkState(boolean handleExit, boolean useExitDialog) {
        this.handleExit = handleExit;
        this.useExitDialog = useExitDialog;
    }
}
