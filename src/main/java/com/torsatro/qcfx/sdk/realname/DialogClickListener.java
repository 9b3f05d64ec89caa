/*
 * Button action for the minor notice, which closes the notice and reports a failed login to the
 * game.
 */
package com.torsatro.qcfx.sdk.realname;

import android.content.DialogInterface;

import com.torsatro.qcfx.common.result.LoginResult;
import com.torsatro.qcfx.sdk.logic.GameSdkLogic;
import com.torsatro.qcfx.sdk.ui.certification.CertificationFragment;

/**
 * 未成年提示确认：关闭提示并通知游戏登录失败
 */
public class DialogClickListener implements DialogInterface.OnClickListener {
    public final CertificationDialog dialog;

    public DialogClickListener(CertificationFragment fragment, CertificationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        // Dismisses the dialog stored at construction rather than the interface passed in.
        dialog.dismiss();
        GameSdkLogic.getInstance().sdkCallbackListener.onLoginResult(new LoginResult("未成年人禁止登录游戏"));
    }
}
