/*
 * An upload picker that shows chosen images in a three-column grid followed by an add tile. The
 * adapter holds CommonItem entries: images with type 2, and at most one tile whose type is
 * itemType, kept while fewer than maxCount images are present. Taps on the tile (code 1) and image
 * deletions (code 2, with the removed ImgBean bundled) go from the adapter to this view and on to
 * the view listener unchanged. getUrls gives the chosen image sources in list order.
 */
package com.jalreria.shudong.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.shudong.R;
import com.jalreria.shudong.bean.ImgBean;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.ui.activity.ImgActivity;
import com.txf.ui_mvplibrary.interfaces.OnAppListener;
import com.txf.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;
import com.txf.ui_mvplibrary.ui.adapter.item_decoration.ItemDecorationGrid;
import com.txf.ui_mvplibrary.ui.view.BaseViewGroup;
import com.txf.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传图片
 */

public class UpLoadImgView extends BaseViewGroup implements OnAppListener.OnAdapterListener {
    UpLoadImgAdapter mUpLoadImgAdapter;
    RecyclerView mRecyclerView;
    /**
     * The type of the add tile. Every entry of any other type is treated as an image when counting
     * or collecting sources.
     */
    int itemType;

    public UpLoadImgView(Context context) {
        super(context);
    }

    public UpLoadImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UpLoadImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreate(Context context) {
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_up_load_img, this);
        mRecyclerView = findViewById(R.id.RecyclerView);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // The decoration's span count of 3 matches the grid's columns, and the spacing is 7dp
        // converted to pixels.
        mRecyclerView.addItemDecoration(new ItemDecorationGrid(3, dip2px(7), false));
        mUpLoadImgAdapter = new UpLoadImgAdapter(getContext(), this);
        mRecyclerView.setAdapter(mUpLoadImgAdapter);
        // Starts the list with only the add tile, of type 1.
        setItemType(1);
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
        // The list is replaced, not edited, so any images already added are dropped and only one
        // tile of the new type remains.
        List<CommonItem> list = new ArrayList<>();
        list.add(new CommonItem(null, itemType));
        mUpLoadImgAdapter.setDatas(list);
        mUpLoadImgAdapter.notifyDataSetChanged();
    }

    /**
     * Defaults to 0 until setMaxCount is called. With 0, the first image makes the size 2, which
     * is above 0, so the tile is hidden at once.
     */
    int maxCount;

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void addImgItem(ImgBean bean) {
        // The new image always carries type 2, the layout bound by bindItem2.
        mUpLoadImgAdapter.appendDataFirst(new CommonItem(bean, 2));
        // The size still includes the tile. With maxCount 3, the third image makes 3 images plus
        // the tile, 4 > 3, so the tile is hidden. showItem adds no duplicate while the tile is
        // present.
        if (mUpLoadImgAdapter.getDatas().size() > maxCount) {
            openImgSel(false);
        } else {
            openImgSel(true);
        }
        mUpLoadImgAdapter.notifyDataSetChanged();
    }

    //显示或隐藏添加图片项
    private void openImgSel(boolean show) {
        if (show) {
            mUpLoadImgAdapter.showItem(itemType);
        } else {
            mUpLoadImgAdapter.hideItem(itemType);
        }
    }

    /**
     * Collects the src of every non-tile entry, in the adapter's list order.
     */
    public List<String> getUrls() {
        List<String> originUrls = new ArrayList<>();
        for (CommonItem item : mUpLoadImgAdapter.getDatas()) {
            if (item.getItemType() != itemType) {
                originUrls.add(((ImgBean) item.getData()).getSrc());
            }
        }
        return originUrls;
    }

    @Override
    public void onInteractionAdapter(int position, Bundle args) {
        // The adapter's code (1 for the tile, 2 for a deletion) becomes the view listener's type,
        // and the bundle is passed through.
        getListener().onInteractionView(position, args);
    }

    /**
     * An OnViewListener that receives the same (type, bundle) calls as onViewClick, so it goes
     * through the inherited setOnViewChangeListener; a separate overload would make the lambdas
     * passed by other callers ambiguous.
     */
    public interface ViewChangeListener extends OnAppListener.OnViewListener {
        void onViewClick(int type, Bundle bundle);

        @Override
        default void onInteractionView(int type, Bundle bundle) {
            onViewClick(type, bundle);
        }
    }

    class UpLoadImgAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {
        /**
         * Appends a tile of the given type only when none is present, so repeated calls never add
         * a second one.
         */
        public void showItem(int itemType) {
            boolean add = true;
            for (CommonItem item : getDatas()) {
                if (item.getItemType() == itemType) {
                    add = false;
                    break;
                }
            }
            if (add) {
                appendData(new CommonItem(null, itemType));
            }
        }


        public void hideItem(int itemType) {
            // Removes only the first match. The break ends the for-each right after remove, since
            // iterating on over a list changed under its iterator can throw
            // ConcurrentModificationException.
            for (CommonItem item : getDatas()) {
                if (item.getItemType() == itemType) {
                    getDatas().remove(item);
                    break;
                }
            }

        }

        public UpLoadImgAdapter(Context context) {
            super(context);
        }

        public UpLoadImgAdapter(Context context, OnAppListener.OnAdapterListener listener) {
            super(context, listener);
        }

        @Override
        protected void setItemLayout() {
            super.setItemLayout();
            addItemLayout(1, R.layout.item_upload_img_content1);
            addItemLayout(2, R.layout.item_upload_img_content2);
        }

        @Override
        public int getItemViewType(int position) {
            // The entry's own type selects the layout registered for it in setItemLayout: 1 for
            // the tile, 2 for an image.
            return getDatas().get(position).getItemType();
        }

        @Override
        protected void onBindBaseViewHoder(BaseViewHoder holder, int position, CommonItem data) {
            // Types other than 1 and 2 are left unbound here.
            switch (getItemViewType(position)) {
                case 1:
                    bindItem1(holder, position, data);
                    break;
                case 2:
                    bindItem2(holder, position, data);
                    break;
            }
        }

        private void bindItem2(BaseViewHoder holder, int position, CommonItem data) {
            ImgBean bean = (ImgBean) data.getData();

            SimpleDraweeView SimpleDraweeView = holder.getViewById(R.id.SimpleDraweeView);
            SimpleDraweeView.setImageURI(bean.getSrc());
            holder.getViewById(R.id.deleteButton).setOnClickListener(v -> {
                // position is the index at bind time. notifyDataSetChanged rebinds every item, so
                // later taps use fresh indices. With maxCount 3 and the tile hidden, deleting one
                // image leaves 3, not > 3, so the tile returns.
                CommonItem item = getDatas().remove(position);
                if (getDatas().size() > maxCount) {
                    openImgSel(false);
                } else {
                    openImgSel(true);
                }
                notifyDataSetChanged();
                getListener().onInteractionAdapter(2, BundleUtils.putSerializable((ImgBean) item.getData()));
            });
            // Tapping an image opens the viewer on its src, together with the sources of all
            // images.
            holder.itemView.setOnClickListener(v -> startImg(bean.getSrc(),getFileUrls()));
        }

        public ArrayList<String> getFileUrls() {
            ArrayList<String> originUrls = new ArrayList<>();
            // Reads the outer field mUpLoadImgAdapter, which is this adapter, so it returns the
            // same sources as getUrls, in an ArrayList.
            for (CommonItem item : mUpLoadImgAdapter.getDatas()) {
                if (item.getItemType() != itemType) {
                    originUrls.add(((ImgBean) item.getData()).getSrc());
                }
            }
            return originUrls;
        }

        private void bindItem1(BaseViewHoder holder, int position, CommonItem data) {
            // With 2 images and maxCount 3 the label ends in (2/3). The count comes from getCount,
            // so the tile itself is not included.
            holder.setText(R.id.tv1, String.format("添加\n图片\n(%s/%s)", getCount(), maxCount));
            // A tap on the tile only reports code 1 with no bundle; this view starts no picker
            // itself.
            holder.itemView.setOnClickListener(v -> getListener().onInteractionAdapter(1, null));
        }

        private int getCount() {
            int count = 0;
            for (CommonItem item : mUpLoadImgAdapter.getDatas()) {
                if (item.getItemType() != itemType) {
                    count++;
                }
            }
            return count;
        }
    }

    public void startImg(String url,ArrayList<String> urls){
        ImgActivity.startActivity(getContext(),url,urls);
    }
}
