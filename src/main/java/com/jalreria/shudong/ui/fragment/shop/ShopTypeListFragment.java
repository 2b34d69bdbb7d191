/*
 * Shows one top-level category, read from the fragment's arguments, as a three-column grid in
 * which each sub category takes a full row followed by its children one cell each. newItems builds
 * the list locally, and request hands it to the base list fragment once, guarded by canRequest.
 * Pulling up or down reloads nothing here; it posts an EventBusClass event and ends the pull. A
 * presenter is set up, but both HTTP callbacks are empty.
 */
package com.jalreria.shudong.ui.fragment.shop;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.jalreria.shudong.bean.EventBusClass;
import com.jalreria.shudong.bean.ShopTypeABean;
import com.jalreria.shudong.bean.ShopTypeBBean;
import com.jalreria.shudong.bean.ShopTypeCBean;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.adapter.ShopTypeAdapter;
import com.txf.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.adapter.item_decoration.ItemDecorationCommon;
import com.txf.ui_mvplibrary.ui.fragment.BaseMvpListLjzFragment;
import com.txf.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class ShopTypeListFragment extends BaseMvpListLjzFragment<CommonItem, CommonContract.View, CommonContract.Presenter>
        implements CommonContract.View {

    /**
     * Set to false by the first request, so the list is built once per fragment instance.
     */
    private boolean canRequest = true;
    ShopTypeABean mShopTypeABean;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext(), this));
        // The category to display; newItems dereferences it and its subs.
        mShopTypeABean = BundleUtils.getSerializable(getArguments());
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both pulls are enabled so the gestures below can send their events.
        mRefreshLayout.setEnableLoadMore(true);
       mRefreshLayout.setEnableRefresh(true);

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull @NotNull RefreshLayout refreshLayout) {
                Log.v("this", "onLoadMore");
                // Value 1 here and 0 on refresh tell receivers on the default EventBus which pull
                // happened.
                EventBus.getDefault().post(new EventBusClass(1));
                // Finished at once because nothing is loaded in this fragment.
                mRefreshLayout.finishLoadMore();
            }
        });

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout) {
                Log.v("this", "onRefresh");
                EventBus.getDefault().post(new EventBusClass(0));
                mRefreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement json, String desc) {

    }

    @Override
    public void httpOnError(int requestCode, int errorCode, String msg) {

    }

    @Override
    protected void request(int pageIndex, int pageSize) {
        // pageIndex and pageSize are not used; the whole list comes from the arguments bundle, so
        // later calls do nothing.
        if (canRequest) {
            canRequest = false;
            refreshData(newItems());
        }
    }

    /**
     * Flattens the tree into one list: for subs B1 (children C1, C2) and B2 (null subs) it returns
     * B1, C1, C2, B2 with types 2, 3, 3, 2. A null subs list on the category itself gives an empty
     * list.
     */
    private List<CommonItem> newItems() {
        List<CommonItem> items = new ArrayList<>();
        if (mShopTypeABean.getSubs() == null) {
            return items;
        }
        for (ShopTypeBBean subBean : mShopTypeABean.getSubs()) {
            items.add(new CommonItem(subBean, 2));
            if (subBean.getSubs() == null) {
                continue;
            }
            for (ShopTypeCBean childBean : subBean.getSubs()) {
                items.add(new CommonItem(childBean, 3));
            }
        }
        return items;
    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        return new ShopTypeAdapter(getContext());
    }

    @Override
    protected boolean nextPage(List<CommonItem> list) {
        // Returns true in every branch, whatever the list and whatever the count of type 2 items.
        if (list != null && list.size() > 0) {
            if (getItemTypeSize(2) < pageSize) {
                return true;
            }
            return true;
        }
        return true;
    }

    private int getItemTypeSize(int type) {
        int count = 0;
        // Counts items of the given type in the adapter's current data; type 2 gives the number of
        // sub category headers.
        for (CommonItem commonItem : mAdapter.getDatas()) {
            if (commonItem.getItemType() == type) {
                count++;
            }
        }
        return count;
    }

    @Override
    protected GridLayoutManager.SpanSizeLookup buildSpanSizeLookup() {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Type 3 children take 1 of the 3 spans, so three sit in a row; any other type
                // takes the whole row.
                return mAdapter.getItemViewType(position) != 3 ? 3 : 1;
            }
        };
    }

    @Override
    protected RecyclerView.ItemDecoration buildItemDecoration() {
        // dip2px(15) turns 15dp into pixels for the left and right sides of the Rect.
        return new ItemDecorationCommon(3, new Rect(dip2px(15), 0, dip2px(15), 0), 0, new Integer[]{3});
    }

    @Override
    protected int buildColumnCount() {
        // Has to stay equal to the 3 spans that buildSpanSizeLookup returns for full rows.
        return 3;
    }
}
