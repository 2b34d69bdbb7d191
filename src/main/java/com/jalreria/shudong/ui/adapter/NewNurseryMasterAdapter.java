/*
 * Shows category entries as cards with a picture, a name and a fixed count line, and opens
 * FuYouActivity for the tapped entry's category. It works directly on RecyclerView.Adapter:
 * setPageBean swaps in the list and refreshes everything, and each row's holder reads its entry by
 * position from that shared list.
 */
package com.jalreria.shudong.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.shudong.R;
import com.jalreria.shudong.bean.FuYouBean;
import com.jalreria.shudong.ui.activity.home.FuYouActivity;
import com.txf.ui_mvplibrary.utils.FrescoUtils;

import java.util.ArrayList;
import java.util.List;

public class NewNurseryMasterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty so getItemCount is 0 before setPageBean is called.
     */
    List<FuYouBean> pageBean = new ArrayList<>();

    /**
     * The list is kept by reference, not copied; notifyDataSetChanged redraws all rows because no
     * finer change is known.
     */
    public void setPageBean(List<FuYouBean> pageBean) {
        this.pageBean = pageBean;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NurseryMasterAdapterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.nurserymasteradapter, parent, false));
    }

    /**
     * Only one holder class is ever created, so the cast in onBindViewHolder holds for every row.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((NurseryMasterAdapterHolder) holder).showNurseryMasterAdapterHolder(position);
    }

    @Override
    public int getItemCount() {
        return pageBean.size();
    }

    public class NurseryMasterAdapterHolder extends RecyclerView.ViewHolder {
        TextView name_tv, num_tv;
        SimpleDraweeView server_iv;

        public NurseryMasterAdapterHolder(@NonNull View itemView) {
            super(itemView);
            server_iv = itemView.findViewById(R.id.server_iv);
            name_tv = itemView.findViewById(R.id.name_tv);
            num_tv = itemView.findViewById(R.id.num_tv);
        }

        void showNurseryMasterAdapterHolder(int position) {
            FrescoUtils.setImgUrl(server_iv, pageBean.get(position).getHeader_img());
            name_tv.setText(pageBean.get(position).getReal_name());
            // The count line is the same fixed text for every entry; it is not read from the bean.
            num_tv.setText("专家数量:1");
            // Opens the providers of that entry's category, with an empty string as the title.
            itemView.setOnClickListener(v -> FuYouActivity.startActivity(itemView.getContext(), pageBean.get(position).getMajor_id(), ""));
        }
    }
}
