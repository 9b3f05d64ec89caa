/*
 * Presenter for certification, whose model is a new CertificationService made in the constructor.
 */
package com.torsatro.qcfx.sdk.realname;

import com.torsatro.qcfx.sdk.mvp.BasePresenter;

public class CertificationPresenter extends BasePresenter<CertificationService, CertificationCallback> {
    public CertificationPresenter() {
        model = new CertificationService();
    }
}
