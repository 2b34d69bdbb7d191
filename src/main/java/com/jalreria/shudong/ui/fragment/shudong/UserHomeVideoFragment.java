/*
 * Shows one user's posts as a paged two-column grid and opens a tapped post in TikTok2Activity.
 * The user comes from the fragment's int argument, which onCreate reads once. request builds the
 * query, and the presenter answers through httpOnSuccess with the same request code, where the
 * shown items are rebuilt. Two lists are kept in step: the parsed beans, which the adapter
 * callback indexes by position, and the wrapped items given to the list. An adapter action of type
 * 2 sends request code 18 with that post's id, and when it succeeds the list reloads from page
 * one.
 */
package com.jalreria.shudong.ui.fragment.shudong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.shudong.bean.PageBean;
import com.jalreria.shudong.bean.ShuDongBean;
import com.jalreria.shudong.bean.ShuDongTypeDataBean;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.activity.shudong.TikTok2Activity;
import com.jalreria.shudong.ui.adapter.UserHomeAdapter;
import com.txf.other_toolslibrary.tools.JsonTools;
import com.txf.ui_mvplibrary.interfaces.OnAppListener;
import com.txf.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.adapter.item_decoration.ItemDecorationGrid;
import com.txf.ui_mvplibrary.ui.fragment.BaseMvpListLjzFragment;
import com.txf.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserHomeVideoFragment extends BaseMvpListLjzFragment<CommonItem, CommonContract.View, CommonContract.Presenter> implements CommonContract.View {


    /**
     * Int argument: -1 selects the current user's own posts, and any other value is sent as
     * user_id.
     */
    int type;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment as the view the presenter reports to; request and the adapter
        // callback both go through getPresenter().
        setContract(this, new CommonPresenter(getContext(), this));
        type = BundleUtils.getInt(getArguments());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Opaque ARGB background colour behind the refreshable list.
        mRefreshLayout.setBackgroundColor(0xFff6f6f6);
    }

    @Override
    protected void request(int pageIndex, int pageSize) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", pageIndex);
        map.put("type", 2);
        // For example, type -1 sends {page, type=2, get_my=1}, while type 37 sends {page, type=2,
        // user_id=37}.
        if (type == -1) {
            map.put("get_my", 1);
        } else {
            map.put("user_id", type);
        }
        // Code 12 marks a page fetch, and httpOnSuccess matches on it.
        getPresenter().getData(12, map);
    }

    @Override
    public void httpOnError(int requestCode, int code, String errorMsg) {

    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement element, String msg) {
        if (requestCode == 12) {
            PageBean<ShuDongTypeDataBean> data = JsonTools.fromJson(element, new TypeToken<PageBean<ShuDongTypeDataBean>>() {
            });
            if (data == null) {
                httpOnError(9, -7, "服务器数据异常");
                return;
            }
            // On page 1 the bean list is replaced by the response's list, and later pages append
            // to it, so a grid position still indexes the right bean.
            if (pageIndex == 1) {
                dataBeanList = data.getItems();
            } else {
                dataBeanList.addAll(data.getItems());
            }

            // items grows across pages, and refreshData receives the whole accumulated list each
            // time, not just the new page; each bean is wrapped with view type 4.
            if (pageIndex == 1)
                items = new ArrayList<>();
            setPageSize(data.getPerPage());
            for (int i = 0; i < data.getItems().size(); i++) {
                items.add(new CommonItem(data.getItems().get(i), 4));
            }
            refreshData(items);
        }else  if (requestCode==18){
            // After code 18 succeeds, the list goes back to page 1 and is fetched again, with 20
            // passed as the page size.
            pageIndex = 1;
            request(pageIndex,20);

        }

    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        return new UserHomeAdapter(getContext(), new OnAppListener.OnAdapterListener() {
            @Override
            public void onInteractionAdapter(int type, Bundle data) {

                // The bundle carries the tapped position, which indexes dataBeanList.
                int position = BundleUtils.getInt(data);

                // Type 2 sends code 18 with the post id. Every other type opens TikTok2Activity
                // with the whole loaded list and the tapped position, so the activity can start at
                // that item.
                if(type==2){

                    HashMap<String, Object> map = new HashMap<>();
                    map.put("id", dataBeanList.get(position).getId());
                    getPresenter().getData(18, map);
                }else {

                    //跳转
                    ShuDongBean bean = new ShuDongBean();
                    bean.setList(dataBeanList);
                    bean.setPosition(position);
                    getContext().startActivity(new Intent(getContext(), TikTok2Activity.class).putExtra("bean", bean));
                }

            }
        });
    }

    @Override
    protected RecyclerView.ItemDecoration buildItemDecoration() {
        // Two columns with a 15dp gap converted to pixels, matching buildColumnCount.
        return new ItemDecorationGrid(2, dip2px(15), true);
    }

    @Override
    protected int buildColumnCount() {
        return 2;
    }

    @Override
    protected boolean showErrorPage() {
        return true;
    }

    List<CommonItem> items;
    List<ShuDongTypeDataBean> dataBeanList;
}
