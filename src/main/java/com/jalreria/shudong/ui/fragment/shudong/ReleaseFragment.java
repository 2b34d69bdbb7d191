/*
 * Static entry page with three buttons, each opening one of the publishing activities; nothing
 * here sends a request, so request and both HTTP callbacks are empty.
 */
package com.jalreria.shudong.ui.fragment.shudong;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.jalreria.shudong.R;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.activity.shudong.ReleaseBJActivity;
import com.jalreria.shudong.ui.activity.shudong.ReleaseTextActivity;
import com.jalreria.shudong.ui.activity.shudong.ReleaseVideoActivity;
import com.txf.ui_mvplibrary.ui.fragment.BaseMvpLjzFragment;

/**
 * 发布
 */
public class ReleaseFragment extends BaseMvpLjzFragment<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_release;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext(), this));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers the three buttons for clicks, which are handled in onClick.
        setOnClick(R.id.button1, R.id.button2,R.id.button3);
    }

    @Override
    protected void request() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button1:
                // button1 opens the text publisher and button3 the video publisher, both with a
                // null second argument; button2 opens ReleaseBJActivity with the context only.
                ReleaseTextActivity.startActivity(getContext(),null);
                break;
            case R.id.button2:
                ReleaseBJActivity.startActivity(getContext());
                break;
            case R.id.button3:
                ReleaseVideoActivity.startActivity(getContext(),null);
                break;
        }
    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement response, String message) {

    }

    @Override
    public void httpOnError(int requestCode, int errCode, String errorMsg) {

    }
}
