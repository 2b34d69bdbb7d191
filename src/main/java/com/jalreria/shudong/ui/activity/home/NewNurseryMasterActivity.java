/*
 * Shows a banner above a list of FuYouBean entries, with a keyword search box. onCreate binds the
 * views and installs an empty banner ImageAdapter and a NewNurseryMasterAdapter. It then sends
 * three requests: 63 for the list, 22 with cid 8 for the banner images, and 10 for the user's
 * info. httpOnSuccess routes each response by its request code. Pressing Enter in et1 sends
 * request 63 again, this time with a keyword. The info bean from request 10 is read when rightTV
 * is clicked, which opens MyYuYinOrderActivity.
 */
package com.jalreria.shudong.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.shudong.R;
import com.jalreria.shudong.app.UserBean;
import com.jalreria.shudong.bean.BannerBean;
import com.jalreria.shudong.bean.FuYouBean;
import com.jalreria.shudong.bean.PageBean;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.adapter.ImageAdapter;
import com.jalreria.shudong.ui.adapter.NewNurseryMasterAdapter;
import com.txf.other_toolslibrary.tools.JsonTools;
import com.txf.other_toolslibrary.tools.StringTools;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewNurseryMasterActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {

    EditText et1;

    ImageView iconView;

    TextView rightTV;

    Banner banner;
    UserBean.InfoBean bean;

    ImageAdapter mBannerAdapter;

    InputMethodManager manager;

    RecyclerView recyclerView1;
    NewNurseryMasterAdapter adapter;
    PageBean<FuYouBean> pageBean;


    public static void startActivity(Context context) {
        if (context == null) return;
        Intent intent = new Intent(context, NewNurseryMasterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nursery_master;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext()));
        et1 = findViewById(R.id.et1);
        iconView = findViewById(R.id.iconView);
        rightTV = findViewById(R.id.rightTV);
        banner = findViewById(R.id.banner);
        // The right text view is forced visible here; its click opens the order list.
        rightTV.setVisibility(View.VISIBLE);
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        recyclerView1 = findViewById(R.id.recyclerView1);
        // The banner starts auto-play with an empty list, and its images arrive later through
        // request 22.
        banner.setAdapter(mBannerAdapter = new ImageAdapter(new ArrayList<BannerBean>())).setIndicator(new CircleIndicator(getContext())).start();
        recyclerView1.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NewNurseryMasterAdapter();
        recyclerView1.setAdapter(adapter);

        iconView.setOnClickListener(this);
        rightTV.setOnClickListener(this);
        // Acts only on the Enter key-down event, so one press triggers a single search rather than
        // one for down and one for up.
        et1.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // KEYCODE_ENTER
                if ((keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // Hides the soft keyboard before the input is checked, so it closes even when
                    // the search is rejected.
                    if (manager.isActive()) {
                        manager.hideSoftInputFromWindow(et1.getApplicationWindowToken(), 0);
                    }
                    // Trims the input first, so text that is blank or only whitespace shows a
                    // toast and sends nothing.
                    if (StringTools.isNull(et1.getText().toString().trim())) {
                        Toast.makeText(NewNurseryMasterActivity.this, "请输入关键字", Toast.LENGTH_SHORT).show();
                    } else {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("keyword", et1.getText().toString().trim());
                        getPresenter().getData(63, map);
                    }
                }

                // Returning false leaves every key, Enter included, for the EditText's own
                // handling as well.
                return false;
            }
        });

        // The first list request carries no keyword, unlike the search sent from the key listener.
        getPresenter().getData(63);
        HashMap<String, Object> map = new HashMap<>();
        map.put("cid", 8);
        getPresenter().getData(22, map);
        getPresenter().getData(10);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iconView:
                finish();
                break;
            case R.id.rightTV:
                // Until request 10 succeeds, bean is null and the "head" extra is sent as null.
                startActivity(new Intent(getContext(), MyYuYinOrderActivity.class).putExtra("head", bean == null ? null : bean.getHeader_img()));
                break;
        }
    }


    @Override
    public void httpOnSuccess(int what, JsonElement data, String message) {
        switch (what) {
            case 10://我的信息
                bean = JsonTools.fromJson(data, UserBean.InfoBean.class);
                break;
            case 22:
                // The TypeToken subclass keeps the generic List<BannerBean> type, so Gson can
                // build BannerBean elements.
                List<BannerBean> banners = JsonTools.fromJson(data, new TypeToken<List<BannerBean>>() {
                });
                // Both setters receive the same list, and the adapter is then told that its data
                // changed.
                mBannerAdapter.setDatas(banners);
                mBannerAdapter.setmDatas(banners);
                mBannerAdapter.notifyDataSetChanged();
                break;
            case 63:
                pageBean = JsonTools.fromJson(data, new TypeToken<PageBean<FuYouBean>>() {
                });
                // Only the page's items go to the adapter, while pageBean keeps the whole parsed
                // response.
                adapter.setPageBean(pageBean.getItems());
                break;
        }
    }

    @Override
    public void httpOnError(int what, int errorCode, String message) {

    }
}
