/*
 * Shows a horizontal strip of image URLs, one ImageView per entry loaded with Glide, and opens
 * ImgActivity with the tapped URL and the whole list on click. FuYuDetailAdapter creates one per
 * bind and feeds it through setImgs, which swaps the list and refreshes every row.
 */
package com.jalreria.shudong.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalreria.shudong.R;
import com.jalreria.shudong.ui.activity.ImgActivity;

import java.util.ArrayList;

public class FuYuDetailChildAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Starts empty, so the count is 0 until setImgs is called.
     */
    private ArrayList<String> imgs = new ArrayList<>();


    /**
     * Keeps the caller's list, so later changes to it appear on the next bind; a null list would
     * make getItemCount throw.
     */
    public void setImgs(ArrayList<String> imgs) {
        this.imgs = imgs;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FuYuDetailChildAdapterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fuyudetailchildadapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((FuYuDetailChildAdapterHolder) holder).showFuYuDetailChildAdapterHolder(position);
    }

    @Override
    public int getItemCount() {
        return imgs.size();
    }

    public class FuYuDetailChildAdapterHolder extends RecyclerView.ViewHolder {
        ImageView iv;

        public FuYuDetailChildAdapterHolder(@NonNull View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
        }

        /**
         * The click listener captures the position from this bind and passes both the tapped URL
         * and the whole list.
         */
        void showFuYuDetailChildAdapterHolder(int position) {
            Glide.with(itemView.getContext()).load(imgs.get(position)).into(iv);
            itemView.setOnClickListener(v -> {
                ImgActivity.startActivity(itemView.getContext(), imgs.get(position),imgs);
            });
        }


    }
}
