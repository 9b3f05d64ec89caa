/*
 * Base for the SDK's full-screen dialogs, where each subclass supplies a layout name, a presenter
 * and the view the presenter reports to. onCreate creates the presenter and attaches the view
 * before any layout exists. onCreateView inflates the layout found by name, and onStart stretches
 * the window and hides the system bars each time the dialog starts.
 */
package com.torsatro.qcfx.sdk.base;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.torsatro.qcfx.sdk.api.ApiClient;
import com.torsatro.qcfx.sdk.mvp.BaseModel;
import com.torsatro.qcfx.sdk.mvp.BasePresenter;
import com.torsatro.qcfx.sdk.mvp.BaseView;
import com.torsatro.qcfx.sdk.storage.UiVisibilityListener;
import com.torsatro.qcfx.sdk.util.ResourceUtil;

/**
 * SDK 弹窗基类：按名字加载布局，全屏并保持隐藏系统栏
 */
public abstract class BaseDialogFragment<M extends BaseModel, V extends BaseView, P extends BasePresenter<M, V>>
        extends DialogFragment {
    public P presenter;

    public abstract String getPageName();

    public abstract P createPresenter();

    public abstract V getBaseView();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialogs are made non-cancelable here, so back presses and outside taps do not close
        // them.
        setStyle(STYLE_NO_TITLE, 0);
        setCancelable(false);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.view = getBaseView();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getIdentifier yields 0 for an unknown name, and inflating id 0 throws, so getPageName
        // must match a layout file in the app package.
        return inflater.inflate(ResourceUtil.getLayoutId(getActivity(), getPageName()), container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A fragment shown without a dialog has no window, and then no styling is applied.
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View decorView = window.getDecorView();
        ApiClient.hideSystemUi(decorView);
        // The listener is bound to the same decor view so it can react when the bars change
        // visibility.
        decorView.setOnSystemUiVisibilityChangeListener(new UiVisibilityListener(decorView));
    }
}
