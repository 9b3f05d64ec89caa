/*
 * Declares the Retrofit endpoints the SDK calls: init and launch reporting, several login routes,
 * real-name upload, SMS, order creation, platform cancel and role upload. Each method returns an
 * RxJava Observable of BaseHttpResult around the reply type, so callers choose schedulers,
 * subscribe and unwrap the result themselves, as CertificationFragment does with submitRealName.
 * Every method carries a url_name header with one of three values, api_list_url, issue_game_url or
 * sdk_user_url, which groups the endpoints. Relative paths resolve against the Retrofit base URL.
 * Every method except getApiList sends its fields form-encoded.
 */
package com.torsatro.qcfx.sdk.api;

import com.torsatro.qcfx.sdk.data.entity.CertificationEntity;
import com.torsatro.qcfx.sdk.data.entity.ChannelLoginEntity;
import com.torsatro.qcfx.sdk.data.entity.InitEntity;
import com.torsatro.qcfx.sdk.data.entity.LoginEntity;
import com.torsatro.qcfx.sdk.data.entity.UploadChannelRealNameEntity;
import com.torsatro.qcfx.sdk.net.BaseHttpResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Retrofit builds the implementation from these annotations alone; the interface holds no state,
 * so one generated instance can serve every caller.
 */
public interface SdkRemoteApi {

    @Headers("url_name:api_list_url")
    @POST("https://api-list.sdk-host.example")
    Observable<BaseHttpResult<List<String>>> getApiList();

    /**
     * 初始化接口
     *
     * @param appId         应用id
     * @param repackageSign 渠道包签名
     * @param repackageCode 渠道包编码
     */
    @Headers("url_name:issue_game_url")
    @FormUrlEncoded
    @POST("v3/issue/init")
    Observable<BaseHttpResult<InitEntity>> initSdk(@Field("app_id") String appId,
                                                   @Field("repackage_sign") String repackageSign,
                                                   @Field("repackage_code") String repackageCode);
    /**
     * 启动游戏上传数据
     *
     * @param imei 设备号
     * @param oaid 设备号
     * @param anid 设备号
     */
    @Headers("url_name:issue_game_url")
    @FormUrlEncoded
    @POST("v3/issue/dataReport")
    Observable<BaseHttpResult<Object>> reportData(@Field("imei") String imei,
                                                 @Field("oaid") String oaid,
                                                 @Field("anid") String anid);

    @Headers("url_name:sdk_user_url")
    @FormUrlEncoded
    @POST("v1/sdk/autoLogin")
    Observable<BaseHttpResult<LoginEntity>> autoLogin(@Field("token") String token,
                                                      @Field("user_id") String userId);

    /**
     * 快速游戏登录
     *
     * @param phone          手机号码
     * @param phoneCode      验证码
     * @param platformUserId 平台用户id
     * @return 返回用户信息
     */
    @Headers("url_name:sdk_user_url")
    @FormUrlEncoded
    @POST("v1/sdk/sdkQuickLogin")
    Observable<BaseHttpResult<LoginEntity>> quickLogin(@Field("phone") String phone,
                                                       @Field("phone_code") String phoneCode,
                                                       @Field("platform_user_id") String platformUserId);

    /**
     * 上传实名认证
     *
     * @param token     用户token
     * @param userId    用户id
     * @param realName  真实姓名
     * @param identify  身份证号码
     */
    @Headers("url_name:sdk_user_url")
    @FormUrlEncoded
    @POST("v1/sdk/userRealName")
    Observable<BaseHttpResult<CertificationEntity>> submitRealName(@Field("token") String token,
                                                                   @Field("user_id") String userId,
                                                                   @Field("real_name") String realName,
                                                                   @Field("identify") String identify);

    /**
     * 上传实名认证
     *
     * @param params    渠道需要的参数
     */
    @Headers("url_name:issue_game_url")
    @FormUrlEncoded
    @POST("v1/issue/userUploadRealName")
    Observable<BaseHttpResult<UploadChannelRealNameEntity>> uploadChannelRealName(@FieldMap Map<String,String> params);

    /**
     * 短信获取
     *
     * @param phone 手机号码
     * @param type  短信类型
     * @return 获取短信成功
     */
    @Headers("url_name:sdk_user_url")
    @FormUrlEncoded
    @POST("v1/sdk/sendSms")
    Observable<BaseHttpResult<Object>> sendSms(@Field("phone") String phone,
                                               @Field("type") String type);

    @Headers("url_name:issue_game_url")
    @FormUrlEncoded
    @POST("v2/issue/createOrder")
    Observable<BaseHttpResult<Object>> createOrder(@FieldMap Map<String,String> params);

    /**
     * 渠道登录
     *
     * @param platformData 平台登录接口参数
     * @return 返回用户信息
     */
    @Headers("url_name:issue_game_url")
    @FormUrlEncoded
    @POST("v1/issue/platformSdkLogin")
    Observable<BaseHttpResult<ChannelLoginEntity>> platformLogin(@Field("platform_data") String platformData);

    /**
     * 账号登录
     *
     * @param account  账号
     * @param password 密码
     * @return 返回用户信息
     */
    @Headers("url_name:sdk_user_url")
    @FormUrlEncoded
    @POST("v1/sdk/sdkAccountLogin")
    Observable<BaseHttpResult<LoginEntity>> accountLogin(@Field("account") String account,
                                                         @Field("password") String password);

    /**
     * Sends only the token, to the issue_game_url group. Unlike the Object payloads of reportData
     * and sendSms, the reply payload here is typed as String.
     */
    @Headers("url_name:issue_game_url")
    @FormUrlEncoded
    @POST("v1/issue/platformSdkCancel")
    Observable<BaseHttpResult<String>> cancelPlatformSdk(@Field("token") String token);

    /**
     * 上传角色数据
     * @param params 角色数据
     */
    @Headers("url_name:issue_game_url")
    @FormUrlEncoded
    @POST("v1/issue/uploadRole")
    Observable<BaseHttpResult<Object>> uploadRole(@FieldMap Map<String,String> params);
}
