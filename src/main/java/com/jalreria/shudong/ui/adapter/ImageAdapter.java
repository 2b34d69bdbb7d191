/*
 * Binds banner entries into square full-width slides and routes taps by content: a video link
 * opens a player, an entry with a title opens a web page, and any other image opens a gallery. The
 * gallery list is built from mDatas, which setmDatas fills separately from the list given to the
 * constructor, so setmDatas has to be called before such a tap.
 */
package com.jalreria.shudong.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.shudong.R;
import com.jalreria.shudong.bean.BannerBean;
import com.jalreria.shudong.ui.activity.ImgActivity;
import com.jalreria.shudong.ui.activity.VideoPlay_Activity;
import com.jalreria.shudong.ui.activity.home.WebViewActivity;
import com.txf.other_toolslibrary.tools.StringTools;
import com.youth.banner.adapter.BannerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends BannerAdapter<BannerBean, ImageAdapter.BannerViewHolder> {

    /**
     * Holds the whole banner list for the gallery; null until setmDatas is called.
     */
    List<BannerBean> mDatas;

    public ImageAdapter(List<BannerBean> data) {
        super(data);
    }

    public void setmDatas(List<BannerBean> mDatas) {
        this.mDatas = mDatas;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new BannerViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_banner_img, parent, false));
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView imageView;
        ImageView play_iv;
        Context context;

        public BannerViewHolder(@NonNull View view) {
            super(view);
            this.context = view.getContext();
            imageView = view.findViewById(R.id.SimpleDraweeView);
            play_iv = view.findViewById(R.id.play_iv);
        }
    }

    /**
     * Rounds dp to the nearest pixel: at density 3, 10 dp gives (int)(30 + 0.5) = 30.
     */
    public int dip2px(float dpValue, Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onBindView(BannerViewHolder holder, final BannerBean data, int position, int size) {

        ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
        // dip2px(0) is 0, so each slide is exactly the screen width, and the height copies it to
        // make a square.
        layoutParams.width = holder.context.getResources().getDisplayMetrics().widthPixels - dip2px(0, holder.context);
        layoutParams.height = layoutParams.width;
        holder.imageView.setLayoutParams(layoutParams);

        holder.imageView.setImageURI(data.getImg());

        // An image link counts as a video when it contains mp4 or MP4; other casings such as Mp4
        // show no play icon.
        if (data.getImg().contains("mp4") || data.getImg().contains("MP4")) {
            holder.play_iv.setVisibility(View.VISIBLE);
        } else {
            holder.play_iv.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(v -> {
            if (data.getImg().contains("mp4") || data.getImg().contains("MP4")) {
                holder.context.startActivity(new Intent(holder.context, VideoPlay_Activity.class).putExtra("url", data.getImg()));
            } else {
                // Titled entries open their url in WebViewActivity; the image link itself is used
                // only for the player and the gallery.
                if (!StringTools.isNull(data.getTitle())) {
                    holder.context.startActivity(new Intent(holder.context, WebViewActivity.class).putExtra("url", data.getUrl()).putExtra("title", data.getTitle()));
                } else {
                    ArrayList<String> list = new ArrayList<>();
                    for (BannerBean bean : mDatas) {
                        list.add(bean.getImg());
                    }
                    ImgActivity.startActivity(holder.context, data.getImg(), list);
                }
            }

        });
    }
}
