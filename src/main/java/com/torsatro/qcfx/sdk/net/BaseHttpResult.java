/*
 * Generic reply envelope filled by Gson. BaseCallback branches on code, and data carries the
 * payload.
 */
package com.torsatro.qcfx.sdk.net;

/**
 * 服务端统一返回 {"code":..,"msg":..,"data":..}
 */
public class BaseHttpResult<T> {
    public int code;
    public String msg;
    public T data;

    public T getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
