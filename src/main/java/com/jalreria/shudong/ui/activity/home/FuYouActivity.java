/*
 * Shows a title bar and three swipeable tabs, and each tab is a FuYouFragment. Every fragment
 * receives the id passed to startActivity under "major_id", plus its own tab index under
 * "bundle_key_int". onCreate reads the optional title, binds the views and attaches an empty
 * LjzFragmentAdapter to the ViewPager; setData then fills that adapter and links the
 * SlidingTabLayout. A presenter is registered, but this screen sends no request and both HTTP
 * callbacks do nothing.
 */
package com.jalreria.shudong.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonElement;
import com.jalreria.shudong.R;
import com.jalreria.shudong.app.Tools;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.fragment.home.FuYouFragment;
import com.txf.ui_mvplibrary.interfaces.IFragment;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.txf.ui_mvplibrary.ui.adapter.LjzFragmentAdapter;
import com.txf.ui_mvplibrary.ui.view.deft.DefaultTitleBar;

import java.util.ArrayList;

public class FuYouActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {

    SlidingTabLayout mSlidingTabLayout;

    ViewPager mViewPager;

    LjzFragmentAdapter mAdapter;

    DefaultTitleBar mDefaultTitleBar;
    ArrayList<IFragment> fragments;

    /**
     * A null context returns without launching anything. The title may be null or empty, in which
     * case onCreate keeps the title bar's layout text.
     */
    public static void startActivity(Context context, int id, String title) {
        if (context == null) return;
        Intent intent = new Intent(context, FuYouActivity.class)
                .putExtra("id", id)
                .putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fuyouactivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext()));
        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        mSlidingTabLayout = findViewById(R.id.SlidingTabLayout);
        mViewPager = findViewById(R.id.ViewPager);
        // Checks the title extra for emptiness first, so a missing or empty extra never overwrites
        // the title bar's default text.
        if (!Tools.isEmpty(getIntent().getStringExtra("title"))) {
            mDefaultTitleBar.setTitleText(getIntent().getStringExtra("title"));
        }
        // The adapter must be attached before setData runs, because setData hands the fragment
        // list and this same ViewPager to it.
        mViewPager.setAdapter(mAdapter = new LjzFragmentAdapter(getSupportFragmentManager()));
        setData();
    }

    @Override
    public void httpOnSuccess(int what, JsonElement data, String message) {

    }

    @Override
    public void httpOnError(int what, int errorCode, String message) {

    }

    private void setData() {
        String[] titles = new String[]{"离我最近", "星级最高", "我的关注"};
        fragments = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            IFragment iFragment = new FuYouFragment();
            // The three cases differ only in "bundle_key_int", which always equals i. For example,
            // the second title (index 1) gets a fragment with bundle_key_int 1.
            switch (i) {
                case 0:
                    Bundle bundle = new Bundle();
                    // Without an "id" extra, the major_id becomes -1.
                    bundle.putInt("major_id", getIntent().getIntExtra("id", -1));
                    bundle.putInt("bundle_key_int", 0);
                    iFragment.getFragment().setArguments(bundle);
                    break;
                case 1:
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("major_id", getIntent().getIntExtra("id", -1));
                    bundle1.putInt("bundle_key_int", 1);
                    iFragment.getFragment().setArguments(bundle1);
                    break;
                case 2:
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("major_id", getIntent().getIntExtra("id", -1));
                    bundle2.putInt("bundle_key_int", 2);
                    iFragment.getFragment().setArguments(bundle2);
                    break;
            }
            fragments.add(iFragment);
        }
        // An offscreen limit equal to the fragment count (3) keeps every tab alive once created,
        // so switching tabs does not rebuild them.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mAdapter.setData(fragments, mViewPager);
        // Runs last, after the adapter has its pages, so the tab strip and the pager agree on
        // three entries in title order.
        mSlidingTabLayout.setViewPager(mViewPager, titles);
    }

}
