/*
 * Runs the real-name verification dialog shown after login. The bind button sends the typed name
 * and ID number, together with the TOKEN and USER_ID stored in PrefsCache, through the presenter's
 * CertificationService. The request runs on an IO thread, and the reply comes back on the main
 * thread to a CertificationObserver built from the presenter and its view. This fragment is that
 * view and the CertificationCallback: onCertificationResult either reports a successful login or
 * clears the stored credentials and shows a CertificationDialog. The logout icon drops the token,
 * closes this dialog and logs out.
 */
package com.torsatro.qcfx.sdk.ui.certification;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsatro.qcfx.common.result.LoginResult;
import com.torsatro.qcfx.sdk.base.BaseDialogFragment;
import com.torsatro.qcfx.sdk.data.entity.CertificationEntity;
import com.torsatro.qcfx.sdk.mvp.BasePresenter;
import com.torsatro.qcfx.sdk.mvp.BaseView;
import com.torsatro.qcfx.sdk.realname.CertificationCallback;
import com.torsatro.qcfx.sdk.realname.CertificationDialog;
import com.torsatro.qcfx.sdk.realname.CertificationObserver;
import com.torsatro.qcfx.sdk.realname.CertificationPresenter;
import com.torsatro.qcfx.sdk.realname.CertificationService;
import com.torsatro.qcfx.sdk.realname.DialogClickListener;
import com.torsatro.qcfx.sdk.logic.GameSdkLogic;
import com.torsatro.qcfx.sdk.storage.PrefsCache;
import com.torsatro.qcfx.sdk.util.ResourceUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 实名的碎片实现，实名的UI主要代码在此类
 */
public class CertificationFragment extends BaseDialogFragment implements CertificationCallback {

    public TextView bindButton;
    public EditText nameInput;
    public EditText idCardInput;
    public ImageView logoutButton;

    @Override
    public String getPageName() {
        return "qcfx_real_name_authentication";
    }

    @Override
    public BasePresenter createPresenter() {
        return new CertificationPresenter();
    }

    @Override
    public BaseView getBaseView() {
        return this;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Ids are looked up by name through ResourceUtil, so the layout must define tv_bind,
        // et_name, et_id_card_number and iv_logout.
        bindButton = getView().findViewById(ResourceUtil.getId(getView().getContext(), "tv_bind"));
        nameInput = getView().findViewById(ResourceUtil.getId(getView().getContext(), "et_name"));
        idCardInput = getView().findViewById(ResourceUtil.getId(getView().getContext(), "et_id_card_number"));
        logoutButton = getView().findViewById(ResourceUtil.getId(getView().getContext(), "iv_logout"));

        //上传数据
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is sent exactly as typed; blank fields are not checked here and reach the
                // request as empty strings.
                String name = nameInput.getText().toString();
                String idCardNumber = idCardInput.getText().toString();
                // This cast holds because createPresenter returns a CertificationPresenter.
                CertificationPresenter presenter = (CertificationPresenter) CertificationFragment.this.presenter;
                String token = PrefsCache.instance.getString("TOKEN");
                String userId = PrefsCache.instance.getString("USER_ID");
                // The presenter's model is cast to CertificationService; a different model type
                // would throw a ClassCastException on the first tap.
                CertificationService service = (CertificationService) presenter.model;
                // Subscribing on IO keeps the network call off the UI thread, and observing on the
                // main thread lets the observer update views.
                service.submitRealName(token, userId, name, idCardNumber).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new CertificationObserver(presenter, presenter.view));

            }
        });

        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The token is removed before logout, so nothing that runs during logout can pick
                // up the old session. USER_ID stays stored.
                PrefsCache.instance.remove("TOKEN");
                GameSdkLogic.getInstance().closeCertification();
                GameSdkLogic.getInstance().logout(true);
            }
        });
    }

    @Override
    public void onCertificationResult(CertificationEntity certificationEntity) {
        // When isIs_age() is true, the stored credentials become the login result; otherwise they
        // are discarded and the user is blocked by a dialog.
        if (certificationEntity.isIs_age()) {
            LoginResult loginResult = new LoginResult(LoginResult.Type.SUCCESS);
            // The token and uid are read from the same TOKEN and USER_ID keys that the submit
            // request used.
            loginResult.setToken(PrefsCache.instance.getString("TOKEN"));
            loginResult.setUid(PrefsCache.instance.getString("USER_ID"));
            GameSdkLogic.getInstance().sdkCallbackListener.onLoginResult(loginResult);
            GameSdkLogic.getInstance().closeCertification();
        } else {
            //移除token
            PrefsCache.instance.remove("TOKEN");
            // Unlike logout, this branch removes USER_ID as well as TOKEN, so no stored session is
            // left.
            PrefsCache.instance.remove("USER_ID");
            GameSdkLogic.getInstance().closeCertification();
            // The dialog is non-cancelable and gets this fragment and itself through
            // DialogClickListener, which handles its button taps.
            CertificationDialog certificationDialog = new CertificationDialog(getActivity());
            certificationDialog.setCancelable(false);
            certificationDialog.clickListener = new DialogClickListener(this, certificationDialog);
            certificationDialog.show();
        }
    }

}
