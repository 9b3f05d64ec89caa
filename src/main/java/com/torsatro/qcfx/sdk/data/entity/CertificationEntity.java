/*
 * Real-name check reply whose single flag, when true, lets the certification observer complete
 * login.
 */
package com.torsatro.qcfx.sdk.data.entity;

/**
 * 实名认证返回，is_age 为已成年
 */
public class CertificationEntity {
    private boolean is_age;

    public boolean isIs_age() {
        return is_age;
    }
}
