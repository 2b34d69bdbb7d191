/*
 * Shows one order's details as a single-page list and passes the bottom bar's actions for that
 * order on to the server or to checkout. startActivity puts the order id and a page type into the
 * intent, and onCreate reads them back. request sends request code 52 for that id. httpOnSuccess
 * turns the code-52 reply into list rows, ends the list with a row chosen by the page type, and
 * updates the navigation bar. Bar actions send codes 47, 48 or 49, or open PayActivity with the
 * loaded order's total price.
 */
package com.jalreria.shudong.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonElement;
import com.jalreria.shudong.bean.OrderDetailBean;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.adapter.OrderDetailsAdapter;
import com.jalreria.shudong.ui.view.navigationbar.OrderNavigationBar;
import com.txf.other_toolslibrary.tools.JsonTools;
import com.txf.other_toolslibrary.utils.ToastUtils;
import com.txf.ui_mvplibrary.interfaces.INavigationBar;
import com.txf.ui_mvplibrary.interfaces.ITitleBar;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpListActivity;
import com.txf.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.view.deft.DefaultTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderDetailsActivity extends BaseMvpListActivity<CommonItem
        , CommonContract.View
        , CommonContract.Presenter>
        implements CommonContract.View {

    DefaultTitleBar mTitleBar;
    OrderNavigationBar mNavigationBar;
    /**
     * Order to show, read from the "order_id" extra. It is -1 when the extra is missing, and it is
     * sent as "id" in every request this screen makes.
     */
    int order_id;

    public static void startActivity(Context context, int pageType,int order_id) {
        if (context == null) {
            return;
        }
        Intent intent=new Intent(context, OrderDetailsActivity.class).putExtra("order_id",order_id);
         intent.putExtra("type",pageType);
         context.startActivity(intent);
      }

    /**
     * Page type from the "type" extra, default 1. It picks the closing row in httpOnSuccess and is
     * passed to the navigation bar's state.
     */
    int type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext()));
        type=getIntent().getIntExtra("type",1);
        mRefreshLayout.setBackgroundColor(0xFFF6F6F6);
        // Load-more is off and nextPage returns false, so the list is always a single page.
        mRefreshLayout.setEnableLoadMore(false);
        order_id=getIntent().getIntExtra("order_id",-1);
        // The bar is built hidden in buildNavigationBar and shown here. mNavigationBar must
        // already be set when super.onCreate returns, or this line fails.
        mNavigationBar.setVisibility(View.VISIBLE);
        mNavigationBar.setOnclickListener(new OrderNavigationBar.OnclickListener() {
            @Override
            public void onclick(int type,int pageType) {
                HashMap<String, Object> map = new HashMap<>();
                switch (type){
                    case 1:
                        if(pageType==1){
                            map.put("id", order_id);
                            getPresenter().getData(48, map);
                        }else{
                            // Opens checkout with the id as a string and is_pay 1, so PayActivity
                            // sends it as "ids" with type "order". The price comes from bean,
                            // which is set only after a code-52 reply.
                            PayActivity.startActivity(getContext(),order_id+"",1,bean.getTotal_price());

                        }
                        break;
                    case 2:
                        ToastUtils.show("已提现店铺发货");
                        break;
                    case 3:
                        map.put("id", order_id);
                        getPresenter().getData(49, map);
                        break;
                    case 4:
                        map.put("id", order_id);
                        getPresenter().getData(47, map);
                        break;
                    case 6:
                        map.put("id", order_id);
                        getPresenter().getData(47, map);
                        break;
                }
            }
        });
    }

    @Override
    protected boolean nextPage(List<CommonItem> data) {
        return false;
    }

    @Override
    protected void request(int pageIndex, int pageSize) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", order_id);
        // pageIndex and pageSize are ignored, so every refresh reloads the whole order.
        getPresenter().getData(52,map);
    }
    /**
     * Last parsed detail reply. The pay action reads its total price.
     */
    OrderDetailBean bean;
    @Override
    public void httpOnError(int code, int error, String msg) {

    }

    @Override
    public void httpOnSuccess(int code, JsonElement data, String msg) {
        switch (code){
            // Replies to 47, 48 and 49 are not matched here, so they fall through to default: the
            // message is shown and the screen closes.
            case 52:
                bean= JsonTools.fromJson(data,OrderDetailBean.class);
                mNavigationBar.setState(type,order_id);

                // Rows are built in this order: the order as view type 1, each detail line as type
                // 2, the order again as type 7, then one closing row chosen by page type. Example:
                // two detail lines on page type 2 give types 1, 2, 2, 7, 4, which is five rows.
                // Page type 5 would give four rows, with no closing row.
                List<CommonItem>list=new ArrayList<>();
                list.add(new CommonItem(bean,1));
                for(int i=0;i<bean.getDetails().size();i++){
                    list.add(new CommonItem(bean.getDetails().get(i),2));
                }
                list.add(new CommonItem(bean,7));
                // Page types 1 and 6 share closing row 3.
                switch (type){
                    case 1:
                        list.add(new CommonItem(bean,3));
                        break;
                    case 2:
                        list.add(new CommonItem(bean,4));
                        break;
                    case 3:
                        list.add(new CommonItem(bean,5));
                        break;
                    case 4:
                        list.add(new CommonItem(bean,6));
                        break;
                    case 6:
                        list.add(new CommonItem(bean,3));
                        break;
                }

                refreshData(list);
                break;
                default:
                    ToastUtils.show(msg);
                    finish();

        }
    }

    @Override
    protected ITitleBar buildTitleBar() {
        mTitleBar = new DefaultTitleBar(getContext());
        mTitleBar.setTitleText("订单详情");
        return mTitleBar;
    }
    @Override
    protected INavigationBar buildNavigationBar() {
        mNavigationBar = new OrderNavigationBar(getContext());
        mNavigationBar.setVisibility(View.GONE);
        return mNavigationBar;
    }
    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        return new OrderDetailsAdapter(getContext());
    }
}
