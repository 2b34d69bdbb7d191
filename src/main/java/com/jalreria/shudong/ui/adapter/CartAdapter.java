/*
 * Shows shopping-cart rows, one per CommonItem holding a Carbean, each with an image, name, spec,
 * price, a checkbox and a quantity field with minus and plus buttons. Every change a user makes is
 * written into the Carbean and then reported as event 1 with the row position, so the listener can
 * recompute totals from the beans. The buttons and a text watcher on the field keep the quantity
 * between 1 and the bean's stock. The field's tag tracks its watcher, so each bind can remove the
 * one left on a recycled holder before attaching a new one.
 */
package com.jalreria.shudong.ui.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.shudong.R;
import com.jalreria.shudong.app.Tools;
import com.jalreria.shudong.bean.Carbean;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.txf.ui_mvplibrary.interfaces.OnAppListener;
import com.txf.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;
import com.txf.ui_mvplibrary.utils.BundleUtils;
import com.txf.ui_mvplibrary.utils.FrescoUtils;

public class CartAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {

    public CartAdapter(Context context) {
        super(context);
    }

    public CartAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(1, R.layout.item_shoppingcart_content1);
    }

    @Override
    public int getItemViewType(int position) {
        return getDatas().get(position).getItemType();
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder viewHolder, int position, CommonItem item) {
        switch (getItemViewType(position)) {
            case 1:
                bindItem(viewHolder, position, item);
                break;
        }
    }

    private void bindItem(BaseViewHoder viewHolder, int position, CommonItem item) {
        Carbean carbean = (Carbean) item.getData();
        SimpleDraweeView imgView = viewHolder.getViewById(R.id.imgView);
        TextView tv1 = viewHolder.getViewById(R.id.tv1);
        TextView tv2 = viewHolder.getViewById(R.id.tv2);
        TextView tv3 = viewHolder.getViewById(R.id.tv3);
        EditText tv4 = viewHolder.getViewById(R.id.tv4);
        RelativeLayout button2 = viewHolder.getViewById(R.id.button2);
        RelativeLayout button3 = viewHolder.getViewById(R.id.button3);
        tv1.setText(carbean.getGoods_name());
        tv3.setText(carbean.getGoods_price());
        CheckBox checkbox = viewHolder.getViewById(R.id.checkbox);
        // Spec and type name are joined with no separator.
        tv2.setText(carbean.getGoods_spec() + carbean.getType_name());
        FrescoUtils.setImgUrl(imgView, carbean.getGoods_img());
        // The listener from the holder's previous bind is still attached at this point; its
        // isPressed check keeps it from acting on this programmatic change.
        checkbox.setChecked(carbean.isChecked());
        // A recycled holder's field still carries the watcher of the item it showed before; it goes
        // before the field is refilled, so that item is left alone.
        if (tv4.getTag() instanceof TextWatcher) tv4.removeTextChangedListener((TextWatcher) tv4.getTag());
        tv4.setText(carbean.getNum() + "");
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Only a user's touch counts, so setChecked during binding neither writes into a
                // bean nor fires the listener.
                if (compoundButton.isPressed()) {
                    carbean.setChecked(isChecked);
                    getListener().onInteractionAdapter(1, BundleUtils.putSerializable(position));
                }
            }
        });
        button2.setOnClickListener(view -> {
            int num = Integer.valueOf(tv4.getText().toString());
            // The minus button stops at 1: when the field shows 1 it does nothing.
            if (num != 1) {
                num = num - 1;
                // setText runs the watcher first, which already stores num and notifies, so setNum
                // afterwards stores the same value.
                tv4.setText(num + "");
                carbean.setNum(num);
                getListener().onInteractionAdapter(1, BundleUtils.putSerializable(position));
            }

        });

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An emptied field is refilled with "1"; that setText re-enters this method, which
                // then stores 1 through the cases below.
                if (Tools.isEmpty(tv4.getText().toString())) {
                    tv4.setText("1");
                    return;
                }
                int nums = Integer.valueOf(tv4.getText().toString());
                // Ends the re-entry caused by this method's own setText calls, since by then the
                // bean already holds the shown number.
                if (carbean.getNum() == nums) {
                    return;
                }
                // Zero or less is reset to 1 in both the bean and the field.
                if (nums <= 0) {
                    carbean.setNum(1);
                    tv4.setText("1");
                    getListener().onInteractionAdapter(1, BundleUtils.putSerializable(position));
                    return;
                }
                // A value at or above stock is stored and shown as stock: with stock 5, typing 8
                // stores 5.
                if (nums < carbean.getStock()) {
                    carbean.setNum(nums);
                    getListener().onInteractionAdapter(1, BundleUtils.putSerializable(position));
                } else {
                    carbean.setNum(carbean.getStock());
                    tv4.setText(carbean.getStock() + "");
                    getListener().onInteractionAdapter(1, BundleUtils.putSerializable(position));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        tv4.addTextChangedListener(watcher);
        // Kept in the tag so the next bind of this holder can find and remove it.
        tv4.setTag(watcher);

        button3.setOnClickListener(view -> {
            int num = Integer.valueOf(tv4.getText().toString());
            // The plus button stops at stock: with stock 5 and 5 shown it does nothing.
            if (num < carbean.getStock()) {
                num = num + 1;
                tv4.setText(num + "");
                carbean.setNum(num);
                getListener().onInteractionAdapter(1, BundleUtils.putSerializable(position));
            }
        });
    }
}
