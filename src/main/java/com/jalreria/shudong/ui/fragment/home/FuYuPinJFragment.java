/*
 * Loads a paged list of PJBean entries for the user and major taken from a YuDetailBean in the
 * arguments. onCreate reads that bean and attaches a CommonPresenter. request sends the user id,
 * major id and page under request code 65. httpOnSuccess parses the reply into CommonItems of view
 * code 4 for FuYuDetailAdapter, refreshes the list and hides the loading state. request reads
 * detailBean, so it must run after onCreate.
 */
package com.jalreria.shudong.ui.fragment.home;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.shudong.bean.PJBean;
import com.jalreria.shudong.bean.PageBean;
import com.jalreria.shudong.bean.YuDetailBean;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.adapter.FuYuDetailAdapter;
import com.txf.other_toolslibrary.tools.JsonTools;
import com.txf.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.fragment.BaseMvpListLjzFragment;
import com.txf.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FuYuPinJFragment extends BaseMvpListLjzFragment<CommonItem, CommonContract.View, CommonContract.Presenter>
        implements CommonContract.View {



    /**
     * Set once in onCreate and read on each request for the id and major_id parameters.
     */
    YuDetailBean detailBean;

    @Override
    public void httpOnSuccess(int requestCode, JsonElement data, String msg) {

        switch (requestCode) {
            case 65:
                PageBean<PJBean> pageBean = JsonTools.fromJson(data, new TypeToken<PageBean<PJBean>>() {
                });
                List<CommonItem> list = new ArrayList<>();
                for (int i = 0; i < pageBean.getItems().size(); i++) {

                    // View code 4 separates these rows from codes 1 to 3, which the sibling
                    // fragments put in the same adapter.
                    list.add(new CommonItem(pageBean.getItems().get(i), 4));

                }
                refreshData(list);
                // Response codes other than 65 skip this call and leave the loading state as it
                // was.
                hideLoading();
                break;
        }

    }

    @Override
    public void httpOnError(int requestCode, int status, String msg) {

    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        return new FuYuDetailAdapter(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void request(int page, int pagenum) {
        HashMap<String, Object> params = new HashMap<>();
        // The user id from the detail bean is sent as "id"; pagenum is not sent.
        params.put("id", detailBean.getUser_id());
        params.put("major_id", detailBean.getMajor_id());
        params.put("page", page);
        getPresenter().getData(65, params);
    }




    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        detailBean = BundleUtils.getSerializable(getArguments());
        setContract(this, new CommonPresenter(getContext(), this));

    }
}
