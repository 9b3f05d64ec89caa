/*
 * When run, sends the role info waiting in GameSdkLogic, if there is any.
 */
package com.torsatro.qcfx.sdk.logic;

import com.torsatro.qcfx.common.model.RoleInfoBean;

/**
 * 延迟上报角色信息：发送等待中的最新一条并清空
 */
public class DelayedUploadTask implements Runnable {
    public final GameSdkLogic logic;

    public DelayedUploadTask(GameSdkLogic logic) {
        this.logic = logic;
    }

    @Override
    public void run() {
        RoleInfoBean bean = logic.pendingRoleInfo;
        // The slot is cleared before the upload starts, so a bean queued during the upload waits
        // for the next run.
        logic.pendingRoleInfo = null;
        if (bean != null) {
            logic.uploadRoleInfo(bean);
        }
    }
}
