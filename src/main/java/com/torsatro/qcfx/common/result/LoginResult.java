/*
 * Carries one login outcome, and the constructor chosen fixes its type. An error message gives
 * FAILED, platform JSON with a real-name map gives SUCCESS, and the Type-only form leaves every
 * text field null. Token and uid are set separately, so they stay null until setToken and setUid
 * run.
 */
package com.torsatro.qcfx.common.result;

import java.util.Map;

/**
 * 登录结果
 */
public class LoginResult {
    public enum Type {SUCCESS, FAILED}

    private final Type type;
    private String errMsg;
    private String platformLoginJson;
    private Map<String, String> platformRealNameUploadMap;
    private String token;
    private String uid;

    public LoginResult(Type type) {
        this.type = type;
    }

    public LoginResult(String errMsg) {
        this.type = Type.FAILED;
        this.errMsg = errMsg;
    }

    public LoginResult(String platformLoginJson, Map<String, String> realNameUploadMap) {
        this.type = Type.SUCCESS;
        this.platformLoginJson = platformLoginJson;
        this.platformRealNameUploadMap = realNameUploadMap;
    }

    public Type getType() {
        return type;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getPlatformLoginJson() {
        return platformLoginJson;
    }

    public Map<String, String> getPlatformRealNameUploadMap() {
        return platformRealNameUploadMap;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
