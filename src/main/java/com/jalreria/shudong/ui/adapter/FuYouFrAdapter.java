/*
 * Lists service providers from FuYouBean data in two row styles: type 1 has an order button and
 * type 2 has a star rating. Both styles show the avatar, name, job age, distance and price. A tap
 * on the row opens the detail screen with the bean's id and the bean itself. In type 1, the order
 * button opens the order screen with the bean instead.
 */
package com.jalreria.shudong.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.shudong.R;
import com.jalreria.shudong.bean.FuYouBean;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.ui.activity.home.FuYuDetailActivity;
import com.jalreria.shudong.ui.activity.home.UpFuYouOrderActivity;
import com.txf.ui_mvplibrary.interfaces.OnAppListener;
import com.txf.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;
import com.txf.ui_mvplibrary.utils.FrescoUtils;

public class FuYouFrAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {
    public FuYouFrAdapter( Context mContext) {
        super(mContext);
    }

    public FuYouFrAdapter( Context mContext,  OnAppListener.OnAdapterListener listener) {
        super(mContext, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(1, R.layout.fuyoufradapter1);
        addItemLayout(2, R.layout.fuyoufradapter2);
    }

    @Override
    public int getItemViewType(int position) {
        return getDatas().get(position).getItemType();
    }

    @Override
    protected void onBindBaseViewHoder(@NonNull BaseViewHoder holder, int position, CommonItem item) {
        switch (getItemViewType(position)){
            case 1:
                bindItem1(holder, position, item);
                break;
            case 2:
                bindItem2(holder, position, item);
                break;
        }
    }

    private void bindItem2(@NonNull BaseViewHoder holder, int position, CommonItem item) {
        FuYouBean bean=(FuYouBean) item.getData();
        SimpleDraweeView server_iv = holder.getViewById(R.id.server_iv);
        TextView name_tv=holder.getViewById(R.id.name_tv);
        TextView tv2=holder.getViewById(R.id.job_age);
        TextView juli_tv=holder.getViewById(R.id.juli_tv);
        TextView prcie_tv=holder.getViewById(R.id.prcie_tv);
        TextView server_Tv=holder.getViewById(R.id.server_Tv);
        RatingBar server_h_rb=holder.getViewById(R.id.server_h_rb);

        FrescoUtils.setImgUrl(server_iv,bean.getHeader_img());
        // Fixed labels are put in front of the raw values with no unit added. Job age 5 shows as
        // "职业年龄：5", distance 2km as "距我2km", and price 80 as "￥80".
        tv2.setText("职业年龄："+bean.getJob_age());
        juli_tv.setText("距我"+bean.getDistance());
        name_tv.setText(bean.getReal_name());
        prcie_tv.setText("￥"+bean.getPrice());
        // The star value goes through Float.valueOf, so text that is not numeric throws
        // NumberFormatException. A value of "4.5" is shown subject to the rating bar's step size.
        server_h_rb.setRating(Float.valueOf(bean.getStar()));
        // The listener is replaced on each bind, so a recycled row opens the provider it currently
        // shows.
        holder.itemView.setOnClickListener(view -> {
            FuYuDetailActivity.startActivity(getContext(),bean.getId(),bean);
        });
    }

    private void bindItem1(@NonNull BaseViewHoder holder, int position, CommonItem item) {
        FuYouBean bean=(FuYouBean) item.getData();
        SimpleDraweeView server_iv = holder.getViewById(R.id.server_iv);
        TextView name_tv=holder.getViewById(R.id.name_tv);
        TextView tv2=holder.getViewById(R.id.job_age);
        TextView juli_tv=holder.getViewById(R.id.juli_tv);
        TextView prcie_tv=holder.getViewById(R.id.prcie_tv);
        TextView server_Tv=holder.getViewById(R.id.server_Tv);
        FrescoUtils.setImgUrl(server_iv,bean.getHeader_img());
        tv2.setText("职业年龄："+bean.getJob_age());
        juli_tv.setText("距我"+bean.getDistance());
        name_tv.setText(bean.getReal_name());
        prcie_tv.setText("￥"+bean.getPrice());
        // The order button has its own click listener, so tapping it opens the order screen and
        // does not also fire the row's detail listener.
        server_Tv.setOnClickListener(view -> {
            UpFuYouOrderActivity.startActivity(getContext(),bean);
        });
        holder.itemView.setOnClickListener(view -> {
            FuYuDetailActivity.startActivity(getContext(),bean.getId(),bean);
        });
    }
}
