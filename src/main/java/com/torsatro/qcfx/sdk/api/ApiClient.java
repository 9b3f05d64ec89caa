/*
 * Holds one shared Retrofit service for all SDK server calls and builds it at most once. init
 * reads the URL map from SdkConfig, adds an OkHttp interceptor that reroutes requests, and creates
 * the service on issue_game_url. getInstance builds it lazily from the singleton config. The class
 * also has an unrelated helper that puts a view into immersive full-screen mode.
 */
package com.torsatro.qcfx.sdk.api;

import android.view.View;

import com.torsatro.qcfx.sdk.config.SdkConfig;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求入口。请求头 url_name 决定发往哪个地址。
 */
public class ApiClient {
    private static SdkRemoteApi service;

    /**
     * Later calls return at once, so a config changed after the first call has no effect on
     * routing or on the base URL.
     */
    public static synchronized void init(SdkConfig config) {
        if (service != null) {
            return;
        }
        final Map<String, String> urls = config.urls;
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                String urlName = request.header("url_name");
                if (urlName != null) {
                    Request.Builder builder = request.newBuilder().removeHeader("url_name");
                    // String.valueOf turns a missing key into "null", which HttpUrl.parse rejects,
                    // so an unknown url_name only loses the header and keeps the original URL.
                    HttpUrl base = HttpUrl.parse(String.valueOf(urls.get(urlName)));
                    if (base != null) {
                        // Only scheme, host and port are swapped. With url_name set to
                        // sdk_user_url, a request built against the issue_game_url host keeps its
                        // path and query but goes to the sdk_user_url host and port.
                        builder.url(request.url().newBuilder()
                                .scheme(base.scheme()).host(base.host()).port(base.port()).build());
                    }
                    request = builder.build();
                }
                return chain.proceed(request);
            }
        }).build();
        // Retrofit rejects an empty or malformed base URL, so a missing issue_game_url in the
        // config asset makes this throw.
        service = new Retrofit.Builder()
                .baseUrl(urls.get("issue_game_url"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(SdkRemoteApi.class);
    }

    public static SdkRemoteApi getInstance() {
        if (service == null) {
            init(SdkConfig.getInstance());
        }
        return service;
    }

    /**
     * 隐藏系统栏，与游戏页相同的沉浸式标志
     */
    public static void hideSystemUi(View view) {
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
