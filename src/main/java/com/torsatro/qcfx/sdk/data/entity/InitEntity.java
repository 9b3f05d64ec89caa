/*
 * Init reply with the two agreement page URLs and a certification mode, which GameSdkLogic stores
 * after init succeeds.
 */
package com.torsatro.qcfx.sdk.data.entity;

/**
 * 初始化返回
 */
public class InitEntity {
    private String user_agreement_url;
    private String private_agreement_url;
    private int cert_mode;

    public String getUser_agreement_url() {
        return user_agreement_url;
    }

    public String getPrivate_agreement_url() {
        return private_agreement_url;
    }

    public int getCert_mode() {
        return cert_mode;
    }
}
