/*
 * Lists income with a balance header of type 1 (IncomeDetailBean) followed by records of type 2
 * (IncomeBean), the type of each row coming from its CommonItem. onBindBaseViewHoder dispatches to
 * bindItem1 or bindItem2 by that type and leaves other types unbound. The header's button hands
 * the whole IncomeDetailBean to WithdrawalActivity.
 */
package com.jalreria.shudong.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalreria.shudong.R;
import com.jalreria.shudong.bean.IncomeBean;
import com.jalreria.shudong.bean.IncomeDetailBean;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.ui.activity.my.WithdrawalActivity;
import com.txf.ui_mvplibrary.interfaces.OnAppListener;
import com.txf.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;

public class IncomeAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {

    public IncomeAdapter(Context context) {
        super(context);
    }

    public IncomeAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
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
        // Each record fills three text views in order: title, creation time and amount, shown as
        // the bean returns them.
        IncomeBean data = (IncomeBean) item.getData();
        TextView tv1 = holder.getViewById(R.id.tv1);
        TextView tv2 = holder.getViewById(R.id.tv2);
        TextView tv3 = holder.getViewById(R.id.tv3);
        tv1.setText(data.getTitle());
        tv2.setText(data.getCreated_at());
        tv3.setText(data.getAmount());
    }

    private void bindItem1(BaseViewHoder holder, int position, CommonItem item) {
        IncomeDetailBean incomeDetailBean = (IncomeDetailBean) item.getData();
        TextView tv1 = holder.getViewById(R.id.tv1);
        // The money value is shown after a yuan sign with no formatting, so 12.5 appears as ￥12.5.
        tv1.setText("￥" + incomeDetailBean.getMoney());
        holder.getViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is captured at bind time, so a tap withdraws against the balance this
                // header last showed.
                WithdrawalActivity.startActivity(getContext(),incomeDetailBean);
            }
        });
    }
}
