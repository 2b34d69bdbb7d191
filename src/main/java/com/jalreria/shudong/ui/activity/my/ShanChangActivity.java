/*
 * Loads the list of majors with request 55 and shows them as rows. The title bar's confirm button
 * collects every checked entry and returns their ids, prices and names to the caller as
 * comma-joined strings under result code 231. The parsed beans are kept in pageBean so the confirm
 * handler can read their check flags.
 */
package com.jalreria.shudong.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.shudong.bean.YIDBean;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.adapter.MyYuYinShiAdapter;
import com.txf.other_toolslibrary.tools.JsonTools;
import com.txf.other_toolslibrary.utils.ToastUtils;
import com.txf.ui_mvplibrary.interfaces.ITitleBar;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpListActivity;
import com.txf.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.view.deft.DefaultTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：专业选择
 */
public class ShanChangActivity extends BaseMvpListActivity<CommonItem, CommonContract.View, CommonContract.Presenter>
        implements CommonContract.View {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //将View与Presenter绑定到一起。
        setContract(this, new CommonPresenter(getContext()));
        // Sets the light grey background of the list area provided by the base list activity.
        mRefreshLayout.setBackgroundColor(0xFFF6F6F6);
    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        // Row taps pass through this adapter callback, which does nothing here.
        return new MyYuYinShiAdapter(getContext(), (position, bundle) -> {
        });
    }


    @Override
    protected void request(int page, int pageSize) {
        // page and pageSize are not sent, so each refresh reloads the full list.
        getPresenter().getData(55);
    }

    /**
     * The confirm handler reads isCheck on these beans, so they decide what is returned.
     */
    List<YIDBean> pageBean;

    @Override
    public void httpOnSuccess(int what, JsonElement result, String msg) {

        switch (what) {
            case 55:
                // The TypeToken keeps the element type, so Gson builds YIDBean objects rather than
                // generic maps.
                pageBean = JsonTools.fromJson(result, new TypeToken<List<YIDBean>>() {
                });
                List<CommonItem> mData = new ArrayList<>();
                if (pageBean.size() > 0) {
                    for (int i = 0; i < pageBean.size(); i++) {
                        // Each bean is wrapped as a row of type 1 for the adapter.
                        mData.add(new CommonItem(pageBean.get(i), 1));
                    }
                }
                refreshData(mData);
                break;
        }
    }

    @Override
    public void httpOnError(int what, int errorCode, String error) {

    }

    DefaultTitleBar mDefaultTitleBar;

    @Override
    protected ITitleBar buildTitleBar() {
        mDefaultTitleBar = new DefaultTitleBar(getContext());
        mDefaultTitleBar.setTitleText("选择擅长的专业");
        mDefaultTitleBar.setRightTVString("确定");
        mDefaultTitleBar.getRightTV().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder bid = new StringBuilder();
                StringBuilder price = new StringBuilder();
                StringBuilder projectsName = new StringBuilder();
                // Before the list has loaded nothing is checked.
                for (int i = 0; pageBean != null && i < pageBean.size(); i++) {
                    if (pageBean.get(i).isCheck()) {
                        // All three strings keep a trailing comma; for example, checked ids 3 and
                        // 7 with prices 50 and 80 give majors "3,7," and prices "50,80,".
                        bid.append(pageBean.get(i).getId()).append(",");
                        price.append(pageBean.get(i).getPrice()).append(",");
                        projectsName.append(pageBean.get(i).getName()).append(",");
                    }
                }
                // Length 0 means nothing was checked, while one entry with id 3 already gives
                // length 2.
                if (bid.length() <= 1) {
                    ToastUtils.show("请选择擅长的专业");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("majors", bid.toString());
                intent.putExtra("prices", price.toString());
                intent.putExtra("majorsname", projectsName.toString());
                // The caller must look for result code 231, not RESULT_OK, to read these extras.
                setResult(231, intent);
                finish();
            }
        });
        return mDefaultTitleBar;
    }


}
