/*
 * Shows a privacy or service agreement page in a WebView dialog and records the user's acceptance.
 * newInstance stores the type in the arguments, and onViewCreated reads it back, chooses a URL
 * from the init reply or from the default address with query parameters, and loads it. Agreeing to
 * privacy saves IS_AGREED_PRIVACY and opens a type-1 instance whose listener forwards to this
 * one's. Agreeing to the service terms saves IS_AGREED_SERVICES, calls onAgreed and reports true.
 * Game id, platform and init data come from the GameSdkLogic singleton, which must be filled
 * before the view is created.
 */
package com.torsatro.qcfx.sdk.ui.agreement;

import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.torsatro.qcfx.sdk.base.BaseDialogFragment;
import com.torsatro.qcfx.sdk.config.SdkConfig;
import com.torsatro.qcfx.sdk.dialog.ConfirmDialog;
import com.torsatro.qcfx.sdk.mvp.BaseModel;
import com.torsatro.qcfx.sdk.mvp.BasePresenter;
import com.torsatro.qcfx.sdk.mvp.BaseView;
import com.torsatro.qcfx.sdk.web.SdkWebViewClient;
import com.torsatro.qcfx.sdk.logic.GameSdkLogic;
import com.torsatro.qcfx.sdk.storage.PrefsCache;
import com.torsatro.qcfx.sdk.util.ResourceUtil;

/**
 * 隐私及服务协议引导
 */
public class PrivacyServicesFragment extends BaseDialogFragment<BaseModel, BaseView, BasePresenter<BaseModel, BaseView>> {

    //默认隐私协议地址
    public String agreementUrl = SdkConfig.getInstance().h5BaseUrl + "/pages/standard/qc_public_file/agreement_v2?";
    /**
     * View references are filled by onViewCreated and are null until then.
     */
    public TextView disagreeText;
    public TextView agreeText;
    public TextView titleText;
    public WebView webView;
    /**
     * 0：显示隐私协议，1：显示服务协议,默认隐私协议
     */
    //协议类型
    public int agreementType = 0;
    /**
     * Must be set before the user taps agree: both agree branches call it without a null check.
     */
    public AgreementListener listener;

    @Override
    public String getPageName() {
        return "qcfx_privacy_and_services";
    }

    /**
     * 创建隐私引导fragment
     *
     * @return 隐私引导fragment
     */
    public static PrivacyServicesFragment newInstance(int type) {
        // Use this factory rather than the constructor, because onViewCreated reads the arguments
        // bundle without a null check.
        PrivacyServicesFragment fragment = new PrivacyServicesFragment();
        Bundle bundle = new Bundle();
        // The int is boxed to an Integer, which getInt reads back in onViewCreated. A bundle
        // without this key would give 0, the privacy type.
        bundle.putSerializable("agreementType", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        agreementType = bundle.getInt("agreementType");//0:显示"隐私协议"
        disagreeText = getView().findViewById(ResourceUtil.getId(getView().getContext(), "tv_disagree"));
        agreeText = getView().findViewById(ResourceUtil.getId(getView().getContext(), "tv_agree"));
        titleText = getView().findViewById(ResourceUtil.getId(getView().getContext(), "tv_title"));
        webView = getView().findViewById(ResourceUtil.getId(getView().getContext(), "web_view"));
        WebSettings webSettings = webView.getSettings();
        // JavaScript is on because the agreement pages are H5 pages loaded from the SDK's web
        // host.
        webSettings.setJavaScriptEnabled(true);
        //设置以JavaScript形式打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置WebView支持DomStorage
        webView.setWebViewClient(new SdkWebViewClient(getActivity()));
        // DOM storage lets the loaded page keep web storage between its scripts.
        webSettings.setDomStorageEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // A transparent colour plus zero alpha on any background drawable lets the dialog layout
        // show through behind the page.
        webView.setBackgroundColor(Color.TRANSPARENT);
        Drawable background = webView.getBackground();
        if (background != null) {
            background.setAlpha(0);
        }
        // This is static, so it turns on WebView debugging for every WebView in the process:
        // only in a debuggable build.
        if ((getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
            WebView.setWebContentsDebuggingEnabled(true);
        // Both values go only into the default URL's query string; they are unused when the init
        // reply supplies its own agreement URL.
        String gameId = GameSdkLogic.getInstance().gameConfig.gameId;
        String sdkPlatform = GameSdkLogic.getInstance().sdkPlatform;
        if (agreementType == 0) {
            titleText.setText("隐私协议引导");
            // A non-empty private_agreement_url from the init reply is used for type 0; otherwise
            // query parameters go after the default URL's "?", e.g.
            // "...agreement_v2?gameId=12&sdkPlatform=a&type=privacy".
            if (GameSdkLogic.getInstance().initEntity != null
                    && !TextUtils.isEmpty(GameSdkLogic.getInstance().initEntity.getPrivate_agreement_url()))
                agreementUrl = GameSdkLogic.getInstance().initEntity.getPrivate_agreement_url();
            else agreementUrl += "gameId=" + gameId + "&sdkPlatform=" + sdkPlatform + "&type=privacy";
        } else {
            titleText.setText("服务协议引导");
            // Type 1 prefers user_agreement_url from the init reply and otherwise falls back to
            // type=service.
            if (GameSdkLogic.getInstance().initEntity != null
                    && !TextUtils.isEmpty(GameSdkLogic.getInstance().initEntity.getUser_agreement_url()))
                agreementUrl = GameSdkLogic.getInstance().initEntity.getUser_agreement_url();
            else agreementUrl += "gameId=" + gameId + "&sdkPlatform=" + sdkPlatform + "&type=service";
        }
        // Logs the final URL, which is useful for checking which of the two sources was chosen.
        Log.d("PrivacyServicesFragment", "onViewCreated: h5协议地址：" + agreementUrl);
        webView.loadUrl(agreementUrl);
        disagreeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
                // A non-cancelable dialog cannot be closed with the back key or an outside touch,
                // so the user has to answer it.
                confirmDialog.setCancelable(false);
                confirmDialog.confirmListener = new ConfirmDialog.ConfirmListener() {
                };
                confirmDialog.show();
            }
        });

        agreeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The type that was read from the arguments decides whether agreeing moves on to
                // the service terms or ends the flow.
                if (agreementType == 0) {
                    PrefsCache.editor.putBoolean("IS_AGREED_PRIVACY", true).commit();
                    //显示服务协议
                    PrivacyServicesFragment fragment = PrivacyServicesFragment.newInstance(1);
                    // The nested fragment reports through this fragment's listener, so the
                    // original caller learns the outcome only after the service terms are also
                    // accepted.
                    fragment.listener = new AgreementListener() {

                        @Override
                        public void onResult(boolean isAgree) {
                            listener.onResult(isAgree);
                        }
                    };
                    //显示服务协议
                    GameSdkLogic.getInstance().showFragment(fragment, false, false);
                } else {
                    // The order is the flag first, then GameSdkLogic.onAgreed, and then the
                    // caller's callback with true, so both flags are saved before any follow-up
                    // work starts.
                    PrefsCache.editor.putBoolean("IS_AGREED_SERVICES", true).commit();
                    GameSdkLogic.getInstance().onAgreed();
                    listener.onResult(true);
                }

            }
        });
    }

    /**
     * No presenter or view is supplied: this dialog does no MVP work and talks to GameSdkLogic and
     * PrefsCache directly.
     */
    @Override
    public BasePresenter<BaseModel, BaseView> createPresenter() {
        return null;
    }

    @Override
    public BaseView getBaseView() {
        return null;
    }

    /**
     * In this code onResult is only ever called with true, from the service-terms agree branch.
     */
    public interface AgreementListener {

        void onResult(boolean isAgree);
    }
}
