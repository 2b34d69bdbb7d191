/*
 * Edits one profile text field, chosen by the "type" extra: 1 is nickname, 2 is school, 3 is
 * brief. The type sets the title, the prompt shown on empty input and the key sent in request 29.
 * A successful reply to that request closes the screen.
 */
package com.jalreria.shudong.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.jalreria.shudong.R;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.txf.other_toolslibrary.tools.StringTools;
import com.txf.other_toolslibrary.utils.ToastUtils;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.txf.ui_mvplibrary.ui.view.deft.DefaultTitleBar;

import java.util.HashMap;

public class SetNicknameActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter>
        implements CommonContract.View {

    public static void startActivity(Context context,int type) {
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, SetNicknameActivity.class).putExtra("type",type));
    }

    DefaultTitleBar mDefaultTitleBar;

    EditText et1 ;
    int type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_nickname;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext()));
        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        et1 = findViewById(R.id.et1);
        // A missing extra opens the nickname editor.
        type=getIntent().getIntExtra("type",1);
        switch (type){
            case 1:
                mDefaultTitleBar.setTitleText("设置昵称");
                break;
            case 2:
                mDefaultTitleBar.setTitleText("学校");
                break;
            case 3:
                mDefaultTitleBar.setTitleText("简介");
                break;
        }
        // The right-hand title-bar text acts as the save button, and its click reaches onClick
        // through setOnClick with id rightTV.
        mDefaultTitleBar.setRightTVString("保存");
        mDefaultTitleBar.getRightTV().setTextColor(0xFFFFFFFF);
        mDefaultTitleBar.getRightTV().setBackgroundResource(R.drawable.icon_radius_acc_3);
        setOnClick(R.id.rightTV);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightTV:
                // Input is trimmed first, so text made only of spaces counts as empty and is
                // rejected.
                String value = et1.getText().toString().trim();
                if (StringTools.isNull(value)) {
                    switch (type){
                        case 1:
                            ToastUtils.show("请输入昵称");
                            break;
                        case 2:
                            ToastUtils.show("请输入学校");
                            break;
                        case 3:
                            ToastUtils.show("请输入简介");
                            break;
                    }
                    return;
                }
                HashMap<String, Object> map = new HashMap<>();
                // Exactly one key is sent for types 1 to 3. Any other type sends request 29 with
                // an empty map.
                switch (type){
                    case 1:
                        map.put("name", value);
                        break;
                    case 2:
                        map.put("school", value);
                        break;
                    case 3:
                        map.put("brief", value);
                        break;
                }
                getPresenter().getData(29, map);
                break;
        }
    }


    @Override
    public void httpOnError(int code, int error, String msg) {

    }

    @Override
    public void httpOnSuccess(int code, JsonElement data, String msg) {
        switch (code) {
            // Only a success reply closes the screen; httpOnError leaves it open with the input
            // still in place.
            case 29:
                finish();
                break;
        }
    }
}
