/*
 * Shows full-size images from URL strings, one per row, and picks a viewer for each image: a
 * zoomable PhotoView or a SubsamplingScaleImageView. Glide first loads the URL as an untransformed
 * bitmap, and ordinary images go straight into the PhotoView. Very tall or very narrow images are
 * fetched again as a downloaded file and opened by path in the subsampling view. The Glide target
 * of each load is kept in the row's tag, so the holder's next bind can cancel it.
 */
package com.jalreria.shudong.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.chrisbanes.photoview.PhotoView;
import com.jalreria.shudong.R;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.util.Utils;
import com.txf.ui_mvplibrary.interfaces.OnAppListener;
import com.txf.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;

import java.io.File;

public class DetailImageAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {
    /**
     * This is the height-to-width ratio above which an image is sent to the subsampling view. The
     * ratio is compared after integer division.
     */
    private static final int MAX_SCALE = 8;
    /**
     * A bitmap this many pixels tall, or taller, goes to the subsampling view whatever its ratio.
     */
    private static final int MAX_SIZE = 4096;
    /**
     * One Glide request manager, tied to the adapter's context, is created per adapter and reused
     * for both the bitmap load and the file load.
     */
    private RequestManager mRequestManager;
    public DetailImageAdapter( Context mContext) {
        super(mContext);
        mRequestManager = Glide.with(mContext);
    }

    public DetailImageAdapter( Context mContext,  OnAppListener.OnAdapterListener listener) {
        super(mContext, listener);
        mRequestManager = Glide.with(mContext);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(1, R.layout.detailimageadapter);
    }

    @Override
    public int getItemViewType(int position) {
        return getDatas().get(position).getItemType();
    }

    @Override
    protected void onBindBaseViewHoder(@NonNull BaseViewHoder holder, int position, CommonItem item) {
        // Each row's payload must be a URL string, and only type 1 has a registered layout.
        String url = (String) item.getData();
        PhotoView photoView = holder.getViewById(R.id.photoView);
        SubsamplingScaleImageView subsamplingScaleImageView = holder.getViewById(R.id.sub_imageview);
        // A recycled holder's earlier load is cancelled, so it cannot fill this row with the
        // image it was bound to before.
        Object earlier = holder.itemView.getTag(R.id.photoView);
        if (earlier instanceof SimpleTarget) Glide.clear((SimpleTarget<?>) earlier);
        SimpleTarget<Bitmap> target = mRequestManager
                .load(url)
                .asBitmap()
                .dontAnimate()
                .dontTransform()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        int bmWidth = resource.getWidth();
                        int bmHeight = resource.getHeight();

                        // The ratio uses integer division. A 500×4000 bitmap gives 8, which is not
                        // above 8, and its height is under 4096, so it goes to the PhotoView. A
                        // 400×4000 bitmap gives 10 and goes to the subsampling view.
                        if (bmHeight < MAX_SIZE && (bmHeight / bmWidth) <= MAX_SCALE) {
                            //长图不显示在这里
                            photoView.setVisibility(View.VISIBLE);
                            subsamplingScaleImageView.setVisibility(View.GONE);
                            photoView.setImageBitmap(resource);
                        } else {
                            photoView.setVisibility(View.GONE);
                            subsamplingScaleImageView.setVisibility(View.VISIBLE);
                            //从磁盘缓存取得文件，交给SubsamplingScaleImageView读取
                            mRequestManager.load(url)
                                    .downloadOnly(new SimpleTarget<File>() {
                                        @Override
                                        public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                                            // The starting scale comes from Utils.getImageScale
                                            // for the downloaded file. The state is built with
                                            // centre point (0,0) and orientation 0.
                                            float max = Utils.getImageScale(holder.itemView.getContext(), resource.getAbsolutePath());
                                            subsamplingScaleImageView.setImage(ImageSource.uri(resource.getAbsolutePath()), new ImageViewState(max, new PointF(0, 0), 0));
                                        }
                                    });
                        }
                    }
                });
        // The target is stored under the photoView id as the tag key, which is the same key read
        // back at the start of the next bind.
        holder.itemView.setTag(R.id.photoView, target);
    }
}
