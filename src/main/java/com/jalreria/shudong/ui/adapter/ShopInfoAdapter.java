/*
 * Shows a product's choosable options as chips. An outer list holds type 1 rows for specs and type
 * 3 rows for type names, and each row hosts a nested ShopInfoAdapter in a flex-wrapping
 * RecyclerView whose items are type 2 chips. The selection lives in the static
 * ShopInfoWindow.spec_id and type_nameid fields: chip binds read them to mark the checked chip and
 * write them back when a chip is selected. A selected spec chip reports its position through the
 * nested adapter's listener, which bindItem1 wires to the outer adapter's ShopInfoListener; type
 * chips report nothing.
 */
package com.jalreria.shudong.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxItemDecoration;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.jalreria.shudong.R;
import com.jalreria.shudong.bean.ShopDetailBean;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.ui.view.window.ShopInfoWindow;
import com.txf.ui_mvplibrary.interfaces.OnAppListener;
import com.txf.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;
import com.txf.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopInfoAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {
    public ShopInfoAdapter(Context context) {
        super(context);
    }

    public ShopInfoAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    /**
     * The spec-row listener built in bindItem1 calls this field, so it must be set through
     * setShopInfoListener before any spec chip is bound as checked or tapped.
     */
    ShopInfoListener shopInfoListener;
    FlexboxItemDecoration mFlexboxItemDecoration = new FlexboxItemDecoration(getContext());

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        //小规格栏目
        addItemLayout(1, R.layout.item_shopinfo_content1);
        //类型栏目
        addItemLayout(3, R.layout.item_shopinfo_content1);
        //选项
        addItemLayout(2, R.layout.item_shopinfo_content2);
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
            case 3:
                bindItem3(holder, position, item);
                break;
            case 2:
                bindItem2(holder, position, item);
                break;

        }
    }

    /**
     * Points at the nested adapter created by the most recent bindItem1 or bindItem3 call; each
     * bind replaces it, so it holds only the last row's chip adapter.
     */
    ShopInfoAdapter mExtAdapter;

    private void bindItem1(BaseViewHoder holder, int position, CommonItem item) {
        ShopDetailBean data = (ShopDetailBean) item.getData();
        holder.setText(R.id.tv1, data.getSpec_name());
        RecyclerView recyclerView = holder.getViewById(R.id.recyclerView);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setFocusable(false);
        // The FlexboxLayoutManager lets the chips wrap onto further lines instead of scrolling in
        // a single line.
        recyclerView.setLayoutManager(new FlexboxLayoutManager(getContext()));
        // Each bind creates a fresh nested adapter with the one-argument constructor; its listener
        // is attached a few lines below.
        mExtAdapter = new ShopInfoAdapter(getContext());
        recyclerView.setAdapter(mExtAdapter);
        List<CommonItem> list = new ArrayList<>();
        for (int i = 0; i < data.getSpecs().size(); i++) {
            // Every spec is wrapped as a type 2 item, so the nested adapter binds it in bindItem2
            // as a SpecsBean chip.
            list.add(new CommonItem(data.getSpecs().get(i), 2));
        }
        // The nested listener ignores the position and bundle it receives and calls the outer
        // adapter's shopInfoListener.
        mExtAdapter.setListener(new OnAppListener.OnAdapterListener() {
            @Override
            public void onInteractionAdapter(int position, Bundle bundle) {
                shopInfoListener.Onclick();
            }
        });
        mExtAdapter.setDatas(list);
        mExtAdapter.notifyDataSetChanged();
    }

    /**
     * Works like bindItem1 but for type names, and sets no nested listener; bindItem2 calls
     * getListener only for spec chips.
     */
    private void bindItem3(BaseViewHoder holder, int position, CommonItem item) {
        ShopDetailBean data = (ShopDetailBean) item.getData();
        holder.setText(R.id.tv1, data.getType_name());
        RecyclerView recyclerView = holder.getViewById(R.id.recyclerView);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(new FlexboxLayoutManager(getContext()));
        mExtAdapter = new ShopInfoAdapter(getContext());
        recyclerView.setAdapter(mExtAdapter);
        List<CommonItem> list = new ArrayList<>();
        for (int i = 0; i < data.getType_detail().size(); i++) {
            // Type names are wrapped as type 2 items holding the raw value, which bindItem2 casts
            // to String because it is not a SpecsBean.
            list.add(new CommonItem(data.getType_detail().get(i), 2));
        }
        mExtAdapter.setDatas(list);
        mExtAdapter.notifyDataSetChanged();
    }

    CommonItem selCommonItem;
    /**
     * The text view of the currently checked chip, greyed out again when another chip is tapped.
     */
    TextView selTv1;

    /**
     * selCommonItem is the selection remembered by this nested adapter.
     */
    private void bindItem2(BaseViewHoder holder, int position, CommonItem item) {
        // kind 1 marks a spec chip with SpecsBean data, and kind 2 marks a type chip whose data is
        // shown as a String.
        int kind = 1;
        TextView tv1 = holder.getViewById(R.id.tv1);
        if (item.getData() instanceof ShopDetailBean.SpecsBean) {
            ShopDetailBean.SpecsBean data = (ShopDetailBean.SpecsBean) item.getData();
            kind = 1;
            tv1.setText(data.getName());
            //为true时为选中最小规格标签
            if (ShopInfoWindow.spec_id == position) {
                // A check is only ever turned on while binding; it is turned off only in the click
                // handler, through selCommonItem.
                item.setCheck(true);
            }
        } else {
            kind = 2;
            if (ShopInfoWindow.type_nameid == position) {
                item.setCheck(true);
            }
            tv1.setText((String) item.getData());
        }

        // A checked spec chip reports its position on every bind, not only on tap, and its static
        // id keeps that position.
        if (item.isCheck()) {
            if (kind == 1) {//小规格
                ShopInfoWindow.spec_id = position;
                getListener().onInteractionAdapter(0, BundleUtils.putInt(position));
            } else {//型号
                ShopInfoWindow.type_nameid = position;
            }
            this.selCommonItem = item;
            selTv1 = tv1;
            tv1.setBackgroundResource(R.drawable.icon_rect_acc_50);
            tv1.setTextColor(0xFF37CF34);
        } else {
            tv1.setBackgroundResource(R.drawable.icon_radius_eeeeee_50);
            tv1.setTextColor(0xFF666666);
        }

        int finalKind = kind;
        // Example: spec chips at positions 0, 1 and 2 with spec_id 1. Binding chip 1 checks it,
        // reports 1 and records it in selCommonItem. Tapping chip 2 writes spec_id 2, reports 2,
        // unchecks chip 1 and greys its text, then checks and highlights chip 2. Tapping chip 2
        // again only reports 2 again and returns.
        holder.itemView.setOnClickListener(view -> {
            if (item.isCheck()) {
                if (finalKind == 1) {//小规格
                    ShopInfoWindow.spec_id = position;
                    getListener().onInteractionAdapter(0, BundleUtils.putInt(position));
                } else {//型号
                    ShopInfoWindow.type_nameid = position;
                }
                return;
            }
            if (finalKind == 1) {//小规格
                ShopInfoWindow.spec_id = position;
                getListener().onInteractionAdapter(0, BundleUtils.putInt(position));
            } else {//型号
                ShopInfoWindow.type_nameid = position;
            }
            // This is null when no chip was bound as checked before this tap, so no earlier chip
            // is restyled.
            if (this.selCommonItem != null) {
                this.selCommonItem.setCheck(false);
                this.selTv1.setTextColor(0xFF666666);
                this.selTv1.setBackgroundResource(R.drawable.icon_radius_eeeeee_50);
            }
            this.selCommonItem = item;
            this.selTv1 = tv1;
            this.selCommonItem.setCheck(true);
            this.selTv1.setBackgroundResource(R.drawable.icon_rect_acc_50);
            this.selTv1.setTextColor(0xFF37CF34);

        });
    }


    /**
     * Called by the owner of the outer adapter so that spec chip selections reach it through
     * Onclick.
     */
    public void setShopInfoListener(ShopInfoListener shopInfoListener) {
        this.shopInfoListener = shopInfoListener;
    }

    public interface ShopInfoListener {
        void Onclick();
    }
}
