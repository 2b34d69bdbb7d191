package com.txf.ui_mvplibrary.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.txf.other_toolslibrary.manager.AppManager;
import com.txf.other_toolslibrary.utils.AppUtils;
import com.txf.ui_mvplibrary.R;
import com.txf.ui_mvplibrary.interfaces.ExtrListener;
import com.txf.ui_mvplibrary.interfaces.OnAppListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every screen: sets the layout of getLayoutId(), registers with AppManager, runs the
 * permission flow of buildPermissions(), shows the loading dialog, switches fragments and builds
 * simple dialogs (Builder). It also receives the events of views that have no listener of their
 * own (onInteractionView).
 */
public abstract class BaseActivity extends AppCompatActivity
        implements View.OnClickListener, ExtrListener, OnAppListener.OnViewListener {
    /** Request code of the permission flow (subclasses use small codes of their own). */
    private static final int REQUEST_PERMISSIONS = 0x7a01;
    private Dialog mLoadingDialog;

    /** Layout of the screen; 0 sets none. */
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutId() != 0) setContentView(getLayoutId());
        AppManager.getInstance().addActivity(this);
        if (buildPermissions() != null) initPermissions();
    }

    @Override
    protected void onDestroy() {
        hideILoading();
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    public Context getContext() {
        return this;
    }

    /** Makes this screen the click listener of the views with these ids. */
    protected void setOnClick(@IdRes int... ids) {
        for (int id : ids) {
            View view = findViewById(id);
            if (view != null) view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onInteractionView(int action, Bundle bundle) {
    }

    /** Shows fragment in the container (adding it the first time) and hides the others there. */
    protected void showFragment(@IdRes int containerId, Fragment fragment, String tag) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (Fragment f : fm.getFragments()) {
            if (f != fragment && f.getId() == containerId) transaction.hide(f);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(containerId, fragment, tag);
        }
        transaction.commitNowAllowingStateLoss();
    }

    protected void replaceFragment(@IdRes int containerId, Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment, tag).commitNowAllowingStateLoss();
    }

    /** Lets the content draw under a transparent status bar. */
    protected void statusBarTransparent() {
        AppUtils.setStatusBarTransparent(this, 0);
    }

    /** Permissions the screen needs; the base requests them in onCreate. null: none. */
    protected String[] buildPermissions() {
        return null;
    }

    /** Requests the permissions of buildPermissions() that are not granted yet. */
    protected void initPermissions() {
        List<String> missing = new ArrayList<>();
        for (String permission : buildPermissions()) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            requestPermissionsResult();
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
    }

    /** Called when all permissions of buildPermissions() are granted. */
    protected void requestPermissionsResult() {
    }

    /** Called when a permission of buildPermissions() was refused. */
    protected void onRepeat() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS) return;
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) granted = false;
        }
        if (granted) {
            requestPermissionsResult();
        } else {
            onRepeat();
        }
    }

    /** Shows the loading dialog, unless it is showing or the screen is closing. */
    @Override
    public void showILoading() {
        if (isFinishing() || isDestroyed()) return;
        if (mLoadingDialog == null) {
            mLoadingDialog = new Dialog(this);
            mLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mLoadingDialog.setContentView(R.layout.txf_dialog_loading);
            mLoadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!mLoadingDialog.isShowing()) mLoadingDialog.show();
    }

    @Override
    public void hideILoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) mLoadingDialog.dismiss();
    }

    /**
     * A dialog with an optional title, a message, a negative button (button2) and a positive one
     * (button3), both reported to the DialogListener. Builder shows it on this activity.
     */
    public abstract static class DialogBuilder {
        private String mTitle;
        private String mContent;
        private String mButton2;
        private String mButton3;
        private DialogListener mListener;

        public DialogBuilder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public DialogBuilder setContent(String content) {
            mContent = content;
            return this;
        }

        /** Text of the negative button. */
        public DialogBuilder setButton2(String text) {
            mButton2 = text;
            return this;
        }

        /** Text of the positive button. */
        public DialogBuilder setButton3(String text) {
            mButton3 = text;
            return this;
        }

        public DialogBuilder setDialogListener(DialogListener listener) {
            mListener = listener;
            return this;
        }

        /** The context the dialog is shown on. */
        protected abstract Context dialogContext();

        public void show() {
            new AlertDialog.Builder(dialogContext())
                    .setTitle(mTitle)
                    .setMessage(mContent)
                    .setNegativeButton(mButton2, mListener)
                    .setPositiveButton(mButton3, mListener)
                    .show();
        }
    }

    public class Builder extends DialogBuilder {
        @Override
        protected Context dialogContext() {
            return BaseActivity.this;
        }
    }

    /**
     * Button listener of a Builder dialog; by default a tap just closes the dialog. The
     * constructor's arguments are tags of the caller and are not used.
     */
    public static class DialogListener implements DialogInterface.OnClickListener {
        public DialogListener(Object tag, int position) {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
}
