/*
 * Binds a user home feed whose rows take one of four view types, read from each CommonItem's item
 * type, with each row carrying a ShuDongTypeDataBean. Types 1 to 3 inflate the same layout and
 * fill its inner RecyclerView through a new ShuDongListAdapter on every bind, in a one-, two- or
 * three-column grid. Type 1 also fills the author, text, counts and like state. Type 4 uses a
 * second layout and reports taps to the host listener instead of opening screens itself. Each grid
 * decoration is created on the first bind of its type and then shared by every row of that type.
 */
package com.jalreria.shudong.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.shudong.R;
import com.jalreria.shudong.app.Tools;
import com.jalreria.shudong.bean.ShuDongTypeDataBean;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.ui.activity.shudong.ShuDongTextDetailsActivity;
import com.txf.ui_mvplibrary.interfaces.OnAppListener;
import com.txf.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;
import com.txf.ui_mvplibrary.ui.adapter.item_decoration.ItemDecorationGrid;
import com.txf.ui_mvplibrary.utils.BundleUtils;
import com.txf.ui_mvplibrary.utils.FrescoUtils;

import java.util.ArrayList;
import java.util.List;

public class UserHomeAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {
    /**
     * Each field holds the inner adapter made by the latest bind of the matching row type, so it
     * is replaced on every bind and refers to only the most recently bound row.
     */
    ShuDongListAdapter mMaidanListAdapter1, mMaidanListAdapter2, mMaidanListAdapter3;
    /**
     * Created lazily on the first bind of each type and reused for all later rows of that type.
     */
    ItemDecorationGrid mItemDecorationGrid1, mItemDecorationGrid2, mItemDecorationGrid3;

    public UserHomeAdapter(Context context) {
        super(context);
    }

    public UserHomeAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(1, R.layout.item_userhome_content1);
        addItemLayout(2, R.layout.item_userhome_content1);
        addItemLayout(3, R.layout.item_userhome_content1);
        addItemLayout(4, R.layout.item_userhome_content2);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the CommonItem's own item type, so it should be one of the four
        // registered above; any other value matches no branch of the switch below and the row
        // stays unbound.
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
            case 3:
                bindItem3(holder, position, item);
                break;
            case 4:
                bindItem4(holder,position,item);
                break;
        }

    }

    private void bindItem3(BaseViewHoder holder, int position, CommonItem item) {
        ShuDongTypeDataBean shuDongTypeDataBean = (ShuDongTypeDataBean) item.getData();
        RecyclerView recyclerView = holder.getViewById(R.id.recyclerView);
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(mMaidanListAdapter3 = new ShuDongListAdapter(getContext()));
        // Removing before re-adding keeps a recycled RecyclerView from holding the shared
        // decoration twice.
        if (mItemDecorationGrid3 == null) {
            mItemDecorationGrid3 = new ItemDecorationGrid(3, dip2px(15), false);
            recyclerView.addItemDecoration(mItemDecorationGrid3);
        } else {
            recyclerView.removeItemDecoration(mItemDecorationGrid3);
            recyclerView.addItemDecoration(mItemDecorationGrid3);
        }
        // Eight items of type 6 with null data fill the 3-column grid as rows of 3, 3 and 2.
        List<CommonItem> items = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            items.add(new CommonItem(null, 6));
        }
        mMaidanListAdapter3.setDatas(items);
        mMaidanListAdapter3.notifyDataSetChanged();

    }

    private void bindItem2(BaseViewHoder holder, int position, CommonItem item) {
        ShuDongTypeDataBean shuDongTypeDataBean = (ShuDongTypeDataBean) item.getData();
        RecyclerView recyclerView = holder.getViewById(R.id.recyclerView);
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(mMaidanListAdapter2 = new ShuDongListAdapter(getContext()));
        if (mItemDecorationGrid2 == null) {
            mItemDecorationGrid2 = new ItemDecorationGrid(2, dip2px(15), false);
            recyclerView.addItemDecoration(mItemDecorationGrid2);
        } else {
            recyclerView.removeItemDecoration(mItemDecorationGrid2);
            recyclerView.addItemDecoration(mItemDecorationGrid2);
        }
        // Two items of type 5 with null data make a single full row in the 2-column grid.
        List<CommonItem> items = new ArrayList<>();
        items.add(new CommonItem(null, 5));
        items.add(new CommonItem(null, 5));
        mMaidanListAdapter2.setDatas(items);
        mMaidanListAdapter2.notifyDataSetChanged();
    }

    private void bindItem1(BaseViewHoder holder, int position, CommonItem item) {
        ShuDongTypeDataBean shuDongTypeDataBean = (ShuDongTypeDataBean) item.getData();
        FrescoUtils.setImgUrl(holder.getViewById(R.id.imgView), shuDongTypeDataBean.getUser_header_img());
        TextView tv1 = holder.getViewById(R.id.tv1);
        TextView tv2 = holder.getViewById(R.id.tv2);
        TextView tv3 = holder.getViewById(R.id.tv3);
        TextView tv4 = holder.getViewById(R.id.tv4);
        TextView button4 = holder.getViewById(R.id.button4);
        TextView button3 = holder.getViewById(R.id.button3);
        TextView button2 = holder.getViewById(R.id.button2);
        tv3.setText(shuDongTypeDataBean.getContent());
        tv2.setText(shuDongTypeDataBean.getCreated_at());
        tv1.setText(shuDongTypeDataBean.getUser_name());
        // The goods line shows only when a goods name is present; the GONE branch matters because
        // a recycled holder may still show a name from an earlier row.
        if (!Tools.isEmpty(shuDongTypeDataBean.getGoods_name())) {
            tv4.setVisibility(View.VISIBLE);
            tv4.setText(shuDongTypeDataBean.getGoods_name());
        } else {
            tv4.setVisibility(View.GONE);
        }
        button2.setText(shuDongTypeDataBean.getShare_num());
        button3.setText(shuDongTypeDataBean.getComment_num());
        button4.setText(shuDongTypeDataBean.getUp_num());
        // An is_up() value of 1 puts the liked icon to the left of the count; any other value
        // shows the unliked icon.
        if (shuDongTypeDataBean.is_up() == 1) {
            button4.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_shudong_dianzan_true, 0, 0, 0);
        } else {
            button4.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_shudong_dianzan_false, 0, 0, 0);
        }
        RecyclerView recyclerView = holder.getViewById(R.id.recyclerView);
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        recyclerView.setAdapter(mMaidanListAdapter1 = new ShuDongListAdapter(getContext()));
        if (mItemDecorationGrid1 == null) {
            mItemDecorationGrid1 = new ItemDecorationGrid(1, dip2px(15), false);
            recyclerView.addItemDecoration(mItemDecorationGrid1);
        } else {
            recyclerView.removeItemDecoration(mItemDecorationGrid1);
            recyclerView.addItemDecoration(mItemDecorationGrid1);
        }
        // Tapping the row opens the detail screen with the bean captured at this bind.
        holder.itemView.setOnClickListener(v -> {
            ShuDongTextDetailsActivity.startActivity(getContext(), shuDongTypeDataBean);
        });
        // The inner item type follows the image count: 1 image gives one type 4 item, 2 give two
        // type 5 items, and 3 give three type 6 items. With more than three images no branch
        // matches and the grid stays empty. getImgs() must not be null.
        List<CommonItem> items = new ArrayList<>();
        for (int i = 0; i < shuDongTypeDataBean.getImgs().size(); i++) {
            if (shuDongTypeDataBean.getImgs().size() == 1) {
                items.add(new CommonItem(shuDongTypeDataBean.getImgs().get(i), 4));
            } else if (shuDongTypeDataBean.getImgs().size() == 2) {
                items.add(new CommonItem(shuDongTypeDataBean.getImgs().get(i), 5));
            } else if (shuDongTypeDataBean.getImgs().size() == 3) {
                items.add(new CommonItem(shuDongTypeDataBean.getImgs().get(i), 6));
            }
        }
        mMaidanListAdapter1.setDatas(items);
        mMaidanListAdapter1.notifyDataSetChanged();
    }

    private void bindItem4(BaseViewHoder holder, int position, CommonItem item) {
        ShuDongTypeDataBean shuDongTypeDataBean = (ShuDongTypeDataBean) item.getData();
        // A row with no bean returns early, so it keeps whatever text and listeners it had from
        // its last bind.
        if (shuDongTypeDataBean == null) return;
        SimpleDraweeView simpleDraweeView = holder.getViewById(R.id.imgView1);
        ImageView delete_iv=holder.getViewById(R.id.delete_iv);
        // With no images the cover gets an empty URL; otherwise only the first image is shown.
        if (shuDongTypeDataBean.getImgs().size() == 0) {
            FrescoUtils.setImgUrl(simpleDraweeView, "");
        } else {
            FrescoUtils.setImgUrl(simpleDraweeView, shuDongTypeDataBean.getImgs().get(0));
        }
        holder.setText(R.id.tv1, shuDongTypeDataBean.getTitle());
        FrescoUtils.setImgUrl(holder.getViewById(R.id.imgView2), shuDongTypeDataBean.getUser_header_img());
        holder.setText(R.id.tv2, shuDongTypeDataBean.getUser_name());
        holder.setText(R.id.tv3, shuDongTypeDataBean.getUp_num());
        // The action code goes first (2 for delete, 1 for the row) and the row position travels in
        // the bundle; the host decides what each action does.
        delete_iv.setOnClickListener(v-> getListener().onInteractionAdapter(2, BundleUtils.putInt(position)));
        holder.itemView.setOnClickListener(v -> getListener().onInteractionAdapter(1, BundleUtils.putInt(position)));
    }
}
