/*
 * Shows the after-sale progress of one order. startActivity packs an OrderBean into the intent,
 * and onCreate binds the views and three lists and, when that extra is present, sends request 178
 * with the order id. The 178 reply is stored in detailBean and fills the status label, price,
 * reason, item list, image list and progress stream. It also shows the return-shipment form when
 * the last stream entry has status "3". Submitting a tracking number sends request 180 with
 * detailBean's id, so it depends on the 178 reply having arrived first; the 180 reply shows a
 * toast and closes the screen.
 */
package com.jalreria.shudong.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.jalreria.shudong.R;
import com.jalreria.shudong.app.Tools;
import com.jalreria.shudong.bean.ForSaleDetailBean;
import com.jalreria.shudong.bean.OrderBean;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.adapter.AfterAdapter;
import com.jalreria.shudong.ui.adapter.GoodImageAdapter;
import com.jalreria.shudong.ui.adapter.GoodImageAdapter1;
import com.txf.other_toolslibrary.tools.JsonTools;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.txf.ui_mvplibrary.ui.view.deft.DefaultTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：售后进度
 */
public class AfterSaleActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {

    /**
     * after_rv shows the progress stream vertically, while image_rv and image_rv1 are horizontal
     * rows fed from the order details and the detail's image strings.
     */
    RecyclerView after_rv,image_rv,image_rv1;
    GoodImageAdapter adapter;
    GoodImageAdapter1 adapter1;
    AfterAdapter afterAdapter;
    DefaultTitleBar mDefaultTitleBar;
    TextView price_tv,order_time_tv,tv4,ok_tv,ti_tv;
    TextView content_tv;
    RelativeLayout bottom_layou;
    EditText et1;
    /**
     * orderBean comes from the intent extra; detailBean is filled by the 178 reply and later
     * supplies the id for the 180 submission.
     */
    OrderBean orderBean;
    ForSaleDetailBean detailBean;
    /**
     * A null context does nothing. The "OrderBean" key must match the lookup in onCreate, which
     * reads the value back with getSerializableExtra and a cast.
     */
    public static void startActivity(Context context, OrderBean orderBean) {
        if (context != null) {
            Intent intent = new Intent(context, AfterSaleActivity.class);
            intent.putExtra("OrderBean", orderBean);
            context.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aftersaleactivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        mDefaultTitleBar.setTitleText("售后进度");
        // The presenter must be attached here, before the getData calls below use getPresenter().
        setContract(this, new CommonPresenter(getContext()));
        content_tv = findViewById(R.id.content_tv);
        order_time_tv = findViewById(R.id.order_time_tv);
        ok_tv = findViewById(R.id.ok_tv);
        tv4 = findViewById(R.id.tv4);
        et1 = findViewById(R.id.et1);
        ti_tv = findViewById(R.id.ti_tv);
        bottom_layou = findViewById(R.id.bottom_layou);
        image_rv1 = findViewById(R.id.image_rv1);
        image_rv = findViewById(R.id.image_rv);
        price_tv = findViewById(R.id.price_tv);
        after_rv = findViewById(R.id.after_rv);
        after_rv.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        image_rv.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        image_rv1.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        adapter = new GoodImageAdapter(this);
        afterAdapter = new AfterAdapter();
        adapter1 = new GoodImageAdapter1();
        after_rv.setAdapter(afterAdapter);

        image_rv.setAdapter(adapter);
        image_rv1.setAdapter(adapter1);

        // Opens the order details screen with the constant 6 and the id of the OrderBean read from
        // the intent.
        ok_tv.setOnClickListener(v -> OrderDetailsActivity.startActivity(getContext(),6, orderBean.getId()));
        // Without the extra no request is sent, and every field keeps its layout default.
        if (getIntent().hasExtra("OrderBean")){
            orderBean = (OrderBean) getIntent().getSerializableExtra("OrderBean");

            HashMap<String, Object> paramMap = new HashMap<>();
            paramMap.put("id",orderBean.getId());
            getPresenter().getData(178, paramMap);
        }

        ti_tv.setOnClickListener(v -> {
            HashMap<String, Object> paramMap = new HashMap<>();
            // A blank tracking number shows a prompt and returns before any request is built.
            if (Tools.isEmpty(et1.getText().toString())){
                Toast.makeText(this,"请输入您寄回的快递单号",Toast.LENGTH_SHORT).show();
                return;
            }

            paramMap.put("nu_code",et1.getText().toString());
            paramMap.put("id",detailBean.getId());
            getPresenter().getData(180, paramMap);

        });
    }

    /**
     * Errors are ignored, so a failed load leaves the screen as it was.
     */
    @Override
    public void httpOnError(int requestCode, int errorCode, String msg) {

    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement data, String msg) {
        switch (requestCode) {
            case 178:
                detailBean = JsonTools.fromJson(data, ForSaleDetailBean.class);
                order_time_tv.setText("订单时间："+detailBean.getCreated_at());

                // Status 0 shows rejected, 1 completed and 2 in progress; any other value leaves
                // tv4's text unchanged.
                switch (detailBean.getStatus()){
                    case 0:
                        tv4.setText("已拒绝");
                        break;
                    case 1:
                        tv4.setText("处理完成");
                        break;
                    case 2:
                        tv4.setText("售后处理中");
                        break;
                }
                // The bottom layout is shown only when the last stream entry has status "3"; an
                // empty stream list has none.
                if (!detailBean.getStreams().isEmpty() && detailBean.getStreams().get(detailBean.getStreams().size()-1).getStatus().equals("3")){
                    bottom_layou.setVisibility(View.VISIBLE);
                }
                // The total price string is shown exactly as the server sent it.
                price_tv.setText(detailBean.getOrder().getTotal_price());
                content_tv.setText(detailBean.getReason());
                List<CommonItem> list = new ArrayList<>();
                // Each order detail is wrapped as a CommonItem of type 1 so GoodImageAdapter can
                // render it.
                for (int i=0;i<detailBean.getOrder().getDetails().size();i++){
                    list.add(new CommonItem(detailBean.getOrder().getDetails().get(i), 1));
                }
                // Each of the three adapters receives its new data and is then fully refreshed
                // with notifyDataSetChanged.
                adapter.setDatas(list);
                adapter.notifyDataSetChanged();
                adapter1.setStrings(detailBean.getImgs());
                adapter1.notifyDataSetChanged();
                afterAdapter.setStreams(detailBean.getStreams());
                afterAdapter.notifyDataSetChanged();
                break;
            // Reply to the tracking-number submission; the screen closes after the toast.
            case 180:
                Toast.makeText(this,"提交成功，请等待处理",Toast.LENGTH_SHORT).show();
                finish();
                break;
        }
    }
}
