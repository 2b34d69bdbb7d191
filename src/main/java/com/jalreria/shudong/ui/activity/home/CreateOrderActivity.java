/*
 * Builds the order confirmation screen and submits the order, either for one product bought
 * directly or for a set of cart items. The launching intent picks the mode: a "bean" extra holds
 * one CreatOrderBean, otherwise a "carbeans" list is read, and every later step branches on which
 * of the two is set. request asks for the address list (27) and the points data (176). The address
 * reply picks the default address, fills the list rows and asks for postage (70), and that reply
 * gives the navigation bar its total. The bar's submit action then creates the order (46 or 45),
 * and a success hands off to PayActivity.
 */
package com.jalreria.shudong.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.shudong.R;
import com.jalreria.shudong.app.UserInfoManage;
import com.jalreria.shudong.bean.AddressBean;
import com.jalreria.shudong.bean.Carbean;
import com.jalreria.shudong.bean.CreatOrderBean;
import com.jalreria.shudong.bean.JiFenBean;
import com.jalreria.shudong.bean.OrderIdBean;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.activity.my.PayActivity;
import com.jalreria.shudong.ui.adapter.CreateOrderAdapter;
import com.jalreria.shudong.ui.view.navigationbar.CreateOrderNavigationBar;
import com.txf.other_toolslibrary.tools.JsonTools;
import com.txf.other_toolslibrary.tools.StringTools;
import com.txf.other_toolslibrary.utils.ToastUtils;
import com.txf.ui_mvplibrary.interfaces.INavigationBar;
import com.txf.ui_mvplibrary.interfaces.ITitleBar;
import com.txf.ui_mvplibrary.interfaces.OnAppListener;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpListActivity;
import com.txf.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.view.deft.DefaultTitleBar;
import com.txf.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CreateOrderActivity extends BaseMvpListActivity<CommonItem, CommonContract.View, CommonContract.Presenter> implements CommonContract.View {

    /**
     * Single-product entry: the bean travels as a Serializable "bean" extra, which onCreate checks
     * first.
     */
    public static void startActivity(Context mContext,CreatOrderBean bean) {
        if (mContext == null) return;
        Intent intent=new Intent(mContext, CreateOrderActivity.class);
        intent.putExtra("bean",bean);
        mContext.startActivity(intent);
    }


    /**
     * Cart entry: the list goes into the extras bundle under "carbeans" and is read only when no
     * "bean" extra is present.
     */
    public static void startActivity(Context mContext,ArrayList<Carbean> carbeans) {
        if (mContext == null) return;
        Intent intent=new Intent(mContext, CreateOrderActivity.class);
        Bundle bundle=new Bundle();
        bundle.putSerializable("carbeans", carbeans);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * Set only in single-product mode; when it is null, the reply and submit handlers take the
     * cart path.
     */
    CreatOrderBean creatOrderBean;

    ArrayList<Carbean> carbeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this,new CommonPresenter(getContext()));

        // The order form is one screen: load-more is off here and nextPage always answers false.
        mRefreshLayout.setBackgroundColor(0xFFF6F6F6);
        mRefreshLayout.setEnableLoadMore(false);
        // mNavigationBar is assigned only in buildNavigationBar, which hides it, so by this point
        // it has been built and is shown again here.
        mNavigationBar.setVisibility(View.VISIBLE);

        // Exactly one of creatOrderBean and carbeans ends up set; the cart branch casts the
        // Serializable back to ArrayList<Carbean>.
        if (getIntent().hasExtra("bean")){
            creatOrderBean= (CreatOrderBean) getIntent().getSerializableExtra("bean");
        }else {
            carbeans= (ArrayList<Carbean>) getIntent().getExtras().getSerializable("carbeans");
        }
    }

    /**
     * The page and pageSize arguments are ignored; the address and points requests are sent, and
     * each reply arrives separately in httpOnSuccess.
     */
    @Override
    protected void request(int page, int pageSize) {
        getPresenter().getData(27);
        getPresenter().getData(176);
        getPresenter().getData(176);
    }

    @Override
    protected boolean nextPage(List<CommonItem> data) {
        return false;
    }


    /**
     * Id of the default address, set by the address reply; submit sends nothing while it is null
     * or empty.
     */
    private String address_id;
    /**
     * Latest remark reported by the adapter; it is sent only when non-empty.
     */
    private String remark;

    @Override
    public void httpOnSuccess(int what, JsonElement body, String msg) {
        switch (what){
            case 27://地址列表
                List<AddressBean> list= JsonTools.fromJson(body,new TypeToken<List<AddressBean>>(){});
                List<CommonItem> items= new ArrayList<>();

                // Only an address whose is_default is 1 produces a row, sets address_id and
                // requests postage. If the list is non-empty but none is default, no address row
                // is added and address_id stays unset.
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getIs_default() == 1) {
                            address_id = list.get(i).getId() + "";
                            items.add(new CommonItem(list.get(i), TYPE_1));
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("id", address_id);
                            if (getIntent().hasExtra("bean")){
                                map.put("num",creatOrderBean.getNum());
                                map.put("spec_id",creatOrderBean.getSpec_id());
                                map.put("goods_id",creatOrderBean.getGoods_id());
                            }else {
                                // The cart ids are joined with commas. For example, ids 3 and 5
                                // give "3,5," and the substring drops the trailing comma to send
                                // "3,5" under "ids".
                                String idst="";
                                String numst="";
                                for (int j = 0; j <carbeans.size() ; j++) {
                                    idst+=carbeans.get(j).getId()+",";
                                    numst+=carbeans.get(j).getNum()+",";
                                }
                                map.put("ids",idst.substring(0,idst.length()-1));
                            }
                            getPresenter().getData(70, map);
                        }
                    }
                } else {
                    // An empty address list still gets an address row, built from an empty
                    // AddressBean, and no postage request is sent.
                    items.add(new CommonItem(new AddressBean(), TYPE_1));
                }


                // Goods rows follow the address row: one row for the single product, or one row
                // per cart item in list order.
                if (creatOrderBean!=null){
                    items.add(new CommonItem(creatOrderBean, TYPE_2));
                }else {
                    for (int j = 0; j <carbeans.size() ; j++) {
                        items.add(new CommonItem(carbeans.get(j), TYPE_2));
                        Float.parseFloat(carbeans.get(j).getGoods_price());
                    }
                }

                refreshData(items);
                break;



            // Both order-creation replies take this path. The order id is passed on as a string
            // along with is_pay and the bar's current price, and finish closes this screen so back
            // does not return to it.
            case 45:
            case 46://订单创建成功
                OrderIdBean orderIdBean= JsonTools.fromJson(body,OrderIdBean.class);
                PayActivity.startActivity(getContext(),orderIdBean.getOrder_id()+"",orderIdBean.getIs_pay(),mNavigationBar.getPrice());
                finish();
                break;

            case 70://处理计算金额
                // The reply body is the postage as a string. Single mode multiplies price by num,
                // so "12.5" and 2 give 25.0. Cart mode sums goods_price × num and keeps the
                // largest free_postage: items 10.0×2 and 5.5×1 with free_postage 30 and 50 give
                // 25.5 and 50.0.
                String postage= JsonTools.fromJson(body,new TypeToken<String>(){});
                if (creatOrderBean!=null){
                    Double price=Double.valueOf(creatOrderBean.getPrice())*Double.valueOf(creatOrderBean.getNum());
                    mNavigationBar.setPrice(price,creatOrderBean.getFree_postage(),postage);
                }else {
                    Double price=0.0;
                    Double freePostage=0.0;
                    for (int i = 0; i <carbeans.size() ; i++) {
                        price+=Double.valueOf(carbeans.get(i).getGoods_price())*carbeans.get(i).getNum();
                        if (freePostage<carbeans.get(i).getFree_postage()){
                            freePostage=(double)carbeans.get(i).getFree_postage();
                        }
                    }

                    mNavigationBar.setPrice(price,freePostage,postage);
                }
                break;


            case 176://计算积分
                // The integral field must hold an integer string, because Integer.parseInt throws
                // otherwise; the parsed value becomes the bar's total points.
                jiFenBean=JsonTools.fromJson(body,JiFenBean.class);
                mNavigationBar.setAllIntegral(Integer.parseInt(jiFenBean.getIntegral()));
                break;
        }
    }

    JiFenBean jiFenBean;




    @Override
    public void httpOnError(int what, int code, String msg) {

    }



    /**
     * Each time the adapter reports a remark through its bundle, it overwrites remark, so submit
     * sends the latest one.
     */
    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        return new CreateOrderAdapter(getContext(), new OnAppListener.OnAdapterListener() {
            @Override
            public void onInteractionAdapter(int index, Bundle bundle) {
                remark = BundleUtils.getSerializable(bundle);
            }
        });
    }

    @Override
    protected ITitleBar buildTitleBar() {
        // The title bar is kept in a field so its text can be set here.
        mTitleBar = new DefaultTitleBar(getContext());
        mTitleBar.setTitleText("确认订单");
        return mTitleBar;
    }

    DefaultTitleBar mTitleBar;

    @Override
    protected INavigationBar buildNavigationBar() {
        mNavigationBar = new CreateOrderNavigationBar(getContext());
        // The points checkbox is looked up once, when the bar is built, and read each time the
        // submit action fires.
        CheckBox jifen_box=mNavigationBar.getView().findViewById(R.id.jifen_box);
        mNavigationBar.setOnViewChangeListener((mode, bundle) -> {
            HashMap<String, Object> map = new HashMap<>();
            // Without an address, the action shows a toast and sends nothing.
            if (StringTools.isNull(address_id)){
                ToastUtils.show("请选择地址");
                return;
            }
            map.put("address_id",address_id);
            map.put("is_safe",0);//是否保险
            // Points are spent only when the checkbox is ticked, using the bar's current integral
            // count; otherwise 0 is sent.
            map.put("integral",jifen_box.isChecked()?mNavigationBar.getIntegralNum():0);
            if (!StringTools.isNull(remark))  map.put("remark",remark);


            // Only mode 0 submits an order; any other mode builds the map and sends nothing.
            if (mode == 0) {
                if (creatOrderBean != null) {
                    map.put("goods_id",creatOrderBean.getGoods_id());
                    map.put("num",creatOrderBean.getNum());//数量
                    if (!StringTools.isNull(creatOrderBean.getType_name())) {
                        map.put("type_name",creatOrderBean.getType_name());
                    }
                    if (!StringTools.isNull(creatOrderBean.getSpec_id())) {
                        map.put("spec_id",creatOrderBean.getSpec_id());//多个规格id
                    }
                    // is_pt 1 is added only when the product's is_pt is 1 and the signed-in user's
                    // level is 1. order_group_id is added whenever it is non-zero.
                    if (creatOrderBean.getIs_pt()==1 &&  UserInfoManage.getInstance().getUserInfo().getInfo().getLevel() ==1){//判断是否有等级
                        map.put("is_pt",1);//创建拼团
                    }
                    if (creatOrderBean.getOrder_group_id()!=0){
                        map.put("order_group_id",creatOrderBean.getOrder_group_id());//参加拼团
                    }

                    getPresenter().getData(46,map);
                } else {
                    // Cart orders send the joined item ids, such as "3,5", under "id" as request
                    // 45, whereas the postage request used the key "ids".
                    String idst="";
                    for (int i = 0; i <carbeans.size() ; i++) {
                        idst+=carbeans.get(i).getId()+",";
                    }
                    map.put("id",idst.substring(0,idst.length()-1));
                    getPresenter().getData(45,map);
                }


            }






        });

        mNavigationBar.setVisibility(View.GONE);
        return mNavigationBar;
    }

        CreateOrderNavigationBar mNavigationBar;

    /**
     * Row types given to CommonItem: TYPE_1 for the address row and TYPE_2 for each goods row.
     */
    public static final int TYPE_1=1;
    public static final int TYPE_2=2;
}
