/*
 * A search title bar with a back button and a three-tab strip that picks a sort key. Picking a tab
 * stores that tab's sort value, which callers read through getSort. It then tells the view
 * listener with type 0 and no bundle, so the listener must fetch the key itself.
 */
package com.jalreria.shudong.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.flyco.tablayout.ImgTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.jalreria.shudong.R;
import com.jalreria.shudong.bean.TabBean;
import com.txf.ui_mvplibrary.interfaces.ITitleBar;
import com.txf.ui_mvplibrary.ui.view.BaseViewGroup;

import java.util.ArrayList;

public class SearchTitleBar extends BaseViewGroup implements ITitleBar {
    ArrayList<CustomTabEntity> titles;
    ImgTabLayout mImgTabLayout;
    String sort;

    public SearchTitleBar(Context context) {
        super(context);
    }

    public SearchTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreate(Context context) {
        inflate(context, R.layout.view_search_titlebar, this);
        mImgTabLayout = getViewById(R.id.ImgTabLayout);

        mImgTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Every entry in titles is a TabBean, so the cast holds. titles is filled later in
                // onCreate, but taps only arrive once the strip is shown.
                TabBean bean = (TabBean) titles.get(position);
                setSort(bean.getSort());
                getListener().onInteractionView(0, null);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        titles = new ArrayList<>();
        titles.add(new TabBean("销量", 1));
        titles.add(new TabBean("价格", 3));
        titles.add(new TabBean("上架时间", 5));
        mImgTabLayout.setTabData(titles);
        setOnClick(new int[]{R.id.backButton});
        // The starting key is set directly rather than taken from a TabBean, so getSort returns
        // this value until the first tab change.
        setSort("sale_num");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.backButton:
                ((Activity) getContext()).finish();
                break;
        }
    }

    @Override
    public RelativeLayout.LayoutParams getViewLayoutParams() {
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setShowContent(boolean show) {
        // GONE rather than INVISIBLE, so the hidden strip also gives up its space in the layout.
        mImgTabLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTitleText(CharSequence text) {
    }

    private void setSort(String sort) {
        this.sort = sort;
    }


    public String getSort() {
        return sort;
    }

    @Override
    public View getView() {
        return this;
    }
}
