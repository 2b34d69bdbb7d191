/*
 * Lists points with the same two layouts as the income list: type 1 is a header built from
 * JiFenBean and type 2 is one JiFenBean.Items record, chosen by each CommonItem's item type. Other
 * types are left unbound.
 */
package com.jalreria.shudong.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalreria.shudong.R;
import com.jalreria.shudong.bean.JiFenBean;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.txf.ui_mvplibrary.interfaces.OnAppListener;
import com.txf.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;

public class JiFenAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {

    public JiFenAdapter(Context context) {
        super(context);
    }

    public JiFenAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        // These reuse the income layouts, so bindItem1 relabels the header text and hides its
        // button instead of needing a layout of its own.
        addItemLayout(1, R.layout.item_income_content1);
        addItemLayout(2, R.layout.item_income_content2);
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
        JiFenBean.Items data = (JiFenBean.Items) item.getData();
        TextView tv1 = holder.getViewById(R.id.tv1);
        TextView tv2 = holder.getViewById(R.id.tv2);
        TextView tv3 = holder.getViewById(R.id.tv3);
        tv1.setText(data.getTitle());
        tv2.setText(data.getCreated_at());
        // The integral column takes the place of the income amount in tv3.
        tv3.setText(data.getIntegral());
    }

    private void bindItem1(BaseViewHoder holder, int position, CommonItem item) {
        JiFenBean data = (JiFenBean) item.getData();
        TextView tv1 = holder.getViewById(R.id.tv1);
        TextView tv = holder.getViewById(R.id.tv);
        // The label is replaced because the shared income header carries other text; button1,
        // which the income list uses to open withdrawal, is hidden because this header wires no
        // action to it.
        tv.setText("当前积分");
        tv1.setText(data.getIntegral());
        holder.getViewById(R.id.button1).setVisibility(View.GONE);
    }
}
