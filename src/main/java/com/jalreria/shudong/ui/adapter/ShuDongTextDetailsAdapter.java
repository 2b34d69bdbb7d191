/*
 * Binds the rows of a post detail list, choosing layout and binder from each CommonItem's item
 * type. Types 1 to 3 are posts built from ShuDongTypeDataBean. They share one layout, fill the
 * author, follow button, title, body and optional goods link through bindTextData, and show the
 * post's image URLs in a nested grid of 1, 2 or 3 columns. Type 4 shows the post's comment and
 * like counts, and type 5 shows one ShuDongCommentsBean comment. notifyDataType lets callers
 * rebind only rows of given types. Nested adapters and grid decorations are kept in fields shared
 * by all rows of the same type.
 */
package com.jalreria.shudong.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.shudong.R;
import com.jalreria.shudong.bean.ShuDongCommentsBean;
import com.jalreria.shudong.bean.ShuDongTypeDataBean;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.ui.activity.home.ShopDetailsActivity;
import com.jalreria.shudong.ui.activity.shudong.UserHomeActivity;
import com.txf.other_toolslibrary.tools.StringTools;
import com.txf.ui_mvplibrary.interfaces.OnAppListener;
import com.txf.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;
import com.txf.ui_mvplibrary.ui.adapter.item_decoration.ItemDecorationGrid;
import com.txf.ui_mvplibrary.utils.FrescoUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShuDongTextDetailsAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {

    public ShuDongTextDetailsAdapter(Context context) {
        super(context);
    }

    public ShuDongTextDetailsAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        // Types 1, 2 and 3 inflate the same layout; they differ only in the column count and the
        // nested item type set in their binders.
        addItemLayout(1, R.layout.item_shudong_text_details_content1);
        addItemLayout(2, R.layout.item_shudong_text_details_content1);
        addItemLayout(3, R.layout.item_shudong_text_details_content1);
        addItemLayout(4, R.layout.item_shudong_text_details_content4);
        addItemLayout(5, R.layout.item_shudong_text_details_content5);
    }

    /**
     * Rebinds only the rows whose item type is one of the given types, by scanning the whole data
     * list and calling notifyItemChanged for each match. For example, with row types [1, 4, 5, 5],
     * notifyDataType(4) rebinds position 1 and notifyDataType(5) rebinds positions 2 and 3. With
     * no arguments nothing is notified.
     */
    public void notifyDataType(Integer... itemTypes) {
        List<Integer> array = Arrays.asList(itemTypes);
        for (int i = 0; i < getDatas().size(); i++) {
            // List.contains compares with equals, so each argument matches a row type by value.
            if (array.contains(getDatas().get(i).getItemType())) {
                notifyItemChanged(i);
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        // A row's view type is the item type its CommonItem carries, so the keys passed to
        // addItemLayout must match the types put into the data.
        return getDatas().get(position).getItemType();
    }


    @Override
    protected void onBindBaseViewHoder(BaseViewHoder holder, int position, CommonItem item) {
        // Types outside 1 to 5 match no case and are left unbound.
        switch (getItemViewType(position)) {
            case 1:
                bindItem1(holder, position, item);
                break;
            case 2:
                bindItem2(holder, position, item);
                break;
            case 3:
                bindItem3(holder, position, item);
                break;
            case 4:
                bindItem4(holder, position, item);
                break;
            case 5:
                bindItem5(holder, position, item);
                break;
        }
    }

    private void bindItem5(BaseViewHoder holder, int position, CommonItem item) {
        // The cast expects type 5 rows to carry ShuDongCommentsBean; a row with no data returns
        // before any view is touched.
        ShuDongCommentsBean dataBean = (ShuDongCommentsBean) item.getData();
        if (dataBean == null) {
            return;
        }

        SimpleDraweeView imgView = holder.getViewById(R.id.imgView);

        FrescoUtils.setImgUrl(imgView, dataBean.getUser_header_img());
        holder.setText(R.id.tv1, dataBean.getUser_name());
        holder.setText(R.id.tv2, dataBean.getContent());
        holder.setText(R.id.tv3, dataBean.getCreated_at());
    }

    private void bindItem4(BaseViewHoder holder, int position, CommonItem item) {
        // Counts are formatted with %s, so the value is shown after the fixed label and a space,
        // e.g. a comment count of 12 gives the comment label followed by " 12".
        ShuDongTypeDataBean dataBean = (ShuDongTypeDataBean) item.getData();
        holder.setText(R.id.tv1, String.format("评论 %s", dataBean.getComment_num()));
        holder.setText(R.id.tv2, String.format("点赞 %s", dataBean.getUp_num()));
    }

    /**
     * Nested image adapter and grid decoration for type 3 rows. Every bind replaces the adapter
     * field, so it refers to the grid of the type 3 row bound most recently. The decoration is
     * created once and shared by all type 3 rows.
     */
    ShuDongListAdapter mMaidanListAdapter3;
    ItemDecorationGrid mItemDecorationGrid3;

    /**
     * 图文
     */
    private void bindItem3(BaseViewHoder holder, int position, CommonItem item) {
        ShuDongTypeDataBean dataBean = (ShuDongTypeDataBean) item.getData();
        if (dataBean == null) {
            return;
        }

        bindTextData(holder, dataBean);

        RecyclerView recyclerView = holder.getViewById(R.id.recyclerView);
        // Focus is turned off so the nested grid cannot take focus inside the outer list.
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);


        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // A new adapter is built on every bind, so a recycled row starts from an empty nested list
        // before this post's images are set.
        mMaidanListAdapter3 = new ShuDongListAdapter(getContext());
        recyclerView.setAdapter(mMaidanListAdapter3);

        // The first bind creates and adds the decoration. Later binds remove the same instance
        // before adding it again, so a recycled RecyclerView that already holds it keeps a single
        // copy and its spacing is not applied twice.
        if (mItemDecorationGrid3 == null) {
            // Three columns with dip2px(15) pixels of spacing.
            mItemDecorationGrid3 = new ItemDecorationGrid(3, dip2px(15), false);
            recyclerView.addItemDecoration(mItemDecorationGrid3);
        } else {
            recyclerView.removeItemDecoration(mItemDecorationGrid3);
            recyclerView.addItemDecoration(mItemDecorationGrid3);
        }

        List<CommonItem> list = new ArrayList<>();
        // A null or empty image list leaves the nested grid empty rather than hiding it.
        if (dataBean.getImgs() != null && dataBean.getImgs().size() != 0) {
            for (String url : dataBean.getImgs()) {
                // Nested item type 6 is paired with the three-column grid here, as types 5 and 4
                // are paired with the two-column and one-column grids.
                list.add(new CommonItem(url, 6));
            }
        }

        mMaidanListAdapter3.setDatas(list);
        mMaidanListAdapter3.notifyDataSetChanged();

    }

    /**
     * Same role as the type 3 fields, for the two-column rows of type 2.
     */
    ShuDongListAdapter mMaidanListAdapter2;
    ItemDecorationGrid mItemDecorationGrid2;

    /**
     * 图文
     */
    private void bindItem2(BaseViewHoder holder, int position, CommonItem item) {
        ShuDongTypeDataBean dataBean = (ShuDongTypeDataBean) item.getData();
        if (dataBean == null) {
            return;
        }
        bindTextData(holder, dataBean);

        RecyclerView recyclerView = holder.getViewById(R.id.recyclerView);
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);


        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mMaidanListAdapter2 = new ShuDongListAdapter(getContext());
        recyclerView.setAdapter(mMaidanListAdapter2);

        if (mItemDecorationGrid2 == null) {
            mItemDecorationGrid2 = new ItemDecorationGrid(2, dip2px(15), false);
            recyclerView.addItemDecoration(mItemDecorationGrid2);
        } else {
            recyclerView.removeItemDecoration(mItemDecorationGrid2);
            recyclerView.addItemDecoration(mItemDecorationGrid2);
        }

        List<CommonItem> list = new ArrayList<>();
        if (dataBean.getImgs() != null && dataBean.getImgs().size() != 0) {
            for (String url : dataBean.getImgs()) {
                list.add(new CommonItem(url, 5));
            }
        }

        mMaidanListAdapter2.setDatas(list);
        mMaidanListAdapter2.notifyDataSetChanged();

    }

    /**
     * Same role as the type 3 fields, for the single-column rows of type 1.
     */
    ShuDongListAdapter mMaidanListAdapter1;
    ItemDecorationGrid mItemDecorationGrid1;

    /**
     * 图文
     */
    private void bindItem1(BaseViewHoder holder, int position, CommonItem item) {
        ShuDongTypeDataBean dataBean = (ShuDongTypeDataBean) item.getData();
        if (dataBean == null) {
            return;
        }

        bindTextData(holder, dataBean);

        RecyclerView recyclerView = holder.getViewById(R.id.recyclerView);
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);


        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        mMaidanListAdapter1 = new ShuDongListAdapter(getContext());
        recyclerView.setAdapter(mMaidanListAdapter1);

        if (mItemDecorationGrid1 == null) {
            mItemDecorationGrid1 = new ItemDecorationGrid(1, dip2px(15), false);
            recyclerView.addItemDecoration(mItemDecorationGrid1);
        } else {
            recyclerView.removeItemDecoration(mItemDecorationGrid1);
            recyclerView.addItemDecoration(mItemDecorationGrid1);
        }

        List<CommonItem> list = new ArrayList<>();
        if (dataBean.getImgs() != null && dataBean.getImgs().size() != 0) {
            for (String url : dataBean.getImgs()) {
                list.add(new CommonItem(url, 4));
            }
        }

        mMaidanListAdapter1.setDatas(list);
        mMaidanListAdapter1.notifyDataSetChanged();

    }

    /**
     * Fills the views shared by post types 1 to 3 and wires their clicks. The lambdas capture
     * dataBean, so each click uses the post bound most recently to that holder.
     */
    private void bindTextData(BaseViewHoder holder, ShuDongTypeDataBean dataBean) {
        SimpleDraweeView imgView = holder.getViewById(R.id.imgView);
        TextView tv4 = holder.getViewById(R.id.tv4);

        imgView.setImageURI(dataBean.getUser_header_img());
        holder.setText(R.id.tv1, dataBean.getUser_name());
        holder.setText(R.id.tv2, dataBean.getCreated_at());

        TextView button1 = holder.getViewById(R.id.button1);
        // Only the value 1 counts as followed; any other value shows the unfollowed label, white
        // text and the accent background.
        if (dataBean.is_follow() == 1) {
            button1.setText("已关注");
            // Opaque grey ARGB text colour for the followed state.
            button1.setTextColor(0xff999999);
            button1.setBackgroundResource(R.drawable.icon_radius_eeeeee_50);
        } else {
            button1.setText("关注");
            button1.setTextColor(0xffffffff);
            button1.setBackgroundResource(R.drawable.icon_radius_acc_50);
        }

        holder.setText(R.id.tv3, dataBean.getTitle());
        holder.setText(R.id.tvx, dataBean.getContent());

        // The goods link appears only when a goods name is present. Otherwise tv4 is hidden and
        // its text cleared, so a recycled row does not keep the previous post's goods name.
        if (!StringTools.isNull(dataBean.getGoods_name())) {
            holder.setVisibility(R.id.tv4, true);
            holder.setText(R.id.tv4, dataBean.getGoods_name());
            tv4.setOnClickListener(view -> ShopDetailsActivity.startActivity(getContext(), dataBean.getGoods_id()));
        } else {
            holder.setVisibility(R.id.tv4, false);
            holder.setText(R.id.tv4, "");
        }


        // The follow button takes no action itself; it reports event code 0 with no data to the
        // adapter's listener.
        holder.getViewById(R.id.button1).setOnClickListener(view -> getListener().onInteractionAdapter(0, null));
        // button2 opens the author's home page by user id.
        holder.getViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserHomeActivity.startActivity(getContext(), dataBean.getUser_id());
            }
        });


    }
}
