/*
 * Handles the real-name submit reply. An adult result completes login in GameSdkLogic from the
 * cached token and user id. Every successful reply is then passed to the view, while failures only
 * show a toast.
 */
package com.torsatro.qcfx.sdk.realname;

import android.widget.Toast;

import com.torsatro.qcfx.sdk.callback.BaseCallback;
import com.torsatro.qcfx.sdk.data.entity.CertificationEntity;
import com.torsatro.qcfx.sdk.data.entity.LoginEntity;
import com.torsatro.qcfx.sdk.logic.GameSdkLogic;
import com.torsatro.qcfx.sdk.net.BaseHttpResult;
import com.torsatro.qcfx.sdk.storage.PrefsCache;
import com.torsatro.qcfx.sdk.util.ToastUtils;

/**
 * 实名认证回调
 */
public class CertificationObserver extends BaseCallback<CertificationEntity> {
    public final CertificationCallback view;

    public CertificationObserver(CertificationPresenter presenter, CertificationCallback view) {
        super(view);
        this.view = view;
    }

    @Override
    public void onSuccess(BaseHttpResult<CertificationEntity> result) {
        CertificationEntity entity = result.getData();
        if (entity.isIs_age()) {
            // 成年：登录完成，后续支付和登出可用
            GameSdkLogic logic = GameSdkLogic.getInstance();
            // Relies on the token and user id that were cached before certification began.
            logic.loginEntity = new LoginEntity(PrefsCache.instance.getString("TOKEN"), true,
                    PrefsCache.instance.getString("USER_ID"), false);
            logic.loggedIn = true;
        }
        // Replies for minors also reach the view, which decides what to show.
        view.onCertificationResult(entity);
    }

    @Override
    public void onFailure(String msg, boolean isInputParamsError) {
        ToastUtils.show(msg, Toast.LENGTH_SHORT);
    }
}
