/*
 * An unchangeable pair of outcome type and message; QCentroSDK maps SUCCESS, CANCEL and FAILED to
 * 0, 1 and -1.
 */
package com.torsatro.qcfx.common.result;

/**
 * 支付结果
 */
public class PayResult {
    public enum Type {SUCCESS, FAILED, CANCEL}

    private final Type type;
    private final String msg;

    public PayResult(Type type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public Type getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }
}
