package com.txf.ui_mvplibrary.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.txf.ui_mvplibrary.interfaces.ExtrListener;
import com.txf.ui_mvplibrary.ui.activity.BaseActivity;

/**
 * Base of every fragment: inflates getLayoutId(), finds views in it, shows the loading dialog
 * through its screen and builds simple dialogs (Builder, as in BaseActivity).
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener, ExtrListener {
    private View mRootView;

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        return mRootView;
    }

    /** Finds a view of this fragment's layout (usable from onCreateView on). */
    protected <T extends View> T findViewById(@IdRes int id) {
        return mRootView.findViewById(id);
    }

    /** Makes this fragment the click listener of the views with these ids. */
    protected void setOnClick(@IdRes int... ids) {
        for (int id : ids) {
            View view = mRootView.findViewById(id);
            if (view != null) view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
    }

    /** Uses the loading dialog of the screen. */
    @Override
    public void showILoading() {
        if (getActivity() instanceof ExtrListener) ((ExtrListener) getActivity()).showILoading();
    }

    @Override
    public void hideILoading() {
        if (getActivity() instanceof ExtrListener) ((ExtrListener) getActivity()).hideILoading();
    }

    protected void hideLoading() {
        hideILoading();
    }

    /** As BaseActivity.Builder, shown on this fragment's context. */
    public class Builder extends BaseActivity.DialogBuilder {
        @Override
        protected Context dialogContext() {
            return requireContext();
        }
    }

    /** As BaseActivity.DialogListener: by default a tap closes the dialog. */
    public static class DialogListener extends BaseActivity.DialogListener {
        public DialogListener(Object tag, int position) {
            super(tag, position);
        }
    }
}
