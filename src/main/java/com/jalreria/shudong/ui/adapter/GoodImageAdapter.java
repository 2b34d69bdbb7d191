/*
 * Shows one Fresco image per CommonItem, taking the goods image URL from the
 * ForSaleDetailBean.OrderDTO.DetailsDTO each item holds. Only item type 1 has a layout registered.
 */
package com.jalreria.shudong.ui.adapter;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.shudong.R;
import com.jalreria.shudong.bean.ForSaleDetailBean;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.txf.ui_mvplibrary.interfaces.OnAppListener;
import com.txf.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;
import com.txf.ui_mvplibrary.utils.FrescoUtils;

public class GoodImageAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {

    public GoodImageAdapter(Context context) {
        super(context);
    }

    public GoodImageAdapter(Context context, OnAppListener.OnAdapterListener onAdapterListener) {
        super(context, onAdapterListener);
    }


    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(1, R.layout.goodimageadapter);
    }



    /**
     * The type comes from each item; setItemLayout registers a layout only for type 1.
     */
    @Override
    public int getItemViewType(int position) {
        return getDatas().get(position).getItemType();
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder holder, int position, CommonItem item) {
        // Every item is cast to DetailsDTO whatever its type; other data throws
        // ClassCastException.
        ForSaleDetailBean.OrderDTO.DetailsDTO orderDTO=
                (ForSaleDetailBean.OrderDTO.DetailsDTO) item.getData();
        SimpleDraweeView imgView=holder.getViewById(R.id.imgView);
        FrescoUtils.setImgUrl(imgView,orderDTO.getGoods_img());
    }

}
