/*
 * Submits a new price for the item whose id came in the "id" extra: the button checks the input,
 * sends request 59 with the price and id, and any success shows the server message and closes the
 * screen.
 */
package com.jalreria.shudong.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.jalreria.shudong.R;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.txf.other_toolslibrary.tools.StringTools;
import com.txf.other_toolslibrary.utils.ToastUtils;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.txf.ui_mvplibrary.ui.view.deft.DefaultTitleBar;

import java.util.HashMap;

public class EditActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    TextView button1;
    EditText et1;
    DefaultTitleBar mDefaultTitleBar;
    /**
     * The id travels as an int extra; if the extra is missing, onClick reads it as -1.
     */
    public static void startActivity(Context context,int id) {
        if (context == null) return;
        Intent intent = new Intent(context, EditActivity.class);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement result, String msg) {
        // Every request code lands here, and request 59 is the only one this screen sends.
        ToastUtils.show(msg);
        finish();
    }

    @Override
    public void httpOnError(int requestCode, int code, String msg) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.editactivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext()));
        initView();
    }

    private void initView() {
        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        button1 = findViewById(R.id.button1);
        et1 = findViewById(R.id.et1);
        // Routes button1 taps to the onClick override below.
        setOnClick(R.id.button1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()){
            case R.id.button1:
                String price = et1.getText().toString().trim();
                // The text is trimmed before the check, so spaces alone count as empty; the price
                // is sent as typed and is not parsed to a number.
                if (StringTools.isNull(price)){
                    ToastUtils.show("请输入修改价格");
                    return;
                }

                HashMap<String, Object> map = new HashMap<>();
                map.put("price", price);
                map.put("id", getIntent().getIntExtra("id", -1));
                getPresenter().getData(59, map);
                break;
        }
    }
}
