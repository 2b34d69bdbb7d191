/*
 * Shows one row per group entry in a RecyclerView, using a single layout registered for item type
 * 1. Each bind casts the item's data to ShopDetailBean.GroupsBean and fills the avatar image and
 * the name from its user.
 */
package com.jalreria.shudong.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.shudong.R;
import com.jalreria.shudong.bean.ShopDetailBean;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.txf.ui_mvplibrary.interfaces.OnAppListener;
import com.txf.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;
import com.txf.ui_mvplibrary.utils.FrescoUtils;

public class PListAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {

    public PListAdapter(Context context) {
        super(context);
    }

    public PListAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        // Only type 1 has a layout, but getItemViewType passes on whatever type the item carries,
        // so every item must use 1.
        addItemLayout(1, R.layout.plistadapter);
    }

    @Override
    public int getItemViewType(int position) {
        return getDatas().get(position).getItemType();
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder holder, int position, CommonItem item) {
        // getUser() is used without a null check, so each group must carry a user.
        ShopDetailBean.GroupsBean data = (ShopDetailBean.GroupsBean) item.getData();
        SimpleDraweeView img = holder.getViewById(R.id.imgView);
      TextView  name_tv = holder.getViewById(R.id.name_tv);
      FrescoUtils.setImgUrl(img,data.getUser().getHeader_img());
      name_tv.setText(data.getUser().getName());



    }



}
