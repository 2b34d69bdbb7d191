/*
 * Shows shop categories as square image tiles, four to a row, from CommonItem data whose payload
 * is a ShopTypeCBean. Only view type 1 has a layout, and onCreateViewHolder sizes its image once
 * when the holder is created. The binder then loads the icon through Fresco, sets the name and
 * makes the whole tile open ShopListActivity for that category.
 */
package com.jalreria.shudong.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.shudong.R;
import com.jalreria.shudong.bean.ShopTypeCBean;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.ui.activity.home.ShopListActivity;
import com.txf.ui_mvplibrary.interfaces.OnAppListener;
import com.txf.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;
import com.txf.ui_mvplibrary.utils.FrescoUtils;

public class ShopTypeAdapter1 extends BaseCompleteRecyclerAdapter<CommonItem> {


    public ShopTypeAdapter1(Context mContext) {
        super(mContext);
    }

    public ShopTypeAdapter1(Context mContext, OnAppListener.OnAdapterListener onAdapterListener) {
        super(mContext, onAdapterListener);
    }


    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        // Type 1 is the only registered type, so items of any other type get an empty placeholder
        // view and nothing is bound to them.
        addItemLayout(1, R.layout.item_shop_type_content3);


    }


    @Override
    public BaseViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (layouts == null || !layouts.containsKey(viewType)) {
            return new BaseViewHoder(new View(getContext()));
        }
        switch (viewType) {
            case 1:
                return getBaseViewHoder(parent, viewType, 57, 4);

            default:
                return new BaseViewHoder(LayoutInflater.from(getContext()).inflate(layouts.get(viewType), parent, false));

        }
    }

    /**
     * marginDp is the horizontal margin passed to dip2px and perRow is the number of images per row.
     */
    private BaseViewHoder getBaseViewHoder(ViewGroup parent, int viewType, int marginDp, int perRow) {
        BaseViewHoder holder = new BaseViewHoder(LayoutInflater.from(getContext()).inflate(layouts.get(viewType), parent, false));

        SimpleDraweeView imgView = holder.getViewById(R.id.imgView);

        // Square image sized so that perRow items fit across the screen width minus the margin
        ViewGroup.LayoutParams layoutParams = imgView.getLayoutParams();
        // For example, with a 1080 px wide screen and a margin of 171 px, each tile is (1080 -
        // 171) / 4 = 227 px square, with the remainder dropped by integer division.
        layoutParams.width = (getContext().getResources().getDisplayMetrics().widthPixels - dip2px(marginDp)) / perRow;
        layoutParams.height = layoutParams.width;
        imgView.setLayoutParams(layoutParams);
        return holder;

    }

    @Override
    public int getItemViewType(int position) {
        // The item type is read directly from the list, so position must lie within getDatas().
        return getDatas().get(position).getItemType();
    }


    @Override
    protected void onBindBaseViewHoder(BaseViewHoder viewHolder, final int position, final CommonItem commonItem) {
        switch (getItemViewType(position)) {

            case 1:
                bindItem3(viewHolder, position, commonItem);
                break;

        }
    }


    private void bindItem3(final BaseViewHoder viewHolder, int position, CommonItem commonItem) {
        final ShopTypeCBean cBean = (ShopTypeCBean) commonItem.getData();
        // With no data, the recycled tile keeps the icon, text and click listener of the item it
        // showed before.
        if (cBean == null) {
            return;
        }
        SimpleDraweeView imgView = viewHolder.getViewById(R.id.imgView);
        FrescoUtils.setImgUrl(imgView, cBean.getIcon());
        viewHolder.setText(R.id.tv1, cBean.getName());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cBean is captured on each bind, so each tile opens the category it currently
                // shows.
                ShopListActivity.startActivity(getContext(),cBean.getId(),cBean.getName());
            }
        });
    }

}
