/*
 * Binds a team list with two row types taken from each CommonItem. Type 1 is a header filled from
 * a TeamBean with the total count and the direct member count. Type 2 is one member row filled
 * from TeamBean.ItemsBean. Tapping a member row opens TeamListActivity with that member's bean.
 */
package com.jalreria.shudong.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.shudong.R;
import com.jalreria.shudong.bean.TeamBean;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.ui.activity.my.TeamListActivity;
import com.txf.ui_mvplibrary.interfaces.OnAppListener;
import com.txf.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;
import com.txf.ui_mvplibrary.utils.FrescoUtils;

public class TeamAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {

    public TeamAdapter(Context context) {
        super(context);
    }

    public TeamAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(1, R.layout.item_team_content1);
        addItemLayout(2, R.layout.item_team_content2);
    }


    @Override
    public int getItemViewType(int position) {
        // The view type comes straight from the item, so data must use 1 or 2 to match the layouts
        // registered above; other types are not bound.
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
        // The cast expects TeamBean.ItemsBean as the data of every type 2 row.
        TeamBean.ItemsBean dataBean = (TeamBean.ItemsBean) item.getData();

        SimpleDraweeView imgView = holder.getViewById(R.id.imgView);
        TextView tv5 = holder.getViewById(R.id.tv5);
        TextView tv4 = holder.getViewById(R.id.tv4);
        TextView tv3 = holder.getViewById(R.id.tv3);
        TextView tv2 = holder.getViewById(R.id.tv2);
        TextView tv1 = holder.getViewById(R.id.tv1);

        FrescoUtils.setImgUrl(imgView, dataBean.getHeader_img());
        tv1.setText(dataBean.getName());
        tv5.setText(dataBean.getRebate());
        tv3.setText(dataBean.getCreated_time());
        // The phone number is shown after a fixed label; a phone value p gives the label followed
        // by p.
        tv2.setText("手机号：" + dataBean.getPhone());

        // The listener is set again on every bind and captures this row's bean, so a recycled row
        // opens the member it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeamListActivity.startActivity(getContext(), dataBean);
            }
        });
    }

    private void bindItem1(BaseViewHoder holder, int position, CommonItem commonItem) {
        // The header row expects the whole TeamBean as its data.
        TeamBean dataBean = (TeamBean) commonItem.getData();

        TextView tv1 = holder.getViewById(R.id.tv1);
        TextView tv2 = holder.getViewById(R.id.tv2);

        // Concatenating with the empty string turns the count into a String, so setText takes the
        // text overload.
        tv1.setText("" + dataBean.getAll_count());
        // The direct member count is wrapped in full-width brackets; a count of 8 gives "直属成员（8）".
        tv2.setText("直属成员（" + dataBean.getCount() + "）");



    }


}
