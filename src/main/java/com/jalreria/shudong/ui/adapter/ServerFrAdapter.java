/*
 * Binds server order rows in a RecyclerView, where each CommonItem carries a ServerOrderBean and
 * its item type picks both the layout registered in setItemLayout and one of five bind methods.
 * Every bind method fills the same fields: Glide loads the code image, Fresco loads the header
 * image, and the text views show project, customer name, price and status text. Tapping the code
 * image opens ImgActivity with that single URL, and tapping the row opens YuOrderDetailActivity
 * with the order id. Type 1 alone makes the action button visible, and its tap goes to the adapter
 * listener; types 3 and 4 also fill a star rating.
 */
package com.jalreria.shudong.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.shudong.R;
import com.jalreria.shudong.bean.ServerOrderBean;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.ui.activity.ImgActivity;
import com.jalreria.shudong.ui.activity.home.YuOrderDetailActivity;
import com.txf.ui_mvplibrary.interfaces.OnAppListener;
import com.txf.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;
import com.txf.ui_mvplibrary.utils.BundleUtils;
import com.txf.ui_mvplibrary.utils.FrescoUtils;

import java.util.ArrayList;

public class ServerFrAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {
    public ServerFrAdapter(Context context) {
        super(context);
    }

    /**
     * The listener given here is the one getListener returns when the action button of a type 1
     * row is tapped.
     */
    public ServerFrAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder holder, int position, CommonItem item) {
        // A type outside 0 to 4 is left unbound by this switch.
        switch (getItemViewType(position)) {
            case 0:
                bindItem0(holder, position, item);
                break;
            case 1:
                bindItem1(holder, position, item);
                break;
            case 2:
                bindItem2(holder, position, item);
                break;
            case 3:
                bindItem3(holder, position, item);
                break;
            case 4:
                bindItem4(holder, position, item);
                break;

        }
    }

    /**
     * The view type is read straight from the item at that position, so the item type set on each
     * CommonItem chooses both the layout and the bind method; for example an item built with type
     * 3 inflates serverfradapter1 and is bound by bindItem3.
     */
    @Override
    public int getItemViewType(int position) {
        return getDatas().get(position).getItemType();
    }

    /**
     * Types 1 and 2 share one layout and types 3 and 4 share another, so within each pair only the
     * bind methods differ: type 1 shows the button and type 2 hides it, while types 3 and 4 bind
     * identically.
     */
    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(0, R.layout.serverfradapter0);
        addItemLayout(1, R.layout.serverfradapter);
        addItemLayout(2, R.layout.serverfradapter);
        addItemLayout(3, R.layout.serverfradapter1);
        addItemLayout(4, R.layout.serverfradapter1);
    }

    private void bindItem1(BaseViewHoder holder, int position, CommonItem item) {
        // The item data is cast to ServerOrderBean, so an item of this type holding any other data
        // fails with ClassCastException here; every bind method casts the same way.
        ServerOrderBean data = (ServerOrderBean) item.getData();
        SimpleDraweeView serverIv = holder.getViewById(R.id.server_iv);
        TextView tltleTv = holder.getViewById(R.id.tltle_tv);
        TextView nameTv = holder.getViewById(R.id.name_Tv);
        TextView prcieTv = holder.getViewById(R.id.prcie_tv);
        TextView stateTv = holder.getViewById(R.id.state_tv);
        TextView serverTv = holder.getViewById(R.id.server_Tv);
        ImageView scrIv = holder.getViewById(R.id.scr_iv);
        Glide.with(getContext()).load(data.getCode_url()).into(scrIv);
        FrescoUtils.setImgUrl(serverIv, data.getHeader_img());
        tltleTv.setText("服务项目：" + data.getMajor());
        nameTv.setText("客户姓名：" + data.getName());
        prcieTv.setText(data.getPrice());
        stateTv.setText(data.getStatus_text());
        // The button is made visible and labelled on every bind; type 2 rows inflate the same
        // layout but set this view to GONE.
        serverTv.setVisibility(View.VISIBLE);
        serverTv.setText("确认订单");
        // Opens the image viewer with the code URL both as the image to show and as the only entry
        // of the image list.
        scrIv.setOnClickListener(view -> {
            ArrayList<String> list = new ArrayList<>();
            list.add(data.getCode_url());
            ImgActivity.startActivity(getContext(), data.getCode_url(), list);
        });
        // The whole row opens the order detail screen for the id of the bean captured when this
        // row was bound.
        holder.itemView.setOnClickListener(view -> {
            YuOrderDetailActivity.startActivity(getContext(), data.getId());
        });
        // Reports the position captured when this row was bound, together with a Bundle built by
        // BundleUtils.putInt from the value 3.
        serverTv.setOnClickListener(view -> {
            getListener().onInteractionAdapter(position, BundleUtils.putInt(3));
        });


    }

    /**
     * Type 0 fills the same fields as type 1 but never touches the server_Tv view, so it stays as
     * the serverfradapter0 layout defines it, and no button listener is attached.
     */
    private void bindItem0(BaseViewHoder holder, int position, CommonItem item) {
        ServerOrderBean data = (ServerOrderBean) item.getData();
        SimpleDraweeView serverIv = holder.getViewById(R.id.server_iv);
        TextView tltleTv = holder.getViewById(R.id.tltle_tv);
        TextView nameTv = holder.getViewById(R.id.name_Tv);
        TextView prcieTv = holder.getViewById(R.id.prcie_tv);
        TextView stateTv = holder.getViewById(R.id.state_tv);
        TextView serverTv = holder.getViewById(R.id.server_Tv);
        ImageView scrIv = holder.getViewById(R.id.scr_iv);
        Glide.with(getContext()).load(data.getCode_url()).into(scrIv);
        FrescoUtils.setImgUrl(serverIv, data.getHeader_img());
        tltleTv.setText("服务项目：" + data.getMajor());
        nameTv.setText("客户姓名：" + data.getName());
        prcieTv.setText(data.getPrice());
        stateTv.setText(data.getStatus_text());
        scrIv.setOnClickListener(view -> {
            ArrayList<String> list = new ArrayList<>();
            list.add(data.getCode_url());
            ImgActivity.startActivity(getContext(), data.getCode_url(), list);
        });
        holder.itemView.setOnClickListener(view -> {
            YuOrderDetailActivity.startActivity(getContext(), data.getId());
        });

    }

    private void bindItem2(BaseViewHoder holder, int position, CommonItem item) {
        ServerOrderBean data = (ServerOrderBean) item.getData();
        SimpleDraweeView serverIv = holder.getViewById(R.id.server_iv);
        TextView tltleTv = holder.getViewById(R.id.tltle_tv);
        TextView nameTv = holder.getViewById(R.id.name_Tv);
        TextView prcieTv = holder.getViewById(R.id.prcie_tv);
        TextView stateTv = holder.getViewById(R.id.state_tv);
        TextView serverTv = holder.getViewById(R.id.server_Tv);
        ImageView scrIv = holder.getViewById(R.id.scr_iv);
        Glide.with(getContext()).load(data.getCode_url()).into(scrIv);
        FrescoUtils.setImgUrl(serverIv, data.getHeader_img());
        tltleTv.setText("服务项目：" + data.getMajor());
        nameTv.setText("客户姓名：" + data.getName());
        prcieTv.setText(data.getPrice());
        stateTv.setText(data.getStatus_text());
        // Hides the action button, so of the two view types sharing serverfradapter only type 1
        // shows it.
        serverTv.setVisibility(View.GONE);
        scrIv.setOnClickListener(view -> {
            ArrayList<String> list = new ArrayList<>();
            list.add(data.getCode_url());
            ImgActivity.startActivity(getContext(), data.getCode_url(), list);
        });
        holder.itemView.setOnClickListener(view -> {
            YuOrderDetailActivity.startActivity(getContext(), data.getId());
        });
        serverTv.setOnClickListener(view -> {
            getListener().onInteractionAdapter(position, BundleUtils.putInt(6));
        });

    }

    /**
     * Types 3 and 4 inflate serverfradapter1, which holds the RatingBar filled below from the
     * bean's star value.
     */
    private void bindItem3(BaseViewHoder holder, int position, CommonItem item) {
        ServerOrderBean data = (ServerOrderBean) item.getData();
        SimpleDraweeView serverIv = holder.getViewById(R.id.server_iv);
        TextView tltleTv = holder.getViewById(R.id.tltle_tv);
        TextView nameTv = holder.getViewById(R.id.name_Tv);
        TextView prcieTv = holder.getViewById(R.id.prcie_tv);
        TextView stateTv = holder.getViewById(R.id.state_tv);
        ImageView scrIv = holder.getViewById(R.id.scr_iv);
        TextView serverTv = holder.getViewById(R.id.server_Tv);
        Glide.with(getContext()).load(data.getCode_url()).into(scrIv);
        FrescoUtils.setImgUrl(serverIv, data.getHeader_img());
        tltleTv.setText("服务项目：" + data.getMajor());
        nameTv.setText("客户姓名：" + data.getName());
        stateTv.setText(data.getStatus_text());
        prcieTv.setText(data.getPrice());
        serverTv.setVisibility(View.GONE);
        RatingBar serverRb = holder.getViewById(R.id.server_h_rb);
        // Float.valueOf turns the bean's star value into the float the RatingBar takes.
        serverRb.setRating(Float.valueOf(data.getStar()));
        scrIv.setOnClickListener(view -> {
            ArrayList<String> list = new ArrayList<>();
            list.add(data.getCode_url());
            ImgActivity.startActivity(getContext(), data.getCode_url(), list);
        });
        holder.itemView.setOnClickListener(view -> {
            YuOrderDetailActivity.startActivity(getContext(), data.getId());
        });


    }

    /**
     * This matches bindItem3 step for step, so a change to how type 3 rows look has to be repeated
     * here for type 4 rows.
     */
    private void bindItem4(BaseViewHoder holder, int position, CommonItem item) {
        ServerOrderBean data = (ServerOrderBean) item.getData();
        SimpleDraweeView serverIv = holder.getViewById(R.id.server_iv);
        TextView tltleTv = holder.getViewById(R.id.tltle_tv);
        TextView nameTv = holder.getViewById(R.id.name_Tv);
        TextView prcieTv = holder.getViewById(R.id.prcie_tv);
        TextView stateTv = holder.getViewById(R.id.state_tv);
        ImageView scrIv = holder.getViewById(R.id.scr_iv);
        TextView serverTv = holder.getViewById(R.id.server_Tv);
        Glide.with(getContext()).load(data.getCode_url()).into(scrIv);
        FrescoUtils.setImgUrl(serverIv, data.getHeader_img());
        tltleTv.setText("服务项目：" + data.getMajor());
        nameTv.setText("客户姓名：" + data.getName());
        stateTv.setText(data.getStatus_text());
        prcieTv.setText(data.getPrice());
        serverTv.setVisibility(View.GONE);
        RatingBar serverRb = holder.getViewById(R.id.server_h_rb);
        serverRb.setRating(Float.valueOf(data.getStar()));
        scrIv.setOnClickListener(view -> {
            ArrayList<String> list = new ArrayList<>();
            list.add(data.getCode_url());
            ImgActivity.startActivity(getContext(), data.getCode_url(), list);
        });
        holder.itemView.setOnClickListener(view -> {
            YuOrderDetailActivity.startActivity(getContext(), data.getId());
        });
    }

}
