/*
 * Shows a shipment's tracking: a type 1 header with the goods image, carrier and tracking number
 * from LogisticsBean, then one type 2 row per LogisticsBean.TracesBean with the station text and
 * time. The type of each row is its CommonItem's item type, and onBindBaseViewHoder ignores any
 * type other than 1 or 2.
 */
package com.jalreria.shudong.ui.adapter;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.shudong.R;
import com.jalreria.shudong.bean.LogisticsBean;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.txf.ui_mvplibrary.interfaces.OnAppListener;
import com.txf.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;
import com.txf.ui_mvplibrary.utils.FrescoUtils;

public class LogisticsAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {

    public LogisticsAdapter(Context context) {
        super(context);
    }

    public LogisticsAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(1, R.layout.item_logistics_content1);
        addItemLayout(2, R.layout.item_logistics_content2);
    }

    @Override
    public int getItemViewType(int position) {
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

    private void bindItem1(BaseViewHoder holder, int position, CommonItem item) {
        SimpleDraweeView iv1 = holder.getViewById(R.id.iv1);
        LogisticsBean data = (LogisticsBean) item.getData();
        FrescoUtils.setImgUrl(iv1, data.getGoods_img());
        // Carrier and number follow fixed labels and are shown raw, so a null value is rendered as
        // the text null.
        holder.setText(R.id.tv1, "物流公司:" + data.getKd());
        holder.setText(R.id.tv2, "快递单号:" + data.getNu());

    }

    private void bindItem2(BaseViewHoder holder, int position, CommonItem item) {
        LogisticsBean.TracesBean data = (LogisticsBean.TracesBean) item.getData();
        // Trace rows appear in the order the list holds them; this adapter does no sorting by
        // time.
        holder.setText(R.id.tv1, data.getAcceptStation());
        holder.setText(R.id.tv2, data.getAcceptTime());
    }

}
