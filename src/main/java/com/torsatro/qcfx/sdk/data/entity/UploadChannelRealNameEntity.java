/*
 * Reply to a channel real-name upload, carrying the user id and the verified flag.
 */
package com.torsatro.qcfx.sdk.data.entity;

/**
 * 渠道实名上传返回
 */
public class UploadChannelRealNameEntity {
    private String user_id;
    private boolean is_real;

    public String getUser_id() {
        return user_id;
    }

    public boolean isIs_real() {
        return is_real;
    }
}
