/*
 * View that is given each successful certification reply, whether the user is an adult or not.
 */
package com.torsatro.qcfx.sdk.realname;

import com.torsatro.qcfx.sdk.data.entity.CertificationEntity;
import com.torsatro.qcfx.sdk.mvp.BaseView;

/**
 * 实名认证结果
 */
public interface CertificationCallback extends BaseView {
    void onCertificationResult(CertificationEntity certificationEntity);
}
