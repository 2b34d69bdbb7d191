/*
 * Shows a list of orders in a RecyclerView, with one of six row layouts per item picked by the
 * CommonItem's item type. getItemViewType reads that type, and onBindBaseViewHoder sends the row
 * to the matching bindItemN method. Each of those methods fills the same image and text fields
 * from the order's first detail entry, then wires the buttons for that type. Some buttons open a
 * screen directly with the order id or the whole bean. Others report back through the adapter
 * listener with an int code in a bundle, and the host decides what to do.
 */
package com.jalreria.shudong.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.shudong.R;
import com.jalreria.shudong.bean.OrderBean;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.ui.activity.my.AfterSaleActivity;
import com.jalreria.shudong.ui.activity.my.DisposeSaleActivity;
import com.jalreria.shudong.ui.activity.my.EvaluateActivity;
import com.jalreria.shudong.ui.activity.my.LogisticsActivity;
import com.jalreria.shudong.ui.activity.my.OrderDetailsActivity;
import com.jalreria.shudong.ui.activity.my.PayActivity;
import com.txf.ui_mvplibrary.interfaces.OnAppListener;
import com.txf.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;
import com.txf.ui_mvplibrary.utils.BundleUtils;
import com.txf.ui_mvplibrary.utils.FrescoUtils;

public class OrderListAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {

    public OrderListAdapter(Context context) {
        super(context);
    }

    /**
     * Rows of types 1 to 5 each have a button that calls getListener(), and only this constructor
     * hands a listener to the base class.
     */
    public OrderListAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        // Keys 1 to 6 must match both the values getItemType returns and the cases in
        // onBindBaseViewHoder, and no layout is registered here for any other type.
        addItemLayout(1, R.layout.item_order_list_content1);
        addItemLayout(2, R.layout.item_order_list_content2);
        addItemLayout(3, R.layout.item_order_list_content3);
        addItemLayout(4, R.layout.item_order_list_content4);
        addItemLayout(5, R.layout.item_order_list_content5);
        addItemLayout(6, R.layout.item_order_list_content6);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes straight from the data item, so each CommonItem must be built with a
        // type from 1 to 6.
        return getDatas().get(position).getItemType();
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder holder, int position, CommonItem item) {
        // A type outside 1..6 matches no case, so nothing is bound for that row.
        switch (getItemViewType(position)) {
            case 1:bindItem1(holder, position, item);break;
            case 2:bindItem2(holder, position, item);break;
            case 3:bindItem3(holder, position, item);break;
            case 4:bindItem4(holder, position, item);break;
            case 5:bindItem5(holder, position, item);break;
            case 6:bindItem6(holder, position, item);break;
        }
    }

    private void bindItem1(BaseViewHoder holder, int position, CommonItem item) {
        // The cast requires every item's data to be an OrderBean. Every bind method reads only
        // entry 0 of getDetails(), so an order with an empty details list throws
        // IndexOutOfBoundsException.
        OrderBean data = (OrderBean) item.getData();
        SimpleDraweeView img = holder.getViewById(R.id.imgView);
        FrescoUtils.setImgUrl(img,data.getDetails().get(0).getGoods_img());
        TextView goods_name = holder.getViewById(R.id.tv1);
        TextView count_tv = holder.getViewById(R.id.tv3);
        TextView goods_spec = holder.getViewById(R.id.tv2);
        // The view with id tv5 shows the total price.
        TextView price_tv = holder.getViewById(R.id.tv5);
        ((TextView) holder.getViewById(R.id.order_time)).setText("订单时间:"+data.getCreated_at());
        goods_name.setText(data.getDetails().get(0).getGoods_name());
        price_tv.setText(data.getTotal_price());
        goods_spec.setText(data.getDetails().get(0).getSpec());
        // Adding the count to an empty string gives setText text, so a numeric count is never read
        // as a string resource id.
        count_tv.setText(""+data.getDetails().get(0).getNum());
        // The second argument tells the details screen which row type opened it: types 1 to 4 pass
        // their own number, while types 5 and 6 both pass 6.
        holder.itemView.setOnClickListener(v -> OrderDetailsActivity.startActivity(getContext(),1,data.getId()));
        // The lambda keeps the position from bind time, and the host gets code 1 in the bundle to
        // pick the action.
        holder.getViewById(R.id.button1).setOnClickListener(v ->{
            getListener().onInteractionAdapter(position, BundleUtils.putInt(1));
        });
        holder.getViewById(R.id.button2).setOnClickListener(v ->{
            // Payment opens directly with the order id turned into a string, the constant 1, and
            // the same total price shown in tv5.
            PayActivity.startActivity(getContext(),""+data.getId(),1,data.getTotal_price());
        });
    }


    private void bindItem2(BaseViewHoder holder, int position, CommonItem item) {
        OrderBean data = (OrderBean) item.getData();
        SimpleDraweeView img = holder.getViewById(R.id.imgView);
        FrescoUtils.setImgUrl(img,data.getDetails().get(0).getGoods_img());
        TextView goods_name = holder.getViewById(R.id.tv1);
        TextView count_tv = holder.getViewById(R.id.tv3);
        TextView goods_spec = holder.getViewById(R.id.tv2);
        TextView price_tv = holder.getViewById(R.id.tv5);
        ((TextView) holder.getViewById(R.id.order_time)).setText("订单时间:"+data.getCreated_at());
        goods_name.setText(data.getDetails().get(0).getGoods_name());
        price_tv.setText(data.getTotal_price());
        goods_spec.setText(data.getDetails().get(0).getSpec());
        count_tv.setText(""+data.getDetails().get(0).getNum());
        holder.itemView.setOnClickListener(v -> OrderDetailsActivity.startActivity(getContext(),2,data.getId()));
        // Type 2 wires only button1, which reports code 2 to the host.
        holder.getViewById(R.id.button1).setOnClickListener(v ->{
            getListener().onInteractionAdapter(position, BundleUtils.putInt(2));
        });

    }
    private void bindItem3(BaseViewHoder holder, int position, CommonItem item) {
        OrderBean data = (OrderBean) item.getData();
        SimpleDraweeView img = holder.getViewById(R.id.imgView);
        FrescoUtils.setImgUrl(img,data.getDetails().get(0).getGoods_img());
        TextView goods_name = holder.getViewById(R.id.tv1);
        TextView count_tv = holder.getViewById(R.id.tv3);
        TextView goods_spec = holder.getViewById(R.id.tv2);
        TextView price_tv = holder.getViewById(R.id.tv5);
        ((TextView) holder.getViewById(R.id.order_time)).setText("订单时间:"+data.getCreated_at());
        goods_name.setText(data.getDetails().get(0).getGoods_name());
        price_tv.setText(data.getTotal_price());
        goods_spec.setText(data.getDetails().get(0).getSpec());
        count_tv.setText(""+data.getDetails().get(0).getNum());
        holder.itemView.setOnClickListener(v -> OrderDetailsActivity.startActivity(getContext(),3,data.getId()));
        holder.getViewById(R.id.button1).setOnClickListener(v ->{
            // Type 3 opens logistics directly and leaves button2 to the host with code 3.
            LogisticsActivity.startActivity(getContext(),data.getId());
        });
        holder.getViewById(R.id.button2).setOnClickListener(v -> getListener().onInteractionAdapter(position, BundleUtils.putInt(3)));
    }
    private void bindItem4(BaseViewHoder holder, int position, CommonItem item) {
        OrderBean data = (OrderBean) item.getData();
        SimpleDraweeView img = holder.getViewById(R.id.imgView);
        FrescoUtils.setImgUrl(img,data.getDetails().get(0).getGoods_img());
        TextView goods_name = holder.getViewById(R.id.tv1);
        TextView count_tv = holder.getViewById(R.id.tv3);
        TextView goods_spec = holder.getViewById(R.id.tv2);
        TextView price_tv = holder.getViewById(R.id.tv5);
        goods_name.setText(data.getDetails().get(0).getGoods_name());
        price_tv.setText(data.getTotal_price());
        ((TextView) holder.getViewById(R.id.order_time)).setText("订单时间:"+data.getCreated_at());
        goods_spec.setText(data.getDetails().get(0).getSpec());
        count_tv.setText(""+data.getDetails().get(0).getNum());
        holder.itemView.setOnClickListener(v -> OrderDetailsActivity.startActivity(getContext(),4,data.getId()));
        // Type 4 has four buttons: after-sale handling gets the whole bean, evaluation and
        // logistics get the order id, and button3 reports code 4 to the host.
        holder.getViewById(R.id.button1).setOnClickListener(v ->{
            DisposeSaleActivity.startActivity(getContext(),data);
        });
        holder.getViewById(R.id.button2).setOnClickListener(v -> EvaluateActivity.startActivity(getContext(),data.getId()));
        holder.getViewById(R.id.button3).setOnClickListener(v -> getListener().onInteractionAdapter(position, BundleUtils.putInt(4)));
        holder.getViewById(R.id.button4).setOnClickListener(v -> LogisticsActivity.startActivity(getContext(),data.getId()));

    }
    private void bindItem5(BaseViewHoder holder, int position, CommonItem item) {
        OrderBean data = (OrderBean) item.getData();
        SimpleDraweeView img = holder.getViewById(R.id.imgView);
        FrescoUtils.setImgUrl(img,data.getDetails().get(0).getGoods_img());
        TextView goods_name = holder.getViewById(R.id.tv1);
        TextView count_tv = holder.getViewById(R.id.tv3);
        TextView goods_spec = holder.getViewById(R.id.tv2);
        TextView price_tv = holder.getViewById(R.id.tv5);
        ((TextView) holder.getViewById(R.id.order_time)).setText("订单时间:"+data.getCreated_at());
        goods_name.setText(data.getDetails().get(0).getGoods_name());
        price_tv.setText(data.getTotal_price());
        goods_spec.setText(data.getDetails().get(0).getSpec());
        count_tv.setText(""+data.getDetails().get(0).getNum());
        // Passes 6 as the row code, the same value bindItem6 uses.
        holder.itemView.setOnClickListener(v ->  OrderDetailsActivity.startActivity(getContext(),6,data.getId()));
        // Sends code 4, the same code that button3 sends in type 4 rows, so the bundle alone does
        // not tell the two apart and only the position does.
        holder.getViewById(R.id.button1).setOnClickListener(v -> getListener().onInteractionAdapter(position, BundleUtils.putInt(4)));

    }
    private void bindItem6(BaseViewHoder holder, int position, CommonItem item) {
        OrderBean data = (OrderBean) item.getData();
        SimpleDraweeView img = holder.getViewById(R.id.imgView);
        FrescoUtils.setImgUrl(img,data.getDetails().get(0).getGoods_img());
        TextView goods_name = holder.getViewById(R.id.tv1);
        TextView count_tv = holder.getViewById(R.id.tv3);
        TextView goods_spec = holder.getViewById(R.id.tv2);
        TextView price_tv = holder.getViewById(R.id.tv5);
        ((TextView) holder.getViewById(R.id.order_time)).setText("订单时间:"+data.getCreated_at());
        goods_name.setText(data.getDetails().get(0).getGoods_name());
        price_tv.setText(data.getTotal_price());
        goods_spec.setText(data.getDetails().get(0).getSpec());
        count_tv.setText(""+data.getDetails().get(0).getNum());
        holder.itemView.setOnClickListener(v ->  OrderDetailsActivity.startActivity(getContext(),6,data.getId()));
        // Type 6 has a single action, which opens the after-sale screen with the whole bean rather
        // than just its id.
        holder.getViewById(R.id.button1).setOnClickListener(v ->  AfterSaleActivity.startActivity(getContext(),data));

    }

}
