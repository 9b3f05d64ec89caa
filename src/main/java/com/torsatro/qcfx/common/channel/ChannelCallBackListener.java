/*
 * A channel calls these methods to report its outcomes, one per Channel operation, as LoginResult,
 * PayResult or a success flag with a message.
 */
package com.torsatro.qcfx.common.channel;

import com.torsatro.qcfx.common.result.LoginResult;
import com.torsatro.qcfx.common.result.PayResult;

/**
 * 渠道结果回调
 */
public interface ChannelCallBackListener {
    void onLoginResult(LoginResult result);

    void onLogout();

    void onExit();

    void onPayResult(PayResult result);

    void onReportRoleInfo(boolean success, String msg);

    void onInitResult(boolean success, String msg);
}
