/*
 * Shows a personal profile filled by two chained requests. onResume fires business 69, and that
 * response supplies the user id and the first major id for request 60. The response to 60 then
 * fills the text views and image found in onViewCreated and sets a 4-column image grid. Because
 * onResume runs after onViewCreated, the views exist before any response fills them.
 */
package com.jalreria.shudong.ui.fragment.my;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;
import com.jalreria.shudong.R;
import com.jalreria.shudong.app.UserBean;
import com.jalreria.shudong.bean.MyYuDetailBean;
import com.jalreria.shudong.bean.YuYinshiBean;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.adapter.ZiliaoFrAdapter;
import com.txf.other_toolslibrary.tools.JsonTools;
import com.txf.ui_mvplibrary.ui.fragment.BaseMvpFragment;
import com.txf.ui_mvplibrary.utils.FrescoUtils;

import java.util.HashMap;

//个人资料
public class ZiliaoFragment extends BaseMvpFragment<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    public static final String TAG = "ZiliaoFragment";
    SimpleDraweeView head_iv;
    TextView name_tv, sanchang_tv, et2, et3, et4, et5, et6, et7, server_address_tv;
    RecyclerView UpLoadImgView;
    ZiliaoFrAdapter adapter;
    UserBean.InfoBean bean;

    @Override
    public void httpOnSuccess(int business, JsonElement jsonElement, String msg) {
        HashMap<String, Object> map;
        switch (business) {
            case 69:
                // The second request uses only the first entry of the major list, so that list
                // needs at least one entry here.
                YuYinshiBean yuYinShiBean = JsonTools.fromJson(jsonElement, YuYinshiBean.class);
                map = new HashMap<>();
                map.put("id", yuYinShiBean.getUser_id());
                map.put("major_id", yuYinShiBean.getMajorList().get(0).getId());
                getPresenter().getData(60, map);
                break;
            case 60:
                MyYuDetailBean detailBean = JsonTools.fromJson(jsonElement, MyYuDetailBean.class);
                FrescoUtils.setImgUrl(head_iv, detailBean.getHeader_img());
                name_tv.setText(detailBean.getReal_name());
                // A sex value of 1 shows as male, and any other value shows as female.
                et2.setText(detailBean.getSex() == 1 ? "男" : "女");
                // Appending an empty string turns the number into text; TextView.setText(int)
                // would instead treat the int as a resource id.
                et3.setText(detailBean.getAge() + "");
                et4.setText(detailBean.getJob_age() + "");
                et5.setText(detailBean.getNum() + "人");
                et6.setText(detailBean.getStar() + "星");
                server_address_tv.setText(detailBean.getService_area());
                et7.setText(detailBean.getBrief());
                // Joins the majors with a comma after each one. For example, ["A","B"] builds
                // "A,B," and then the trailing comma is cut, giving "A,B". An empty list shows an
                // empty string.
                StringBuilder s = new StringBuilder();
                for (int i = 0; i < detailBean.getMajors().size(); i++) {
                    s.append(detailBean.getMajors().get(i));
                    s.append(",");
                }
                sanchang_tv.setText(s.length() > 2 ? s.substring(0, s.length() - 1) : "");
                // A new adapter is built on each response, so the grid always shows only the
                // latest image list.
                adapter = new ZiliaoFrAdapter();
                adapter.setImgs(detailBean.getImgs());
                UpLoadImgView.setAdapter(adapter);
                break;
        }


    }

    @Override
    public void httpOnError(int business, int errorCode, String error) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ziliaofragment;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        head_iv = findViewById(R.id.head_iv);
        name_tv = findViewById(R.id.name_tv);
        et2 = findViewById(R.id.et2);
        et3 = findViewById(R.id.et3);
        et4 = findViewById(R.id.et4);
        et5 = findViewById(R.id.et5);
        et6 = findViewById(R.id.et6);
        server_address_tv = findViewById(R.id.server_address_tv);
        UpLoadImgView = findViewById(R.id.UpLoadImgView);
        sanchang_tv = findViewById(R.id.sanchang_tv);
        et7 = findViewById(R.id.et7);
        // The image grid lays out four images per row.
        UpLoadImgView.setLayoutManager(new GridLayoutManager(getContext(), 4));

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before onResume calls getPresenter.
        setContract(this, new CommonPresenter(getContext(), this));
    }

    @Override
    public void onResume() {
        super.onResume();
        bean = (UserBean.InfoBean) getArguments().getSerializable("bean");
        // Runs on every resume, so returning to this fragment refetches the whole profile chain.
        getPresenter().getData(69);
    }
}
