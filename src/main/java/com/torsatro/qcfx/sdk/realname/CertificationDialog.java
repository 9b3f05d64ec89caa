/*
 * Single-button alert that blocks login for minors. The button's action comes from the settable
 * clickListener.
 */
package com.torsatro.qcfx.sdk.realname;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 未成年人禁止登录提示
 */
public class CertificationDialog extends AlertDialog {
    public DialogInterface.OnClickListener clickListener;

    public CertificationDialog(Activity activity) {
        super(activity);
        setTitle("实名认证");
        setMessage("根据国家防沉迷规定，未成年人暂不能登录游戏。");
        // With no listener set, the button only closes the alert, as AlertDialog buttons do by
        // default.
        setButton(BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (clickListener != null) {
                    clickListener.onClick(dialog, which);
                }
            }
        });
    }
}
