/*
 * Shows a scrollable list of image URLs. setImgs supplies the strings and redraws every row, each
 * row is inflated from one layout, and its holder passes the string at its position to FrescoUtils
 * for the drawee view.
 */
package com.jalreria.shudong.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.shudong.R;
import com.txf.ui_mvplibrary.utils.FrescoUtils;

import java.util.ArrayList;
import java.util.List;

public class ZiliaoFrAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<String> imgs = new ArrayList<>();

    /**
     * Keeps the caller's list itself rather than a copy, then redraws every row; passing null is
     * allowed and gives an empty list.
     */
    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ZiliaoFrAdapterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ziliaofradapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ZiliaoFrAdapterHolder) holder).showZiliaoFrAdapterHolder(position);
    }

    @Override
    public int getItemCount() {
        return imgs == null ? 0 : imgs.size();
    }


    public class ZiliaoFrAdapterHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView server_iv;

        public ZiliaoFrAdapterHolder(@NonNull View itemView) {
            super(itemView);
            server_iv = itemView.findViewById(R.id.server_iv);
        }

        /**
         * Reads imgs at bind time, so position must be below getItemCount.
         */
        void showZiliaoFrAdapterHolder(int position) {

            FrescoUtils.setImgUrl(server_iv, imgs.get(position));

        }

    }


}
