// Stand-in for ImgTabLayout (an app-specific widget in FlycoTabLayout's package, in no release
// served by any registry), written for this app's calls. It uses the real CustomTabEntity and
// OnTabSelectListener of flycoTabLayout 3.0.0.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * A row of equally wide text tabs. Tapping a tab selects it and calls onTabSelect, or
 * onTabReselect when it is already the current one. The current tab is shown dark and bold.
 */
public class ImgTabLayout extends LinearLayout {
    private static final int COLOR_SELECTED = 0xFF333333;
    private static final int COLOR_UNSELECTED = 0xFF999999;

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private final ArrayList<TextView> mTitleViews = new ArrayList<>();
    private int mCurrentTab;
    private OnTabSelectListener mListener;

    public ImgTabLayout(Context context) {
        this(context, null);
    }

    public ImgTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImgTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    /** Replaces the tabs with one per entity, keeping the current index when it still exists. */
    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        mTabEntities = tabEntities;
        removeAllViews();
        mTitleViews.clear();
        if (mCurrentTab >= tabEntities.size()) {
            mCurrentTab = 0;
        }
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tabEntities.size(); i++) {
            final int position = i;
            TextView titleView = new TextView(getContext());
            titleView.setText(tabEntities.get(i).getTabTitle());
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            titleView.setGravity(Gravity.CENTER);
            titleView.setPadding(0, padding, 0, padding);
            titleView.setOnClickListener(v -> onTabClick(position));
            addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            mTitleViews.add(titleView);
        }
        updateTabStyles();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    /** The TextView of the tab at position. */
    public TextView getTitleView(int position) {
        return mTitleViews.get(position);
    }

    private void onTabClick(int position) {
        if (position == mCurrentTab) {
            if (mListener != null) {
                mListener.onTabReselect(position);
            }
            return;
        }
        mCurrentTab = position;
        // Styles first, so a listener that changes a title view has the last word.
        updateTabStyles();
        if (mListener != null) {
            mListener.onTabSelect(position);
        }
    }

    /**
     * Colours each title by whether it is current and sets the entity's icon on top. An entity
     * with no icons (both 0) keeps whatever drawables its title view has.
     */
    private void updateTabStyles() {
        for (int i = 0; i < mTitleViews.size(); i++) {
            TextView titleView = mTitleViews.get(i);
            CustomTabEntity entity = mTabEntities.get(i);
            boolean selected = i == mCurrentTab;
            titleView.setSelected(selected);
            titleView.setTextColor(selected ? COLOR_SELECTED : COLOR_UNSELECTED);
            titleView.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            if (entity.getTabSelectedIcon() != 0 || entity.getTabUnselectedIcon() != 0) {
                int icon = selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
                titleView.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
            }
        }
    }
}
