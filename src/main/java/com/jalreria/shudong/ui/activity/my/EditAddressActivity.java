/*
 * Creates or edits a delivery address. With an AddressBean in the "bean" extra the form is
 * prefilled, the delete button shows, and saves carry the address id; without it, a save creates a
 * new address. City data comes from request 42: the first reply fills pageBean at start, tapping
 * the city field opens CityPopWindows on it, and each level tapped in the popup sends request 42
 * again with that id so the reply refreshes the open popup. Save sends request 28 and delete sends
 * request 43, and a success for either closes the screen.
 */
package com.jalreria.shudong.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.shudong.R;
import com.jalreria.shudong.bean.AddressBean;
import com.jalreria.shudong.bean.CityBean;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.popwindows.CityPopWindows;
import com.txf.other_toolslibrary.tools.JsonTools;
import com.txf.other_toolslibrary.tools.StringTools;
import com.txf.other_toolslibrary.utils.ToastUtils;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.txf.ui_mvplibrary.ui.view.deft.DefaultTitleBar;

import java.util.HashMap;
import java.util.List;

public class EditAddressActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    /**
     * Request code matched in onActivityResult for a city name returned in the "picked_city"
     * extra.
     */
    private static final int REQUEST_CODE_PICK_CITY = 0x400;
    EditText et1, et2, et3;
    TextView tv1;
    View button1;
    CheckBox checkbox;
    LinearLayout address_layout;

    /**
     * Region codes sent on save; they come from the bean when editing or from the popup's final
     * pick, and they stay null for a new address until the popup reports one.
     */
    private String p_code, c_code, d_code;
    CityPopWindows cityPopWindows;
    DefaultTitleBar mDefaultTitleBar;
    AddressBean bean;
    List<CityBean> pageBean;

    /**
     * A null bean opens the screen in create mode, because no extra is added.
     */
    public static void startActivity(Context context, AddressBean bean) {
        if (context == null) return;
        Intent intent = new Intent(context, EditAddressActivity.class);
        if (bean != null)
            intent.putExtra("bean", bean);
        context.startActivity(intent);
    }


    @Override
    public void httpOnSuccess(int requestCode, JsonElement result, String msg) {
        switch (requestCode) {
            case 28:
            case 43:
                ToastUtils.show(msg);
                finish();
                break;
            case 42:
                // Each reply replaces pageBean, so the next tap on the city field opens the popup
                // on the most recent level received.
                pageBean = JsonTools.fromJson(result, new TypeToken<List<CityBean>>() {
                });
                // An empty list, or one whose first entry has parent id 1, is not pushed to the
                // popup, and the popup is updated only while it is showing.
                if (pageBean.size() > 0 && pageBean.get(0).getParent_id() != 1) {
                    //选择城市
                    if (cityPopWindows.isShowing())
                        cityPopWindows.setPageBean(pageBean);
                }
                break;

        }
    }

    @Override
    public void httpOnError(int requestCode, int code, String msg) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_address;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext()));
        initView();
    }

    private void initView() {
        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        tv1 = findViewById(R.id.tv1);
        button1 = findViewById(R.id.button1);
        et1 = findViewById(R.id.et1);
        et2 = findViewById(R.id.et2);
        et3 = findViewById(R.id.et3);
        checkbox = findViewById(R.id.checkbox);
        address_layout = findViewById(R.id.address_layout);
        mDefaultTitleBar.setTitleText("编辑地址");
        mDefaultTitleBar.setRightTVString("保存");
        if (!getIntent().hasExtra("bean")) {
            button1.setVisibility(View.GONE);
        } else {
            bean = (AddressBean) getIntent().getSerializableExtra("bean");
            et1.setText(bean.getName());
            et2.setText(bean.getPhone());
            et3.setText(bean.getDetail());
            tv1.setText(bean.getP_name() + bean.getC_name() + bean.getD_name());
            checkbox.setChecked(bean.getIs_default() == 1);
            button1.setVisibility(View.VISIBLE);
            // The codes become strings by concatenation; a code of 5 is stored as "5".
            p_code = bean.getP_code() + "";
            c_code = bean.getC_code() + "";
            d_code = bean.getD_code() + "";
        }
        // rightTV is the title bar's right text, labelled above, and acts as the save action.
        setOnClick(R.id.tv1, R.id.button1, R.id.rightTV);
        // Loads the top city list at once; until the reply arrives, taps on the city field do
        // nothing.
        getPresenter().getData(42);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.tv1:
                if (pageBean == null) return;
                    // A new popup is made on every tap, anchored to address_layout, and it starts
                    // from the list most recently received.
                    cityPopWindows = new CityPopWindows(address_layout, this);
                    cityPopWindows.setPageBean(pageBean);
                    cityPopWindows.setCityPopListener(new CityPopWindows.CityPopListener() {
                        @Override
                        public void Onclick(String p_code, String c_code, String d_code, String address) {
                            EditAddressActivity.this.p_code = p_code;
                            EditAddressActivity.this.c_code = c_code;
                            EditAddressActivity.this.d_code = d_code;
                            tv1.setText(address);
                        }

                        @Override
                        public void ItemClick(int id) {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("id", id);
                            getPresenter().getData(42, map);
                        }
                    });
                break;

            case R.id.rightTV:
                // Fields are checked in the order phone, contact, city, detail; the first empty
                // one shows its toast and stops the save.
                String phone = et2.getText().toString().trim();
                if (StringTools.isNull(phone)) {
                    ToastUtils.show("请输入联系电话");
                    return;
                }

                String name = et1.getText().toString().trim();
                if (StringTools.isNull(name)) {
                    ToastUtils.show("请输入联系人");
                    return;
                }

                String address = tv1.getText().toString().trim();
                if (StringTools.isNull(address)) {
                    ToastUtils.show("请选择城市");
                    return;
                }

                String detail = et3.getText().toString().trim();
                if (StringTools.isNull(detail)) {
                    ToastUtils.show("请输入详细地址");
                    return;
                }

                HashMap<String, Object> map = new HashMap<>();
                map.put("phone", phone);
                map.put("detail", detail);
                map.put("is_default", checkbox.isChecked() ? 1 : 0);
                map.put("name", name);
                map.put("p_code", p_code);
                map.put("c_code", c_code);
                map.put("d_code", d_code);
                // The id is sent only in edit mode; create mode sends the same request without it.
                if (bean != null) map.put("id", bean.getId());
                getPresenter().getData(28, map);
                break;

            case R.id.button1:
                HashMap<String, Object> map2 = new HashMap<>();
                // button1 is visible only in edit mode, where bean is set.
                map2.put("id", bean.getId());
                getPresenter().getData(43, map2);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case REQUEST_CODE_PICK_CITY:
                if (data != null) {
                    String city = data.getStringExtra("picked_city");
                    // Only the displayed text changes here; the code fields keep their earlier
                    // values.
                    setCity(city);
                }
                break;
        }

    }


    private void setCity(String city) {
        tv1.setText(city);
    }
}
