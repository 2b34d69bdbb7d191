/*
 * Shows a favourites list in two modes that share the same CollectionBean data. Type 1 rows show
 * an image, name and price, open the goods detail page on tap and report their button as event 1
 * with the goods id. Type 2 rows show a check icon that a tap toggles. setState switches every
 * item to one mode and setSel checks or unchecks every item in the selection mode; both rebuild
 * the list with fresh CommonItem objects, so earlier check marks are replaced rather than kept.
 */
package com.jalreria.shudong.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.shudong.R;
import com.jalreria.shudong.bean.CollectionBean;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.ui.activity.home.ShopDetailsActivity;
import com.txf.ui_mvplibrary.interfaces.OnAppListener;
import com.txf.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;
import com.txf.ui_mvplibrary.utils.BundleUtils;
import com.txf.ui_mvplibrary.utils.FrescoUtils;

import java.util.ArrayList;
import java.util.List;

public class CollectionAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {

    public CollectionAdapter(Context context) {
        super(context);
    }

    public CollectionAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(1, R.layout.item_collection_content1);
        addItemLayout(2, R.layout.item_collection_content2);
    }

    @Override
    public int getItemViewType(int position) {
        return getDatas().get(position).getItemType();
    }

    /**
     * Holds the mode last passed to setState, where 1 is the editing mode.
     */
    int state;

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder viewHolder, int position, CommonItem item) {
        switch (getItemViewType(position)) {
            case 1:
                bindItem1(viewHolder, position, item);
                break;
            case 2:
                bindItem2(viewHolder, position, item);
                break;
        }
    }

    private void bindItem1(BaseViewHoder viewHolder, int position, CommonItem item) {
        CollectionBean data = (CollectionBean) item.getData();

        SimpleDraweeView imgView = viewHolder.getViewById(R.id.imgView);
        TextView tv1 = viewHolder.getViewById(R.id.tv1);
        TextView tv2 = viewHolder.getViewById(R.id.tv2);
        TextView button1 = viewHolder.getViewById(R.id.button1);

        FrescoUtils.setImgUrl(imgView, data.getGoods_img());
        tv1.setText(data.getGoods_name());
        tv2.setText(data.getGoods_price());
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener gets only the goods id as an int, not the bean.
                getListener().onInteractionAdapter(1, BundleUtils.putInt(data.getGoods_id()));
            }
        });


        viewHolder.itemView.setOnClickListener(view -> {
            // A tap elsewhere on the row opens the goods detail page for the same id.
            ShopDetailsActivity.startActivity(getContext(), data.getGoods_id());
        });


    }

    private void bindItem2(BaseViewHoder viewHolder, int position, CommonItem item) {
        ImageView iconView = viewHolder.getViewById(R.id.iconView);
        // The icon is the only view bound for type 2; the check mark lives on the CommonItem, not
        // on the bean.
        if (item.isCheck()) {
            iconView.setImageResource(R.drawable.icon_sel_true);
        } else {
            iconView.setImageResource(R.drawable.icon_sel_false);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the flag on the item itself and redraws just this row.
                item.setCheck(!item.isCheck());
                notifyItemChanged(position);
            }
        });


    }

    /**
     * 切换状态：1编辑状态、其他非编辑状态
     *
     * @param state
     */
    public void setState(int state) {
        this.state = state;
        List<CommonItem> datas = new ArrayList<>();

        // Every item is rebuilt unchecked: type 2 for state 1 and type 1 for any other value, so
        // leaving mode 1 and entering it again clears all marks.
        if (state == 1) {
            for (CommonItem item : getDatas()) {
                datas.add(new CommonItem(false, item.getData(), 2));
            }
        } else {
            for (CommonItem item : getDatas()) {
                datas.add(new CommonItem(false, item.getData(), 1));
            }
        }

        // setDatas replaces the list, and notifyDataSetChanged redraws every row.
        setDatas(datas);
        notifyDataSetChanged();
    }

    /**
     * 是否需要选中状态
     *
     * @param isSel :true,false
     */

    public void setSel(boolean isSel) {
        List<CommonItem> datas = new ArrayList<>();

        // Every item becomes type 2 whatever the current mode: checked for true, unchecked for
        // false.
        if (isSel) {
            for (CommonItem item : getDatas()) {
                datas.add(new CommonItem(true, item.getData(), 2));
            }
        } else {
            for (CommonItem item : getDatas()) {
                datas.add(new CommonItem(false, item.getData(), 2));
            }
        }

        setDatas(datas);
        notifyDataSetChanged();
    }


}
