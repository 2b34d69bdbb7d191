/*
 * Builds a product popup that shows the product's image, stock and unit price, lets the user set a
 * quantity and a spec, and passes an action code with the quantity text to an AddShopCarListener.
 * setBean stores the ShopDetailBean and runs setData, which fills the views and the adapter rows,
 * so onCreate must already have bound the views. The unit price in tv1 is chosen again whenever
 * the quantity text changes, the minus or plus button is pressed, or the adapter fires its
 * listener. Each of these paths branches on the user level from UserInfoManage: level 1 goes by
 * the pt, sr and xql flags, and levels 2 and 3 go by a quantity threshold. The static spec_id and
 * type_nameid hold the current selection, and -1 in either blocks the action buttons.
 */
package com.jalreria.shudong.ui.view.window;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.shudong.R;
import com.jalreria.shudong.app.Tools;
import com.jalreria.shudong.app.UserInfoManage;
import com.jalreria.shudong.bean.ShopDetailBean;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.ui.activity.ImgActivity;
import com.jalreria.shudong.ui.adapter.ShopInfoAdapter;
import com.txf.ui_mvplibrary.ui.view.window.BaseWindow;
import com.txf.ui_mvplibrary.utils.FrescoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Taps on the ids registered through setOnClick reach onClick, which passes each one to BaseWindow
 * first.
 */
public class ShopInfoWindow extends BaseWindow {

    View layout1;
    TextView no_pt_tv;
    SimpleDraweeView imgView;
    TextView tv1;
    TextView tv2;
    TextView button2;
    TextView button3;
    EditText tv3;
    RelativeLayout jianButton;
    RelativeLayout jiaButton;
    TextView button4;
    View layout2;
    TextView tv5;
    RecyclerView recyclerView;
    ShopInfoAdapter mShopInfoAdapter;

    /**
     * Index into bean.getSpecs() and bean.getParameter() for the selected spec. It is static, so
     * every instance shares one value. -1 makes the action buttons show a Toast instead of calling
     * the listener.
     */
    public static int spec_id;
    /**
     * Second selection flag, checked beside spec_id, where -1 blocks the action buttons. setData
     * sets it to 0 when type_detail is empty, so an earlier -1 cannot block a product that has no
     * such rows.
     */
    public static int type_nameid;
    /**
     * Every pricing path and the image tap read this bean, so setBean must run before any quantity
     * edit or button tap.
     */
    ShopDetailBean bean;

    /**
     * Each call rebuilds the adapter rows, the opening image and the price for the new bean.
     */
    public void setBean(ShopDetailBean bean) {
        this.bean = bean;
        setData();
    }

    /**
     * Action code sent to the listener. setType sets it; button2, button3 and button4 overwrite it
     * with 2, 3 and 4; button1 sends whatever value it last held.
     */
    int type;
    /**
     * Last quantity the text watcher accepted, starting at 1. The watcher returns early when the
     * parsed text equals it, which ends the re-entry caused by its own setText.
     */
    private int shopNum=1;

    /**
     * Resets the shared selection to index 0, the first spec, so a new window does not inherit an
     * earlier window's choice.
     */
    public ShopInfoWindow(Context context) {
        super(context);
        spec_id=0;
        type_nameid = 0;
    }

    /**
     * Unlike the context-only constructor, this one leaves spec_id and type_nameid at whatever
     * value they already held.
     */
    public ShopInfoWindow(Context context, int width, int height) {
        super(context, width, height);
    }

    @Override
    protected void onCreate(Context context) {
        layout1=findViewById(R.id.layout1);
        no_pt_tv=findViewById(R.id.no_pt_tv);
        imgView=findViewById(R.id.imgView);
        tv1=findViewById(R.id.tv1);
        tv2=findViewById(R.id.tv2);
        button2=findViewById(R.id.button2);
        button3=findViewById(R.id.button3);
        tv3=findViewById(R.id.tv3);
        jianButton=findViewById(R.id.jianButton);
        jiaButton=findViewById(R.id.jiaButton);
        button4=findViewById(R.id.button4);
        layout2=findViewById(R.id.layout2);
        recyclerView=findViewById(R.id.recyclerView);
        tv5 = findViewById(R.id.tv5);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setFocusable(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mShopInfoAdapter = new ShopInfoAdapter(getContext());
        recyclerView.setAdapter(mShopInfoAdapter);

        // Only the ids listed here reach onClick; a view id left off this list gets no handling
        // there.
        setOnClick(R.id.imgView,R.id.button1,R.id.button2,R.id.button3,R.id.closeButton1,R.id.closeButton2,R.id.jianButton,R.id.jiaButton,R.id.button4);


        // Runs on every change to the quantity field, whether typed or set in code, including the
        // setText calls in onClick and in this watcher.
        tv3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied field is refilled with 1. That setText runs this method again with
                // "1", and that nested run does the pricing, so this run only returns.
                if (Tools.isEmpty(tv3.getText().toString())){
                    tv3.setText("1");
                    return;
                }
                // The field must hold digits only by this point, since parseInt throws
                // NumberFormatException on any other text. This local shadows the shopNum field,
                // and the price checks below use it, capped at stock like the field.
                int shopNum=Integer.parseInt(tv3.getText().toString());
                if (ShopInfoWindow.this.shopNum==shopNum){
                    return;
                }
                // Quantities below stock are accepted as typed, and any value at or above stock is
                // capped to stock. Example: with stock 5, typing 8 sets the field and the text to
                // 5; the nested run for "5" then returns early because the field already equals 5.
                if (shopNum < bean.getStock()) {

                    ShopInfoWindow.this.shopNum=shopNum;
                } else {

                    ShopInfoWindow.this.shopNum = shopNum = bean.getStock();
                    tv3.setText(""+bean.getStock());
                }
                // With specs, prices come from the spec at spec_id; without specs, they come from
                // the bean itself. A level other than 1, 2 or 3 matches no case and leaves tv1
                // unchanged.
                if (bean.getSpecs().size() > 0) {
                    switch (UserInfoManage.getInstance().getUserInfo().getInfo().getLevel()) {
                        case 1:
                            // Level 1 ignores quantity. The pt flag is checked first, then sr,
                            // then xql; the first flag equal to 1 decides the price, and otherwise
                            // the base price is shown.
                            if (bean.getIs_pt()==1){//是拼团商品
                                tv1.setText(bean.getSpecs().get(spec_id).getPt_price());
                            }else {
                                if (bean.getIs_sr()==1){//是首日商品
                                    tv1.setText(bean.getSpecs().get(spec_id).getSr_price());
                                }else {
                                    if (bean.getIs_xql()==1){//是兴趣类商品
                                        tv1.setText(bean.getSpecs().get(spec_id).getXql_price());
                                    }else {
                                        tv1.setText(bean.getSpecs().get(spec_id).getPrice());//普通商品
                                    }
                                }
                            }

                            break;
                        case 2:
                            // Level 2 moves to the shop price once the quantity reaches
                            // getShop_num. With a shop_num of 10, a quantity of 9 shows getPrice
                            // and 10 shows getShop_price.
                            if (shopNum >= bean.getShop_num()) {
                                tv1.setText(bean.getSpecs().get(spec_id).getShop_price());

                            } else {
                                tv1.setText(bean.getSpecs().get(spec_id).getPrice());

                            }
                            break;
                        case 3:
                            // Level 3 uses the same rule with getBusiness_num and
                            // getBusiness_price.
                            if (shopNum >= bean.getBusiness_num()) {
                                tv1.setText(bean.getSpecs().get(spec_id).getBusiness_price());

                            } else {
                                tv1.setText(bean.getSpecs().get(spec_id).getPrice());

                            }
                            break;
                    }
                } else {
                    switch (UserInfoManage.getInstance().getUserInfo().getInfo().getLevel()) {
                        case 1:
                            if (bean.getIs_pt()==1){//是拼团商品
                                tv1.setText(bean.getPt_price());
                            }else {
                                if (bean.getIs_sr()==1){//是首日商品
                                    tv1.setText(bean.getSr_price());
                                }else {
                                    if (bean.getIs_xql()==1){//是兴趣类商品
                                        tv1.setText(bean.getXql_price());
                                    }else {
                                        tv1.setText(bean.getPrice());//普通商品
                                    }
                                }
                            }
                            break;
                        case 2:
                            if (shopNum >= bean.getShop_num()) {
                                tv1.setText(bean.getShop_price());

                            } else {
                                tv1.setText(bean.getPrice());

                            }
                            break;
                        case 3:
                            if (shopNum >= bean.getBusiness_num()) {
                                tv1.setText(bean.getBusiness_price());

                            } else {
                                tv1.setText(bean.getPrice());

                            }
                            break;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void setData() {
        // Row type 1 is added only when specs exist and type 3 only when type_detail is non-empty,
        // so the adapter gets an empty list when both are empty.
        List<CommonItem> list=new ArrayList<>();
        tv2.setText("库存："+bean.getStock());
        if (bean.getSpecs().size()>0){
            list.add(new CommonItem(bean,1));

            // The opening image and price use index 0, not spec_id, so they show the first spec
            // whatever spec_id holds. getParameter must hold at least one entry here.
            FrescoUtils.setImgUrl(imgView,bean.getParameter().get(0));
            // The points line is shown only at level 1. Other levels hide tv5, and nothing in this
            // class shows it again.
            if (UserInfoManage.getInstance().getUserInfo().getInfo().getLevel() == 1) {
                tv5.setText("购买可获得积分：" + bean.getIntegral());
            }else {
                tv5.setVisibility(View.GONE);
            }
            switch (UserInfoManage.getInstance().getUserInfo().getInfo().getLevel()){
                case 1:
                    if (bean.getIs_pt()==1){//是拼团商品
                        // button4 is made visible only for a pt item at level 1 with specs. The
                        // no-spec branch below relabels button2 and button3 but leaves button4 as
                        // the layout set it.
                        button4.setVisibility(View.VISIBLE);
                        button2.setText("加入拼团");
                        button3.setText("创建拼团");
                        tv1.setText(bean.getSpecs().get(0).getPt_price());

                    }else {
                        if (bean.getIs_sr()==1){//是首日商品
                            tv1.setText(bean.getSpecs().get(0).getSr_price());
                        }else {
                            if (bean.getIs_xql()==1){//是兴趣类商品
                                tv1.setText(bean.getSpecs().get(0).getXql_price());
                            }else {
                                tv1.setText(bean.getSpecs().get(0).getPrice());//普通商品
                            }
                        }
                    }
                    no_pt_tv.setVisibility(View.GONE);
                    break;
                case 2:
                    // The opening quantity is taken as 1 here, so the shop price shows at once
                    // only when the threshold is 1 or less.
                    if (1>= bean.getShop_num()){
                        tv1.setText(bean.getSpecs().get(0).getShop_price());

                    }else {
                        tv1.setText(bean.getSpecs().get(0).getPrice());
                    }
                    // For levels 2 and 3, no_pt_tv shows the threshold quantity together with the
                    // discounted price.
                    no_pt_tv.setVisibility(View.VISIBLE);
                    no_pt_tv.setText("需购买数量达到"+bean.getShop_num()+"享受打折价"+bean.getShop_price());
                    break;
                case 3:
                    if (1>= bean.getBusiness_num()){
                        tv1.setText(bean.getSpecs().get(0).getBusiness_price());

                    }else {
                        tv1.setText(bean.getSpecs().get(0).getPrice());
                    }
                    no_pt_tv.setVisibility(View.VISIBLE);
                    no_pt_tv.setText("需购买数量达到"+bean.getBusiness_num()+"享受打折价"+bean.getBusiness_price());
                    break;

            }
        }else {
            // Without specs, the image comes from the first icon. The image tap still opens
            // getParameter at spec_id.
            FrescoUtils.setImgUrl(imgView,bean.getIcons().get(0));
            tv2.setText("库存："+bean.getStock());

            switch (UserInfoManage.getInstance().getUserInfo().getInfo().getLevel()){
                case 1:
                    if (bean.getIs_pt()==1){//是拼团商品
                        button2.setText("加入拼团");
                        button3.setText("创建拼团");
                        tv1.setText(bean.getPt_price());
                    }else {
                        if (bean.getIs_sr()==1){//是首日商品
                            tv1.setText(bean.getSr_price());
                        }else {
                            if (bean.getIs_xql()==1){//是兴趣类商品
                                tv1.setText(bean.getXql_price());
                            }else {
                                // A plain item without specs opens at getPrice, as quantity
                                // changes show it.
                                tv1.setText(bean.getPrice());//普通商品
                            }
                        }
                    }
                    no_pt_tv.setVisibility(View.GONE);
                    break;
                case 2:
                    // Levels 2 and 3 open at getPrice here without checking the threshold, while
                    // the spec branch above compares the threshold against 1.
                    no_pt_tv.setVisibility(View.VISIBLE);
                    no_pt_tv.setText("需购买数量达到"+bean.getShop_num()+"享受打折价"+bean.getShop_price());
                    tv1.setText(bean.getPrice());
                    break;
                case 3:
                    no_pt_tv.setVisibility(View.VISIBLE);
                    no_pt_tv.setText("需购买数量达到"+bean.getBusiness_num()+"享受打折价"+bean.getBusiness_price());
                    tv1.setText(bean.getPrice());
                    break;
            }
        }
        if(bean.getType_detail().size()>0) {
            list.add(new CommonItem(bean,3));
        }else {
            type_nameid = 0;
        }

        // A new listener is set on every setData call, so it reads the current bean. When the
        // adapter fires Onclick, the image, points line and price are reloaded for spec_id, which
        // must index both specs and getParameter.
        mShopInfoAdapter.setShopInfoListener(new ShopInfoAdapter.ShopInfoListener() {
            @Override
            public void Onclick() {

                FrescoUtils.setImgUrl(imgView,bean.getParameter().get(spec_id));

                //获取到商品当前数量
                int shopNum=Integer.parseInt(tv3.getText().toString());
                if (UserInfoManage.getInstance().getUserInfo().getInfo().getLevel() == 1) {
                    // Points here come from the selected spec, while setData's opening line uses
                    // the bean's own getIntegral.
                    tv5.setText("购买可获得积分：" + bean.getSpecs().get(spec_id).getIntegral());
                }  else {
                    tv5.setVisibility(View.GONE);
                }

                switch (UserInfoManage.getInstance().getUserInfo().getInfo().getLevel()){
                    case 1:
                        if (bean.getIs_pt()==1){//是拼团商品
                            tv1.setText(bean.getSpecs().get(spec_id).getPt_price());
                        }else {
                            if (bean.getIs_sr()==1){//是首日商品
                                tv1.setText(bean.getSpecs().get(spec_id).getSr_price());
                            }else {
                                if (bean.getIs_xql()==1){//是兴趣类商品
                                    tv1.setText(bean.getSpecs().get(spec_id).getXql_price());
                                }else {
                                    tv1.setText(bean.getSpecs().get(spec_id).getPrice());//普通商品
                                }
                            }
                        }

                        break;
                    case 2:
                        if (shopNum >= bean.getShop_num()) {
                            tv1.setText(bean.getSpecs().get(spec_id).getShop_price());

                        } else {
                            tv1.setText(bean.getSpecs().get(spec_id).getPrice());

                        }
                        break;
                    case 3:
                        if (shopNum >= bean.getBusiness_num()) {
                            tv1.setText(bean.getSpecs().get(spec_id).getBusiness_price());

                        } else {
                            tv1.setText(bean.getSpecs().get(spec_id).getPrice());

                        }
                        break;
                }
            }
        });
        // Replaces all adapter rows; notifyDataSetChanged redraws the whole list.
        mShopInfoAdapter.setDatas(list);
        mShopInfoAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateContentView() {
        // Inflates window_shop_info, the layout whose ids onCreate looks up.
        return createPopupById(R.layout.window_shop_info);
    }
    /**
     * Must be set before any action button is tapped, because those cases call it directly.
     */
    AddShopCarListener addShopCarListener;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.closeButton1:
                dismiss();
                break;
            case R.id.closeButton2:
                dismiss();
                break;
            case R.id.button1:
                // Blocked while spec_id or type_nameid is -1. Otherwise button1 passes the current
                // type unchanged with the trimmed quantity text, then closes the window.
                if (spec_id == -1 || type_nameid==-1) {
                    Toast.makeText(getContext(), "请选择规格或尺寸", Toast.LENGTH_SHORT).show();
                    return;
                }
                addShopCarListener.Onclick(type,tv3.getText().toString().trim());
                dismiss();
                break;
            case R.id.button2://拼团
                if (spec_id == -1|| type_nameid==-1) {
                    Toast.makeText(getContext(), "请选择规格或尺寸", Toast.LENGTH_SHORT).show();
                    return;
                }
                // button2, button3 and button4 store their own code in type before calling, so a
                // later button1 tap would send that code.
                type=2;
                addShopCarListener.Onclick(type,tv3.getText().toString().trim());
                dismiss();
                break;
            case R.id.button3://创建拼团
                if (spec_id == -1|| type_nameid==-1) {
                    Toast.makeText(getContext(), "请选择规格或尺寸", Toast.LENGTH_SHORT).show();
                    return;
                }
                type=3;
                addShopCarListener.Onclick(type,tv3.getText().toString().trim());
                dismiss();
                break;
            case R.id.imgView:
                // Opens ImgActivity on the selected spec's image together with the whole parameter
                // list, so spec_id must index getParameter.
                ImgActivity.startActivity(getContext(),bean.getParameter().get(spec_id),bean.getParameter());
                break;
            case R.id.button4:
                if (spec_id == -1|| type_nameid==-1) {
                    Toast.makeText(getContext(), "请选择规格或尺寸", Toast.LENGTH_SHORT).show();
                    return;
                }
                type=4;
                addShopCarListener.Onclick(type,tv3.getText().toString().trim());
                dismiss();
                break;
            // The quantity never goes below 1: "3" becomes "2", "1" stays "1" and a typed "0"
            // becomes "1". The setText
            // also runs the text watcher, which updates the shopNum field. The price below is then
            // set again from jianNum.
            case R.id.jianButton:
                // The quantity text must be digits for valueOf to succeed.
                Integer jianNum=Integer.valueOf(tv3.getText().toString());
                if (jianNum!=1){
                    jianNum = Math.max(1, jianNum - 1);
                    tv3.setText(""+(jianNum));
                }

                // The price is chosen again from jianNum, the value after the decrement, using the
                // same branches as the watcher.
                if (bean.getSpecs().size()>0){
                    switch (UserInfoManage.getInstance().getUserInfo().getInfo().getLevel()){
                        case 1:
                            if (bean.getIs_pt()==1){//是拼团商品
                                tv1.setText(bean.getSpecs().get(spec_id).getPt_price());
                            }else {
                                if (bean.getIs_sr()==1){//是首日商品
                                    tv1.setText(bean.getSpecs().get(spec_id).getSr_price());
                                }else {
                                    if (bean.getIs_xql()==1){//是兴趣类商品
                                        tv1.setText(bean.getSpecs().get(spec_id).getXql_price());
                                    }else {
                                        tv1.setText(bean.getSpecs().get(spec_id).getPrice());//普通商品
                                    }
                                }
                            }
                            break;
                        case 2:
                            if (jianNum>= bean.getShop_num()){
                                tv1.setText(bean.getSpecs().get(spec_id).getShop_price());

                            }else {
                                tv1.setText(bean.getSpecs().get(spec_id).getPrice());
                            }
                            break;
                        case 3:
                            if (jianNum>= bean.getBusiness_num()){
                                tv1.setText(bean.getSpecs().get(spec_id).getBusiness_price());

                            }else {
                                tv1.setText(bean.getSpecs().get(spec_id).getPrice());
                            }
                            break;
                    }
                }else {
                    switch (UserInfoManage.getInstance().getUserInfo().getInfo().getLevel()){
                        case 1:
                            if (bean.getIs_pt()==1){//是拼团商品
                                tv1.setText(bean.getPt_price());
                            }else {
                                if (bean.getIs_sr()==1){//是首日商品
                                    tv1.setText(bean.getSr_price());
                                }else {
                                    if (bean.getIs_xql()==1){//是兴趣类商品
                                        tv1.setText(bean.getXql_price());
                                    }else {
                                        tv1.setText(bean.getPrice());//普通商品
                                    }
                                }
                            }
                            break;
                        case 2:
                            if (jianNum>= bean.getShop_num()){
                                tv1.setText(bean.getShop_price());

                            }else {
                                tv1.setText(bean.getPrice());
                            }
                            break;
                        case 3:
                            if (jianNum>= bean.getBusiness_num()){
                                tv1.setText(bean.getBusiness_price());

                            }else {
                                tv1.setText(bean.getPrice());

                            }
                            break;
                    }
                }

                break;
            case R.id.jiaButton:
                // Raises the quantity by one only while it is below stock. With stock 5, a field
                // of 4 becomes 5 and a field of 5 stays 5. The setText runs the watcher, which
                // stores the new value.
                Integer jiaNum=Integer.parseInt(tv3.getText().toString());
                if (jiaNum<bean.getStock()){
                    jiaNum++;
                    tv3.setText(""+(jiaNum));
                }
                // The price is chosen again from jiaNum by the same level and flag rules as the
                // minus button.
                if (bean.getSpecs().size()>0){
                    switch (UserInfoManage.getInstance().getUserInfo().getInfo().getLevel()){
                        case 1:
                            if (bean.getIs_pt()==1){//是拼团商品
                                tv1.setText(bean.getSpecs().get(spec_id).getPt_price());
                            }else {
                                if (bean.getIs_sr()==1){//是首日商品
                                    tv1.setText(bean.getSpecs().get(spec_id).getSr_price());
                                }else {
                                    if (bean.getIs_xql()==1){//是兴趣类商品
                                        tv1.setText(bean.getSpecs().get(spec_id).getXql_price());
                                    }else {
                                        tv1.setText(bean.getSpecs().get(spec_id).getPrice());//普通商品
                                    }
                                }
                            }
                            break;
                        case 2:
                            if (jiaNum>= bean.getShop_num()){
                                tv1.setText(bean.getSpecs().get(spec_id).getShop_price());
                            }else {
                                tv1.setText(bean.getSpecs().get(spec_id).getPrice());
                            }
                            break;
                        case 3:
                            if (jiaNum>= bean.getBusiness_num()){
                                tv1.setText(bean.getSpecs().get(spec_id).getBusiness_price());

                            }else {
                                tv1.setText(bean.getSpecs().get(spec_id).getPrice());
                            }
                            break;
                    }
                }else {
                    switch (UserInfoManage.getInstance().getUserInfo().getInfo().getLevel()){
                        case 1:
                            if (bean.getIs_pt()==1){//是拼团商品
                                tv1.setText(bean.getPt_price());
                            }else {
                                if (bean.getIs_sr()==1){//是首日商品
                                    tv1.setText(bean.getSr_price());
                                }else {
                                    if (bean.getIs_xql()==1){//是兴趣类商品
                                        tv1.setText(bean.getXql_price());
                                    }else {
                                        tv1.setText(bean.getPrice());//普通商品
                                    }
                                }
                            }
                            break;
                        case 2:
                            if (jiaNum>= bean.getShop_num()){
                                tv1.setText(bean.getShop_price());
                            }else {
                                tv1.setText(bean.getPrice());
                            }
                            break;
                        case 3:
                            if (jiaNum>= bean.getBusiness_num()){
                                tv1.setText(bean.getBusiness_price());

                            }else {
                                tv1.setText(bean.getPrice());
                            }
                            break;
                    }
                }

                break;
        }
    }

    /**
     * For 1, 2 or 3, hides layout1 and shows layout2. Any other value is stored in type but leaves
     * both layouts as they were.
     */
    public void setType(int type) {
        this.type=type;
        switch (this.type){
            case 1:
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.VISIBLE);
                break;
            case 2:
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.VISIBLE);
                break;
            case 3:
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void setAddShopCarListener(AddShopCarListener addShopCarListener) {
        this.addShopCarListener = addShopCarListener;
    }

    /**
     * Called once for each action tap that passes the selection check, just before dismiss. It
     * receives the action code and the trimmed quantity text unparsed.
     */
    public interface AddShopCarListener {
        void Onclick(int type, String num);
    }
}
