/*
 * Shows shop categories in a RecyclerView whose rows come as CommonItem objects, and each item's
 * type picks both its layout and its binder. Type 1 rows are selectable first-level entries. One
 * is highlighted at a time, starting from the position in itemOnclick, and a tap reports its
 * position through the adapter listener. Types 3 and 5 rows are square image tiles sized to fit a
 * fixed count per row, and tapping one opens ShopListActivity with that category's id and name.
 * Type 2 rows show just a name.
 */
package com.jalreria.shudong.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.shudong.R;
import com.jalreria.shudong.bean.ShopTypeABean;
import com.jalreria.shudong.bean.ShopTypeBBean;
import com.jalreria.shudong.bean.ShopTypeCBean;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.ui.activity.home.ShopListActivity;
import com.txf.ui_mvplibrary.interfaces.OnAppListener;
import com.txf.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;
import com.txf.ui_mvplibrary.utils.BundleUtils;
import com.txf.ui_mvplibrary.utils.FrescoUtils;

public class ShopTypeAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {


    public ShopTypeAdapter(Context mContext) {
        super(mContext);
    }

    public ShopTypeAdapter(Context mContext, OnAppListener.OnAdapterListener onAdapterListener) {
        super(mContext, onAdapterListener);
    }


    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        // Type 5 reuses the type 3 layout; the two differ only in the image size chosen in
        // onCreateViewHolder.
        addItemLayout(1, R.layout.item_shop_type_content1);
        addItemLayout(2, R.layout.item_shop_type_content2);
        addItemLayout(3, R.layout.item_shop_type_content3);
        addItemLayout(4, R.layout.item_shop_type_content4);
        addItemLayout(5, R.layout.item_shop_type_content3);

    }


    @Override
    public BaseViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type with no registered layout gets an empty placeholder View, so it inflates
        // nothing instead of passing a missing layout id to the inflater.
        if (layouts == null || !layouts.containsKey(viewType)) {
            return new BaseViewHoder(new View(getContext()));
        }
        switch (viewType) {
            // Type 3 tiles fit three per row after a 170 dp margin, and type 5 tiles fit four per
            // row after a 57 dp margin.
            case 3:
                return getBaseViewHoder(parent, viewType, 170, 3);
            case 5:
                return getBaseViewHoder(parent, viewType, 57, 4);
            default:
                return new BaseViewHoder(LayoutInflater.from(getContext()).inflate(layouts.get(viewType), parent, false));

        }
    }

    /**
     * marginDp is the horizontal margin passed to dip2px and perRow is the number of images per row. The
     * layout must contain imgView.
     */
    private BaseViewHoder getBaseViewHoder(ViewGroup parent, int viewType, int marginDp, int perRow) {
        BaseViewHoder holder = new BaseViewHoder(LayoutInflater.from(getContext()).inflate(layouts.get(viewType), parent, false));

        SimpleDraweeView imgView = holder.getViewById(R.id.imgView);

        // Square image sized so that perRow items fit across the screen width minus the margin
        ViewGroup.LayoutParams layoutParams = imgView.getLayoutParams();
        // For example, if the margin comes to 200 px on a 1080 px wide screen with perRow = 4, each
        // image is (1080 - 200) / 4 = 220 px square. Integer division drops any remainder.
        layoutParams.width = (getContext().getResources().getDisplayMetrics().widthPixels - dip2px(marginDp)) / perRow;
        layoutParams.height = layoutParams.width;
        imgView.setLayoutParams(layoutParams);
        return holder;

    }

    @Override
    public int getItemViewType(int position) {
        // Falls back to type 1 only when position is greater than the list size; otherwise the
        // item's own type is used.
        if (getDatas().size() < position) {
            return 1;
        }
        return getDatas().get(position).getItemType();
    }


    @Override
    protected void onBindBaseViewHoder(BaseViewHoder viewHolder, final int position, final CommonItem commonItem) {
        switch (getItemViewType(position)) {
            case 1:
                bindItem1(viewHolder, position, commonItem);
                break;
            case 2:
                bindItem2(viewHolder, position, commonItem);
                break;
            // Types 3 and 5 carry the same ShopTypeCBean data and differ only in tile size, so
            // they share a binder.
            case 3:
            case 5:
                bindItem3(viewHolder, position, commonItem);
                break;
            case 4:
                bindItem4(viewHolder, position, commonItem);
                break;
        }
    }
    private void bindItem3(final BaseViewHoder viewHolder, int position, CommonItem commonItem) {
        final ShopTypeCBean cBean = (ShopTypeCBean) commonItem.getData();
        // With no data, the recycled views keep whatever the previous item left in them, including
        // its click listener.
        if (cBean == null) {
            return;
        }
        SimpleDraweeView imgView = viewHolder.getViewById(R.id.imgView);
        FrescoUtils.setImgUrl(imgView, cBean.getIcon());
        viewHolder.setText(R.id.tv1, cBean.getName());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShopListActivity.startActivity(getContext(),cBean.getId(),cBean.getName());
            }
        });
    }
    private void bindItem2(final BaseViewHoder viewHolder, int position, CommonItem commonItem) {
        final ShopTypeBBean bBean = (ShopTypeBBean) commonItem.getData();
        viewHolder.setText(R.id.tv1, bBean.getName());
    }

    public void setItemOnclick(int itemOnclick) {
        this.itemOnclick = itemOnclick;
    }

    public int getItemOnclick() {
        return itemOnclick;
    }
    /**
     * Position of the type 1 row to highlight; bindItem1 compares each row's position against it
     * on every bind.
     */
    public int itemOnclick = 0;


    /**
     * The currently highlighted type 1 item and its two views, kept so a tap can un-highlight the
     * old row directly without rebinding.
     */
    CommonItem selCommonItem1;
    View selIconView;
    TextView selTextView1;

    private void bindItem1(final BaseViewHoder viewHolder, final int position, final CommonItem commonItem) {

        // The check flag is recomputed from itemOnclick on each bind, so a highlight set by a tap
        // survives a rebind only if the caller passes the new position to setItemOnclick.
        if (itemOnclick == position) {
            commonItem.setCheck(true);
        }else {
            commonItem.setCheck(false);
        }

        final ShopTypeABean bean = (ShopTypeABean) commonItem.getData();
        // Returns after the flag is set but before the views are styled or given a click listener.
        if (bean == null) {
            return;
        }
        final TextView tv1 = viewHolder.getViewById(R.id.tv1);
        tv1.setText(bean.getName());
        final View iconView = viewHolder.getViewById(R.id.iconView);

        // Selected rows get an opaque white background, dark text and a visible icon. Other rows
        // get a transparent background, grey text and a hidden icon, and INVISIBLE keeps the
        // icon's space so the text does not shift.
        if (commonItem.isCheck()) {
            commonItem.setCheck(true);
            selCommonItem1 = commonItem;
            selTextView1 = tv1;
            selIconView = iconView;
            iconView.setVisibility(View.VISIBLE);
            tv1.setBackgroundColor(0xFFFFFFFF);
            tv1.setTextColor(0xFF333333);
        } else {
            commonItem.setCheck(false);
            iconView.setVisibility(View.INVISIBLE);
            tv1.setBackgroundColor(0x00FFFFFF);
            tv1.setTextColor(0xFF999999);
        }

        // Only one first-level item stays highlighted: clear the previous one, then select this one
        tv1.setOnClickListener(view -> {
            // Tapping the row that is already selected does nothing, so the listener is not
            // notified twice for the same choice.
            if (commonItem.isCheck()) {
                return;
            }
            if (selCommonItem1 != null) {
                selCommonItem1.setCheck(false);
                selTextView1.setBackgroundColor(0x00FFFFFF);
                selTextView1.setTextColor(0xFF999999);
                selIconView.setVisibility(View.INVISIBLE);
            }

            selCommonItem1 = commonItem;
            selTextView1 = tv1;
            selIconView = iconView;
            selCommonItem1.setCheck(true);
            selTextView1.setBackgroundColor(0xFFFFFFFF);
            selTextView1.setTextColor(0xFF333333);
            selIconView.setVisibility(View.VISIBLE);
            // Reports the tap to the adapter listener as event 0, with the tapped position packed
            // into a Bundle by BundleUtils.putInt.
            getListener().onInteractionAdapter(0, BundleUtils.putInt(position));
        });
    }
    private void bindItem4(BaseViewHoder viewHolder, int position, CommonItem commonItem) {

    }

}
