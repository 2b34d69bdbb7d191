/*
 * Drives the home screen list with two row kinds chosen by each CommonItem's item type: type 1 is
 * a category entry (ClassBean) and type 2 is a product card (ShopListBean). onBindBaseViewHoder
 * dispatches on that type to bindItem1 or bindItem2, and other types bind nothing. Product cards
 * read the logged-in user from UserInfoManage to pick a price, and taps on ordinary categories go
 * to the listener given to the two-argument constructor.
 */
package com.jalreria.shudong.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.shudong.R;
import com.jalreria.shudong.app.UserInfoManage;
import com.jalreria.shudong.bean.ClassBean;
import com.jalreria.shudong.bean.ShopListBean;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.ui.activity.home.NurseryMasterActivity;
import com.jalreria.shudong.ui.activity.home.ShopDetailsActivity;
import com.jalreria.shudong.ui.activity.home.ShopListActivity;
import com.txf.ui_mvplibrary.interfaces.OnAppListener;
import com.txf.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;
import com.txf.ui_mvplibrary.utils.BundleUtils;
import com.txf.ui_mvplibrary.utils.FrescoUtils;

public class HomeAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {

    public HomeAdapter(Context context) {
        super(context);
    }

    public HomeAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        // The keys must match the item types stored in CommonItem, since getItemViewType returns
        // that type unchanged to pick the layout.
        addItemLayout(1, R.layout.item_home_content1);
        addItemLayout(2, R.layout.item_home_content2);

    }

    @Override
    public int getItemViewType(int position) {
        return getDatas().get(position).getItemType();
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder holder, int position, CommonItem item) {
        switch (getItemViewType(position)) {
            case 1:
                bindItem1(holder, position, item);
                break;
            case 2:
                bindItem2(holder, position, item);
                break;
        }
    }

    private void bindItem2(BaseViewHoder holder, int position, CommonItem item) {
        ShopListBean bean = (ShopListBean) item.getData();
        if (bean == null) return;
        SimpleDraweeView imgView = holder.getViewById(R.id.imgView);
        ViewGroup.LayoutParams layoutParams = imgView.getLayoutParams();
        // Two cards share a row, so the image is a square of half the screen width less
        // dip2px(60). With a 1080 px screen and dip2px(60) giving 180, the side is (1080 - 180) /
        // 2 = 450 px.
        layoutParams.width = (getContext().getResources().getDisplayMetrics().widthPixels - dip2px(60)) / 2;
        layoutParams.height = layoutParams.width;
        imgView.setLayoutParams(layoutParams);
        FrescoUtils.setImgUrl(imgView, bean.getImg());
        holder.setText(R.id.tv1, bean.getName());
        // Without a logged-in user the card gets only image and name; neither the price nor the
        // tap handler is set here.
        if (UserInfoManage.getInstance().getUserInfo() == null) {
            return;
        }
        // The special price is the default and stays for levels outside 1 to 3. Level 1 shows the
        // special price, else the xql price, else the old price, by whichever flag equals 1 first;
        // levels 2 and 3 show the old price.
        holder.setText(R.id.tv2, bean.getSr_price());
        switch (UserInfoManage.getInstance().getUserInfo().getInfo().getLevel()) {
            case 1:
                if (bean.is_sr() == 1) {
                    holder.setText(R.id.tv2, bean.getSr_price());
                } else if (bean.is_xql() == 1) {
                    holder.setText(R.id.tv2, bean.getXql_price());
                } else {
                    holder.setText(R.id.tv2, bean.getOld_price());
                }
                break;
            case 2:
                holder.setText(R.id.tv2, bean.getOld_price());
                break;
            case 3:
                holder.setText(R.id.tv2, bean.getOld_price());
                break;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopDetailsActivity.startActivity(getContext(), bean.getId());
            }
        });
    }

    private void bindItem1(BaseViewHoder holder, int position, CommonItem item) {
        ClassBean bean = (ClassBean) item.getData();
        SimpleDraweeView imgView = holder.getViewById(R.id.imgView);
        // The two fixed names get bundled drawables instead of the server icon; the same names
        // also pick their tap target below.
        if (bean.getName().equals("秒杀星期六")) {
            imgView.setImageResource(R.drawable.icon_home_msxql);
        } else if (bean.getName().equals("身边育婴师")) {
            imgView.setImageResource(R.drawable.icon_home_sbyys);
        } else {
            imgView.setImageURI(bean.getIcon());
        }
        holder.setText(R.id.tv1, bean.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first fixed name opens NurseryMasterActivity, the second opens
                // ShopListActivity with the category id and name, and any other category is
                // reported to the listener as action 1 with the id in a bundle.
                if (bean.getName().equals("身边育婴师")) {
                    NurseryMasterActivity.startActivity(getContext());
                } else if (bean.getName().equals("秒杀星期六")) {
                    ShopListActivity.startActivity(getContext(), bean.getId(), bean.getName());
                } else
                    getListener().onInteractionAdapter(1, BundleUtils.putInt(bean.getId()));
            }
        });
    }
}
