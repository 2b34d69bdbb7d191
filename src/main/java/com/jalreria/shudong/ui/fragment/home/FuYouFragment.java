/*
 * Shows a paged list of FuYouBean entries whose query depends on an int type read from the
 * arguments bundle. onCreate stores type and attaches a CommonPresenter. request turns a page
 * number into parameters and asks the presenter for request code 63. httpOnSuccess parses the
 * reply for that code, wraps every entry in a CommonItem whose view code depends on type, and
 * hands the list to refreshData. type is shared between building the request and mapping the
 * reply.
 */
package com.jalreria.shudong.ui.fragment.home;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.shudong.bean.FuYouBean;
import com.jalreria.shudong.bean.PageBean;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.adapter.FuYouFrAdapter;
import com.txf.other_toolslibrary.tools.JsonTools;
import com.txf.ui_mvplibrary.interfaces.OnAppListener;
import com.txf.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.fragment.BaseMvpListLjzFragment;
import com.txf.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FuYouFragment extends BaseMvpListLjzFragment<CommonItem, CommonContract.View, CommonContract.Presenter>
        implements CommonContract.View {



    /**
     * Holds the last page parsed for request 63; each response replaces it.
     */
    PageBean<FuYouBean> pageBean;


    /**
     * Stays 0 when there is no argument bundle, so the fragment then queries with sort "nearby"
     * and maps rows to view code 1.
     */
    int type;

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null)
            type = BundleUtils.getInt(getArguments());
        // The presenter is only registered here, so request can use getPresenter only after
        // onCreate has run.
        setContract(this, new CommonPresenter(getContext(), this));
    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement data, String msg) {
        switch (requestCode) {
            case 63:
                // The anonymous TypeToken subclass keeps the full generic type
                // PageBean<FuYouBean>, so JsonTools can build typed items and not bare maps.
                pageBean = JsonTools.fromJson(data, new TypeToken<PageBean<FuYouBean>>() {
                });
                List<CommonItem> list = new ArrayList<>();

                for (int i = 0; i < pageBean.getItems().size(); i++) {
                    // Type 0 gives view code 1, while types 1 and 2 give view code 2. Any other
                    // type adds no item, so refreshData gets an empty list. For example, type 2
                    // with three items yields three CommonItems of code 2.
                    switch (type) {
                        case 0:
                            list.add(new CommonItem(pageBean.getItems().get(i) ,1));
                            break;
                        case 1:
                            list.add(new CommonItem(pageBean.getItems().get(i) ,2));
                            break;
                        case 2:
                            list.add(new CommonItem(pageBean.getItems().get(i) ,2));
                            break;
                    }
                }
                refreshData(list);
                break;

            default:
        }
    }

    @Override
    public void httpOnError(int requestCode, int status, String msg) {

    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        return new FuYouFrAdapter(getContext(), new OnAppListener.OnAdapterListener() {
            @Override
            public void onInteractionAdapter(int type, Bundle bundle) {

            }
        });
    }

    @Override
    protected void request(int page, int pagenum) {
        // type 0 sorts by "nearby", type 1 by "star"; any other type lists followed entries
        if (type==1||type==0){
            HashMap<String, Object> params = new HashMap<>();

            params.put("page", page);
            // major_id falls back to -1 when there is no argument bundle or it does not contain it.
            params.put("major_id", (getArguments() == null ? -1 : getArguments().getInt("major_id", -1)));
            params.put("sort", type==0?"nearby":"star");
            getPresenter().getData(63, params);

        }else {
            HashMap<String, Object> params = new HashMap<>();

            params.put("page", page);
            // This branch sends get_follow in place of sort. Both branches use request code 63, so
            // httpOnSuccess parses them the same way.
            params.put("get_follow", "1");
            params.put("major_id", (getArguments() == null ? -1 : getArguments().getInt("major_id", -1)));
            getPresenter().getData(63, params);
        }
    }
}
