/*
 * Shows a list of services fetched with request 58. The presenter is set in onCreate. The same
 * request goes out on every onResume and on each list request from the base class, without any
 * page arguments. Each answer is wrapped into CommonItem rows and handed to refreshData.
 */
package com.jalreria.shudong.ui.fragment.my;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.shudong.bean.YuOrderBean;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.adapter.YuOrderAdapter;
import com.txf.other_toolslibrary.tools.JsonTools;
import com.txf.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.fragment.BaseMvpListLjzFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * List of the provider's services returned by request 58, one row each.
 */
public class OrderFragment extends BaseMvpListLjzFragment<CommonItem, CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    public static final String TAG = OrderFragment.class.getSimpleName();
    /**
     * Holds the latest parsed answer; it is replaced on each successful request 58.
     */
    List<YuOrderBean> pageBean;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext(), this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list is fetched again each time the page is shown.
        getPresenter().getData(58);
    }

    @Override
    public void httpOnError(int requestCode, int errorCode, String errorString) {

    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement jsonElement, String message) {
        switch (requestCode) {
            case 58:
                pageBean = JsonTools.fromJson(jsonElement, new TypeToken<List<YuOrderBean>>() {
                });
                if (pageBean == null) {
                    // A response that can't be parsed is routed to httpOnError, which does nothing
                    // here, so the list keeps its old rows.
                    httpOnError(38, -7, "服务器数据异常");
                    return;
                }
                List<CommonItem> list = new ArrayList<>();
                // Each service is added, as view type 1. An empty response gives an empty
                // list.
                for (int i = 0; i < pageBean.size(); i++) {
                    list.add(new CommonItem(pageBean.get(i), 1));
                }
                refreshData(list);
                break;
        }
    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        // The adapter's row callback is empty, so row actions have no effect in this list.
        return new YuOrderAdapter(getContext(), (position, bundle) -> {
        });
    }

    @Override
    protected void request(int pageIndex, int pageSize) {
        // pageIndex and pageSize are not sent, so each call fetches the same full list.
        getPresenter().getData(58);
    }
}
