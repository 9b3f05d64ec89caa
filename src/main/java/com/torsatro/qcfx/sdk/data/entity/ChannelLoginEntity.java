/*
 * Data of a channel login reply, filled by Gson from JSON keys that match the field names.
 */
package com.torsatro.qcfx.sdk.data.entity;

import com.google.gson.JsonObject;

/**
 * 渠道登录返回
 */
public class ChannelLoginEntity {
    private String token;
    private String user_id;
    private boolean is_real;
    /**
     * other_params stays an untyped JSON tree, so its contents are read by key without a fixed
     * class.
     */
    private JsonObject other_params;
    private String channel_extend_params;

    public String getToken() {
        return token;
    }

    public String getUser_id() {
        return user_id;
    }

    public boolean isIs_real() {
        return is_real;
    }

    public JsonObject getOtherParams() {
        return other_params;
    }

    public String getChannel_extend_params() {
        return channel_extend_params;
    }
}
