/*
 * Model that submits a name and ID number together with the login token and user id. It returns
 * the shared API's observable as it is, for the caller to subscribe to.
 */
package com.torsatro.qcfx.sdk.realname;

import com.torsatro.qcfx.sdk.api.ApiClient;
import com.torsatro.qcfx.sdk.data.entity.CertificationEntity;
import com.torsatro.qcfx.sdk.mvp.BaseModel;
import com.torsatro.qcfx.sdk.net.BaseHttpResult;

import io.reactivex.Observable;

/**
 * 实名认证请求
 */
public class CertificationService implements BaseModel {
    public Observable<BaseHttpResult<CertificationEntity>> submitRealName(String token, String userId, String name, String idCardNumber) {
        return ApiClient.getInstance().submitRealName(token, userId, name, idCardNumber);
    }
}
