/*
 * Shows a list of user rows for two kinds of data: type 1 carries a UserFlowBean and type 2 a
 * FansBean, and both use the same layout. Each CommonItem's own type selects the layout registered
 * in setItemLayout and then the bind method, which casts the payload to the bean for that type.
 * Both bind methods fill the avatar, the name and a gender-and-brief line. Tapping a row opens
 * that user's home screen by user id.
 */
package com.jalreria.shudong.ui.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.jalreria.shudong.R;
import com.jalreria.shudong.bean.FansBean;
import com.jalreria.shudong.bean.UserFlowBean;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.ui.activity.shudong.UserHomeActivity;
import com.txf.ui_mvplibrary.interfaces.OnAppListener;
import com.txf.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;
import com.txf.ui_mvplibrary.utils.FrescoUtils;

public class ColletionAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {
    public ColletionAdapter( Context mContext) {
        super(mContext);
    }

    public ColletionAdapter( Context mContext,  OnAppListener.OnAdapterListener listener) {
        super(mContext, listener);
    }
    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(1, R.layout.colletionadapter);
        addItemLayout(2, R.layout.colletionadapter);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the item's own type, so data items must carry 1 or 2. Any other type
        // matches no layout here and no case in onBindBaseViewHoder.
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
    private void bindItem1(@NonNull BaseViewHoder holder, int position, CommonItem item) {
        UserFlowBean bean=(UserFlowBean) item.getData();
        // A null payload returns early and resets nothing, so a recycled row keeps the content and
        // click listener from its previous bind.
        if (bean==null){
            return;
        }
        FrescoUtils.setImgUrl(holder.getViewById(R.id.imgView),bean.getUser().getHeader_img());
        holder.setText(R.id.tltle_tv,bean.getUser().getName());
        // Sex 1 shows as male, and every other value, including 0, shows as female. No separator
        // comes between the gender and the brief: sex 2 with brief "hi" gives "性别:女简介:hi".
        holder.setText(R.id.name_Tv,"性别:"+(bean.getUser().getSex()==1?"男":"女")+"简介:"+bean.getUser().getBrief());
        // The listener is replaced on each bind, so a recycled row opens the user it currently
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserHomeActivity.startActivity(getContext(),bean.getUser().getId());
            }
        });
    }
    private void bindItem2(@NonNull BaseViewHoder holder, int position, CommonItem item) {
        // Type 2 data must be a FansBean; any other payload throws ClassCastException at this
        // cast.
        FansBean bean=(FansBean) item.getData();
        if (bean==null){
            return;
        }
        FrescoUtils.setImgUrl(holder.getViewById(R.id.imgView),bean.getUser().getHeader_img());
        holder.setText(R.id.tltle_tv,bean.getUser().getName());
        holder.setText(R.id.name_Tv,"性别:"+(bean.getUser().getSex()==1?"男":"女")+"简介:"+bean.getUser().getBrief());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserHomeActivity.startActivity(getContext(),bean.getUser().getId());
            }
        });
    }
}
