/*
 * Record of the logged-in user. GameSdkLogic and the certification observer both build it
 * directly, with is_real true and is_channel false, once the user is verified.
 */
package com.torsatro.qcfx.sdk.data.entity;

/**
 * 登录用户信息
 */
public class LoginEntity {
    private String token;
    private boolean is_real;
    private String user_id;
    private boolean is_channel;

    /**
     * All values are fixed here, because the class has no setters.
     */
    public LoginEntity(String token, boolean is_real, String user_id, boolean is_channel) {
        this.token = token;
        this.is_real = is_real;
        this.user_id = user_id;
        this.is_channel = is_channel;
    }

    public String getToken() {
        return token;
    }

    public boolean isIs_real() {
        return is_real;
    }

    public String getUser_id() {
        return user_id;
    }

    public boolean isIs_channel() {
        return is_channel;
    }
}
