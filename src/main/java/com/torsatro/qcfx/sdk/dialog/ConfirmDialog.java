/*
 * Two-button alert asking the player whether to refuse the agreement and quit the game.
 */
package com.torsatro.qcfx.sdk.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 拒绝协议确认：确定则结束游戏，返回则回到协议页
 */
public class ConfirmDialog extends AlertDialog {
    public ConfirmListener confirmListener;

    public ConfirmDialog(final Activity activity) {
        super(activity);
        setTitle("温馨提示");
        setMessage("不同意协议将无法进入游戏，确定拒绝并退出游戏吗？");
        setButton(BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Finishing the activity and then calling System.exit(0) ends the whole process,
                // not just this screen.
                activity.finish();
                System.exit(0);
            }
        });
        setButton(BUTTON_NEGATIVE, "返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The negative button only closes this alert, so the page beneath it stays shown.
                dismiss();
            }
        });
    }

    /**
     * Set by the agreement page; the dialog's buttons do the work themselves.
     */
    public interface ConfirmListener {
    }
}
