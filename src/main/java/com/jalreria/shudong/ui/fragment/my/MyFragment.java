/*
 * Shows the signed-in user's profile page. It fills in the avatar, name, phone, income, points,
 * order-count badges, QR code and a service phone line, and it opens the sub-screens. onCreate
 * sets up the presenter and EventBus, and onViewCreated binds the views and sends requests 3, 10
 * (through requestData), 31 and 176. onResume sends 174 while logged in. Each answer comes back to
 * httpOnSuccess keyed by its request code, which fills the views and stores `result` and `bean`
 * for the click handlers to read later. Login events of type 0 or 1 run requestData again, and
 * onDestroy removes the EventBus registration made in onCreate.
 */
package com.jalreria.shudong.ui.fragment.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;
import com.jalreria.shudong.R;
import com.jalreria.shudong.app.EventBusLoginBean;
import com.jalreria.shudong.app.UserBean;
import com.jalreria.shudong.app.UserInfoManage;
import com.jalreria.shudong.bean.HomeBaseBean;
import com.jalreria.shudong.bean.IncomeDetailBean;
import com.jalreria.shudong.bean.JiFenBean;
import com.jalreria.shudong.bean.OrderCountBean;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.activity.QrCodeActivity;
import com.jalreria.shudong.ui.activity.my.AddressListActivity;
import com.jalreria.shudong.ui.activity.my.CollectionActivity;
import com.jalreria.shudong.ui.activity.my.IncomeActivity;
import com.jalreria.shudong.ui.activity.my.IsYuYinShiActivity;
import com.jalreria.shudong.ui.activity.my.JiFenActivity;
import com.jalreria.shudong.ui.activity.my.MyYuYinShiActivity;
import com.jalreria.shudong.ui.activity.my.OrderActivity;
import com.jalreria.shudong.ui.activity.my.SettingActivity;
import com.jalreria.shudong.ui.activity.my.TeamActivity;
import com.jalreria.shudong.ui.activity.my.UserInfoActivity;
import com.txf.other_toolslibrary.tools.JsonTools;
import com.txf.other_toolslibrary.utils.AppUtils;
import com.txf.ui_mvplibrary.ui.fragment.BaseFragment;
import com.txf.ui_mvplibrary.ui.fragment.BaseMvpFragment;
import com.txf.ui_mvplibrary.ui.listener.OnMultiPurposeAdapter;
import com.txf.ui_mvplibrary.ui.view.RefreshLayout;
import com.txf.ui_mvplibrary.utils.FrescoUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyFragment extends BaseMvpFragment<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    public static final String TAG = MyFragment.class.getSimpleName();
    TextView home_num_tv2;
    TextView home_num_tv1;
    TextView home_num_tv;
    SimpleDraweeView QrCode_tv;
    TextView phone_tv;
    TextView jifen_tv;
    TextView sy_tv;
    ImageView next_iv;
    TextView tv1;
    TextView tv2;
    SimpleDraweeView imgView;
    RefreshLayout mRefreshLayout;
    /**
     * Answer to request 3; stays null until that request succeeds, and button5 reads it.
     */
    HomeBaseBean result;
    /**
     * Answer to request 10, also written into UserInfoManage; null until then, and button4 and
     * button7 read it.
     */
    UserBean.InfoBean bean;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before onViewCreated calls getPresenter(), so it is set here
        // rather than later.
        setContract(this, new CommonPresenter(getContext(), this));
        // Paired with the unregister in onDestroy; a fragment left registered would keep getting
        // login events after it is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Event types 0 and 1 reload the user info, and other types are ignored. With no thread mode
     * given, EventBus calls this on the posting thread, whatever the method name says.
     */
    @Subscribe
    public void onEventMainThread(EventBusLoginBean data) {
        switch (data.getType()) {
            case 0:
            case 1:
                requestData();
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefreshLayout = findViewById(R.id.RefreshLayout);
        mRefreshLayout.setEnableLoadMore(false);
        imgView = findViewById(R.id.imgView);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        next_iv = findViewById(R.id.next_iv);
        phone_tv = findViewById(R.id.phone_tv);
        QrCode_tv = findViewById(R.id.QrCode_tv);
        home_num_tv = findViewById(R.id.home_num_tv);
        home_num_tv1 = findViewById(R.id.home_num_tv1);
        home_num_tv2 = findViewById(R.id.home_num_tv2);
        jifen_tv = findViewById(R.id.jifen_tv);
        sy_tv = findViewById(R.id.sy_tv);
        // Every id here is routed to onClick below; the QR view gets its own listener further
        // down.
        setOnClick(R.id.setButton1, R.id.buttonn, R.id.tabButton1, R.id.tabButton2, R.id.tabButton3, R.id.tabButton4, R.id.tabButton5, R.id.next_iv, R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6, R.id.button7);
        mRefreshLayout.setOnMultiListener(new OnMultiPurposeAdapter() {
            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                requestData();
                // The spinner is closed after a fixed 400 ms, whether or not the requests have
                // answered.
                mRefreshLayout.postDelayed(() -> mRefreshLayout.finishRefresh(), 400);
            }
        });
        // Request 3 carries a comma-separated keyword list; its answer sets phone_tv and `result`.
        HashMap<String, Object> map = new HashMap<>();
        map.put("keywords", "qiyezizhi,yonghuxieyi,yinsizhengce,sbyys_url,phone");
        getPresenter().getData(3, map);
        requestData();//获取用户信息
        // Income (31) and points (176) are requested without checking the login state; any error
        // is ignored by httpOnError.
        getPresenter().getData(31);
        getPresenter().getData(176);
        // The QR code is read from UserInfoManage at each tap, not from `bean`.
        QrCode_tv.setOnClickListener(v -> QrCodeActivity.startActivity(getActivity(), UserInfoManage.getInstance().getUserInfo().getInfo().getQrCode()));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (UserInfoManage.getInstance().checkLoginState() == 1) {//已登录，请求订单数量
            // This runs on every resume, so the badges are fetched again after returning from
            // another screen.
            getPresenter().getData(174);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.buttonn:
                JiFenActivity.startActivity(getContext());
                break;
            case R.id.setButton1:
            case R.id.next_iv:
                UserInfoActivity.startActivity(getContext());
                break;
            case R.id.button1:
                IncomeActivity.startActivity(getContext());
                break;
            case R.id.button2:
                CollectionActivity.startActivity(getContext());
                break;
            case R.id.button3:
                AddressListActivity.startActivity(getContext());
                break;
            case R.id.button4:
                // Passes `bean` as it stands, which is null until request 10 has answered.
                TeamActivity.startActivity(getContext(), bean);
                break;
            case R.id.button5:
                // Confirmation dialog. Only the positive button dials the number held in `result`,
                // so nothing opens until request 3 has answered.
                if (result == null) break;
                new BaseFragment.Builder().setTitle("官方客服电话").setContent("确定拨打电话：" + result.getPhone() + " 吗？").setButton2("取消").setButton3("好的").setDialogListener(new BaseFragment.DialogListener(null, 0) {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                AppUtils.callPhone(MyFragment.this.getContext(), result.getPhone());
                                break;
                        }
                    }
                }).show();
                break;

            case R.id.button6:
                SettingActivity.startActivity(getContext());
                break;

            case R.id.button7:
                // An is_yys of 1 opens IsYuYinShiActivity with the whole bean. Any other value
                // opens MyYuYinShiActivity with just the header image. Nothing opens before
                // request 10 has answered (or when logged out).
                if (bean == null) break;
                if (bean.getIs_yys() == 1) {
                    startActivity(new Intent(getContext(), IsYuYinShiActivity.class).putExtra("bean", bean));
                } else {
                    startActivity(new Intent(getContext(), MyYuYinShiActivity.class).putExtra("head", bean.getHeader_img()));
                }
                break;

            case R.id.tabButton1:
                // Each order tab opens OrderActivity with its own index, 1 to 5.
                OrderActivity.startActivity(getContext(), 1);
                break;
            case R.id.tabButton2:
                OrderActivity.startActivity(getContext(), 2);
                break;
            case R.id.tabButton3:
                OrderActivity.startActivity(getContext(), 3);
                break;
            case R.id.tabButton4:
                OrderActivity.startActivity(getContext(), 4);
                break;
            case R.id.tabButton5:
                OrderActivity.startActivity(getContext(), 5);
                break;
        }
    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement jsonElement, String message) {
        // Request codes not listed here are ignored.
        switch (requestCode) {
            case 31:
                IncomeDetailBean bean = JsonTools.fromJson(jsonElement, IncomeDetailBean.class);
                sy_tv.setText(bean.getMoney());
                break;
            case 176:
                JiFenBean jiFenBean = JsonTools.fromJson(jsonElement, JiFenBean.class);
                jifen_tv.setText(jiFenBean.getIntegral());
                break;
            case 174:
                OrderCountBean countBean = JsonTools.fromJson(jsonElement, OrderCountBean.class);
                // A badge shows only for a positive count; for example no_pay = 3 shows "3", and
                // no_pay = 0 hides the badge.
                if (countBean.getNo_pay() > 0) {
                    home_num_tv.setVisibility(View.VISIBLE);
                    home_num_tv.setText("" + countBean.getNo_pay());
                } else {
                    home_num_tv.setVisibility(View.GONE);
                }
                if (countBean.getNo_exp() > 0) {
                    home_num_tv1.setVisibility(View.VISIBLE);
                    home_num_tv1.setText("" + countBean.getNo_exp());
                } else {
                    home_num_tv1.setVisibility(View.GONE);
                }
                if (countBean.getNo_get() > 0) {
                    home_num_tv2.setVisibility(View.VISIBLE);
                    home_num_tv2.setText("" + countBean.getNo_get());
                } else {
                    home_num_tv2.setVisibility(View.GONE);
                }
                break;
            case 3:
                result = JsonTools.fromJson(jsonElement, HomeBaseBean.class);
                phone_tv.setText(result.getPhone());
                break;
            case 10:
                this.bean = JsonTools.fromJson(jsonElement, UserBean.InfoBean.class);
                // The bean is stored in UserInfoManage before the next line reads the QR code back
                // through it.
                UserInfoManage.getInstance().modifyUserAttribute("info", this.bean);
                setData(this.bean);
                FrescoUtils.setImgUrl(QrCode_tv, UserInfoManage.getInstance().getUserInfo().getInfo().getQrCode());
                break;
        }
    }

    @Override
    public void httpOnError(int requestCode, int errorCode, String errorString) {

    }

    /**
     * Login state 1 asks for request 10. Any other state shows the login label and hides the phone
     * line, but leaves the avatar and `bean` as they were.
     */
    final void requestData() {
        switch (UserInfoManage.getInstance().checkLoginState()) {
            case 1://成功
                getPresenter().getData(10);
                break;
            default:
                tv1.setText("登录");
                tv2.setVisibility(View.GONE);
                break;
        }
    }

    private void setData(UserBean.InfoBean d) {
        imgView.setImageURI(d.getHeader_img());
        tv1.setText(d.getName());
        tv2.setText(String.format("手机号：%s", d.getPhone()));
        // The phone line is shown again here because requestData hides it while logged out.
        tv2.setVisibility(View.VISIBLE);
    }
}
