/*
 * Shows a list of city names and reports the position of a tapped row through CityListener. The
 * list is held by reference, not copied, and setPageBean swaps it and redraws every row.
 */
package com.jalreria.shudong.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalreria.shudong.R;
import com.jalreria.shudong.bean.CityBean;

import java.util.List;

public class CityPopWindowsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared with the caller, so changes the caller makes to this list show up on the next bind.
     */
    List<CityBean> pageBean;

    public CityPopWindowsAdapter(List<CityBean> cityList) {
        pageBean = cityList;
    }

    public void setPageBean(List<CityBean> cityList) {
        pageBean = cityList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CityPopWindowsAdapterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.citypopwindowsadapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((CityPopWindowsAdapterHolder) holder).showCityPopWindowsAdapterHolder(position);

    }

    @Override
    public int getItemCount() {
        return pageBean.size();
    }

    public class CityPopWindowsAdapterHolder extends RecyclerView.ViewHolder {

        TextView city_tv;

        public CityPopWindowsAdapterHolder(@NonNull View itemView) {
            super(itemView);
            city_tv = itemView.findViewById(R.id.city_tv);
        }

        void showCityPopWindowsAdapterHolder(int position) {

            city_tv.setText(pageBean.get(position).getName());
            // The position is captured at bind time, so the listener receives the index into
            // pageBean as it was then.
            itemView.setOnClickListener(view -> {
                cityListener.Onclick(position);
            });

        }
    }

    CityListener cityListener;
    /**
     * Must be set before any row is tapped, since the click handler calls the listener without a
     * null check.
     */
    public void setCityListener(CityListener cityListener

    ) {
        this.cityListener = cityListener;

    }

    public interface CityListener {
        void Onclick(int position);
    }
}
