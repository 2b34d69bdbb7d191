/*
 * Shows a list of image URL strings, one Fresco image per entry, reusing the goodimageadapter
 * layout that GoodImageAdapter also inflates. Unlike GoodImageAdapter, it works on plain strings
 * and extends RecyclerView.Adapter directly.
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

import org.jetbrains.annotations.NotNull;

public class GoodImageAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty, so nothing is shown until setStrings gives a list.
     */
    private List<String> strings = new ArrayList<>();


    /**
     * Stores the caller's list without notifying, so set it before the adapter is attached or call
     * notifyDataSetChanged afterwards; null would make getItemCount throw.
     */
    public void setStrings(List<String> strings) {
        this.strings = strings;
    }

    @NonNull
    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        return new GoodImageAdapter1Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.goodimageadapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position) {
        ((GoodImageAdapter1Holder) holder).showGoodImageAdapter1Holder(position);
    }

    @Override
    public int getItemCount() {
        return strings.size();
    }

    public class GoodImageAdapter1Holder extends RecyclerView.ViewHolder {
        SimpleDraweeView imgView;
        public GoodImageAdapter1Holder(@NonNull @NotNull View itemView) {
            super(itemView);
            imgView=itemView.findViewById(R.id.imgView);
        }

        /**
         * The URL at this position goes straight to FrescoUtils; no click handling is attached.
         */
        void showGoodImageAdapter1Holder(int position){
            FrescoUtils.setImgUrl(imgView,strings.get(position));
        }

    }
}
