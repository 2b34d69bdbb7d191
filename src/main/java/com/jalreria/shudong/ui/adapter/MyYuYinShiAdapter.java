package com.jalreria.shudong.ui.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalreria.shudong.R;
import com.jalreria.shudong.app.Tools;
import com.jalreria.shudong.bean.YIDBean;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.txf.ui_mvplibrary.interfaces.OnAppListener;
import com.txf.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;

/**
 * Service picker. Each row lets the user tick a service and enter its price into the YIDBean.
 */
public class MyYuYinShiAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {

    public MyYuYinShiAdapter(Context context) {
        super(context);
    }

    public MyYuYinShiAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(1, R.layout.myyuyinshiadapter);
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
        }
    }

    private void bindItem1(BaseViewHoder holder, int position, CommonItem item) {
        YIDBean data = (YIDBean) item.getData();
        CheckBox check_box = holder.getViewById(R.id.check_box);
        TextView name_tv = holder.getViewById(R.id.name_tv);
        EditText prcie_edt = holder.getViewById(R.id.prcie_edt);
        name_tv.setText(data.getName());
        // A recycled row shows this service's own tick, and the price it was ticked with (the
        // server's price of a service not ticked is not the user's). The listener still set is
        // the earlier row's, which ignores this change as no tap.
        check_box.setChecked(data.isCheck());
        prcie_edt.setText(data.isCheck() ? data.getPrice() : "");
        check_box.setOnCheckedChangeListener(((buttonView, isChecked) -> {
            // Only user taps count. The revert to unchecked below, and any checked state set in
            // code, do not pass this check and so do not touch the bean.
            if (buttonView.isPressed()) {
                // A service cannot be ticked without a price. The box is reverted and the bean
                // keeps its old state. Unticking needs no price.
                if (isChecked && Tools.isEmpty(prcie_edt.getText().toString())){
                    check_box.setChecked(false);
                    Toast.makeText(context, "请输入价格", Toast.LENGTH_SHORT).show();
                    return;
                }
                data.setCheck(isChecked);
                // The price is captured at the moment of ticking. Later edits to the field are not
                // stored unless the box is toggled again, and unticking also stores the current
                // text.
                data.setPrice(prcie_edt.getText().toString());
            }

        }));
    }


}
