/*
 * Sends requests through a model and routes the results to the attached view. getData() shows
 * loading through an ExtrListener, then calls the model with an HttpJsonListener. When the
 * response arrives, it is dropped if the view is gone; otherwise loading is hidden and the result
 * is forwarded. A 401 error opens a single login-again dialog, and other errors show a toast
 * unless their tag was registered through setSign().
 */
package com.jalreria.shudong.mvp.presenter;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;
import com.jalreria.shudong.app.MyApp;
import com.jalreria.shudong.mvp.base.BaseAppModel;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.model.CommonModel;
import com.jalreria.shudong.net.listener.HttpJsonListener;
import com.jalreria.shudong.ui.activity.start.LogInActivity;
import com.txf.other_toolslibrary.utils.ToastUtils;
import com.txf.ui_mvplibrary.interfaces.ExtrListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class CommonPresenter extends CommonContract.Presenter {
    private Context mContext;
    private ExtrListener mExtrListener;
    private BaseAppModel model;
    /**
     * Tags whose non-401 errors show no toast; empty by default, so every other error toasts.
     */
    private List<Integer> signs = new ArrayList<>();

    /**
     * Replaces the whole list with a fixed-size one, which is only ever read afterwards; e.g.
     * setSign(9, 12) mutes toasts for callbacks reporting tag 9 or 12. It is matched against the
     * callback's tag, not the sign.
     */
    public void setSign(Integer... tags) {
        signs = Arrays.asList(tags);
    }

    public CommonPresenter(Context context, BaseAppModel baseAppModel) {
        mContext = context;
        // The context doubles as the loading listener only if it implements ExtrListener;
        // otherwise the loading calls do nothing.
        if (context instanceof ExtrListener) mExtrListener = (ExtrListener) context;
        model = baseAppModel;
    }

    public CommonPresenter(Context context, ExtrListener extrListener, BaseAppModel baseAppModel) {
        mContext = context;
        mExtrListener = extrListener;
        model = baseAppModel;
    }

    public CommonPresenter(Context context) {
        this(context, new CommonModel());
    }

    public CommonPresenter(Context context, ExtrListener listener) {
        this(context, listener, new CommonModel());
    }

    /**
     * The flag is getData()'s isShow, so a request started without loading never touches the
     * listener.
     */
    public void showLoading(boolean show) {
        if (show && mExtrListener != null)
            mExtrListener.showILoading();
    }

    public void hideLoading(boolean show) {
        if (show && mExtrListener != null)
            mExtrListener.hideILoading();
    }

    @Override
    public void detachView() {
        super.detachView();
        // Clearing the listener makes later loading calls no-ops even if a response still arrives.
        mExtrListener = null;
    }

    public void httpOnSuccess(int tag, JsonElement data, String msg) {
        // Results that arrive after getView() returns null are discarded.
        if (getView() == null) return;
        getView().httpOnSuccess(tag, data, msg);
    }

    public void httpOnError(int tag, int code, String msg) {
        if (getView() == null) return;
        getView().httpOnError(tag, code, msg);
    }



    /**
     * Kept across calls so a second 401 does not stack a new dialog on one already showing.
     */
    AlertDialog alertDialog;

    /**
     * The builder is prepared before the guards. MyApp.ShowDialog is static, so at most one such
     * dialog shows across all presenters, and only the confirm button resets it before opening
     * login.
     */
    private void commonErrorHandling(String message) {
        if (getView() == null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(message);
        builder.setPositiveButton("确认", (dialog, which) -> {
            alertDialog.dismiss();
            MyApp.ShowDialog = false;
            LogInActivity.startActivity(mContext);
        });
        builder.setCancelable(false);
        // Non-cancelable plus these two checks mean that only confirming clears the flag and
        // allows another dialog.
        if (MyApp.ShowDialog) return;
        if (alertDialog != null && alertDialog.isShowing()) return;
        MyApp.ShowDialog = true;
        alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void getData(final int sign, final int tag, HashMap<String, Object> map, final boolean isShow) {
        showLoading(isShow);
        // The callback's tag parameter shadows the outer one; both carry the caller's tag through
        // the model.
        model.request(mContext, sign, tag, map, new HttpJsonListener() {
            @Override
            public void onSuccess(int tag, JsonElement data, String msg) {
                super.onSuccess(tag, data, msg);
                // If the view detached mid-request, loading is left as is and nothing is
                // forwarded.
                if (getView() == null) return;
                hideLoading(isShow);
                httpOnSuccess(tag, data, msg);
            }

            @Override
            public void onError(int tag, int code, String msg) {
                super.onError(tag, code, msg);
                if (getView() == null) return;
                hideLoading(isShow);
                httpOnError(tag, code, msg);
                // The view always receives the error first; then 401 opens the login dialog, and
                // any other code toasts.
                switch (code) {
                    case 401:
                        commonErrorHandling(msg);
                        break;
                    default:
                        // 401 never reaches this check, so setSign() cannot mute the login dialog.
                        if (!signs.contains(tag))
                            ToastUtils.show(msg);
                }
            }
        });

    }


}
