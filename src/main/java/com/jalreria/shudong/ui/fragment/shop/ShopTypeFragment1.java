/*
 * Shows a two-level category browser: a vertical list of the sub categories of one top-level
 * category beside a three-column grid of the items under the selected sub category. requestData
 * asks the presenter for request 4. httpOnSuccess parses the reply into datas, picks the top-level
 * entry whose id matches bean, and builds adapter3 for the list and adapter1 for the grid. result
 * can switch to another top-level entry later, and list clicks or pulls on the refresh layout
 * change the selected sub category. categoryIndex and adapter3's selected position together decide
 * which grid items are shown.
 */
package com.jalreria.shudong.ui.fragment.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.jalreria.shudong.R;
import com.jalreria.shudong.bean.ClassBenas;
import com.jalreria.shudong.bean.ShopTypeABean;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.activity.home.SearchActivity;
import com.jalreria.shudong.ui.adapter.ShopTypeAdapter1;
import com.jalreria.shudong.ui.adapter.ShopTypeAdapter3;
import com.jalreria.shudong.ui.view.MyGridLayoutManager;
import com.jalreria.shudong.ui.view.MyLinearLayoutManager;
import com.txf.other_toolslibrary.tools.JsonTools;
import com.txf.ui_mvplibrary.ui.fragment.BaseMvpFragment;
import com.txf.ui_mvplibrary.ui.view.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Acts as its own view for the contract, so the presenter's replies arrive in httpOnSuccess and
 * httpOnError.
 */
public class ShopTypeFragment1 extends BaseMvpFragment<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    public static final String TAG = "ShopTypeFragment1";
    RecyclerView recyclerView;
    RecyclerView right_rv;
    ImageView iconView;
    RefreshLayout mRefreshLayout;
    ShopTypeAdapter1 adapter1;
    ShopTypeAdapter3 adapter3;
    /**
     * Top-level categories parsed from response 4; each holds subs, and each sub holds its own
     * subs that fill the grid. Null until that response arrives.
     */
    List<ShopTypeABean> datas;
    /**
     * Last selection passed to result; httpOnSuccess matches its id against datas.
     */
    ClassBenas bean;
    // index in datas of the currently shown top-level category
    int categoryIndex = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment as the view with a new presenter; this has to happen before
        // requestData calls getPresenter in onViewCreated.
        setContract(this, new CommonPresenter(getContext(), this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up first because the listeners set in initViews and the adapters set in
        // httpOnSuccess attach to them.
        initViews();
        requestData();
    }

    /**
     * Switches the shown top-level category to the one whose id equals the event's id, when the
     * event's type is 1111. Before the views and datas exist it only stores the event in bean, so
     * httpOnSuccess can use it once the data arrives.
     */
    public void result(ClassBenas event) {
        if (event != null) {
            bean = event;
            if (right_rv!=null && datas!=null){
                bean = event;
                if (bean.getType() == 1111) {
                    for (int i = 0; i < datas.size(); i++) {
                        if (datas.get(i).getId() == bean.getId()) {
                            // Resets the list to the new category's subs with the first one
                            // selected, matching the grid filled below from getSubs().get(0).
                            adapter3.setList(datas.get(i).getSubs());
                            adapter3.setItemClick(0);
                            adapter3.notifyDataSetChanged();
                            // The pulls and the click listener read the matched index from here.
                            categoryIndex = i;
                            // Replaces the listener set in httpOnSuccess; this one keeps the
                            // grid's adapter and refreshes it in place.
                            adapter3.setListener(new ShopTypeAdapter3.MyItemClickListener4() {
                                @Override
                                public void setPosition(int position) {
                                    adapter3.setItemClick(position);
                                    List<CommonItem> list = new ArrayList<>();
                                    // Wraps each child of the clicked sub as a grid item of type
                                    // 1; for example, a sub with 6 children gives 6 items, two
                                    // rows in the 3-column grid.
                                    for (int i1 = 0; i1 < datas.get(categoryIndex).getSubs().get(position).getSubs().size(); i1++) {
                                        list.add(new CommonItem(datas.get(categoryIndex).getSubs().get(position).getSubs().get(i1), 1));
                                    }
                                    adapter1.setDatas(list);
                                    adapter1.notifyDataSetChanged();
                                }
                            });
                            List<CommonItem> list = new ArrayList<>();
                            for (int i1 = 0; i1 < datas.get(i).getSubs().get(0).getSubs().size(); i1++) {
                                list.add(new CommonItem(datas.get(i).getSubs().get(0).getSubs().get(i1), 1));
                            }
                            adapter1.setDatas(list);
                            adapter1.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    private void requestData() {
        // Code 4 is the one httpOnSuccess checks to route the reply.
        getPresenter().getData(4);
    }

    private void initViews() {
        // The pull listeners set below read adapter1, adapter3 and datas, which are only assigned
        // in httpOnSuccess.
        recyclerView = findViewById(R.id.recyclerView);
        right_rv = findViewById(R.id.right_rv);
        iconView = findViewById(R.id.iconView);
        mRefreshLayout = findViewById(R.id.RefreshLayout);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(getContext()));
        // Three columns, so the children of a sub fill the grid in rows of three.
        right_rv.setLayoutManager(new MyGridLayoutManager(getContext(),3));
        setOnClick(R.id.button1);
        // pulling up switches to the next sub category
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull @NotNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                // Steps forward only while the selection is below the last sub; with 4 subs it
                // moves from 0 up to 3 and then stays at 3.
                if (adapter3.getItemClick()<datas.get(categoryIndex).getSubs().size() - 1){
                    adapter3.setItemClick(adapter3.getItemClick()+1);
                    List<CommonItem> list = new ArrayList<>();
                    for (int i = 0; i < datas.get(categoryIndex).getSubs().get(adapter3.getItemClick()).getSubs().size(); i++) {
                        list.add(new CommonItem(datas.get(categoryIndex).getSubs().get(adapter3.getItemClick()).getSubs().get(i), 1));
                    }
                    adapter1.setDatas(list);
                    adapter3.notifyDataSetChanged();
                    adapter1.notifyDataSetChanged();
                }
                // Reached on both branches, so the pull indicator ends even when the selection is
                // already at the last sub.
                mRefreshLayout.finishLoadMore();
            }
        });
        // pulling down switches to the previous sub category
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull @NotNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                // Stops at the first sub: a selection of 0 is left as it is.
                if (adapter3.getItemClick()>=1){
                    adapter3.setItemClick(adapter3.getItemClick()-1);
                    List<CommonItem> list = new ArrayList<>();
                    for (int i = 0; i < datas.get(categoryIndex).getSubs().get(adapter3.getItemClick()).getSubs().size(); i++) {
                        list.add(new CommonItem(datas.get(categoryIndex).getSubs().get(adapter3.getItemClick()).getSubs().get(i), 1));
                    }
                    adapter1.setDatas(list);
                    adapter1.notifyDataSetChanged();
                    adapter3.notifyDataSetChanged();
                }
                mRefreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.button1) {
            SearchActivity.startActivity(getContext());
        }
    }

    @Override
    protected int getLayoutId() {
        // Layout that holds recyclerView, right_rv, iconView, the refresh layout and button1.
        return R.layout.fragment_shop_type1;
    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement json, String desc) {
        // Only bean.getId() is compared here, so bean must already have been set by result before
        // this response arrives.
        if (requestCode == 4) {
            // Replaces datas on each response; adapter1 is recreated as well, so the grid starts
            // from a fresh adapter.
            datas = JsonTools.fromJson(json, new TypeToken<List<ShopTypeABean>>() {
            });
            adapter1=new ShopTypeAdapter1(getContext());
            for (int i = 0; i < datas.size(); i++) {
                // If ids repeat, each match rebuilds the adapters and the last one wins, since
                // categoryIndex is overwritten each time.
                if (datas.get(i).getId()==bean.getId()){
                    categoryIndex = i;
                    adapter3 = new ShopTypeAdapter3(datas.get(i).getSubs());
                    // Replaces the MyLinearLayoutManager set in initViews with a plain
                    // LinearLayoutManager before attaching the list adapter.
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    recyclerView.setAdapter(adapter3);
                    adapter3.setListener(new ShopTypeAdapter3.MyItemClickListener4() {
                        @Override
                        public void setPosition(int position) {
                            adapter3.setItemClick(position);
                            List<CommonItem> list = new ArrayList<>();
                            for (int i1 = 0; i1 < datas.get(categoryIndex).getSubs().get(position).getSubs().size(); i1++) {
                                list.add(new CommonItem(datas.get(categoryIndex).getSubs().get(position).getSubs().get(i1), 1));
                            }
                            adapter1.setDatas(list);
                            // Attaches adapter1 to right_rv again after giving it new data, rather
                            // than notifying it.
                            right_rv.setAdapter(adapter1);
                        }
                    });
                    // The grid starts with the children of the first sub of the matched category.
                    List<CommonItem> list = new ArrayList<>();
                    for (int i1 = 0; i1 < datas.get(i).getSubs().get(0).getSubs().size(); i1++) {
                        list.add(new CommonItem(datas.get(i).getSubs().get(0).getSubs().get(i1), 1));
                    }
                    adapter1.setDatas(list);
                    right_rv.setAdapter(adapter1);
                }
            }

        }
    }

    /**
     * Nothing is done on error, so datas stays null and result keeps storing the bean only.
     */
    @Override
    public void httpOnError(int requestCode, int errorCode, String msg) {

    }
}
