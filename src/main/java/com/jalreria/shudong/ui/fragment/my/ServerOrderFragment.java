/*
 * Shows one page of server orders filtered by the integer type passed in the arguments, and lets
 * each row trigger a phone call or one of three follow-up requests. request sends business 56, and
 * its response is parsed into pageBean, wrapped as CommonItems tagged with type, and handed to
 * refreshData. The adapter's row actions read the row's phone or id from that same pageBean by
 * position. When a follow-up request (57, 61 or 183) succeeds, the list reloads from page 1.
 */
package com.jalreria.shudong.ui.fragment.my;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.shudong.bean.PageBean;
import com.jalreria.shudong.bean.ServerOrderBean;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.adapter.ServerFrAdapter;
import com.txf.other_toolslibrary.tools.JsonTools;
import com.txf.other_toolslibrary.utils.AppUtils;
import com.txf.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.fragment.BaseMvpListLjzFragment;
import com.txf.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 服务器订单fragment
 */
public class ServerOrderFragment extends BaseMvpListLjzFragment<CommonItem, CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    /**
     * Set from the arguments in onCreate and left at 0 without them; it is both the status filter
     * sent in request and the tag given to each CommonItem.
     */
    int type;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            type = BundleUtils.getInt(getArguments());
        // The presenter is registered here, before any request, because request and the row
        // actions reach it through getPresenter.
        setContract(this, new CommonPresenter(getContext(), this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Holds only the most recently parsed page, and adapter positions index into its items, so row
     * actions must match the page that is currently shown.
     */
    PageBean<ServerOrderBean> pageBean;

    @Override
    public void httpOnSuccess(int business, JsonElement jsonElement, String msg) {
        switch (business) {
            case 56:
                // The anonymous TypeToken subclass keeps the generic PageBean<ServerOrderBean>
                // type, so Gson builds ServerOrderBean items rather than plain maps.
                pageBean = JsonTools.fromJson(jsonElement, new TypeToken<PageBean<ServerOrderBean>>() {
                });
                if (pageBean == null) {
                    // A null parse is passed to httpOnError with its own codes, and the method
                    // returns so no list refresh happens.
                    httpOnError(38, -7, "服务器数据异常");
                    return;
                }
                List<CommonItem> datas = new ArrayList<>();
                // Each item is wrapped with the current type as its tag; types 0 to 4 each add an
                // item, while any other value such as 5 adds none. For example, type 2 with ten
                // items gives ten CommonItems tagged 2.
                for (int i = 0; i < pageBean.getItems().size(); i++) {
                    switch (type) {
                        case 0:
                            datas.add(new CommonItem(pageBean.getItems().get(i), 0));
                            break;
                        case 1:
                            datas.add(new CommonItem(pageBean.getItems().get(i), 1));
                            break;
                        case 2:
                            datas.add(new CommonItem(pageBean.getItems().get(i), 2));
                            break;
                        case 3:
                            datas.add(new CommonItem(pageBean.getItems().get(i), 3));
                            break;
                        case 4:
                            datas.add(new CommonItem(pageBean.getItems().get(i), 4));
                            break;
                    }
                }
                refreshData(datas);
                break;
            case 57:
            case 61:
            case 183:
                // After a row action succeeds, paging restarts at 1 and the list is fetched again
                // so it shows the changed orders.
                pageIndex = 1;
                request(pageIndex, pageSize);
                break;
        }
    }

    @Override
    public void httpOnError(int business, int errorCode, String error) {


    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {

        // The listener receives the row position and a bundle whose int selects the action;
        // actions other than 1, 2, 3 and 6 do nothing.
        return new ServerFrAdapter(getContext(), (position, bundle) -> {
            int action = BundleUtils.getInt(bundle);
            switch (action) {
                case 1:
                    // Action 1 opens a confirmation dialog with the row's phone number.
                    new Builder()
                            .setTitle("联系客户")
                            .setContent("确定拨打电话：" + pageBean.getItems().get(position)
                                    .getPhone() + "吗？")
                            .setButton2("取消")
                            .setButton3("好的")
                            .setDialogListener(new DialogListener(null, 0) {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    super.onClick(dialog, which);
                                    switch (which) {
                                        // Only the positive button dials; every other button only
                                        // runs the base listener's click.
                                        case DialogInterface.BUTTON_POSITIVE:
                                            AppUtils.callPhone(getContext(), pageBean.getItems().get(position)
                                                    .getPhone());
                                            break;

                                        default:
                                            break;
                                    }
                                }
                            })
                            .show();
                    break;
                case 6:
                    // Action 6 sends just the row id under business 61.
                    HashMap<String, Object> aa = new HashMap<>();
                    aa.put("id", pageBean.getItems().get(position)
                            .getId());
                    getPresenter().getData(61, aa);
                    break;
                case 2:
                    HashMap<String, Object> m = new HashMap<>();
                    m.put("id", pageBean.getItems().get(position)
                            .getId());
                    // Action 2 adds a fixed type of 2 next to the id, unlike actions 3 and 6.
                    m.put("type", 2);
                    getPresenter().getData(57, m);
                    break;
                case 3:
                    HashMap<String, Object> mm = new HashMap<>();
                    mm.put("id", pageBean.getItems().get(position)
                            .getId());
                    getPresenter().getData(183, mm);
                    break;

            }
        });
    }

    @Override
    protected void request(int pageIndex, int pageSize) {
        HashMap<String, Object> map = new HashMap<>();
        Log.v("this", "type++" + type);
        // Type 5 leaves status out, so for example type 5 sends {page, type=2} while type 1 sends
        // {status=1, page, type=2}.
        if (type != 5) map.put("status", type);
        map.put("page", pageIndex);
        // Every list request carries type 2, separate from the status filter.
        map.put("type", 2);
        getPresenter().getData(56, map);
    }

}
