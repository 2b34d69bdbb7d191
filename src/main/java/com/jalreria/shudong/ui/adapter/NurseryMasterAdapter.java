/*
 * Lists YIDBean entries in a RecyclerView, each row showing an image loaded through FrescoUtils, a
 * name and an expert count; tapping a row opens FuYouActivity with that entry's id and name.
 * setPageBean swaps in a new list and asks for a full rebind, onCreateViewHolder inflates one row
 * layout, and onBindViewHolder passes the position to the holder, which reads its item from the
 * adapter's shared pageBean list.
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
import com.jalreria.shudong.bean.YIDBean;
import com.jalreria.shudong.ui.activity.home.FuYouActivity;
import com.txf.ui_mvplibrary.utils.FrescoUtils;

import java.util.ArrayList;
import java.util.List;

public class NurseryMasterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts as an empty list so getItemCount returns 0 until setPageBean is called.
     */
    List<YIDBean> pageBean = new ArrayList<>();

    public void setPageBean(List<YIDBean> pageBean) {
        // The caller's list is kept by reference; it must not be null, since getItemCount calls
        // size() on it.
        this.pageBean = pageBean;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches each row itself.
        return new NurseryMasterAdapterHolder(inflater.inflate(R.layout.nurserymasteradapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((NurseryMasterAdapterHolder) holder).showNurseryMasterAdapterHolder(position);
    }

    @Override
    public int getItemCount() {
        return pageBean.size();
    }

    public class NurseryMasterAdapterHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView server_iv;
        TextView name_tv, num_tv;

        public NurseryMasterAdapterHolder(@NonNull View itemView) {
            super(itemView);
            server_iv = itemView.findViewById(R.id.server_iv);
            name_tv = itemView.findViewById(R.id.name_tv);
            num_tv = itemView.findViewById(R.id.num_tv);
        }

        void showNurseryMasterAdapterHolder(int pos){
            FrescoUtils.setImgUrl(server_iv,pageBean.get(pos).getImg());
            name_tv.setText(pageBean.get(pos).getName());
            num_tv.setText("专家数量:"+pageBean.get(pos).getNum());
            // The listener is set again on every bind, so a recycled row opens the entry for the
            // position it was last bound to.
            itemView.setOnClickListener(v -> {
                FuYouActivity.startActivity(itemView.getContext(),pageBean.get(pos).getId(),pageBean.get(pos).getName());
            });
        }
    }
}
