/*
 * Paged list of the user's saved items, built on BaseMvpListActivity. The build methods supply the
 * title bar, navigation bar, adapter and item decoration. request(page, pageSize) sends request
 * 33, and httpOnSuccess wraps each returned item and hands the list to refreshData. Tapping the
 * title bar's right text toggles state between 0 and 1 and pushes it to the adapter and the
 * navigation bar together. Any adapter interaction sends request 25 with an id from the bundle,
 * and a successful reply reloads from page 1.
 */
package com.jalreria.shudong.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.shudong.bean.CollectionBean;
import com.jalreria.shudong.bean.PageBean;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.adapter.CollectionAdapter;
import com.jalreria.shudong.ui.view.navigationbar.CollectionNavigationBar;
import com.txf.other_toolslibrary.tools.JsonTools;
import com.txf.ui_mvplibrary.interfaces.INavigationBar;
import com.txf.ui_mvplibrary.interfaces.ITitleBar;
import com.txf.ui_mvplibrary.interfaces.OnAppListener;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpListActivity;
import com.txf.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.adapter.item_decoration.ItemDecorationGrid;
import com.txf.ui_mvplibrary.ui.view.deft.DefaultTitleBar;
import com.txf.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：我的收藏
 */
public class CollectionActivity extends BaseMvpListActivity<CommonItem, CommonContract.View, CommonContract.Presenter>
        implements CommonContract.View, OnAppListener.OnAdapterListener {

    /**
     * Assigned only in buildAdapter, then used by setState, initRecycler and the navigation bar
     * listener.
     */
    CollectionAdapter mAdapter;

    /* title */
    DefaultTitleBar mDefaultTitleBar;
    /**
     * Created in buildNavigationBar and hidden there when the screen starts.
     */
    CollectionNavigationBar mNavigationBar;
    /* other */
    int state;

    public static void startActivity(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, CollectionActivity.class);
            context.startActivity(intent);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext()));
        // Opaque light-gray background behind the refreshable list.
        mRefreshLayout.setBackgroundColor(0xFFF6F6F6);
        // The right text starts empty and gets its label only after the first tap. Each tap flips
        // state 0 to 1 or 1 to 0.
        mDefaultTitleBar.setRightTVString("");
        mDefaultTitleBar.getRightTV().setOnClickListener(view -> setState(state == 0 ? 1 : 0));
    }

    /**
     * Keeps the adapter, the navigation bar and the title label on the same mode. For example,
     * from state 0 a tap gives 1 and the label "完成"; a second tap gives 0 and "编辑".
     */
    private void setState(int state) {
        this.state = state;
        mAdapter.setState(state);
        mNavigationBar.setState(state);

        if (this.state == 1) {
            mDefaultTitleBar.setRightTVString("完成");
        } else {
            mDefaultTitleBar.setRightTVString("编辑");
        }
    }


    @Override
    protected void request(int page, int pageSize) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", page);
        getPresenter().getData(33, map);
    }

    @Override
    public void onInteractionAdapter(int action, Bundle bundle) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", BundleUtils.getInt(bundle));
        getPresenter().getData(25, map);
    }

    @Override
    protected void initRecycler() {
        super.initRecycler();
        // mAdapter is set only in buildAdapter, so this hookup works only after that method has
        // run.
        mAdapter.setListener(this);
    }


    @Override
    public void httpOnError(int requestCode, int errorCode, String msg) {

    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement data, String msg) {
        List<CommonItem> list;

        switch (requestCode) {
            case 33:
                PageBean<CollectionBean> collectionBeanPageBean = JsonTools.fromJson(data, new TypeToken<PageBean<CollectionBean>>() {
                });
                list = new ArrayList<>();

                // An empty page still reaches refreshData as an empty list.
                if (collectionBeanPageBean.getItems().size() > 0) {
                    for (int i = 0; i < collectionBeanPageBean.getItems().size(); i++) {
                        list.add(new CommonItem(collectionBeanPageBean.getItems().get(i), 1));
                    }
                }
                refreshData(list);
                break;
            case 25:
                // Resetting pageIndex to 1 and requesting page 1 with size 10 reloads the list
                // from the start after the change.
                pageIndex = 1;
                request(pageIndex, 10);
                break;
        }
    }


    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        // The assignment inside the return makes the field and the adapter given to the base class
        // the same object.
        return mAdapter = new CollectionAdapter(getContext());
    }

    @Override
    protected ITitleBar buildTitleBar() {
        mDefaultTitleBar = new DefaultTitleBar(getContext());
        mDefaultTitleBar.setTitleText("我的收藏");
        return mDefaultTitleBar;
    }


    @Override
    protected INavigationBar buildNavigationBar() {
        mNavigationBar = new CollectionNavigationBar(getContext());
        mNavigationBar.setVisibility(View.GONE);
        // Type 0 calls setSel(false) and type 1 calls setSel(true); any other type does nothing.
        mNavigationBar.setOnViewChangeListener(new OnAppListener.OnViewListener() {
            @Override
            public void onInteractionView(int type, Bundle bundle) {
                switch (type) {
                    case 0:
                        mAdapter.setSel(false);
                        break;
                    case 1:
                        mAdapter.setSel(true);
                        break;
                }


            }
        });
        return mNavigationBar;
    }

    @Override
    protected RecyclerView.ItemDecoration buildItemDecoration() {
        // The spacing value is 15 converted with dip2px before it is passed to the decoration.
        return new ItemDecorationGrid(1, dip2px(15), false);
    }
}
