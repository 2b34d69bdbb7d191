/*
 * Search screen with two FollowListFragment tabs, built in setData with TYPE_1 and TYPE_2
 * arguments. A keyword typed in et1 and confirmed with Enter is pushed to both fragments, so both
 * tabs show the same search. The cancel button clears the field and pushes the empty keyword to
 * both. The presenter is attached, but both HTTP callbacks are empty.
 */
package com.jalreria.shudong.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonElement;
import com.jalreria.shudong.R;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.fragment.shudong.FollowListFragment;
import com.txf.other_toolslibrary.tools.StringTools;
import com.txf.ui_mvplibrary.interfaces.IFragment;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.txf.ui_mvplibrary.ui.adapter.LjzFragmentAdapter;
import com.txf.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;

public class SerAchActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {

    RelativeLayout backButton;
    SlidingTabLayout mSlidingTabLayout;
    ViewPager mViewPager;
    LjzFragmentAdapter mAdapter;
    ArrayList<IFragment> fragments;
    /**
     * Updated by the page change listener to the index of the selected tab.
     */
    int pagePosition = 0;
    EditText et1;
    InputMethodManager manager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shudong_maidan;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext()));
        initView();
    }

    private void initView() {
        et1 = findViewById(R.id.et1);
        backButton = findViewById(R.id.backButton);
        mSlidingTabLayout = findViewById(R.id.SlidingTabLayout);
        mViewPager = findViewById(R.id.ViewPager);
        backButton.setOnClickListener(view -> finish());
        mViewPager.setAdapter(mAdapter = new LjzFragmentAdapter(getSupportFragmentManager()));
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Clearing sends the empty text to both fragments, so each one drops the previous keyword.
        findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et1.setText("");
                ((FollowListFragment) fragments.get(0)).setKeyword(et1.getText().toString().trim());
                ((FollowListFragment) fragments.get(1)).setKeyword(et1.getText().toString().trim());
            }
        });
        et1.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter is handled, so one press searches once, not
                // twice.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (manager.isActive()) {
                        //强制隐藏键盘
                        manager.hideSoftInputFromWindow(et1.getApplicationWindowToken(), 0);
                    }
                    // A blank keyword only shows a prompt, and both fragments keep their current
                    // keyword.
                    if (StringTools.isNull(et1.getText().toString().trim())) {
                        Toast.makeText(SerAchActivity.this, "请输入关键字", Toast.LENGTH_SHORT).show();
                    } else {
                        ((FollowListFragment) fragments.get(0)).setKeyword(et1.getText().toString().trim());
                        ((FollowListFragment) fragments.get(1)).setKeyword(et1.getText().toString().trim());
                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText still gets its
                // default handling.
                return false;
            }
        });
        // The cancel and Enter handlers cast fragments.get(0) and get(1), which works only because
        // setData builds exactly those two fragments.
        setData();
    }


    private void setData() {
        String[] titles = {"图文", "视频"};
        FollowListFragment mFollowListFragment;
        fragments = new ArrayList<>();
        for (int i = 0; i < titles.length; ++i) {
            mFollowListFragment = new FollowListFragment();
            switch (i) {
                case 0:
                    mFollowListFragment.setArguments(BundleUtils.putInt(FollowListFragment.TYPE_1)); // 图文
                    break;
                case 1:
                    mFollowListFragment.setArguments(BundleUtils.putInt(FollowListFragment.TYPE_2)); // 视频
                    break;
                default:
                    break;
            }
            fragments.add(mFollowListFragment);
        }

        // With the limit equal to the page count (2), ViewPager keeps both pages alive, so a
        // keyword set on the hidden tab is not lost.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mAdapter.setData(fragments, mViewPager);
        mSlidingTabLayout.setViewPager(mViewPager, titles);
        mViewPager.setCurrentItem(0);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pagePosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public void httpOnSuccess(int requestCode, JsonElement data, String msg) {

    }

    @Override
    public void httpOnError(int type, int code, String msg) {

    }
}
