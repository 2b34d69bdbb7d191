/*
 * Shows an earnings list whose first row is a summary and whose other rows are paged entries,
 * loaded by two chained requests. Each load goes through request, which asks for the summary (31).
 * That reply stores beans and then asks for one page of entries (30), using the inherited
 * pageIndex. The entries reply rebuilds the list from the summary on page 1, appends the page's
 * rows, sets the page size from the server and refreshes the adapter.
 */
package com.jalreria.shudong.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.shudong.bean.IncomeBean;
import com.jalreria.shudong.bean.IncomeDetailBean;
import com.jalreria.shudong.bean.PageBean;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.adapter.IncomeAdapter;
import com.txf.other_toolslibrary.tools.JsonTools;
import com.txf.ui_mvplibrary.interfaces.ITitleBar;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpListActivity;
import com.txf.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.view.deft.DefaultTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IncomeActivity extends BaseMvpListActivity<CommonItem, CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    DefaultTitleBar mDefaultTitleBar;
    /**
     * Latest summary, used as the header row; if entries arrive before any summary, an empty bean
     * replaces it.
     */
    IncomeDetailBean beans;

    /**
     * Rows for the adapter: the summary tagged 1 comes first, then entries tagged 2, which build
     * up across pages.
     */
    List<CommonItem> item = new ArrayList<>();

    public static void startActivity(Context context) {
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, IncomeActivity.class));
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
    protected void request(int pageIndex, int pageSize) {
        getPresenter().getData(31);
    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement result, String msg) {
        switch (requestCode) {
            case 31: {//我的收益详情
                beans = JsonTools.fromJson(result, IncomeDetailBean.class);
                // On the first page the header is shown at once, before the details arrive.
                if (pageIndex == 1) item.add(new CommonItem(beans, 1));
                refreshData(item);
                HashMap<String, Object> params = new HashMap<>();
                params.put("page", pageIndex);
                getPresenter().getData(30, params);
                break;
            }
            case 30: {//我的收益明细
                PageBean<IncomeBean> earnings = JsonTools.fromJson(result, new TypeToken<PageBean<IncomeBean>>() {
                });
                if (beans == null) {
                    beans = new IncomeDetailBean();
                }
                if (pageIndex == 1) {
                    // Clearing removes the header added in case 31 and any rows from an earlier
                    // load, so page 1 never ends up with two headers.
                    item.clear();
                    item.add(new CommonItem(beans, 1));
                }
                // The server's per-page count becomes the page size that the base list uses for
                // paging.
                setPageSize(earnings.getPerPage());
                if (earnings.getItems().size() > 0) {
                    for (int i = 0; i < earnings.getItems().size(); i++) {
                        item.add(new CommonItem(earnings.getItems().get(i), 2));
                    }
                }
                refreshData(item);
                break;
            }
        }
    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        return new IncomeAdapter(getContext());
    }

    @Override
    protected ITitleBar buildTitleBar() {
        mDefaultTitleBar = new DefaultTitleBar(getContext());
        mDefaultTitleBar.setTitleText("我的收益");
        return mDefaultTitleBar;
    }

    @Override
    public void httpOnError(int requestCode, int errorCode, String msg) {

    }
}
