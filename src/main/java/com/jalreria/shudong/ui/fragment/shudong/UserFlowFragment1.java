/*
 * Shows a list of user records through a ColletionAdapter, using the int from the fragment
 * arguments as an optional user_id. request sends code 67 with type 1 and get_up 1, so responses
 * take the 67 branch, which parses UserFlowBean pages into rows of view type 1. The 68 branch
 * would parse FansBean pages into rows of view type 2. Each branch recreates items on page 1,
 * appends on later pages and passes the whole accumulated list to refreshData.
 */
package com.jalreria.shudong.ui.fragment.shudong;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.shudong.bean.FansBean;
import com.jalreria.shudong.bean.PageBean;
import com.jalreria.shudong.bean.UserFlowBean;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.adapter.ColletionAdapter;
import com.txf.other_toolslibrary.tools.JsonTools;
import com.txf.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.fragment.BaseMvpListLjzFragment;
import com.txf.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserFlowFragment1 extends BaseMvpListLjzFragment<CommonItem, CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    /**
     * Rows of every loaded page; recreated on page 1 and null until a first-page response arrives.
     */
    List<CommonItem> items;

    int type;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext(), this));
        // The argument value decides below whether user_id is sent.
        type = BundleUtils.getInt(getArguments());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefreshLayout.setBackgroundColor(0xFFF6F6F6);
    }

    /**
     * pageIndex and pageSize are not part of the request.
     */
    @Override
    protected void request(int pageIndex, int pageSize) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", 1);
        // -1 表示不指定用户
        if (type != -1) {
            // An argument of 42 sends user_id=42 along with type 1 and get_up 1; -1 sends only
            // type and get_up.
            map.put("user_id", type);
        }
        map.put("get_up", 1);
        // Code 67 selects the UserFlowBean branch of httpOnSuccess.
        getPresenter().getData(67, map);
    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement response, String message) {
        switch (requestCode) {
            case 67:
                PageBean<UserFlowBean> userFlowPage = JsonTools.fromJson(response, new TypeToken<PageBean<UserFlowBean>>() {
                });
                if (userFlowPage == null) {
                    // A null parse result is passed to httpOnError with request code 9 and local
                    // code -7; httpOnError in this class has an empty body.
                    httpOnError(9, -7, "服务器数据异常");
                    return;
                }
                if (pageIndex == 1) {
                    items = new ArrayList<>();
                }
                // The page size is taken from the server's per-page value on every page.
                setPageSize(userFlowPage.getPerPage());
                // Example: pages of 10 and then 5 records leave 15 rows of view type 1, all passed
                // to refreshData.
                for (int i = 0; i < userFlowPage.getItems().size(); i++) {
                    items.add(new CommonItem(userFlowPage.getItems().get(i), 1));
                }
                refreshData(items);
                break;
            case 68:
                PageBean<FansBean> fansPage = JsonTools.fromJson(response, new TypeToken<PageBean<FansBean>>() {
                });
                if (fansPage == null) {
                    httpOnError(9, -7, "服务器数据异常");
                    return;
                }
                if (pageIndex == 1) {
                    items = new ArrayList<>();
                }
                setPageSize(fansPage.getPerPage());
                for (int i = 0; i < fansPage.getItems().size(); i++) {
                    // Each FansBean becomes a row of view type 2.
                    items.add(new CommonItem(fansPage.getItems().get(i), 2));
                }
                refreshData(items);
                break;
        }

    }

    @Override
    protected boolean showErrorPage() {
        return true;
    }

    @Override
    public void httpOnError(int requestCode, int errCode, String errorMsg) {

    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        // The same adapter receives both the type 1 and the type 2 rows built above.
        return new ColletionAdapter(getContext());
    }

}
