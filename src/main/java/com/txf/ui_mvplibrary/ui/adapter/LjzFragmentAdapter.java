package com.txf.ui_mvplibrary.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.txf.ui_mvplibrary.interfaces.IFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over IFragment pages. Only the current page is resumed, which is what lets the
 * lazy fragments load when they are first shown. setData may replace the pages at any time.
 */
public class LjzFragmentAdapter extends FragmentPagerAdapter {
    private List<IFragment> mFragments = new ArrayList<>();
    /** Bumped by setData so that new pages get new fragment tags. */
    private long mGeneration;

    public LjzFragmentAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    /** Replaces the pages of pager (which already shows this adapter). */
    public void setData(List<IFragment> fragments, ViewPager pager) {
        mFragments = new ArrayList<>(fragments);
        mGeneration++;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public long getItemId(int position) {
        return (mGeneration << 20) + position;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        for (int i = 0; i < mFragments.size(); i++) {
            if (mFragments.get(i).getFragment() == object) return i;
        }
        return POSITION_NONE;
    }
}
