/*
 * Shows one YuDetailBean, passed in the arguments, as a single list row of view code 1 in
 * FuYuDetailAdapter, with no network request: no presenter is set, and request and both HTTP
 * callbacks do nothing.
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

public class FuYuDetailFragment extends BaseMvpListLjzFragment<CommonItem, CommonContract.View, CommonContract.Presenter>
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
        // The same adapter serves the sibling detail fragments; the view code on each CommonItem
        // tells their rows apart.
        return new FuYuDetailAdapter(getContext());
    }

    @Override
    protected void request(int page, int pagenum) {

    }




    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the row is rebuilt from the arguments and refreshData replaces
        // the list each time the fragment comes back to the foreground.
        detailBean = BundleUtils.getSerializable(getArguments());

        List<CommonItem> list = new ArrayList<>();
        list.add(new CommonItem(detailBean ,1));
        refreshData(list);
    }
}
