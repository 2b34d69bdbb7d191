/*
 * Binds a list of service orders where the view type is the order stage held in each CommonItem,
 * and each item carries a ServerOrderBean. Every stage shows the avatar, service name, customer
 * name, price and status text, and loads the code_url image with Glide. Tapping that image opens
 * ImgActivity, and tapping the row opens the order detail screen. Stages 0 and 1 share a layout,
 * while stages 2 and 3 add a star rating. Buttons specific to each stage report to the host
 * listener with the row position first and an action code in the bundle.
 */
package com.jalreria.shudong.ui.adapter;

import android.content.Context;
import android.graphics.Color;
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

public class YuServerFrAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {
    public YuServerFrAdapter(Context context) {
        super(context);
    }

    public YuServerFrAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder holder, int position, CommonItem item) {
        // Dispatches on the same item type used to pick the layout; a type outside 0 to 3 gets no
        // binding.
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

        }
    }

    @Override
    public int getItemViewType(int position) {
        // The order stage from the CommonItem doubles as the view type, so it must be 0 to 3,
        // because only those layouts are registered.
        return getDatas().get(position).getItemType();
    }
//0.待付款1.待服务2.待验收,3服务完成
    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        // Stages 0 and 1 inflate the same layout, so the action views are set per stage in code:
        // bindItem0 shows both buttons and bindItem1 hides server_Tv.
        addItemLayout(0, R.layout.serverfradapter);
        addItemLayout(1, R.layout.serverfradapter);
        addItemLayout(2, R.layout.serverfradapter1);
        addItemLayout(3, R.layout.serverfradapter2);
    }
    private void bindItem0(BaseViewHoder holder, int position, CommonItem item) {
        ServerOrderBean data = (ServerOrderBean) item.getData();
        ImageView scr_iv = holder.getViewById(R.id.scr_iv);
        SimpleDraweeView server_iv = holder.getViewById(R.id.server_iv);
        TextView tltle_tv = holder.getViewById(R.id.tltle_tv);
        TextView name_Tv = holder.getViewById(R.id.name_Tv);
        TextView prcie_tv = holder.getViewById(R.id.prcie_tv);
        TextView state_tv = holder.getViewById(R.id.state_tv);
        // The R.id.server_Tv view gets "去付款" and sends code 0. The R.id.lianxi_Tv view gets
        // "取消订单" and sends code 3.
        TextView server_Tv = holder.getViewById(R.id.server_Tv);
        TextView lianxi_Tv = holder.getViewById(R.id.lianxi_Tv);
        tltle_tv.setText("服务项目：" + data.getMajor());
        name_Tv.setText("客户姓名：" + data.getName());
        prcie_tv.setText("￥" + data.getPrice());
        state_tv.setText(data.getStatus_text());
        // The same code_url is what the tap below passes to ImgActivity, both as the current image
        // and as a one-item list.
        Glide.with(getContext()).load(data.getCode_url()).into(scr_iv);
        FrescoUtils.setImgUrl(server_iv, data.getHeader_img());
        // Only stage 0 sets the status colour in code; the other stages keep the colour from their
        // layout.
        state_tv.setTextColor(Color.parseColor("#FB6A2A"));
        server_Tv.setText("去付款");
        lianxi_Tv.setText("取消订单");
        lianxi_Tv.setVisibility(View.VISIBLE);
        server_Tv.setVisibility(View.VISIBLE);
        scr_iv.setOnClickListener(v -> {
            ArrayList<String> strings = new ArrayList<>();
            strings.add(data.getCode_url());
            ImgActivity.startActivity(getContext(), data.getCode_url(), strings);
        });
        holder.itemView.setOnClickListener(v -> {
            YuOrderDetailActivity.startActivity(getContext(), data.getId());
        });
        holder.getViewById(R.id.server_Tv).setOnClickListener(v -> {
            // Unlike the listener calls in UserHomeAdapter, the first argument here is the row
            // position and the action code travels in the bundle.
            getListener().onInteractionAdapter(position, BundleUtils.putInt(0));
        });
        holder.getViewById(R.id.lianxi_Tv).setOnClickListener(v -> {
            getListener().onInteractionAdapter(position, BundleUtils.putInt(3));
        });

    }
    private void bindItem1(BaseViewHoder holder, int position, CommonItem item) {
        ServerOrderBean data = (ServerOrderBean) item.getData();
        SimpleDraweeView server_iv = holder.getViewById(R.id.server_iv);
        TextView tltle_tv = holder.getViewById(R.id.tltle_tv);
        ImageView scr_iv = holder.getViewById(R.id.scr_iv);
        TextView name_Tv = holder.getViewById(R.id.name_Tv);
        TextView prcie_tv = holder.getViewById(R.id.prcie_tv);
        TextView state_tv = holder.getViewById(R.id.state_tv);
        TextView server_Tv = holder.getViewById(R.id.server_Tv);
        // Stage 1 hides server_Tv and binds no listener call, so only the code image tap and the
        // row tap respond.
        Glide.with(getContext()).load(data.getCode_url()).into(scr_iv);
        server_Tv.setVisibility(View.GONE);
        FrescoUtils.setImgUrl(server_iv, data.getHeader_img());
        tltle_tv.setText("服务项目：" + data.getMajor());
        name_Tv.setText("客户姓名：" + data.getName());
        prcie_tv.setText("￥" + data.getPrice());
        state_tv.setText(data.getStatus_text());
        scr_iv.setOnClickListener(v -> {
            ArrayList<String> strings = new ArrayList<>();
            strings.add(data.getCode_url());
            ImgActivity.startActivity(getContext(), data.getCode_url(), strings);
        });
        holder.itemView.setOnClickListener(v -> {
            YuOrderDetailActivity.startActivity(getContext(), data.getId());
        });
    }
    private void bindItem2(BaseViewHoder holder, int position, CommonItem item) {
        ServerOrderBean data = (ServerOrderBean) item.getData();
        SimpleDraweeView server_iv = holder.getViewById(R.id.server_iv);
        TextView tltle_tv = holder.getViewById(R.id.tltle_tv);
        TextView name_Tv = holder.getViewById(R.id.name_Tv);
        TextView prcie_tv = holder.getViewById(R.id.prcie_tv);
        TextView state_tv = holder.getViewById(R.id.state_tv);
        ImageView scr_iv = holder.getViewById(R.id.scr_iv);
        Glide.with(getContext()).load(data.getCode_url()).into(scr_iv);
        FrescoUtils.setImgUrl(server_iv, data.getHeader_img());
        tltle_tv.setText("服务项目：" + data.getMajor());
        name_Tv.setText("客户姓名：" + data.getName());
        state_tv.setText(data.getStatus_text());
        prcie_tv.setText("￥" + data.getPrice());
        // Float.valueOf turns the star value into the float the rating bar takes; for example, a
        // star of 4 sets a rating of 4.0.
        float star = Float.valueOf(data.getStar());
        RatingBar ratingBar = holder.getViewById(R.id.server_h_rb);
        ratingBar.setRating(star);
        TextView lianxi_tv = holder.getViewById(R.id.lianxi_Tv);
        TextView server_Tv = holder.getViewById(R.id.server_Tv);
        // An is_sign_for value of 0 shows lianxi_Tv and makes server_Tv INVISIBLE, which keeps its
        // space. Any other value shows server_Tv and removes lianxi_Tv with GONE.
        if (data.getIs_sign_for() == 0) {
            lianxi_tv.setVisibility(View.VISIBLE);
            server_Tv.setVisibility(View.INVISIBLE);
        } else {
            server_Tv.setVisibility(View.VISIBLE);
            lianxi_tv.setVisibility(View.GONE);
        }
        // lianxi_Tv sends action 2 and server_Tv sends action 3, each with this row's position;
        // both listeners are bound whichever button is visible.
        lianxi_tv.setOnClickListener(v -> {
            getListener().onInteractionAdapter(position, BundleUtils.putInt(2));
        });
        scr_iv.setOnClickListener(v -> {
            ArrayList<String> stringList = new ArrayList<>();
            stringList.add(data.getCode_url());
            ImgActivity.startActivity(getContext(), data.getCode_url(), stringList);
        });
        holder.itemView.setOnClickListener(v -> {
            YuOrderDetailActivity.startActivity(getContext(), data.getId());
        });
        holder.getViewById(R.id.server_Tv).setOnClickListener(v -> {
            getListener().onInteractionAdapter(position, BundleUtils.putInt(3));
        });
    }
    /**
     * Stage 3 shows the rating as stage 2 does but has no sign-for branch; its own action goes
     * through server_Tv1.
     */
    private void bindItem3(BaseViewHoder holder, int position, CommonItem item) {
        ServerOrderBean data = (ServerOrderBean) item.getData();
        SimpleDraweeView server_iv = holder.getViewById(R.id.server_iv);
        TextView tltle_tv = holder.getViewById(R.id.tltle_tv);
        TextView name_Tv = holder.getViewById(R.id.name_Tv);
        TextView prcie_tv = holder.getViewById(R.id.prcie_tv);
        TextView state_tv = holder.getViewById(R.id.state_tv);
        ImageView scr_iv = holder.getViewById(R.id.scr_iv);
        TextView server_Tv1 = holder.getViewById(R.id.server_Tv1);
        TextView server_Tv = holder.getViewById(R.id.server_Tv);
        Glide.with(getContext()).load(data.getCode_url()).into(scr_iv);
        FrescoUtils.setImgUrl(server_iv, data.getHeader_img());
        tltle_tv.setText("服务项目：" + data.getMajor());
        name_Tv.setText("客户姓名：" + data.getName());
        state_tv.setText(data.getStatus_text());
        prcie_tv.setText("￥" + data.getPrice());
        float star = Float.valueOf(data.getStar());
        RatingBar ratingBar = holder.getViewById(R.id.server_h_rb);
        // server_Tv is removed with GONE here, while the listener bound to it below still sends
        // code 4 with the position.
        server_Tv.setVisibility(View.GONE);
        ratingBar.setRating(star);
        scr_iv.setOnClickListener(v -> {
            ArrayList<String> stringList = new ArrayList<>();
            stringList.add(data.getCode_url());
            ImgActivity.startActivity(getContext(), data.getCode_url(), stringList);
        });
        // server_Tv1 sends action 1 with this row's position.
        server_Tv1.setOnClickListener(v -> {
            getListener().onInteractionAdapter(position, BundleUtils.putInt(1));
        });
        // Tapping the row opens the detail screen by order id, as it does at every other stage.
        holder.itemView.setOnClickListener(v -> {
            YuOrderDetailActivity.startActivity(getContext(), data.getId());
        });
        holder.getViewById(R.id.server_Tv).setOnClickListener(v -> {
            getListener().onInteractionAdapter(position, BundleUtils.putInt(4));
        });
    }
}
