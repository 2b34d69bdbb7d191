/*
 * Runs a product search as a paged two-column grid, fetching each page with request key 9. Every
 * request carries the trimmed field text as name, the title bar's sort value and the page number.
 * Automatic requests and pull-to-refresh are both off, so nothing loads until Enter is pressed on
 * non-blank text or the title bar reports change code 0. Both of those reset pageIndex to 1.
 * Replies are wrapped as CommonItem entries of type 2 and passed to refreshData, and a reply that
 * fails to decode takes the error path, which passes an empty list.
 */
package com.jalreria.shudong.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.shudong.R;
import com.jalreria.shudong.bean.PageBean;
import com.jalreria.shudong.bean.ShopListBean;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.adapter.HomeAdapter;
import com.jalreria.shudong.ui.view.SearchTitleBar;
import com.txf.other_toolslibrary.tools.JsonTools;
import com.txf.other_toolslibrary.tools.StringTools;
import com.txf.ui_mvplibrary.interfaces.ITitleBar;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpListActivity;
import com.txf.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.adapter.item_decoration.ItemDecorationGrid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchActivity extends BaseMvpListActivity<CommonItem, CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    public static void startActivity(Context mContext) {
        if (mContext == null) return;
        Intent intent = new Intent(mContext, SearchActivity.class);
        mContext.startActivity(intent);
    }

    EditText et1;

    InputMethodManager manager;

    /**
     * Set in buildTitleBar. onCreate uses it after super.onCreate, so it relies on the base class
     * having built the title bar by then.
     */
    SearchTitleBar titleBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this,new CommonPresenter(getContext()));
        mRefreshLayout.setBackgroundColor(0xFFF6F6F6);

        et1 = findViewById(R.id.et1);
         manager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);

        et1.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ACTION_DOWN half of Enter is handled, so one press sends one search,
                // not two.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {//修改回车键功能
                    // 先隐藏键盘
                    if(manager.isActive()){
                        manager.hideSoftInputFromWindow(et1.getApplicationWindowToken(), 0);
                    }
                    // Text that is empty or only spaces shows a toast and sends no request.
                    if(StringTools.isNull(et1.getText().toString().trim())){
                        Toast.makeText(SearchActivity.this,"请输入关键字",Toast.LENGTH_SHORT).show();
                    }else {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("name",et1.getText().toString().trim());
                        map.put("sort",titleBar.getSort());
                        // A new keyword starts at its first page.
                        pageIndex = 1;
                        map.put("page",pageIndex);
                        getPresenter().getData(9, map);
                    }
                }
                // The key event is not consumed, so other handlers still receive Enter.
                return false;
            }
        });
        findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the text; the grid keeps its current results.
                et1.setText("");
            }
        });

        // Turns off the initial automatic load, so the grid stays empty until the first search.
        setAutoRequest(false);
        mRefreshLayout.setEnableRefresh(false);
        titleBar.setShowContent(true);
    }

    @Override
    protected void request(int pageIndex, int pageSize) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("name",et1.getText().toString().trim());
        map.put("sort",titleBar.getSort());
        map.put("page",pageIndex);
        getPresenter().getData(9, map);
    }

    /**
     * Null data gives an empty list. Each ShopListBean is wrapped with item type 2 for
     * HomeAdapter.
     */
    private List<CommonItem> newItem(List<ShopListBean> data) {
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
                    // A reply that fails to decode is sent down the same path as a network
                    // failure, with code -7.
                    httpOnError(9, -7, "服务器数据异常");
                } else {
                    // The page size comes from the server's per-page value on page 1 only. With a
                    // per-page value of 20, for example, later pages keep 20.
                    if (pageIndex == 1) {
                        setPageSize(pageBean.getPerPage());
                    }
                    refreshData(newItem(pageBean.getItems()));
                }
        }
    }

    @Override
    public void httpOnError(int key, int error, String msg) {
        switch (key) {
            case 9:
                // On failure, an empty list is passed to refreshData.
                refreshData(newItem(null));
                break;
        }
    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        return new HomeAdapter(getContext());
    }

    @Override
    protected ITitleBar buildTitleBar() {
        titleBar = new SearchTitleBar(getContext());
        // Only change code 0 restarts the search from page 1; any other code is ignored.
        titleBar.setOnViewChangeListener((code, bundle) -> {
            if (code == 0) {
                pageIndex = 1;
                request(pageIndex, pageSize);
            }
        });
        return titleBar;
    }

    @Override
    protected int buildColumnCount() {
        return 2;
    }

    @Override
    protected RecyclerView.ItemDecoration buildItemDecoration() {
        // The 15dp spacing is converted to pixels for a grid whose column count matches
        // buildColumnCount.
        return new ItemDecorationGrid(buildColumnCount(), dip2px(15), true);
    }
}
