/*
 * Builds an order details screen from CommonItem rows, each carrying an item type and a data
 * object. setItemLayout maps each type from 1 to 7 to its own layout, getItemViewType reads the
 * type from the row's item, and onBindBaseViewHoder dispatches to the matching bindItemN method.
 * Types 1 and 3 to 7 cast their data to OrderDetailBean and type 2 casts it to
 * OrderDetailBean.DetailsBean, so a row built with the other payload fails the cast at bind time.
 * Types 3 to 6 show order facts, hide each line whose value is empty or not above zero, and give a
 * button that copies the order number through copyContentToClipboard.
 */
package com.jalreria.shudong.ui.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.shudong.R;
import com.jalreria.shudong.app.Tools;
import com.jalreria.shudong.bean.OrderDetailBean;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.txf.other_toolslibrary.utils.ToastUtils;
import com.txf.ui_mvplibrary.interfaces.OnAppListener;
import com.txf.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;
import com.txf.ui_mvplibrary.utils.FrescoUtils;

public class OrderDetailsAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {
    public OrderDetailsAdapter(Context context) {
        super(context);
    }

    /**
     * Hands the adapter listener to BaseCompleteRecyclerAdapter along with the context.
     */
    public OrderDetailsAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }


    @Override
    protected void setItemLayout() {
        // Every type number registered here has to match the itemType set on the CommonItem rows
        // and a case in onBindBaseViewHoder, or that row has no layout or no binding.
        super.setItemLayout();
        addItemLayout(1, R.layout.item_order_details_content1);  //收货人
        addItemLayout(2, R.layout.item_order_details_content2);  //商品图片
        addItemLayout(7, R.layout.item_order_details_content7);
        addItemLayout(3, R.layout.item_order_details_content3);
        addItemLayout(4, R.layout.item_order_details_content4);
        addItemLayout(5, R.layout.item_order_details_content5);
        addItemLayout(6, R.layout.item_order_details_content6);
    }

    @Override
    public int getItemViewType(int position) {
        // A type outside 1–7 matches no case in
        // onBindBaseViewHoder, so that row gets no data bound.
        return getDatas().get(position).getItemType();
    }


    @Override
    protected void onBindBaseViewHoder(BaseViewHoder holder, int position, CommonItem item) {
        // The type is read again from the item instead of being passed in, so the binder chosen
        // always matches the layout picked for that row.
        switch (getItemViewType(position)) {
            case 1: {
                bindItem1(holder, position, item);
                break;
            }
            case 2: {
                bindItem2(holder, position, item);
                break;
            }
            case 3: {
                bindItem3(holder, position, item);
                break;
            }
            case 4: {
                bindItem4(holder, position, item);
                break;
            }
            case 5: {
                bindItem5(holder, position, item);
                break;
            }
            case 6: {
                bindItem6(holder, position, item);
                break;
            }
            case 7: {
                bindItem7(holder, position, item);
                break;
            }
        }
    }

    /**
     * Summary row: postage only when it is above zero, then points, total price and remark.
     */
    private void bindItem7(BaseViewHoder holder, int position, CommonItem item) {
        OrderDetailBean bean = (OrderDetailBean) item.getData();
        TextView tv5 = holder.getViewById(R.id.tv5);
        TextView tv7 = holder.getViewById(R.id.tv7);
        TextView tvj = holder.getViewById(R.id.tvj);
        TextView tv6 = holder.getViewById(R.id.tv6);
        // Postage goes through Double.valueOf before the comparison; a value of 0 hides the line,
        // while 12.5 shows 邮费：12.5.
        if (Double.valueOf(bean.getPostage()) > 0) {
            tv5.setText("邮费：" + bean.getPostage());
        } else {
            tv5.setVisibility(View.GONE);
        }
        // Adding "" turns the number into text, so the setText overload for a CharSequence is used
        // and not the one that takes a resource id.
        tvj.setText("" + bean.getIntegral());
        tv7.setText("" + bean.getTotal_price());
        tv6.setText("" + bean.getRemark());
        // Disabling tv6 and removing its focus leaves the remark visible but not editable.
        tv6.setEnabled(false);
        tv6.setFocusable(false);
    }

    /**
     * Type 6 is the fullest timeline: order number, payment method, and the times the order was
     * created, paid, sent and finished. Each line is hidden when Tools.isEmpty is true for its
     * value.
     */
    private void bindItem6(BaseViewHoder holder, int position, CommonItem item) {
        OrderDetailBean bean = (OrderDetailBean) item.getData();
        TextView tv1 = holder.getViewById(R.id.tv1);
        TextView tv2 = holder.getViewById(R.id.tv2);
        TextView tv3 = holder.getViewById(R.id.tv3);
        TextView tv4 = holder.getViewById(R.id.tv4);
        TextView tv5 = holder.getViewById(R.id.tv5);
        TextView tv6 = holder.getViewById(R.id.tv6);
        TextView tv7 = holder.getViewById(R.id.tv7);
        TextView tv8 = holder.getViewById(R.id.tv8);
        TextView button1 = holder.getViewById(R.id.button1);
        if (!Tools.isEmpty(bean.getOrder_no())) {
            tv1.setText("订单编号：" + bean.getOrder_no());
        } else {
            tv1.setVisibility(View.GONE);
        }
        if (!Tools.isEmpty(bean.getPay_info())) {
            tv2.setText("支付方式：" + bean.getPay_info());
        } else {
            tv2.setVisibility(View.GONE);
        }
        if (!Tools.isEmpty(bean.getCreated_at())) {
            tv3.setText("下单时间：" + bean.getCreated_at());
        } else {
            tv3.setVisibility(View.GONE);
        }
        if (!Tools.isEmpty(bean.getPay_at())) {
            tv4.setText("支付时间：" + bean.getPay_at());
        } else {
            tv4.setVisibility(View.GONE);
        }
        if (!Tools.isEmpty(bean.getSend_at())) {
            tv5.setText("发货时间：" + bean.getSend_at());
        } else {
            tv5.setVisibility(View.GONE);
        }
        if (!Tools.isEmpty(bean.getFinish_at())) {
            tv6.setText("完成时间：" + bean.getFinish_at());
        } else {
            tv6.setVisibility(View.GONE);
        }
        // The points line appears only when getIntegral is above zero. The same number fills both
        // slots, so 5 gives 积分：使用5积分抵扣了5元.
        if (bean.getIntegral() > 0) {
            tv7.setText("积分：使用" + bean.getIntegral() + "积分抵扣了" + bean.getIntegral() + "元");
        } else {
            tv7.setVisibility(View.GONE);
        }

        if (Double.valueOf(bean.getPostage()) > 0) {
            tv8.setText("邮费：" + bean.getPostage());
        } else {
            tv8.setVisibility(View.GONE);
        }

        // The lambda captures this row's bean, so the button copies the order number of the order
        // it was bound to and then shows a toast.
        button1.setOnClickListener(v -> {
            copyContentToClipboard(bean.getOrder_no(), getContext());
            ToastUtils.show("复制成功");
        });
    }

    /**
     * Shows the same fields as type 6, but the send time goes into tv15 because this layout has no
     * tv5 for it.
     */
    private void bindItem5(BaseViewHoder holder, int position, CommonItem item) {
        OrderDetailBean bean = (OrderDetailBean) item.getData();
        TextView tv1 = holder.getViewById(R.id.tv1);
        TextView tv2 = holder.getViewById(R.id.tv2);
        TextView tv3 = holder.getViewById(R.id.tv3);
        TextView tv4 = holder.getViewById(R.id.tv4);
        TextView tv15 = holder.getViewById(R.id.tv15);
        TextView tv6 = holder.getViewById(R.id.tv6);
        TextView tv7 = holder.getViewById(R.id.tv7);
        TextView tv8 = holder.getViewById(R.id.tv8);
        TextView button1 = holder.getViewById(R.id.button1);
        if (!Tools.isEmpty(bean.getOrder_no())) {
            tv1.setText("订单编号：" + bean.getOrder_no());
        } else {
            tv1.setVisibility(View.GONE);
        }
        if (!Tools.isEmpty(bean.getPay_info())) {
            tv2.setText("支付方式：" + bean.getPay_info());
        } else {
            tv2.setVisibility(View.GONE);
        }
        if (!Tools.isEmpty(bean.getCreated_at())) {
            tv3.setText("下单时间：" + bean.getCreated_at());
        } else {
            tv3.setVisibility(View.GONE);
        }
        if (!Tools.isEmpty(bean.getSend_at())) {
            tv15.setText("发货时间：" + bean.getSend_at());
        } else {
            tv15.setVisibility(View.GONE);
        }
        if (!Tools.isEmpty(bean.getFinish_at())) {
            tv6.setText("完成时间：" + bean.getFinish_at());
        } else {
            tv6.setVisibility(View.GONE);
        }
        // The pay time is checked after the finish time here. The order does not change the
        // result, since each check affects only its own view.
        if (!Tools.isEmpty(bean.getPay_at())) {
            tv4.setText("支付时间：" + bean.getPay_at());
        } else {
            tv4.setVisibility(View.GONE);
        }
        if (bean.getIntegral() > 0) {
            tv7.setText("积分：使用" + bean.getIntegral() + "积分抵扣了" + bean.getIntegral() + "元");
        } else {
            tv7.setVisibility(View.GONE);
        }

        if (Double.valueOf(bean.getPostage()) > 0) {
            tv8.setText("邮费：" + bean.getPostage());
        } else {
            tv8.setVisibility(View.GONE);
        }

        button1.setOnClickListener(v -> {
            copyContentToClipboard(bean.getOrder_no(), getContext());
            ToastUtils.show("复制成功");
        });
    }

    /**
     * Type 4 has no send or finish times. The order number is set without an empty check, so its
     * label shows even when the value is blank.
     */
    private void bindItem4(BaseViewHoder holder, int position, CommonItem item) {
        OrderDetailBean bean = (OrderDetailBean) item.getData();
        TextView tv1 = holder.getViewById(R.id.tv1);
        tv1.setText("订单编号：" + bean.getOrder_no());
        TextView tv2 = holder.getViewById(R.id.tv2);
        TextView tv3 = holder.getViewById(R.id.tv3);
        TextView tv4 = holder.getViewById(R.id.tv4);
        TextView tv7 = holder.getViewById(R.id.tv7);
        TextView tv8 = holder.getViewById(R.id.tv8);
        TextView button1 = holder.getViewById(R.id.button1);
        if (!Tools.isEmpty(bean.getPay_info())) {
            tv2.setText("支付方式：" + bean.getPay_info());
        } else {
            tv2.setVisibility(View.GONE);
        }
        if (!Tools.isEmpty(bean.getCreated_at())) {
            tv3.setText("下单时间：" + bean.getCreated_at());
        } else {
            tv3.setVisibility(View.GONE);
        }

        if (!Tools.isEmpty(bean.getPay_at())) {
            tv4.setText("支付时间：" + bean.getPay_at());
        } else {
            tv4.setVisibility(View.GONE);
        }

        if (bean.getIntegral() > 0) {
            tv7.setText("积分：使用" + bean.getIntegral() + "积分抵扣了" + bean.getIntegral() + "元");
        } else {
            tv7.setVisibility(View.GONE);
        }

        if (Double.valueOf(bean.getPostage()) > 0) {
            tv8.setText("邮费：" + bean.getPostage());
        } else {
            tv8.setVisibility(View.GONE);
        }

        button1.setOnClickListener(v -> {
            copyContentToClipboard(bean.getOrder_no(), getContext());
            ToastUtils.show("复制成功");
        });
    }

    // 复制内容到剪贴板
    public void copyContentToClipboard(String content, Context context) {
        // 获取剪贴板管理器
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建剪贴板数据
        ClipData clip = ClipData.newPlainText("Label", content);
        // 将数据设置到剪贴板
        clipboard.setPrimaryClip(clip);
    }


    /**
     * Type 3 shows only the order number and creation time, plus points and postage. Here tv2
     * holds the creation time, while in types 4 to 6 it holds the payment method.
     */
    private void bindItem3(BaseViewHoder holder, int position, CommonItem item) {
        OrderDetailBean bean = (OrderDetailBean) item.getData();
        TextView tv1 = holder.getViewById(R.id.tv1);
        TextView tv2 = holder.getViewById(R.id.tv2);
        TextView button1 = holder.getViewById(R.id.button1);
        TextView tv7 = holder.getViewById(R.id.tv7);
        TextView tv8 = holder.getViewById(R.id.tv8);
        if (!Tools.isEmpty(bean.getOrder_no())) {
            tv1.setText("订单编号：" + bean.getOrder_no());
        } else {
            tv1.setVisibility(View.GONE);
        }
        if (!Tools.isEmpty(bean.getCreated_at())) {
            tv2.setText("下单时间：" + bean.getCreated_at());
        } else {
            tv2.setVisibility(View.GONE);
        }
        if (bean.getIntegral() > 0) {
            tv7.setText("积分：使用" + bean.getIntegral() + "积分抵扣了" + bean.getIntegral() + "元");
        } else {
            tv7.setVisibility(View.GONE);
        }

        if (Double.valueOf(bean.getPostage()) > 0) {
            tv8.setText("邮费：" + bean.getPostage());
        } else {
            tv8.setVisibility(View.GONE);
        }

        button1.setOnClickListener(v -> {
            copyContentToClipboard(bean.getOrder_no(), getContext());
            ToastUtils.show("复制成功");
        });
    }

    /**
     * A single product line, bound from the DetailsBean rather than the whole order.
     */
    private void bindItem2(BaseViewHoder holder, int position, CommonItem item) {
        OrderDetailBean.DetailsBean bean = (OrderDetailBean.DetailsBean) item.getData();
        SimpleDraweeView imgView = holder.getViewById(R.id.imgView);
        // Adding "" turns a null image value into the text "null" instead of passing null to
        // FrescoUtils.
        FrescoUtils.setImgUrl(imgView, "" + bean.getGoods_img());

        TextView tv1 = holder.getViewById(R.id.tv1);
        TextView tv2 = holder.getViewById(R.id.tv2);
        TextView tv3 = holder.getViewById(R.id.tv3);
        TextView tv4 = holder.getViewById(R.id.tv4);

        tv1.setText(bean.getGoods_name());
        tv2.setText(bean.getSpec());
        tv3.setText(bean.getPrice());
        // The quantity is turned into text so setText does not treat it as a resource id.
        tv4.setText("" + bean.getNum());
    }

    /**
     * The recipient block shows the name, the phone and the getDetail text of the order.
     */
    private void bindItem1(BaseViewHoder holder, int position, CommonItem item) {
        OrderDetailBean bean = (OrderDetailBean) item.getData();
        TextView tv1 = holder.getViewById(R.id.tv1);
        TextView tv2 = holder.getViewById(R.id.tv2);
        TextView tv3 = holder.getViewById(R.id.tv3);

        tv1.setText(bean.getUser_name());
        tv2.setText(bean.getPhone());
        tv3.setText(bean.getDetail());
    }
}
