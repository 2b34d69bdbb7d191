/*
 * Lists a points summary and its entries inside the list screen provided by BaseMvpListActivity.
 * Every call to request ignores the paging values and asks the presenter for request code 176 with
 * no parameters. httpOnSuccess parses the reply into a JiFenBean. It rebuilds the shared item list
 * as one header row of type 1 followed by one row of type 2 per entry, then passes the list to
 * refreshData.
 */
package com.jalreria.shudong.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonElement;
import com.jalreria.shudong.bean.JiFenBean;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.adapter.JiFenAdapter;
import com.txf.other_toolslibrary.tools.JsonTools;
import com.txf.ui_mvplibrary.interfaces.ITitleBar;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpListActivity;
import com.txf.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.view.deft.DefaultTitleBar;

import java.util.ArrayList;
import java.util.List;

public class JiFenActivity extends BaseMvpListActivity<CommonItem, CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    DefaultTitleBar mDefaultTitleBar;
    /**
     * Reused across responses. It is cleared and refilled on each 176 reply rather than appended
     * to, so repeated requests never add up pages.
     */
    List<CommonItem> item = new ArrayList<>();
    JiFenBean beans;
    public static void startActivity(Context context) {
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, JiFenActivity.class));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext()));
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void request(int pageNum, int pageSize) {
        getPresenter().getData(176);
    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        return new JiFenAdapter(getContext());
    }

    @Override
    protected ITitleBar buildTitleBar() {
        mDefaultTitleBar  = new DefaultTitleBar(getContext());
        mDefaultTitleBar.setTitleText("我的积分");
        return mDefaultTitleBar;
    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement result, String message) {
        switch (requestCode) {
            case 176:
                beans = JsonTools.fromJson(result,JiFenBean.class);
                // Clearing first stops a repeated response from duplicating rows. For example, a
                // reply with 3 entries produces 4 items: the header, then the entries in the order
                // the server sent them.
                item.clear();
                item.add(new CommonItem(beans,1));
                // With zero entries, only the header row is shown.
                if (beans.getItems().size()>0){
                    for (int i=0;i<beans.getItems().size();i++){
                        item.add(new CommonItem(beans.getItems().get(i),2));
                    }
                }
                refreshData(item);
                break;
        }
    }

    @Override
    public void httpOnError(int requestCode, int errorCode, String errorMessage) {

    }

}
