/*
 * Shows the goods image of each order detail in a list, using one row layout registered under type
 * 1. The view type of a row is the item type stored in its CommonItem, so every item handed to
 * this adapter needs type 1 and an OrderBean.DetailsBean as its data.
 */
package com.jalreria.shudong.ui.adapter;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.shudong.R;
import com.jalreria.shudong.bean.OrderBean;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.txf.ui_mvplibrary.interfaces.OnAppListener;
import com.txf.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;
import com.txf.ui_mvplibrary.utils.FrescoUtils;

public class GoodImageAdapter2 extends BaseCompleteRecyclerAdapter<CommonItem> {

    public GoodImageAdapter2(Context context) {
        super(context);
    }

    public GoodImageAdapter2(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(1, R.layout.goodimageadapter);
    }

    @Override
    public int getItemViewType(int position) {
        return getDatas().get(position).getItemType();
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder holder, int position, CommonItem item) {
        // The cast assumes the data was wrapped as an order detail; data of any other class throws
        // ClassCastException here.
        OrderBean.DetailsBean data = (OrderBean.DetailsBean) item.getData();
        SimpleDraweeView imgView = holder.getViewById(R.id.imgView);
        FrescoUtils.setImgUrl(imgView,data.getGoods_img());
    }
}
