/*
 * Lists reviews and, inside each review, its photos, using this same adapter class at two levels.
 * A type 1 row shows the reviewer's avatar, name, date, type-and-spec line and review text. It
 * also gives the review's own RecyclerView a new EvaluateListAdapter in a three-column grid,
 * filled with type 2 items built from the review's image URLs. A type 2 row only loads one image,
 * and its holder is sized in onCreateViewHolder so three square cells fit across the screen.
 */
package com.jalreria.shudong.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.shudong.R;
import com.jalreria.shudong.bean.EVABean;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.txf.ui_mvplibrary.interfaces.OnAppListener;
import com.txf.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;
import com.txf.ui_mvplibrary.ui.adapter.item_decoration.ItemDecorationGrid;
import com.txf.ui_mvplibrary.utils.FrescoUtils;

import java.util.ArrayList;
import java.util.List;

public class EvaluateListAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {
    /**
     * Holds the inner adapter created by the latest type 1 bind and is overwritten on each such
     * bind.
     */
    EvaluateListAdapter mEvaluateListAdapter;
    /**
     * A single grid decoration is created on the first type 1 bind and then reused for each inner
     * list this adapter binds.
     */
    ItemDecorationGrid mItemDecorationGrid3;
    public EvaluateListAdapter( Context mContext) {
        super(mContext);
    }

    public EvaluateListAdapter( Context mContext,  OnAppListener.OnAdapterListener listener) {
        super(mContext, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(1, R.layout.item_evaluatelist_content1);
        addItemLayout(2, R.layout.item_evaluatelist_content2);
    }

    @Override
    public int getItemViewType(int position) {
        return getDatas().get(position).getItemType();
    }
    @Override
    public BaseViewHoder onCreateViewHolder( ViewGroup parent, int viewType) {
        // Both branches inflate the same way, and type 2 also has its image resized. A view type
        // with no registered layout gets a bare View instead of an inflated one.
        if (layouts != null && layouts.containsKey(viewType)) {
            BaseViewHoder holder;
            if (viewType==2){
                holder= new BaseViewHoder(
                        LayoutInflater.from(getContext()).inflate(layouts.get(viewType), parent, false));
                setLayoutParams(holder,viewType);
            }else {
                holder= new BaseViewHoder(
                        LayoutInflater.from(getContext()).inflate(layouts.get(viewType), parent, false));
            }

            return holder;
        } else {
            return new BaseViewHoder(new View(getContext()));
        }
    }
    /**
     * Sizing runs once per created holder rather than per bind, because the cell width depends
     * only on the screen width.
     */
    private void setLayoutParams(BaseViewHoder holder, int type) {
        SimpleDraweeView imgView=holder.getViewById(R.id.imgView);
        ViewGroup.LayoutParams params=imgView.getLayoutParams();
        int width= getContext().getResources().getDisplayMetrics().widthPixels;
        if (type==2){//每行3列
            // 60 dp of margin is taken from the screen width before dividing by three. A 1080 px
            // screen where dip2px(60) is 180 px gives 300 px square cells.
            params.width=(width- dip2px(60))/3;
            params.height=params.width;
            imgView.setLayoutParams(params);
        }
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
        EVABean bean=  (EVABean) item.getData();
        SimpleDraweeView imgView=  holder.getViewById(R.id.imgView);
        TextView tv1=  holder.getViewById(R.id.tv1);
        TextView tv2=  holder.getViewById(R.id.tv2);
        TextView tv3=  holder.getViewById(R.id.tv3);
        TextView tv4=  holder.getViewById(R.id.tv4);
        FrescoUtils.setImgUrl(imgView,bean.getHeader_img()+"");
        tv1.setText(bean.getUser_name());
        tv2.setText(bean.getCreated_at());
        tv4.setText(bean.getEvaluate());
        tv3.setText(bean.getType_name()+bean.getSpec());
        RecyclerView recyclerView= holder.getViewById(R.id.recyclerView);
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),3));
        recyclerView.setAdapter(mEvaluateListAdapter=new EvaluateListAdapter(getContext()));
        // Removing before adding keeps the shared decoration on a recycled inner list only once.
        // Removing a decoration the list does not have does nothing.
        if (mItemDecorationGrid3==null){
            recyclerView.addItemDecoration( mItemDecorationGrid3=new ItemDecorationGrid(3,dip2px(15),false));
        }else {
            recyclerView.removeItemDecoration(mItemDecorationGrid3);
            recyclerView.addItemDecoration(mItemDecorationGrid3);
        }
        List<CommonItem> datas=new ArrayList<>();
        // Each image URL becomes a type 2 item, which the inner adapter binds through bindItem2.
        // getImgs() must not be null, while an empty list just leaves the grid empty.
        for (int i = 0; i < bean.getImgs().size(); i++) {
            datas.add(new CommonItem(bean.getImgs().get(i),2));
        }
        mEvaluateListAdapter.setDatas(datas);
        mEvaluateListAdapter.notifyDataSetChanged();

    }
    private void bindItem2(@NonNull BaseViewHoder holder, int position, CommonItem item) {
        // Type 2 data must be a URL string, and the image keeps the square size set when the
        // holder was created.
        String url = (String) item.getData();
        SimpleDraweeView imgView=holder.getViewById(R.id.imgView);
        FrescoUtils.setImgUrl(imgView,url);

    }
}
