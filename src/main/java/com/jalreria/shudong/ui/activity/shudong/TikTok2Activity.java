/*
 * Fills a vertical pager from the list of the ShuDongBean extra, keeping every page the pager has
 * built in mPages by its list position so that play and stop can find that page's VideoView.
 * mCurrent is the one position that may play. A page starts when it is built at mCurrent, or when
 * a swipe selects it and stops the page selected before. onPause and onResume pause and restart
 * the current page. finish stops it.
 */
package com.jalreria.shudong.ui.activity.shudong;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.jalreria.shudong.R;
import com.jalreria.shudong.bean.ShuDongBean;
import com.jalreria.shudong.bean.ShuDongTypeDataBean;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.view.VerticalViewPager;
import com.txf.other_toolslibrary.utils.AppUtils;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpActivity;

import java.util.List;

/**
 * The video posts of a feed, one page each in a vertical pager, opened at the tapped one (extra
 * "bean" = ShuDongBean). Only the current page plays; 详情 opens ShuDongVideoDetailsActivity.
 */
public class TikTok2Activity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter>
        implements CommonContract.View {
    VerticalViewPager mViewPager;
    /**
     * The pager's positions are the indices of this list, for the page count, the texts and the
     * video URL alike.
     */
    List<ShuDongTypeDataBean> list;
    /** The pages the pager holds now, by position. */
    SparseArray<View> mPages = new SparseArray<>();
    /** The page that plays. */
    int mCurrent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tiktok2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext()));
        AppUtils.setStatusBarTransparent(this, 0);
        setOnClick(R.id.button1);
        ShuDongBean bean = (ShuDongBean) getIntent().getSerializableExtra("bean");
        list = bean.getList();
        // Set before the adapter is attached, so the page at this position starts playing as soon
        // as the pager builds it.
        mCurrent = bean.getPosition();
        mViewPager = findViewById(R.id.ViewPager);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ShuDongTypeDataBean data = list.get(position);
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_tiktok2_content1, container, false);
                ((TextView) view.findViewById(R.id.name_tv)).setText("@" + data.getUser_name());
                ((TextView) view.findViewById(R.id.title_tv)).setText(data.getTitle());
                ((VideoView) view.findViewById(R.id.video_view)).setMediaController(new MediaController(getContext()));
                view.findViewById(R.id.detail_tv).setOnClickListener(v ->
                        ShuDongVideoDetailsActivity.startActivity(getContext(), data));
                container.addView(view);
                mPages.put(position, view);
                // The starting page needs this call, because the change listener is only added
                // after the first setCurrentItem and so never hears of that first selection.
                if (position == mCurrent)
                    play(position);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Freeing the player here keeps a page that leaves the pager's kept range from
                // playing or holding media while off screen.
                stop(position);
                mPages.remove(position);
                container.removeView((View) object);
            }
        });
        // Passing false jumps to the tapped post without scrolling past the pages before it.
        mViewPager.setCurrentItem(mCurrent, false);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Stop must come before mCurrent changes. Swiping from 2 to 3 runs stop(2), sets
                // mCurrent to 3, then play(3). If page 2 was already destroyed, stop finds nothing
                // in mPages and does nothing.
                stop(mCurrent);
                mCurrent = position;
                play(position);
            }
        });
    }

    /** Starts the video of the page at position, if the pager holds that page. */
    private void play(int position) {
        View page = mPages.get(position);
        // A position the pager has not built yet is skipped. instantiateItem starts it once it is
        // built, if it is still mCurrent.
        if (page == null)
            return;
        VideoView videoView = page.findViewById(R.id.video_view);
        // The path is set again on every play, because stop's stopPlayback releases the player and
        // a later start would have no source.
        videoView.setVideoPath(list.get(position).getUrl());
        videoView.start();
    }

    /** Stops the video of the page at position and frees its player. */
    private void stop(int position) {
        View page = mPages.get(position);
        if (page != null)
            ((VideoView) page.findViewById(R.id.video_view)).stopPlayback();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Another screen (详情) covers this one: its video must not play under it.
        View page = mPages.get(mCurrent);
        if (page != null)
            ((VideoView) page.findViewById(R.id.video_view)).pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the current page after onPause paused it. When it runs right after onCreate,
        // the page may not be built yet, and then nothing happens.
        View page = mPages.get(mCurrent);
        if (page != null)
            ((VideoView) page.findViewById(R.id.video_view)).start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.button1)
            finish();
    }

    @Override
    public void finish() {
        // Releases the playing page's player before the screen closes.
        stop(mCurrent);
        super.finish();
    }

    @Override
    public void httpOnSuccess(int what, JsonElement result, String msg) {

    }

    @Override
    public void httpOnError(int what, int errorCode, String error) {

    }
}
