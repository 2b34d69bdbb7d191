/*
 * Builds the order-confirmation list from an address row (type 1) and product rows (type 2). A
 * product row reads its fields from a CreatOrderBean or, failing that, from a Carbean. It shows
 * the image, name, spec, unit price, quantity, line total and the points the item earns. Text
 * typed into a row's note field reaches the adapter listener as interaction 1, and tapping the
 * address row opens the address list.
 */
package com.jalreria.shudong.ui.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.shudong.R;
import com.jalreria.shudong.app.UserInfoManage;
import com.jalreria.shudong.bean.AddressBean;
import com.jalreria.shudong.bean.Carbean;
import com.jalreria.shudong.bean.CreatOrderBean;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.ui.activity.my.AddressListActivity;
import com.txf.other_toolslibrary.tools.StringTools;
import com.txf.ui_mvplibrary.interfaces.OnAppListener;
import com.txf.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;
import com.txf.ui_mvplibrary.utils.BundleUtils;
import com.txf.ui_mvplibrary.utils.FrescoUtils;

public class CreateOrderAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {
    public CreateOrderAdapter( Context mContext) {
        super(mContext);
    }

    public CreateOrderAdapter( Context mContext,  OnAppListener.OnAdapterListener listener) {
        super(mContext, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(1, R.layout.item_order_details_content1);
        addItemLayout(2, R.layout.item_order_details_content10);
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
        SimpleDraweeView imgView=holder.getViewById(R.id.imgView);
        TextView tv1=holder.getViewById(R.id.tv1);
        TextView tv2=holder.getViewById(R.id.tv2);
        TextView tv3=holder.getViewById(R.id.tv3);
        TextView tv4=holder.getViewById(R.id.tv4);
        TextView tv5=holder.getViewById(R.id.tv5);
        TextView tv7=holder.getViewById(R.id.tv7);
        TextView jifen_tv=holder.getViewById(R.id.jifen_tv);
        LinearLayout jifen_layout=holder.getViewById(R.id.jifen_layout);
        TextView tvj=holder.getViewById(R.id.tvj);
        EditText tv6=holder.getViewById(R.id.tv6);
        // Points are shown only when the logged-in user's level is 1, and every other level hides
        // the points layout. The user-info singleton is read on each bind, so it must already hold
        // a user with info before product rows bind.
        if (UserInfoManage.getInstance().getUserInfo().getInfo().getLevel()==1){
            jifen_layout.setVisibility(View.VISIBLE);
            jifen_tv.setText("可获得积分");
        }else {
            jifen_layout.setVisibility(View.GONE);

        }
        // The payload's class chooses which getters apply. Anything that is not a CreatOrderBean
        // is cast to Carbean, so a payload of a third type throws ClassCastException.
        if (item.getData() instanceof CreatOrderBean){
            CreatOrderBean bean=(CreatOrderBean) item.getData();
            FrescoUtils.setImgUrl(imgView,bean.getShop_img());
            tv1.setText(bean.getShop_name());
            tv2.setText(bean.getSpecs());
            tv3.setText(bean.getPrice());
            tv4.setText("×"+bean.getNum());
            // Price is parsed with Double.valueOf and num with Integer.valueOf, so non-numeric
            // text throws. The product has two decimals, as in the cart branch: 12.5 × 2 gives
            // ￥25.00.
            tv7.setText("￥"+String.format("%.2f",Double.valueOf(bean.getPrice())*Integer.valueOf(bean.getNum())));
            // Points for the row are the unit integral times the quantity; for example, integral 5
            // with num "3" gives 15.
            tvj.setText(""+bean.getIntegral()*Integer.valueOf(bean.getNum()));
        }else {
            // In the cart branch, num is a number and goes straight into the total. The unit price
            // is still text and is parsed with Double.valueOf, so 9.9 × 3 gives ￥29.70.
            Carbean bean=(Carbean) item.getData();
            FrescoUtils.setImgUrl(imgView,bean.getGoods_img());
            tv1.setText(bean.getGoods_name());
            tv2.setText(bean.getGoods_spec());
            tv3.setText(bean.getGoods_price());
            tv4.setText("×"+bean.getNum());
            tvj.setText(""+bean.getIntegral()*Integer.valueOf(bean.getNum()));
            tv7.setText("￥"+String.format("%.2f",Double.valueOf(bean.getGoods_price())*bean.getNum()));
        }

        // Every non-blank edit sends the trimmed note, wrapped in a bundle, to the listener as
        // action 1. Clearing the field sends nothing, so the listener is not told when the note is
        // emptied and still holds the last non-blank text.
        tv6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!StringTools.isNull(tv6.getText().toString().trim())){
                    getListener().onInteractionAdapter(1, BundleUtils.putSerializable(tv6.getText().toString().trim()));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }
    private void bindItem1(@NonNull BaseViewHoder holder, int position, CommonItem item) {
        TextView tv1=holder.getViewById(R.id.tv1);
        TextView tv2=holder.getViewById(R.id.tv2);
        TextView tv3=holder.getViewById(R.id.tv3);
        TextView no_tv=holder.getViewById(R.id.no_tv);
        // The address row needs an AddressBean payload. An empty detail shows only the no_tv
        // placeholder and leaves the name, phone and address views as they were.
        AddressBean bean=(AddressBean) item.getData();
        if (StringTools.isNull(bean.getDetail())){
            no_tv.setVisibility(View.VISIBLE);
        }else {
            no_tv.setVisibility(View.GONE);
            tv1.setText(bean.getName());
            tv2.setText(bean.getPhone());
            // The three name parts are joined with no separator, and the detail follows after one
            // space: "A", "B", "C" and "12 Road" give "ABC 12 Road".
            tv3.setText(bean.getP_name()+bean.getC_name()+bean.getD_name()+" "+bean.getDetail());
        }

        // The whole row, whether it shows the placeholder or a filled address, opens the address
        // list.
        holder.itemView.setOnClickListener(view -> {
            AddressListActivity.startActivity(getContext());
        });
    }
}
