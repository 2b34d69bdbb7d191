/*
 * Shows a category screen as a four-column grid built locally, with no network call; the presenter
 * callbacks are empty. Each request replaces the list with 3 header items (type 4), each followed
 * by 10 entries (type 5). The span lookup gives headers the full row and entries a single column.
 * Whether another page is requested depends on how many headers the adapter holds compared with
 * pageSize.
 */
package com.jalreria.shudong.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.adapter.ShopTypeAdapter;
import com.txf.other_toolslibrary.tools.StringTools;
import com.txf.ui_mvplibrary.interfaces.ITitleBar;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpListActivity;
import com.txf.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.adapter.item_decoration.ItemDecorationCommon;
import com.txf.ui_mvplibrary.ui.view.deft.DefaultTitleBar;

import java.util.ArrayList;
import java.util.List;

public class ShopTypeActivity extends BaseMvpListActivity<CommonItem, CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    int id;
    String name;
    DefaultTitleBar mTitleBar;

    public static void startActivity(Context mContext,int id,String name) {
        if (mContext == null) {
            return;
        }
        Intent intent = new Intent(mContext, ShopTypeActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("name",name);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this,new CommonPresenter(getContext()));
        mRefreshLayout.setBackgroundColor(0xFFF6F6F6);

        id = getIntent().getIntExtra("id", 0);
        name = getIntent().getStringExtra("name");
        // Uses the "name" extra as the title, with a fixed fallback when the extra is absent or
        // empty.
        if (!StringTools.isNull(name)) {
            mTitleBar.setTitleText(name);
        } else {
            mTitleBar.setTitleText("一级分类1");
        }
    }

    @Override
    protected void request(int pageIndex, int pageSize) {
        // Every call supplies the same 33 items, whatever the page.
        refreshData(newItems());
    }

    // Placeholder data: 3 headers (type 4), each followed by 10 entries (type 5)
    private List<CommonItem> newItems() {
        List<CommonItem> list = new ArrayList<>();
        for (int j = 0; j < 3; j++) {
            list.add(new CommonItem(null, 4));
            for (int i = 0; i < 10; i++) {
                list.add(new CommonItem(null, 5));
            }
        }
        return list;
    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        return new ShopTypeAdapter(getContext());
    }

    @Override
    protected ITitleBar buildTitleBar() {
        mTitleBar = new DefaultTitleBar(getContext());
        return mTitleBar;
    }
    @Override
    protected boolean nextPage(List<CommonItem> data) {
        if (data != null && data.size() > 0) {
            return getItemTypeSize(4) >= pageSize;
        }
        return false;
    }
    /**
     * Walks every item currently in the adapter and counts those whose item type matches.
     */
    private int getItemTypeSize(int type) {
        int size = 0;
        for (CommonItem item : mAdapter.getDatas()) {
            if (item.getItemType() == type) {
                size++;
            }
        }
        return size;
    }

    @Override
    protected GridLayoutManager.SpanSizeLookup buildSpanSizeLookup() {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Any type other than 5 spans all 4 columns. A group of 10 entries therefore fills
                // rows of 4, 4 and 2 under its header.
                if (mAdapter.getItemViewType(position) != 5) {
                    return 4;
                } else {
                    return 1;
                }
            }
        };
    }

    @Override
    protected int buildColumnCount() {
        return 4;
    }


    @Override
    protected RecyclerView.ItemDecoration buildItemDecoration() {
        // Sets 15dp left and right insets, with type 5 passed in the item-type array.
        return new ItemDecorationCommon(buildColumnCount(), new Rect(dip2px(15), 0, dip2px(15), 0), 0, new Integer[]{5});
    }

    @Override
    public void httpOnSuccess(int key, JsonElement result, String msg) {

    }

    @Override
    public void httpOnError(int key, int error, String msg) {

    }
}
