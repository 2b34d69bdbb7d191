/*
 * Binds a two-type list chosen by each CommonItem's item type. Type 1 is a member summary built
 * from TeamBean.ItemsBean showing avatar, name, rebate and phone. Type 2 is one order entry built
 * from TeamChildBean showing title, amount, order number and finish time. Rows get no click
 * handling here.
 */
package com.jalreria.shudong.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.shudong.R;
import com.jalreria.shudong.bean.TeamBean;
import com.jalreria.shudong.bean.TeamChildBean;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.txf.ui_mvplibrary.interfaces.OnAppListener;
import com.txf.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;
import com.txf.ui_mvplibrary.utils.FrescoUtils;

public class TeamListAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {

    public TeamListAdapter(Context context) {
        super(context);
    }

    public TeamListAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(1, R.layout.item_team_list_content1);
        addItemLayout(2, R.layout.item_team_list_content2);
    }


    @Override
    public int getItemViewType(int position) {
        // The view type comes straight from the item, so data must use 1 or 2 to match the
        // registered layouts; other types are not bound.
        return getDatas().get(position).getItemType();
    }


    @Override
    protected void onBindBaseViewHoder(BaseViewHoder holder, int position, CommonItem item) {
        switch (getItemViewType(position)) {
            case 1:
                bindItem1(holder, position, item);
                break;
            case 2:
                bindItem2(holder, position, item);
                break;
        }


    }

    private void bindItem2(BaseViewHoder holder, int position, CommonItem item) {
        // Type 2 rows expect TeamChildBean data. The order number and finish time are shown after
        // fixed labels; an order number N gives the order label followed by N.
        TeamChildBean dataBean = (TeamChildBean) item.getData();
        TextView tv1 = holder.getViewById(R.id.tv1);
        TextView tv2 = holder.getViewById(R.id.tv2);
        TextView tv3 = holder.getViewById(R.id.tv3);
        TextView tv5 = holder.getViewById(R.id.tv5);

        tv1.setText(dataBean.getTitle());
        tv5.setText(dataBean.getAmount());
        tv2.setText("订单编号：" + dataBean.getOrder_no());
        tv3.setText("完成时间：" + dataBean.getFinish_at());

    }

    private void bindItem1(BaseViewHoder holder, int position, CommonItem commonItem) {
        // Type 1 rows take the same member bean as TeamAdapter's member rows, but this binder sets
        // no created time and no click listener.
        TeamBean.ItemsBean dataBean = (TeamBean.ItemsBean) commonItem.getData();

        SimpleDraweeView imgView = holder.getViewById(R.id.imgView);
        TextView tv2 = holder.getViewById(R.id.tv2);
        TextView tv1 = holder.getViewById(R.id.tv1);
        TextView tv5 = holder.getViewById(R.id.tv5);

        FrescoUtils.setImgUrl(imgView, dataBean.getHeader_img());
        tv1.setText(dataBean.getName());
        tv5.setText(dataBean.getRebate());
        tv2.setText("手机号：" + dataBean.getPhone());

    }


}
