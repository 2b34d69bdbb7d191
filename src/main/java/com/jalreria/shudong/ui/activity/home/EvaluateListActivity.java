/*
 * Lists the reviews for one item, whose id arrives as the "shop_id" int extra. Each page request
 * sends that id and the page number as request 24. The reply is parsed as a PageBean of EVABean,
 * turned into rows and handed to refreshData for the list base class to show through
 * EvaluateListAdapter.
 */
package com.jalreria.shudong.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.shudong.bean.EVABean;
import com.jalreria.shudong.bean.PageBean;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.adapter.EvaluateListAdapter;
import com.txf.other_toolslibrary.tools.JsonTools;
import com.txf.ui_mvplibrary.interfaces.ITitleBar;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpListActivity;
import com.txf.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.view.deft.DefaultTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EvaluateListActivity extends BaseMvpListActivity<CommonItem, CommonContract.View, CommonContract.Presenter> implements CommonContract.View {

    /**
     * Returns without doing anything when the context is null.
     */
    public static void startActivity(Context mContext,int id) {
        if (mContext == null) return;
        mContext.startActivity(new Intent(mContext, EvaluateListActivity.class).putExtra("shop_id",id));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this,new CommonPresenter(getContext()));

        // mTitleBar is assigned only in buildTitleBar, so by this line the base onCreate has built
        // it; the title text is set here rather than in buildTitleBar.
        mTitleBar.setTitleText("商品评价");
    }

    /**
     * Only the page number is sent, not pageSize. A missing "shop_id" extra makes the id -1.
     */
    @Override
    protected void request(int page, int pageSize) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id",getIntent().getIntExtra("shop_id",-1));
        map.put("page",page);
        getPresenter().getData(24,map);
    }

    @Override
    public void httpOnError(int what, int code, String msg) {

    }

    @Override
    public void httpOnSuccess(int what, JsonElement body, String msg) {
        switch (what){
            case 24://商品评价
                PageBean<EVABean> bean=JsonTools.fromJson(body,new TypeToken<PageBean<EVABean>>(){});
                List<CommonItem> data=new ArrayList<>();
                // Each review of the returned page becomes a row, as type 1. An empty
                // page clears the list through refreshData.
                for (int i=0;i<bean.getItems().size();i++){
                    data.add(new CommonItem(bean.getItems().get(i),1));
                }
                refreshData(data);
                break;
        }
    }

    /**
     * Draws the type-1 rows that httpOnSuccess builds from each page.
     */
    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        return new EvaluateListAdapter(getContext());
    }

    @Override
    protected ITitleBar buildTitleBar() {
        mTitleBar = new DefaultTitleBar(getContext());
        return mTitleBar;
    }

    DefaultTitleBar mTitleBar;
}
