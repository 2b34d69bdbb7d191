/*
 * Shows one YuDetailBean from the arguments as a single row of view code 2 in FuYuDetailAdapter,
 * with no network traffic: no presenter is set and both HTTP callbacks are empty.
 */
package com.jalreria.shudong.ui.fragment.home;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.jalreria.shudong.bean.YuDetailBean;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.ui.adapter.FuYuDetailAdapter;
import com.txf.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.fragment.BaseMvpListLjzFragment;
import com.txf.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.List;

public class FuYuWebViewFragment extends BaseMvpListLjzFragment<CommonItem, CommonContract.View, CommonContract.Presenter>
        implements CommonContract.View {




    YuDetailBean detailBean;

    @Override
    public void httpOnSuccess(int requestCode, JsonElement data, String msg) {

    }

    @Override
    public void httpOnError(int requestCode, int status, String msg) {

    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        return new FuYuDetailAdapter(getContext());
    }

    @Override
    protected void request(int page, int pagenum) {
        // Nothing is fetched, so a page request only clears the loading state, ignoring page and
        // pagenum.
        hideLoading();
    }




    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume, so the single row is rebuilt and the list replaced each time
        // the fragment becomes visible.
        detailBean = BundleUtils.getSerializable(getArguments());

        List<CommonItem> list = new ArrayList<>();
        list.add(new CommonItem(detailBean ,2));
        refreshData(list);
        hideLoading();
    }
}
