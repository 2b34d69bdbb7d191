/*
 * Shows a list of service items, each row holding a YuOrderBean drawn with its image, name, number
 * sold and price. Tapping a row opens the edit screen for that item's id. The status label in the
 * layout is hidden.
 */
package com.jalreria.shudong.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.shudong.R;
import com.jalreria.shudong.bean.YuOrderBean;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.ui.activity.my.EditActivity;
import com.txf.ui_mvplibrary.interfaces.OnAppListener;
import com.txf.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;
import com.txf.ui_mvplibrary.utils.FrescoUtils;

public class YuOrderAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {
    public YuOrderAdapter(Context context) {
        super(context);
    }

    public YuOrderAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder holder, int position, CommonItem item) {
        bindItem1(holder, position, item);
    }

    @Override
    public int getItemViewType(int position) {
        // Only type 1 has a layout here, so every CommonItem given to this adapter is expected to
        // carry item type 1.
        return getDatas().get(position).getItemType();
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(1, R.layout.serverfradapter);
    }

    private void bindItem1(BaseViewHoder holder, int position, CommonItem item) {
        YuOrderBean data = (YuOrderBean) item.getData();
        SimpleDraweeView server_iv = holder.getViewById(R.id.server_iv);
        TextView tltle_tv = holder.getViewById(R.id.tltle_tv);
        TextView name_Tv = holder.getViewById(R.id.name_Tv);
        TextView prcie_tv = holder.getViewById(R.id.prcie_tv);
        TextView state_tv = holder.getViewById(R.id.state_tv);
        FrescoUtils.setImgUrl(server_iv, data.getImg());
        tltle_tv.setText("服务项目：" + data.getName());
        name_Tv.setText("已售：" + data.getNum());
        prcie_tv.setText(data.getPrice());
        // The same layout is used by the order list adapter, so the status label is hidden here to
        // keep it off this list.
        state_tv.setVisibility(View.GONE);
        // The click reads the id from the bean captured at bind, so a recycled row opens the item
        // it last showed.
        holder.itemView.setOnClickListener(v -> {
            EditActivity.startActivity(getContext(),data.getId());
        });
    }
}
