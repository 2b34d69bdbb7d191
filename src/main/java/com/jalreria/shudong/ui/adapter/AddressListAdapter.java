/*
 * Shows a list of addresses, one row per CommonItem whose data is an AddressBean; only item type 1
 * has a layout and a binder. Each row shows name, phone and the joined address, marks the checked
 * entry with an icon, and reports a tap on its button to the adapter listener.
 */
package com.jalreria.shudong.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalreria.shudong.R;
import com.jalreria.shudong.bean.AddressBean;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.txf.ui_mvplibrary.interfaces.OnAppListener;
import com.txf.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;
import com.txf.ui_mvplibrary.utils.BundleUtils;

public class AddressListAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {

    public AddressListAdapter(Context context) {
        super(context);
    }

    public AddressListAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(1, R.layout.item_addresslist_content1);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from each item, so it must match a type registered in setItemLayout;
        // types other than 1 get no binding.
        return getDatas().get(position).getItemType();
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder viewHolder, int position, CommonItem item) {
        switch (getItemViewType(position)) {
            case 1:
                bindItem1(viewHolder, position, item);
                break;
        }
    }

    private void bindItem1(BaseViewHoder viewHolder, int position, CommonItem item) {
        View iconView = viewHolder.getViewById(R.id.iconView);
        TextView tv1 = viewHolder.getViewById(R.id.tv1);
        TextView tv2 = viewHolder.getViewById(R.id.tv2);
        TextView tv3 = viewHolder.getViewById(R.id.tv3);
        AddressBean addressBean = (AddressBean) item.getData();
        tv1.setText(addressBean.getName());
        tv2.setText(addressBean.getPhone());
        // The three name parts are joined with no separator, followed by a space and then the
        // detail.
        tv3.setText(addressBean.getP_name() + addressBean.getC_name() + addressBean.getD_name() + " " + addressBean.getDetail());
        // GONE rather than INVISIBLE, so unchecked rows keep no space for the icon.
        if (item.isCheck()) {
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }
        viewHolder.getViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Event 1 carries the whole AddressBean as a serializable bundle value, so the
                // listener need not look the row up by position.
                getListener().onInteractionAdapter(1, BundleUtils.putSerializable(addressBean));
            }
        });

    }

}
