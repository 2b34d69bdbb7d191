/*
 * Lists ShopTypeBBean names in a RecyclerView and highlights the row at itemClick. Taps do not
 * move the highlight themselves: each one reports its position through Listener. The caller then
 * sets the new highlight with setItemClick, which redraws every row.
 */
package com.jalreria.shudong.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalreria.shudong.R;
import com.jalreria.shudong.bean.ShopTypeBBean;

import java.util.List;

public class ShopTypeAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must be non-null once the adapter is attached, since getItemCount calls size on it. setList
     * replaces it without refreshing, so the caller must notify the adapter afterwards.
     */
    List<ShopTypeBBean> list;

    public void setList(List<ShopTypeBBean> list) {
        this.list = list;
    }

    public ShopTypeAdapter3(List<ShopTypeBBean> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ShopTypeAdapter3Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_type_content1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ShopTypeAdapter3Holder) holder).showShopTypeAdapter3Holder(position);
    }


    /**
     * Writing this field directly changes no visible row until the next rebind; setItemClick also
     * refreshes the rows.
     */
    public int itemClick = 0;

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ShopTypeAdapter3Holder extends RecyclerView.ViewHolder {

        TextView tv1;
        View iconView;

        public ShopTypeAdapter3Holder(@NonNull View itemView) {
            super(itemView);
            tv1 = itemView.findViewById(R.id.tv1);
            iconView = itemView.findViewById(R.id.iconView);
        }

        void showShopTypeAdapter3Holder(int position) {

            tv1.setText(list.get(position).getName());

            if (itemClick == position) {
                iconView.setVisibility(View.VISIBLE);
                tv1.setBackgroundColor(0xFFFFFFFF);
                tv1.setTextColor(0xFF333333);
            } else {
                iconView.setVisibility(View.INVISIBLE);
                tv1.setBackgroundColor(0x00FFFFFF);
                tv1.setTextColor(0xFF999999);
            }


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // listener must be set before any row is tapped, since it is called here with
                    // no null check.
                    listener.Onclick(position);
                }
            });
        }
    }

    Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void Onclick(int position);
    }

    /**
     * Row-tap callback of ShopTypeFragment1; its setListener overload routes row taps here.
     */
    public interface MyItemClickListener4 {
        void setPosition(int position);
    }

    public void setListener(MyItemClickListener4 listener) {
        // Both listener kinds are adapted into the one Listener field, so setting either one
        // replaces the other.
        this.listener = listener::setPosition;
    }

    public int getItemClick() {
        return itemClick;
    }

    public void setItemClick(int itemClick) {
        this.itemClick = itemClick;
        // Rebinds every row so the old highlight is cleared and the new one is drawn.
        notifyDataSetChanged();

    }
}
