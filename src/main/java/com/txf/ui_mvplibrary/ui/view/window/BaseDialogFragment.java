package com.txf.ui_mvplibrary.ui.view.window;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.txf.ui_mvplibrary.interfaces.OnAppListener;

/**
 * Dialog fragment shown full width at the bottom of the screen. Subclasses give the layout in
 * onCreateContentLayout, find their views in onCreate and report events to getListener().
 */
public abstract class BaseDialogFragment extends DialogFragment implements View.OnClickListener {
    private View mRootView;
    private OnAppListener.OnFragmentListener mListener;

    public abstract int onCreateContentLayout();

    /** Finds the views of the content; called once the layout is inflated. */
    protected abstract void onCreate(Context context);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(onCreateContentLayout(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onCreate(getContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    protected <T extends View> T findViewById(@IdRes int id) {
        return mRootView.findViewById(id);
    }

    /** Makes this fragment the click listener of the views with these ids. */
    protected void setOnClick(int... ids) {
        for (int id : ids) {
            View view = mRootView.findViewById(id);
            if (view != null) view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
    }

    public void setListener(OnAppListener.OnFragmentListener listener) {
        mListener = listener;
    }

    protected OnAppListener.OnFragmentListener getListener() {
        return mListener;
    }
}
