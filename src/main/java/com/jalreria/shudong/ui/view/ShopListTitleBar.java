/*
 * A shop-list title bar with a back button, a search button, a title text and a four-tab strip
 * whose tabs each toggle between two sort directions. Each tab's view carries an Integer tag, 1 or
 * 2, that records which direction the next tap will ask for, and a drawable on its right shows the
 * current one. Tapping a tab, whether new or already selected, runs the same steps. It stores the
 * tab's sort value, sends the listener the tab index with a bundle whose "type" is 1 or 2, flips
 * the tag and icon, and clears the tag and icon on every other tab.
 */
package com.jalreria.shudong.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.ImgTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.jalreria.shudong.R;
import com.jalreria.shudong.bean.TabBean;
import com.jalreria.shudong.ui.activity.home.SearchActivity;
import com.txf.ui_mvplibrary.interfaces.ITitleBar;
import com.txf.ui_mvplibrary.ui.view.BaseViewGroup;

import java.util.ArrayList;

public class ShopListTitleBar extends BaseViewGroup implements ITitleBar {
    ArrayList<CustomTabEntity> titles;
    View backButton;
    String sort;
    TextView titleTV;
    ImgTabLayout mImgTabLayout;

    public ShopListTitleBar(Context context) {
        super(context);
    }


    public ShopListTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShopListTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreate(Context context) {
        inflate(context, R.layout.view_shoplist_titlebar, this);
        backButton = getViewById(R.id.backButton);
        titleTV = getViewById(R.id.titleTV);
        mImgTabLayout = getViewById(R.id.ImgTabLayout);

        mImgTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The loop visits every tab, so the tapped one is toggled and all the others are
                // reset in the same pass.
                for (int i = 0; i < titles.size(); i++) {
                    if (i == position) {
                        //如果点击的是当前项
                        if ((int) mImgTabLayout.getTitleView(i).getTag() == 1) {
                            TabBean bean = (TabBean) titles.get(position);
                            setSort(bean.getSort());
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 1);
                            getListener().onInteractionView(position, bundle);
                            //增加箭头
                            mImgTabLayout.getTitleView(i).setTag(2);
                            mImgTabLayout.getTitleView(i).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.zsgd, 0);
                        } else {
                            TabBean bean = (TabBean) titles.get(position);
                            setSort(bean.getSort());
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 2);
                            getListener().onInteractionView(position, bundle);
                            mImgTabLayout.getTitleView(i).setTag(1);
                            mImgTabLayout.getTitleView(i).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.zsgd_1, 0);
                        }
                    } else {
                        // Leaving a tab resets it to tag 1, so coming back to it always starts
                        // with type 1.
                        mImgTabLayout.getTitleView(i).setTag(1);
                        //去掉箭头
                        mImgTabLayout.getTitleView(i).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                }
            }

            @Override
            public void onTabReselect(int position) {
                for (int i = 0; i < titles.size(); i++) {
                    if (i == position) {
                        //如果点击的是当前项
                        if ((int) mImgTabLayout.getTitleView(i).getTag() == 1) {
                            TabBean bean = (TabBean) titles.get(position);
                            setSort(bean.getSort());
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 1);
                            getListener().onInteractionView(position, bundle);
                            //增加箭头
                            mImgTabLayout.getTitleView(i).setTag(2);
                            mImgTabLayout.getTitleView(i).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.zsgd, 0);
                        } else {
                            TabBean bean = (TabBean) titles.get(position);
                            setSort(bean.getSort());
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 2);
                            getListener().onInteractionView(position, bundle);
                            mImgTabLayout.getTitleView(i).setTag(1);
                            mImgTabLayout.getTitleView(i).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.zsgd_1, 0);
                        }
                    } else {
                        mImgTabLayout.getTitleView(i).setTag(1);
                        //去掉箭头
                        mImgTabLayout.getTitleView(i).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                }
            }
        });
        titles = new ArrayList<>();
        titles.add(new TabBean("综合", 7));
        titles.add(new TabBean("销量", 1));
        titles.add(new TabBean("价格", 3));
        titles.add(new TabBean("上架时间", 5));
        mImgTabLayout.setTabData(titles);
        //第一项显示箭头，所有项标记为初始状态
        for (int i = 0; i < titles.size(); i++) {
            if (i == 0) {
                mImgTabLayout.getTitleView(i).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.zsgd, 0);
            }
            mImgTabLayout.getTitleView(i).setTag(1);
        }

        setOnClick(new int[]{R.id.backButton, R.id.button1});
        // This key is set directly rather than taken from a TabBean, and it stays until the first
        // tab tap.
        setSort("sort");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.backButton:
                ((Activity) getContext()).onBackPressed();
                break;
            case R.id.button1:
                // button1 opens the search screen from this bar's context.
                SearchActivity.startActivity(getContext());
                break;
        }
    }

    @Override
    public RelativeLayout.LayoutParams getViewLayoutParams() {
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setTitleText(CharSequence text) {
        titleTV.setText(text);
    }

    public View getBackButton() {
        return backButton;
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
