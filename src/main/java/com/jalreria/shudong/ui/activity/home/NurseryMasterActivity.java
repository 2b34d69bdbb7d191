/*
 * Builds a home screen with a read-only search field, an image banner and a list, all filled by
 * three presenter requests sent from onCreate. Each reply comes back through httpOnSuccess and is
 * matched by its integer key, not by the order it was sent. Key 55 fills the list adapter and key
 * 22 fills the banner. Key 10 stores the user info object that the right-hand title text needs
 * before it can open the order screen. Failed requests change nothing, because httpOnError is
 * empty.
 */
package com.jalreria.shudong.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.shudong.R;
import com.jalreria.shudong.app.UserBean;
import com.jalreria.shudong.bean.BannerBean;
import com.jalreria.shudong.bean.YIDBean;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.adapter.ImageAdapter;
import com.jalreria.shudong.ui.adapter.NurseryMasterAdapter;
import com.txf.other_toolslibrary.tools.JsonTools;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NurseryMasterActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View  {
    /**
     * A null context returns at once, so no screen is started.
     */
    public static void startActivity(Context mContext) {
        if (mContext == null) return;
        Intent intent = new Intent(mContext, NurseryMasterActivity.class);
        mContext.startActivity(intent);
    }
    EditText et1;
    ImageView iconView;
    TextView rightTV;
    InputMethodManager manager;
    RecyclerView recyclerView1;
    Banner banner;
    UserBean.InfoBean bean;
    NurseryMasterAdapter adapter;
    /**
     * Holds the list decoded from the latest key 55 reply; it stays null until that reply arrives.
     */
    List<YIDBean> pageBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must be registered here, before any getPresenter call below.
        setContract(this,new CommonPresenter(getContext()));
        et1 = findViewById(R.id.et1);
        iconView = findViewById(R.id.iconView);
        rightTV = findViewById(R.id.rightTV);
        banner = findViewById(R.id.banner);
        rightTV.setVisibility(View.VISIBLE);
        manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        recyclerView1 = findViewById(R.id.recyclerView1);

        // The banner starts with an empty ImageAdapter. mBannerAdapter is assigned inline so that
        // the key 22 reply can later fill this same instance.
        banner.setAdapter(mBannerAdapter=new ImageAdapter(new ArrayList())).setIndicator(new CircleIndicator(getContext())).start();

        recyclerView1.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NurseryMasterAdapter();
        recyclerView1.setAdapter(adapter);

        // Both views route to this activity's onClick override, which calls the base onClick
        // first.
        iconView.setOnClickListener(this);
        rightTV.setOnClickListener(this);
        // The search field is not editable here; tapping it opens the search screen
        et1.setFocusable(false);
        et1.setFocusableInTouchMode(false);
        et1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewNurseryMasterActivity.startActivity(NurseryMasterActivity.this);
            }
        });

        // Each request is told apart only by its key when its reply reaches httpOnSuccess.
        getPresenter().getData(55);

        HashMap <String,Object> map = new HashMap<>();
        // The banner request (key 22) is the only one sent with parameters, here cid 8.
        map.put("cid",8);

        getPresenter().getData(22,map);

        getPresenter().getData(10);
    }

    ImageAdapter mBannerAdapter;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.iconView:
                finish();
                break;
            case R.id.rightTV:
                // bean is assigned only by the key 10 reply. The header image passed on comes from
                // it, so nothing opens before it.
                if (bean == null) break;
                startActivity(new Intent(getContext(), MyYuYinOrderActivity.class).putExtra("head",bean.getHeader_img()));
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nursery_master;
    }

    @Override
    public void httpOnSuccess(int key, JsonElement result, String msg) {
        switch (key){
            case 10:
                // Each key 10 reply replaces bean; this unlocks the rightTV click.
                bean = JsonTools.fromJson(result, UserBean.InfoBean.class);
                break;
            case 22:
                List <BannerBean> banners = JsonTools.fromJson(result, new TypeToken<List<BannerBean>>() {});
                // The same decoded list goes to both setters, then notifyDataSetChanged redraws
                // the banner pages.
                mBannerAdapter.setDatas(banners);
                mBannerAdapter.setmDatas(banners);
                mBannerAdapter.notifyDataSetChanged();
                break;
            case 55:
                 pageBean  = JsonTools.fromJson(result, new TypeToken<List<YIDBean>>() {});

                 // The decoded list is kept in pageBean and also handed to the adapter, which
                 // renders it.
                 adapter.setPageBean(pageBean);
                break;
        }
    }

    @Override
    public void httpOnError(int key, int error, String msg) {

    }
}
