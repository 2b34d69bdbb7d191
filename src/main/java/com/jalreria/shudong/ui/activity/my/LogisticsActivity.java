/*
 * Shows the shipment traces of one order. onCreate wires the views and starts the embedded AMap
 * MapView with the location layer turned off. It then reads order_id from the intent and sends
 * request 50 with it. httpOnSuccess turns that reply into a header row plus trace rows for
 * LogisticsAdapter. Tapping queren_tv sends request 49 with the same id; when that succeeds, the
 * server message is toasted and the screen closes. The map's lifecycle calls are forwarded from
 * the matching activity callbacks, each one checking for a null view first.
 */
package com.jalreria.shudong.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.MyLocationStyle;
import com.google.gson.JsonElement;
import com.jalreria.shudong.R;
import com.jalreria.shudong.bean.LogisticsBean;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.adapter.LogisticsAdapter;
import com.txf.other_toolslibrary.tools.JsonTools;
import com.txf.other_toolslibrary.utils.ToastUtils;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.txf.ui_mvplibrary.ui.view.deft.DefaultTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LogisticsActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    DefaultTitleBar mDefaultTitleBar;
    RecyclerView recyclerView;
    LogisticsAdapter mAdapter;
    TextView queren_tv;
    MapView mMapView;

    /**
     * Read from the intent in onCreate. It is -1 when the extra is missing, and that value is then
     * sent as is in both requests.
     */
    int order_id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_logistics;
    }

    public static void startActivity(Context context, int order_id) {
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, LogisticsActivity.class).putExtra("order_id", order_id));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext()));
        initView();

        // initView must run first so that mMapView is set. The map needs onCreate with the saved
        // state before getMap is called.
        mMapView.onCreate(savedInstanceState);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // Location type 1 is passed as given. setMyLocationEnabled(false) then keeps the location
        // layer off.
        myLocationStyle.myLocationType(1);
        mMapView.getMap().setMyLocationStyle(myLocationStyle);
        mMapView.getMap().setMyLocationEnabled(false);

        order_id = getIntent().getIntExtra("order_id", -1);
        // The trace request carries only the order id, under the "id" key.
        HashMap<String, Object> params = new HashMap<>();
        params.put("id",order_id);
        getPresenter().getData(50, params);
    }

    private void initView() {
        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        recyclerView = findViewById(R.id.recyclerView);
        mDefaultTitleBar.setTitleText("物流详情");
        mMapView = findViewById(R.id.mapView);
        queren_tv = findViewById(R.id.queren_tv);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter = new LogisticsAdapter(getContext()));

        // The activity itself is the listener. onClick reacts only to this view's id.
        queren_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Super is called first so that base-class click handling still runs.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.queren_tv:
                HashMap<String, Object> params = new HashMap<>();
                params.put("id",order_id);
                getPresenter().getData(49, params);
                break;
        }
    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement result, String message) {
        switch (requestCode) {
            case 50:
                LogisticsBean bean = JsonTools.fromJson(result, LogisticsBean.class);
                // If isSuccess is false, nothing is updated and the list stays empty.
                if (bean.isSuccess()) {
                    List<CommonItem> datas = new ArrayList<>();
                    datas.add(new CommonItem(bean, 1));
                    // traces are shown newest first
                    for (int i = 0; i < bean.getTraces().size(); i++) {
                        // Index size-i-1 walks the traces from the end. With 3 traces, i = 0, 1, 2
                        // picks indices 2, 1, 0, so the header is followed by the traces in
                        // reverse of the order received.
                        datas.add(new CommonItem(bean.getTraces().get(bean.getTraces().size()-i-1), 2));
                    }
                    // The whole list is replaced each time, so a repeated 50 reply does not append
                    // rows.
                    mAdapter.setDatas(datas);
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case 49:
                // Shows the server's message and closes the screen, without refreshing the trace
                // list.
                ToastUtils.show(message);
                finish();
                break;
        }

    }

    @Override
    public void httpOnError(int requestCode, int errorCode, String errorMessage) {

    }

    /**
     * Each MapView lifecycle call is forwarded only while mMapView is non-null, so calls made
     * before initView has set it are skipped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }
}
