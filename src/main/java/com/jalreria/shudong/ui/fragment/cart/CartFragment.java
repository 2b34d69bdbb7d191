/*
 * Drives a shopping cart screen built on a list fragment base. It requests the cart with request
 * code 39 on every refresh and resume, parses the reply into pageBean and wraps each entry as a
 * list item. The adapter callback posts one entry's id, quantity and checked flag as request 40,
 * and that reply recomputes the checked total and free-postage message from pageBean. The bottom
 * bar listener starts an order with the checked entries, deletes them through request 41 (which
 * reloads the cart), or checks or unchecks every entry. pageBean is the shared state and stays
 * null until the first cart reply arrives.
 */
package com.jalreria.shudong.ui.fragment.cart;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.shudong.R;
import com.jalreria.shudong.bean.Carbean;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.activity.home.CreateOrderActivity;
import com.jalreria.shudong.ui.adapter.CartAdapter;
import com.jalreria.shudong.ui.view.CartTitleBar;
import com.jalreria.shudong.ui.view.navigationbar.CartNavigationBar;
import com.txf.other_toolslibrary.tools.JsonTools;
import com.txf.other_toolslibrary.utils.ToastUtils;
import com.txf.ui_mvplibrary.interfaces.INavigationBar;
import com.txf.ui_mvplibrary.interfaces.ITitleBar;
import com.txf.ui_mvplibrary.interfaces.OnAppListener;
import com.txf.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.fragment.BaseMvpListFragment;
import com.txf.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CartFragment extends BaseMvpListFragment<CommonItem, CommonContract.View, CommonContract.Presenter>
        implements CommonContract.View {
    // 标签
    public final static String TAG = "CartFragment";
    /**
     * TYPE_0 hides the title bar's back button and TYPE_1 shows it; type stays TYPE_0 when no
     * arguments are passed.
     */
    public final static int TYPE_0 = 0;
    public final static int TYPE_1 = 1;
    CartTitleBar mTitleBar;
    CartNavigationBar mNavigationBar;
    int type;
    /**
     * Replaced on each cart reply; the adapter callback, the request 40 reply and the bottom bar
     * listener all index into it by position.
     */
    List<Carbean> pageBean;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置契约
        setContract(this, new CommonPresenter( getContext(),this));
        // 获取列表类型
        if (getArguments() != null) {
            type = BundleUtils.getInt(getArguments());
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mTitleBar is read here, so buildTitleBar must have run before this point; a type other
        // than the two constants leaves the button as it is.
        switch (type) {
            case TYPE_0:
                mTitleBar.getBackButton().setVisibility(View.GONE);
                break;
            case TYPE_1:
                mTitleBar.getBackButton().setVisibility(View.VISIBLE);
                break;
        }
        mRefreshLayout.setBackgroundColor(0xFFF6F6F6);
        mTitleBarRoot.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        mTitleBarRoot.setFitsSystemWindows(true);
    }

    /**
     * page and pageSize are ignored, so every refresh reloads the whole cart.
     */
    @Override
    protected void request(int page, int pageSize) {
        getPresenter().getData(39);
    }

    /**
     * Reloads the cart each time the fragment resumes, in addition to list refreshes.
     */
    @Override
    public void onResume() {
        super.onResume();
        getPresenter().getData(39);
    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement data, String tip) {
        switch (requestCode) {
            // 购物车列表
            case 39:
                pageBean = JsonTools.fromJson(data, new TypeToken<List<Carbean>>() {
                });
                // Sums price times quantity over checked entries only; goods_price is a string
                // parsed with Double.parseDouble, so "12.50" with num 2 adds 25.0. Every entry
                // becomes a list item of view type 1, checked or not.
                Double total_p = 0d;
                List<CommonItem> commonItems = new ArrayList<>();
                TextView total_price_tv = mNavigationBar.getView().findViewById(R.id.tv1);
                if (pageBean.size() > 0) {
                    for (int i = 0; i < pageBean.size(); i++) {
                        if (pageBean.get(i).isChecked()) {
                            total_p += Double.parseDouble(pageBean.get(i).getGoods_price()) * pageBean.get(i).getNum();
                        }
                        commonItems.add(new CommonItem(pageBean.get(i), 1));
                    }
                    // Formats to two decimals, so 25.0 prints as "25.00".
                    total_price_tv.setText(String.format("%.2f",total_p));
                }
                refreshData(commonItems);
                break;
            // 更新购物车商品
            case 40:
                // Recomputes from the local pageBean rather than from the reply data, and
                // free_postage becomes the largest threshold among checked entries. Example:
                // checked entries with thresholds 99 and 59 totalling 80 give 99, and since 80 is
                // not above 99 the message shows a shortfall of 19.0.
                Double total = 0d;
                TextView total_price = mNavigationBar.getView().findViewById(R.id.tv1);
                if (pageBean.size() > 0) {
                    int free_postage = 0;
                    boolean anyChecked = false;
                    for (int i = 0; i < pageBean.size(); i++) {
                        if (pageBean.get(i).isChecked()) {
                            total += Double.parseDouble(pageBean.get(i).getGoods_price()) * pageBean.get(i).getNum();
                            if (free_postage < pageBean.get(i).getFree_postage()) {
                                free_postage = pageBean.get(i).getFree_postage();
                            }
                            anyChecked = true;
                        }
                    }
                    // Zero means no checked entry has a positive threshold, so no message is set
                    // here.
                    if(free_postage>0){
                        if(total>free_postage){
                            mNavigationBar.setBy("满"+free_postage+"包邮，已满足条件");

                        }else{
                            mNavigationBar.setBy("满"+free_postage + "包邮，还差" + (free_postage - total));
                        }
                    }
                    // Clears the message when nothing is checked.
                    if(!anyChecked){
                        mNavigationBar.setBy("");
                    }
                    total_price.setText(String.format("%.2f",total));
                }else{
                    mNavigationBar.setBy("");
                }


                break;
            // 删除购物车商品
            case 41:
                // The deletion reply triggers a fresh cart request and shows the server's tip.
                getPresenter().getData(39);
                ToastUtils.show(tip);
                break;
        }
    }

    @Override
    public void httpOnError(int requestCode, int errorNo, String data) {

    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        return new CartAdapter(getContext(), new OnAppListener.OnAdapterListener() {


            @Override
            public void onInteractionAdapter(int type, Bundle bundle) {
                // The bundle carries the row index into pageBean; the entry's current id, num and
                // checked flag are sent, with checked as 1 or 0.
                int index = BundleUtils.getSerializable(bundle);
                HashMap<String, Object> params = new HashMap<>();
                params.put("id", pageBean.get(index).getId());
                params.put("num", pageBean.get(index).getNum());
                params.put("checked", pageBean.get(index).isChecked() ? 1 : 0);
                getPresenter().getData(40, params);
            }
        });
    }

    @Override
    protected ITitleBar buildTitleBar() {
        mTitleBar = new CartTitleBar(getContext());
        // Forwards the int from the title bar's bundle to the bottom bar's setState.
        mTitleBar.setOnViewChangeListener((type, bundle) -> {
            mNavigationBar.setState(BundleUtils.getInt(bundle));
        });
        return mTitleBar;
    }

    @Override
    protected INavigationBar buildNavigationBar() {
        mNavigationBar = new CartNavigationBar(getContext());
        mNavigationBar.setOnViewChangeListener((type, bundle) -> {
            // Nothing to act on until the cart has loaded.
            if (pageBean == null) return;
            switch (type) {
                case 0:
                    // Type 0 collects the checked entries in list order and opens order creation
                    // with them.
                    ArrayList<Carbean> pageBeans = new ArrayList<>();
                    if (pageBean.size() > 0) {
                        for (int i = 0; i < pageBean.size(); i++) {
                            if (pageBean.get(i).isChecked()) {
                                pageBeans.add(pageBean.get(i));
                            }
                        }
                    }
                    CreateOrderActivity.startActivity(getContext(), pageBeans);
                    break;
                case 1:
                    // Type 1 joins the checked ids with commas, so ids 5 and 9 give "5,9,".
                    StringBuilder ids = new StringBuilder();
                    if (pageBean.size() > 0) {
                        for (int i = 0; i < pageBean.size(); i++) {
                            if (pageBean.get(i).isChecked()) {
                                ids.append(pageBean.get(i).getId());
                                ids.append(",");
                            }
                        }
                    }
                    // Length 0 means nothing was checked, so no request is sent; a single id
                    // already makes at least two characters.
                    if (ids.length() <= 1) {
                        return;
                    }
                    HashMap<String, Object> params = new HashMap<>();
                    // Drops the trailing comma, turning "5,9," into "5,9".
                    params.put("ids", ids.substring(0, (ids.length() - 1)));
                    getPresenter().getData(41, params);
                    break;
                case 2:
                    // Type 2 sets every entry's checked flag to the Boolean in the bundle, then
                    // redraws the rows before recomputing the total.
                    if (pageBean.size() > 0) {
                        for (int i = 0; i < pageBean.size(); i++) {
                            pageBean.get(i).setChecked((Boolean) BundleUtils.getSerializable(bundle));
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                    // Uses the same total and free-postage logic as the request 40 reply, run
                    // locally without a server call.
                    Double total = 0d;
                    TextView total_price = mNavigationBar.getView().findViewById(R.id.tv1);
                    if (pageBean.size() > 0) {
                        int free_postage=0;
                        boolean anyChecked=false;
                        for (int i = 0; i < pageBean.size(); i++) {
                            if (pageBean.get(i).isChecked()) {
                                if(free_postage<pageBean.get(i).getFree_postage()){
                                    free_postage=pageBean.get(i).getFree_postage();
                                }
                                total += Double.parseDouble(pageBean.get(i).getGoods_price()) * pageBean.get(i).getNum();
                                anyChecked=true;
                            }
                        }
                        total_price.setText(String.format("%.2f",total));
                        if(free_postage>0) {
                            if(total>free_postage){
                                mNavigationBar.setBy("满"+free_postage+"包邮，已满足条件");

                            }else{
                                mNavigationBar.setBy("满"+free_postage + "包邮，还差" + (free_postage - total));
                            }
                        }
                        if(!anyChecked){
                            mNavigationBar.setBy("");
                        }
                    }else{
                        mNavigationBar.setBy("");
                    }
                    break;
            }

        });
        return mNavigationBar;
    }
}
