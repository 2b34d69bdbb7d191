/*
 * Shows a feed of posts in a RecyclerView, where each CommonItem's item type picks both the layout
 * to inflate and the bind routine to run. Post rows (types 1–3 and 8–10) fill the header and
 * counters, then fill an inner grid with a new instance of this same adapter, which holds
 * image-URL cells (types 4–6) or one video-cover cell (type 100). Types 7 and 11 are card rows
 * bound by the same routine. Taps either start an activity directly or go to the listener through
 * onInteractionAdapter, using an event code and a bundle built from the row position. The
 * decoration and inner-adapter fields are shared by every row that binds through the same slot.
 */
package com.jalreria.shudong.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.shudong.R;
import com.jalreria.shudong.bean.ShuDongTypeDataBean;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.ui.activity.ImgActivity;
import com.jalreria.shudong.ui.activity.shudong.ShuDongTextDetailsActivity;
import com.jalreria.shudong.ui.activity.shudong.UserHomeActivity;
import com.txf.other_toolslibrary.tools.StringTools;
import com.txf.ui_mvplibrary.interfaces.OnAppListener;
import com.txf.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;
import com.txf.ui_mvplibrary.ui.adapter.item_decoration.ItemDecorationGrid;
import com.txf.ui_mvplibrary.utils.BundleUtils;
import com.txf.ui_mvplibrary.utils.FrescoUtils;

import java.util.ArrayList;
import java.util.List;

public class ShuDongListAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {
    /**
     * Each decoration is created the first time a row of its slot is bound, then reused. Later
     * binds remove it and add it again, so a recycled inner RecyclerView never holds the same
     * decoration twice. Slot 1 is always built with a span of 1, though bindItem1 lays its grid
     * out in 3 columns and bindItem8 in 1.
     */
    ItemDecorationGrid mItemDecorationGrid1, mItemDecorationGrid2, mItemDecorationGrid3;
    /**
     * Each bind replaces the field with a fresh inner adapter, so a field only refers to the grid
     * of the row bound last through that slot.
     */
    ShuDongListAdapter mMaidanListAdapter1, mMaidanListAdapter2, mMaidanListAdapter3;

    public ShuDongListAdapter(Context context) {
        super(context);
    }

    public ShuDongListAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        // The type-to-layout map must be filled here, because onCreateViewHolder inflates only the
        // types found in it. Types 4, 5 and 6 are single image cells used inside inner grids, and
        // type 100 reuses the same cell layout for a video cover.
        this.addItemLayout(1, R.layout.item_maidan_list_content1);
        this.addItemLayout(2, R.layout.item_maidan_list_content1);
        this.addItemLayout(3, R.layout.item_maidan_list_content1);
        this.addItemLayout(4, R.layout.item_maidan_list_content2);
        this.addItemLayout(5, R.layout.item_maidan_list_content2);
        this.addItemLayout(6, R.layout.item_maidan_list_content2);

        this.addItemLayout(7, R.layout.item_video_list_content1);
        this.addItemLayout(8, R.layout.item_maidan_list_content3);
        this.addItemLayout(9, R.layout.item_maidan_list_content3);
        this.addItemLayout(10, R.layout.item_maidan_list_content3);
        this.addItemLayout(11, R.layout.item_video_list_content4);

        this.addItemLayout(100, R.layout.item_maidan_list_content2);
    }

    @Override
    public BaseViewHoder onCreateViewHolder(ViewGroup parent, final int viewType) {
        BaseViewHoder holder = null;
        if (layouts != null && layouts.containsKey(viewType)) {
            switch (viewType) {
                case 4:
                    holder = new BaseViewHoder(LayoutInflater.from(getContext()).inflate(layouts.get(viewType), parent, false));
                    setLayoutParams(holder, viewType);
                    break;
                case 5:
                    holder = new BaseViewHoder(LayoutInflater.from(getContext()).inflate(layouts.get(viewType), parent, false));
                    setLayoutParams(holder, viewType);
                    break;
                case 6:
                    holder = new BaseViewHoder(LayoutInflater.from(getContext()).inflate(layouts.get(viewType), parent, false));
                    setLayoutParams(holder, viewType);
                    break;
                default:
                    holder = new BaseViewHoder(LayoutInflater.from(getContext()).inflate(layouts.get(viewType), parent, false));
                    break;
            }
        } else {
            // A type with no registered layout gets an empty View. onBindBaseViewHoder has no case
            // for it, so nothing is bound and the row shows nothing.
            holder = new BaseViewHoder(new View(getContext()));
        }
        return holder;
    }

    /**
     * Forces the imgView image into a square one third of the screen width, after subtracting
     * dip2px(60) for the gaps.
     */
    private void setLayoutParams(BaseViewHoder holder, int viewType) {
        SimpleDraweeView img = holder.getViewById(R.id.imgView);
        ViewGroup.LayoutParams lp = img.getLayoutParams();
        int w = getContext().getResources().getDisplayMetrics().widthPixels;
        switch (viewType) {
            case 4:
            case 5:
            case 6:
            case 100:
                // Example: with a 1080 px wide screen and dip2px(60) returning 180, the width is
                // (1080 − 180) / 3 = 300, so the image is 300 × 300 px.
                lp.width = (w - dip2px(60)) / 3;
                lp.height = lp.width;
                img.setLayoutParams(lp);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is read from the data item itself. The same number therefore picks the
        // layout in onCreateViewHolder and the bind routine in onBindBaseViewHoder.
        return getDatas().get(position).getItemType();
    }

    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    @Override
    protected void onBindBaseViewHoder(BaseViewHoder holder, int position, CommonItem data) {
        switch (getItemViewType(position)) {
            case 1:
                bindItem1(holder, position, data);
                break;
            case 2:
                bindItem2(holder, position, data);
                break;
            case 3:
                bindItem3(holder, position, data);
                break;
            case 4:
            case 5:
            case 6:
                bindItem4(holder, position, data);
                break;
            case 7:
                bindItem7(holder, position, data);
                break;
            case 8:
                // For the three "my post" layouts, button1 is tinted light grey before the shared
                // header is bound; it opens the delete dialog set up in bindMaidanDataMy.
                ImageView button = holder.getViewById(R.id.button1);
                button.setColorFilter(0xffdadada);
                bindItem8(holder, position, data);
                break;
            case 9:
                ImageView button2 = holder.getViewById(R.id.button1);
                button2.setColorFilter(0xffdadada);
                bindItem9(holder, position, data);
                break;
            case 10:
                ImageView button3 = holder.getViewById(R.id.button1);
                button3.setColorFilter(0xffdadada);// A : 255 R:218 G:218 B:218
                bindItem10(holder, position, data);
                break;
            case 11:
                ImageView button4 = holder.getViewById(R.id.button1);
                bindItem7(holder, position, data);
                break;
            case 100:
                bindItem12(holder, position, data);
                break;
        }
    }

    /**
     * Same as bindItem3, but the header comes from bindMaidanDataMy, which adds deletion and
     * leaves out follow and like styling. A null payload leaves the recycled row as it was.
     */
    private void bindItem10(BaseViewHoder holder, final int position, CommonItem data) {
        final ShuDongTypeDataBean bean = (ShuDongTypeDataBean) data.getData();
        if (bean == null) return;
        bindMaidanDataMy(holder, position, bean);
        RecyclerView recyclerView = holder.getViewById(R.id.recyclerView);
        // Turning off focus on the inner grid keeps it from taking focus away from the outer list.
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // The inner adapter gets no listener. Its type 6 cells open ImgActivity themselves, so no
        // events come back from this grid.
        recyclerView.setAdapter(mMaidanListAdapter3 = new ShuDongListAdapter(getContext()));
        if (mItemDecorationGrid3 == null)
            recyclerView.addItemDecoration(mItemDecorationGrid3 = new ItemDecorationGrid(3, dip2px(15), false));
        else {
            recyclerView.removeItemDecoration(mItemDecorationGrid3);
            recyclerView.addItemDecoration(mItemDecorationGrid3);
        }
        List<CommonItem> list = new ArrayList<>();
        // A null or empty image list gives an empty inner grid, which still replaces any cells
        // left from an earlier bind.
        if (bean.getImgs() != null && bean.getImgs().size() != 0)
            for (String url : bean.getImgs())
                list.add(new CommonItem(url, 6));
        mMaidanListAdapter3.setDatas(list);
        mMaidanListAdapter3.notifyDataSetChanged();
    }

    /**
     * The two-column form of bindItem10: every image becomes a type 5 cell. setLayoutParams still
     * sizes each cell to a third of the screen width.
     */
    private void bindItem9(BaseViewHoder holder, final int position, CommonItem data) {
        final ShuDongTypeDataBean bean = (ShuDongTypeDataBean) data.getData();
        if (bean == null) return;
        bindMaidanDataMy(holder, position, bean);
        RecyclerView recyclerView = holder.getViewById(R.id.recyclerView);
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(mMaidanListAdapter2 = new ShuDongListAdapter(getContext()));
        if (mItemDecorationGrid2 == null)
            recyclerView.addItemDecoration(mItemDecorationGrid2 = new ItemDecorationGrid(2, dip2px(15), false));
        else {
            recyclerView.removeItemDecoration(mItemDecorationGrid2);
            recyclerView.addItemDecoration(mItemDecorationGrid2);
        }
        List<CommonItem> list = new ArrayList<>();
        if (bean.getImgs() != null && bean.getImgs().size() != 0)
            for (String url : bean.getImgs())
                list.add(new CommonItem(url, 5));
        mMaidanListAdapter2.setDatas(list);
        mMaidanListAdapter2.notifyDataSetChanged();
    }

    /**
     * The one-column form of bindItem10: every image becomes a type 4 cell in a single-column
     * grid.
     */
    private void bindItem8(BaseViewHoder holder, final int position, CommonItem data) {
        final ShuDongTypeDataBean bean = (ShuDongTypeDataBean) data.getData();
        if (bean == null) return;
        bindMaidanDataMy(holder, position, bean);
        RecyclerView recyclerView = holder.getViewById(R.id.recyclerView);
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        recyclerView.setAdapter(mMaidanListAdapter1 = new ShuDongListAdapter(getContext()));
        if (mItemDecorationGrid1 == null)
            recyclerView.addItemDecoration(mItemDecorationGrid1 = new ItemDecorationGrid(1, dip2px(15), false));
        else {
            recyclerView.removeItemDecoration(mItemDecorationGrid1);
            recyclerView.addItemDecoration(mItemDecorationGrid1);
        }
        List<CommonItem> list = new ArrayList<>();
        if (bean.getImgs() != null && bean.getImgs().size() != 0)
            for (String url : bean.getImgs())
                list.add(new CommonItem(url, 4));
        mMaidanListAdapter1.setDatas(list);
        mMaidanListAdapter1.notifyDataSetChanged();
    }

    /**
     * Binds a card whose cover is the first image, with title, author avatar, name and like count.
     * Unlike the post rows, getImgs() is used without a null check. Types 7 and 11 both come here.
     */
    private void bindItem7(BaseViewHoder holder, final int position, CommonItem data) {
        final ShuDongTypeDataBean bean = (ShuDongTypeDataBean) data.getData();
        if (bean == null) return;
        SimpleDraweeView img = holder.getViewById(R.id.imgView1);
        if (bean.getImgs().size() == 0) FrescoUtils.setImgUrl(img, "");
        else FrescoUtils.setImgUrl(img, bean.getImgs().get(0));
        holder.setText(R.id.tv1, bean.getTitle());
        SimpleDraweeView img2 = holder.getViewById(R.id.imgView2);
        FrescoUtils.setImgUrl(img2, bean.getUser_header_img());
        holder.setText(R.id.tv2, bean.getUser_name());
        holder.setText(R.id.tv3, bean.getUp_num());

        // Tapping the avatar opens that user's home page. Tapping anywhere else on the card sends
        // event 1 with this row's position.
        img2.setOnClickListener(v -> UserHomeActivity.startActivity(getContext(), bean.getUser_id()));
        holder.itemView.setOnClickListener(v -> {
            getListener().onInteractionAdapter(1, BundleUtils.putInt(position));
        });
    }

    /**
     * The payload here is a plain URL string, not a bean.
     */
    private void bindItem4(BaseViewHoder holder, final int position, CommonItem data) {
        final String url = (String) data.getData();
        SimpleDraweeView img = holder.getViewById(R.id.imgView);
        FrescoUtils.setImgUrl(img, url);
        holder.itemView.setOnClickListener(v -> {
            // getUrls() gathers the URLs from the list of the adapter that owns this cell. Inside
            // an inner grid, that gives the viewer the clicked image plus every image of the same
            // post.
            ImgActivity.startActivity(getContext(), url, getUrls());
        });
    }

    /**
     * Binds the video-cover cell that bindItem1 creates for type 2 posts. The bean is not
     * null-checked, and the cell is sized here with the same one-third-width formula, because
     * onCreateViewHolder does not size type 100.
     */
    private void bindItem12(BaseViewHoder holder, final int position, CommonItem data) {
        final ShuDongTypeDataBean bean = (ShuDongTypeDataBean) data.getData();
        SimpleDraweeView img = holder.getViewById(R.id.imgView);

        ImageView playIv = holder.getViewById(R.id.play_iv);
        playIv.setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams lp = img.getLayoutParams();
        int w = getContext().getResources().getDisplayMetrics().widthPixels;
        lp.width = (w - dip2px(60)) / 3;
        lp.height = lp.width;
        img.setLayoutParams(lp);
        // The cover is loaded only when an image exists. bindItem1 creates this cell only for a
        // non-empty image list, so the branch is taken for every cell it builds.
        if (bean.getImgs().size() > 0) FrescoUtils.setImgUrl(img, bean.getImgs().get(0));
        holder.itemView.setOnClickListener(v -> {
            // Inside the inner grid this position is 0. The listener that bindItem1 passes in
            // ignores the bundle and sends the outer row's position.
            getListener().onInteractionAdapter(1, BundleUtils.putInt(position));
        });
    }

    /**
     * Binds a feed post with up to three images per grid row, as type 6 cells, under the header
     * filled by bindMaidanData. It shares slot 3 with bindItem10.
     */
    private void bindItem3(BaseViewHoder holder, final int position, CommonItem data) {
        final ShuDongTypeDataBean bean = (ShuDongTypeDataBean) data.getData();
        if (bean == null) return;
        bindMaidanData(holder, position, bean);
        RecyclerView recyclerView = holder.getViewById(R.id.recyclerView);
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(mMaidanListAdapter3 = new ShuDongListAdapter(getContext()));
        if (mItemDecorationGrid3 == null)
            recyclerView.addItemDecoration(mItemDecorationGrid3 = new ItemDecorationGrid(3, dip2px(15), false));
        else {
            recyclerView.removeItemDecoration(mItemDecorationGrid3);
            recyclerView.addItemDecoration(mItemDecorationGrid3);
        }
        List<CommonItem> list = new ArrayList<>();
        if (bean.getImgs() != null && bean.getImgs().size() != 0)
            for (String url : bean.getImgs())
                list.add(new CommonItem(url, 6));
        mMaidanListAdapter3.setDatas(list);
        mMaidanListAdapter3.notifyDataSetChanged();
    }

    /**
     * Two-column form of bindItem3, with type 5 cells, sharing slot 2 with bindItem9.
     */
    private void bindItem2(BaseViewHoder holder, final int position, CommonItem data) {
        final ShuDongTypeDataBean bean = (ShuDongTypeDataBean) data.getData();
        if (bean == null) return;
        bindMaidanData(holder, position, bean);
        RecyclerView recyclerView = holder.getViewById(R.id.recyclerView);
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(mMaidanListAdapter2 = new ShuDongListAdapter(getContext()));
        if (mItemDecorationGrid2 == null)
            recyclerView.addItemDecoration(mItemDecorationGrid2 = new ItemDecorationGrid(2, dip2px(15), false));
        else {
            recyclerView.removeItemDecoration(mItemDecorationGrid2);
            recyclerView.addItemDecoration(mItemDecorationGrid2);
        }
        List<CommonItem> list = new ArrayList<>();
        if (bean.getImgs() != null && bean.getImgs().size() != 0)
            for (String url : bean.getImgs())
                list.add(new CommonItem(url, 5));
        mMaidanListAdapter2.setDatas(list);
        mMaidanListAdapter2.notifyDataSetChanged();
    }

    @SuppressLint("SetTextI18n")
    private void bindItem1(BaseViewHoder holder, final int position, CommonItem data) {
        final ShuDongTypeDataBean bean = (ShuDongTypeDataBean) data.getData();
        if (bean == null) return;
        bindMaidanData(holder, position, bean);
        RecyclerView recyclerView = holder.getViewById(R.id.recyclerView);
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // The inner listener ignores the type and bundle it receives and sends event 1 with the
        // outer row's position. A tap on the cover at inner position 0 therefore reports the
        // post's own row.
        recyclerView.setAdapter(mMaidanListAdapter1 = new ShuDongListAdapter(getContext(), (type, bundle) -> {
            getListener().onInteractionAdapter(1, BundleUtils.putInt(position));
        }));
        if (mItemDecorationGrid1 == null)
            recyclerView.addItemDecoration(mItemDecorationGrid1 = new ItemDecorationGrid(1, dip2px(15), false));
        else {
            recyclerView.removeItemDecoration(mItemDecorationGrid1);
            recyclerView.addItemDecoration(mItemDecorationGrid1);
        }
        List<CommonItem> list = new ArrayList<>();
        if (bean.getImgs() != null && bean.getImgs().size() != 0)
            if (bean.getType() == 2) {//视频类型的添加进adapter
                list.add(new CommonItem(bean, 100));
            } else
                for (String url : bean.getImgs())
                    list.add(new CommonItem(url, 4));
        mMaidanListAdapter1.setDatas(list);
        mMaidanListAdapter1.notifyDataSetChanged();
    }

    @SuppressLint("SetTextI18n")
    private void bindMaidanDataMy(BaseViewHoder holder, final int position, ShuDongTypeDataBean bean) {
        SimpleDraweeView img = holder.getViewById(R.id.imgView);
        TextView button4 = holder.getViewById(R.id.button4);
        FrescoUtils.setImgUrl(img, bean.getUser_header_img());
        holder.setText(R.id.tv1, bean.getUser_name());
        holder.setText(R.id.tv2, bean.getCreated_at());
        holder.setText(R.id.tv3, bean.getTitle());
        // setVisibility is called with false in both branches, so tv4 gets the goods name or an
        // empty text, but its visibility is set the same way either way.
        if (!StringTools.isNull(bean.getGoods_name())) {
            holder.setVisibility(R.id.tv4, false);
            holder.setText(R.id.tv4, bean.getGoods_name());
        } else {
            holder.setVisibility(R.id.tv4, false);
            holder.setText(R.id.tv4, "");
        }
        holder.setText(R.id.button2, bean.getShare_num());
        holder.setText(R.id.button3, bean.getComment_num());
        button4.setText(bean.getUp_num());

        // 删除操作
        holder.getViewById(R.id.button1).setOnClickListener(v -> {
            // The dialog cannot be dismissed from outside, because setCancelable(false) comes
            // later, so the user has to confirm or cancel.
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage("确认删除该资讯吗?");
            builder.setPositiveButton("确认", (dialog, which) -> {
                // The bean records its row position before it is sent with event 0, so the
                // listener can tell which item was deleted. The row is then taken out of this
                // adapter's own list, and every row is bound again with its new position.
                bean.setPosition(position);
                getListener().onInteractionAdapter(0, BundleUtils.putSerializable(bean));
                getDatas().remove(position);
                notifyDataSetChanged();
            });
            builder.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
            builder.setCancelable(false);
            builder.create().show();
        });
        // Every tap on a "my post" row opens the text details screen. There is no video branch
        // here, unlike bindMaidanData.
        holder.itemView.setOnClickListener(v -> {
            ShuDongTextDetailsActivity.startActivity(getContext(), bean);
        });
    }

    @SuppressLint("SetTextI18n")
    private void bindMaidanData(BaseViewHoder holder, final int position, ShuDongTypeDataBean bean) {
        SimpleDraweeView img = holder.getViewById(R.id.imgView);
        FrescoUtils.setImgUrl(img, bean.getUser_header_img());
        holder.setText(R.id.tv1, bean.getUser_name());
        holder.setText(R.id.tv2, bean.getCreated_at());
        TextView button1 = holder.getViewById(R.id.button1);
        TextView button4 = holder.getViewById(R.id.button4);
        TextView button2 = holder.getViewById(R.id.button2);
        TextView button3 = holder.getViewById(R.id.button3);
        TextView tvx = holder.getViewById(R.id.tvx);
        // Only is_follow == 1 shows the followed style. Any other value, such as 0 or 2, shows the
        // grey-free "follow" button with the accent background.
        if (bean.is_follow() == 1) {
            button1.setText("已关注");
            button1.setTextColor(0xff999999);
            button1.setBackgroundResource(R.drawable.icon_radius_eeeeee_50);
        } else {
            button1.setText("关注");
            button1.setTextColor(0xffffffff);
            button1.setBackgroundResource(R.drawable.icon_radius_acc_50);
        }
        holder.setText(R.id.tv3, bean.getContent());
        tvx.setText(bean.getTitle());
        if (!StringTools.isNull(bean.getGoods_name())) {
            holder.setVisibility(R.id.tv4, false);
            holder.setText(R.id.tv4, bean.getGoods_name());
        } else {
            holder.setVisibility(R.id.tv4, false);
            holder.setText(R.id.tv4, "");
        }
        button3.setText(bean.getComment_num());
        button4.setText(bean.getUp_num());
        button2.setText(bean.getShare_num());
        // The like icon follows the same rule: only is_up == 1 shows the liked drawable.
        if (bean.is_up() == 1)
            button4.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_shop_details_shou, 0, 0, 0);
        else
            button4.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_shudong_dianzan_false, 0, 0, 0);

        // 头像-点击
        img.setOnClickListener(v -> {
            UserHomeActivity.startActivity(getContext(), bean.getUser_id());
        });
        // 关注
        button1.setOnClickListener(v -> getListener().onInteractionAdapter(104, BundleUtils.putInt(position)));
        // 分享
        button2.setOnClickListener(v -> getListener().onInteractionAdapter(101, BundleUtils.putInt(position)));
        // 评论
        button3.setOnClickListener(v -> getListener().onInteractionAdapter(102, BundleUtils.putInt(position)));
        // 点赞
        button4.setOnClickListener(v -> getListener().onInteractionAdapter(103, BundleUtils.putInt(position)));
        //  itemview
        holder.itemView.setOnClickListener(v -> {
            // Video posts send event 1 so the listener can play them; every other post type opens
            // the details activity with the bean.
            if (bean.getType() == 2) // 播放视频
                getListener().onInteractionAdapter(1, BundleUtils.putInt(position));
            else
                ShuDongTextDetailsActivity.startActivity(getContext(), bean);
        });
    }

    /**
     * Builds the list of image URLs for ImgActivity from this adapter's items, in list order,
     * taking only the string payloads of types 4, 5 and 6. For example, items [a type 4, bean type
     * 100, b type 4] give [a, b], so a video cover never enters the viewer list.
     */
    private ArrayList<String> getUrls() {
        ArrayList<String> list = new ArrayList<>();
        for (CommonItem item : getDatas())
            switch (item.getItemType()) {
                case 4:
                case 5:
                case 6:
                    list.add((String) item.getData());
                    break;
            }
        return list;
    }
}
