/*
 * Shows the products of one category as a paged two-column grid, fetched with request key 9.
 * startActivity sends a user whose login state reads 0 to the login screen instead. Each request
 * is built from id, the title bar's sort choice (type) and its direction (up). A title bar change
 * updates both fields and reloads from page 1. Replies become CommonItem entries of type 2, and a
 * reply that fails to decode takes the error path, which passes an empty list.
 */
package com.jalreria.shudong.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.shudong.app.UserInfoManage;
import com.jalreria.shudong.bean.PageBean;
import com.jalreria.shudong.bean.ShopListBean;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.activity.start.LogInActivity;
import com.jalreria.shudong.ui.adapter.HomeAdapter;
import com.jalreria.shudong.ui.view.ShopListTitleBar;
import com.txf.other_toolslibrary.tools.JsonTools;
import com.txf.ui_mvplibrary.interfaces.ITitleBar;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpListActivity;
import com.txf.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.adapter.item_decoration.ItemDecorationGrid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopListActivity extends BaseMvpListActivity<CommonItem, CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    /**
     * Read from the "id" extra, defaulting to 0 when absent. The value -1 switches the query from
     * cate_id to the is_xql flag.
     */
    int id;
    String name;

    ShopListTitleBar mTitleBar;

    public static void startActivity(Context mContext,int id,String name) {
        if (mContext == null) {
            return;
        }
        // A login state of 0 opens the login screen, and this screen is not started.
        if(UserInfoManage.getInstance().checkLoginState()==0){
            LogInActivity.startActivity(mContext);
        }else {
            Intent intent = new Intent(mContext, ShopListActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("name", name);
            mContext.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this,new CommonPresenter(getContext()));
        mRefreshLayout.setBackgroundColor(0xFFF6F6F6);
        id = getIntent().getIntExtra("id", 0);
        name = getIntent().getStringExtra("name");
        mTitleBar.setTitleText("商品列表");
    }

    @Override
    protected void request(int pageIndex, int pageSize) {
        HashMap<String, Object> map = new HashMap<>();
        // An id of -1 sends is_xql=1 and omits cate_id; any other id, including the default 0, is
        // sent as cate_id.
        if(id==-1){
            map.put("is_xql",1);
        }else {
            map.put("cate_id", id);
        }
        // type picks the field and up picks the direction. For example, type 3 with up 1 sends
        // "price", and type 3 with any other up sends "price_desc". A type outside 1 to 4 sends no
        // sort key.
        switch (type){
            case 1:map.put("sort", up==1?"sort":"sort_desc");break;
            case 2:map.put("sort", up==1?"sale_num":"sale_num_desc");break;
            case 3:map.put("sort", up==1?"price":"price_desc");break;
            case 4:map.put("sort", up==1?"created_at":"created_at_desc");break;
        }
        map.put("page",pageIndex);
        getPresenter().getData(9, map);
    }

    private List<CommonItem> newItems(List<ShopListBean> data) {
        List<CommonItem> list = new ArrayList<>();
        if (data == null) {
            return list;
        }
        for (ShopListBean item : data) {
            list.add(new CommonItem(item, 2));
        }
        return list;
    }

    @Override
    public void httpOnSuccess(int key, JsonElement result, String msg) {
        switch (key) {
            case 9:
                PageBean<ShopListBean> pageBean = JsonTools.fromJson(result, new TypeToken<PageBean<ShopListBean>>() {
                });
                if (pageBean == null) {
                    httpOnError(9, -7, "服务器数据异常");
                } else {
                    // The page size comes from the server's per-page value on page 1 only.
                    if (pageIndex == 1) {
                        setPageSize(pageBean.getPerPage());
                    }
                    refreshData(newItems(pageBean.getItems()));
                }
        }
    }

    @Override
    public void httpOnError(int key, int error, String msg) {
        switch (key) {
            case 9:

                // On failure, or when a reply fails to decode, an empty list is passed to
                // refreshData.
                refreshData(newItems(null));
                break;
        }
    }

    @Override
    protected boolean showErrorPage() {
        return true;
    }

    /**
     * Defaults to type 1 and up 1, so the first load sorts by "sort".
     */
    int type=1;
    int up=1;

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        return new HomeAdapter(getContext());
    }

    @Override
    protected ITitleBar buildTitleBar() {
        mTitleBar = new ShopListTitleBar(getContext());
        mTitleBar.setOnViewChangeListener((code, bundle) -> {
            // The title bar's code is zero-based, so code 2 becomes type 3 (price). Bundle.getInt
            // gives 0 when "type" is missing, which selects the _desc variant.
            type = code + 1;
            up = bundle.getInt("type");
            // A new sort restarts paging at page 1.
            pageIndex = 1;
            request(pageIndex, pageSize);
        });
        return mTitleBar;
    }

    @Override
    protected int buildColumnCount() {
        return 2;
    }


    @Override
    protected RecyclerView.ItemDecoration buildItemDecoration() {
        return new ItemDecorationGrid(buildColumnCount(), dip2px(15), true);
    }
}
