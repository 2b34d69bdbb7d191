/*
 * Lists the progress entries of a ForSaleDetailBean, one row per StreamsDTO, showing its time and
 * value text. The adapter owns its own list, which setStreams fills.
 */
package com.jalreria.shudong.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalreria.shudong.R;
import com.jalreria.shudong.bean.ForSaleDetailBean;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AfterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty, so getItemCount is zero before any setStreams call.
     */
    private List<ForSaleDetailBean.StreamsDTO> streams=new ArrayList<>();
    public void setStreams(List<ForSaleDetailBean.StreamsDTO> streams){
        // The adapter keeps a copy, so emptying the list held before leaves the caller's lists alone.
        this.streams.clear();
        this.streams=new ArrayList<>(streams);
    }

    @NonNull
    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, since RecyclerView adds the row view itself.
        return new AfterAdapterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.afteradapterholder, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position) {
        ((AfterAdapterHolder) holder).showAfterAdapterHolder(position);
    }


    @Override
    public int getItemCount() {
        return streams.size();
    }

    public class AfterAdapterHolder extends RecyclerView.ViewHolder {
        TextView step_1_time_tv;
        TextView step1_tv;

        public AfterAdapterHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            step_1_time_tv = itemView.findViewById(R.id.step_1_time_tv);
            step1_tv = itemView.findViewById(R.id.step1_tv);
        }

        /**
         * Reads the list at bind time, so the row shows whatever the list holds for that position
         * when it is bound.
         */
        void showAfterAdapterHolder(int position) {
            step_1_time_tv.setText(streams.get(position).getTime());
            step1_tv.setText(streams.get(position).getValue());
        }
    }
}
