/*
 * Shows one product's detail page and turns the buyer's choices into a cart request or an order.
 * The product id arrives as an intent extra. initView wires the banner and three lists, then asks
 * the presenter for request codes 23 and 24, and httpOnSuccess fills the page from the parsed
 * ShopDetailBean and the review page. The parsed bean is kept in a field shared by the click
 * handlers, which open ShopInfoWindow with a type number, and by Onclick, which that window calls
 * back with a quantity. Prices come from the user's level in UserInfoManage and the product's
 * campaign flags, and each purchase either posts request 26 or starts CreateOrderActivity with a
 * filled CreatOrderBean.
 */
package com.jalreria.shudong.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.shudong.R;
import com.jalreria.shudong.app.UserInfoManage;
import com.jalreria.shudong.bean.BannerBean;
import com.jalreria.shudong.bean.CreatOrderBean;
import com.jalreria.shudong.bean.EVABean;
import com.jalreria.shudong.bean.PageBean;
import com.jalreria.shudong.bean.ShopDetailBean;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.adapter.DetailImageAdapter;
import com.jalreria.shudong.ui.adapter.EvaluateListAdapter;
import com.jalreria.shudong.ui.adapter.ImageAdapter;
import com.jalreria.shudong.ui.adapter.PListAdapter;
import com.jalreria.shudong.ui.view.window.KeFuWindow;
import com.jalreria.shudong.ui.view.window.ShareWindow;
import com.jalreria.shudong.ui.view.window.ShopInfoWindow;
import com.txf.other_toolslibrary.tools.JsonTools;
import com.txf.other_toolslibrary.utils.ToastUtils;
import com.txf.ui_mvplibrary.interfaces.OnAppListener;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.txf.ui_mvplibrary.ui.view.RefreshLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the presenter's view, getting each response in httpOnSuccess keyed by request code, and
 * as ShopInfoWindow's listener, getting the chosen quantity in Onclick.
 */
public class ShopDetailsActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View, ShopInfoWindow.AddShopCarListener {
    RefreshLayout mRefreshLayout;
    Banner banner;
    ImageAdapter mBannerAdapter;
    RecyclerView recyclerView1;
    RecyclerView recyclerView2;
    RecyclerView recyclerView3;
    EvaluateListAdapter mEvaluateListAdapter;
    DetailImageAdapter detailImageAdapter;
    PListAdapter pListAdapter;
    /**
     * Read from the "id" extra in initView, or -1 when the extra is absent; it is sent as "id" in
     * requests 23, 24, 25 and 71 and passed to the review list screen.
     */
    private int shop_id;
    /**
     * Null until response 23 has been parsed. The tv4, button7, button8 and button9 handlers check
     * for null before opening a window, and Onclick and the share callbacks read it without a
     * check.
     */
    ShopDetailBean bean;
    TextView button4;
    TextView jifen_t_tv;
    TextView no_pt_tv;
    TextView baoyou_tv;
    TextView tv1;
    TextView tv2;
    TextView tv3;
    TextView tv4;
    LinearLayout tvx_layout;
    TextView tvxx;
    TextView button7;
    TextView button8;
    TextView button9;
    LinearLayout p_layout;
    /**
     * A new window is built on every tap, so its type and listener are set fresh each time rather
     * than carried over from an earlier tap.
     */
    ShopInfoWindow mShopInfoWindow;
    ShareWindow mShareWindow;
    KeFuWindow mKeFuWindow;
    long lastTime;
    protected long time = 30 * 60 * 1000;

    /**
     * Returns silently on a null context; otherwise the id goes in under the "id" key that
     * initView reads back.
     */
    public static void startActivity(Context context, int id) {
        if (context == null) return;
        context.startActivity(new Intent(context, ShopDetailsActivity.class)
                .putExtra("id", id));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is bound before initView runs, because initView calls getPresenter() to
        // send the first two requests.
        setContract(this, new CommonPresenter(getContext()));
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (System.currentTimeMillis() - lastTime > time) {
            lastTime = System.currentTimeMillis();
        }
    }

    private void initView() {
        mRefreshLayout = findViewById(R.id.RefreshLayout);
        banner = findViewById(R.id.banner);
        recyclerView1 = findViewById(R.id.recyclerView1);
        recyclerView2 = findViewById(R.id.recyclerView2);
        recyclerView3 = findViewById(R.id.recyclerView3);
        button4 = findViewById(R.id.button4);
        jifen_t_tv = findViewById(R.id.jifen_t_tv);
        no_pt_tv = findViewById(R.id.no_pt_tv);
        baoyou_tv = findViewById(R.id.baoyou_tv);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        tv4 = findViewById(R.id.tv4);
        tvx_layout = findViewById(R.id.tvx_layout);
        tvxx = findViewById(R.id.tvxx);
        button7 = findViewById(R.id.button7);
        button8 = findViewById(R.id.button8);
        button9 = findViewById(R.id.button9);
        p_layout = findViewById(R.id.p_layout);
        // Both pull gestures are switched off, so the refresh layout never starts a reload or a
        // page load on its own.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(false);
        // The banner starts with an empty list and is filled once response 23 supplies the
        // product's icons.
        mBannerAdapter = new ImageAdapter(new ArrayList());
        banner.setAdapter(mBannerAdapter)
                .setIndicator(new CircleIndicator(getContext()))
                .start();
        // Focus is taken away from each nested list so that none of them can claim focus inside
        // the scrolling page.
        recyclerView1.setFocusableInTouchMode(false);
        recyclerView1.setFocusable(false);
        // A grid with a span count of 1 lays the reviews out as a single column.
        recyclerView1.setLayoutManager(new GridLayoutManager(getContext(), 1));
        mEvaluateListAdapter = new EvaluateListAdapter(getContext());
        recyclerView1.setAdapter(mEvaluateListAdapter);

        recyclerView2.setFocusableInTouchMode(false);
        recyclerView2.setFocusable(false);
        // The group list scrolls sideways, one row of groups across the page.
        recyclerView2.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        pListAdapter = new PListAdapter(getContext());
        recyclerView2.setAdapter(pListAdapter);

        // With nested scrolling off, the detail image list scrolls together with the outer page
        // instead of on its own.
        recyclerView3.setNestedScrollingEnabled(false);
        recyclerView3.setFocusableInTouchMode(false);
        recyclerView3.setFocusable(false);
        recyclerView3.setLayoutManager(new LinearLayoutManager(getContext()));
        detailImageAdapter = new DetailImageAdapter(getContext());
        recyclerView3.setAdapter(detailImageAdapter);
        // Registers these ids for clicks; onClick below switches on the same ids, so a new button
        // needs an entry both here and there.
        setOnClick(R.id.button1, R.id.button2, R.id.tv4, R.id.button3, R.id.button4, R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9);
        // Both first requests share one map holding only the id. Request 23 fills the product and
        // request 24 fills the review preview, and the two responses are handled separately in
        // httpOnSuccess.
        shop_id = getIntent().getIntExtra("id", -1);
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", shop_id);
        //商品详情
        getPresenter().getData(23, map);
        //评价
        getPresenter().getData(24, map);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button1:
                onBackPressed();
                break;
            case R.id.button2:
                // The share window reports which target was tapped in primitive: 0 shares to a
                // WeChat chat and any other value shares to WeChat Moments. Both branches build
                // the same web card from the product's image URL, name and brief.
                mShareWindow = new ShareWindow(getContext());
                mShareWindow.showPopupWindow();
                mShareWindow.setListener(new OnAppListener.OnWindowListener() {
                    @Override
                    public void onInteractionWindow(int primitive, int ordinal, Bundle bundle) {
                        if (primitive == 0) {
                            UMWeb web = new UMWeb(bean.getImg());
                            web.setTitle(bean.getName());//标题
                            web.setThumb(new UMImage(ShopDetailsActivity.this, R.mipmap.ic_launcher));  //缩略图
                            web.setDescription(bean.getBrief());//描述
                            new ShareAction(ShopDetailsActivity.this)
                                    .withMedia(web)
                                    .setPlatform(SHARE_MEDIA.WEIXIN)
                                    .setCallback(new UMShareListener() {
                                        @Override
                                        public void onStart(SHARE_MEDIA share_media) {

                                        }

                                        // After a successful share the page sends request 71 with
                                        // the product id; failures and cancels do nothing.
                                        @Override
                                        public void onResult(SHARE_MEDIA share_media) {
                                            HashMap<String, Object> map = new HashMap<>();
                                            map.put("id", shop_id);
                                            getPresenter().getData(71, map);
                                        }

                                        @Override
                                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                                        }

                                        @Override
                                        public void onCancel(SHARE_MEDIA share_media) {

                                        }
                                    })
                                    .share();
                        } else {
                            UMWeb web = new UMWeb(bean.getImg());
                            web.setTitle(bean.getName());//标题
                            web.setThumb(new UMImage(ShopDetailsActivity.this, R.mipmap.ic_launcher));  //缩略图
                            web.setDescription(bean.getBrief());//描述
                            new ShareAction(ShopDetailsActivity.this)
                                    .withMedia(web)
                                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                    .setCallback(new UMShareListener() {
                                        @Override
                                        public void onStart(SHARE_MEDIA share_media) {

                                        }

                                        @Override
                                        public void onResult(SHARE_MEDIA share_media) {
                                            HashMap<String, Object> map = new HashMap<>();
                                            map.put("id", shop_id);
                                            getPresenter().getData(71, map);
                                        }

                                        @Override
                                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                                        }

                                        @Override
                                        public void onCancel(SHARE_MEDIA share_media) {

                                        }
                                    })
                                    .share();
                        }
                    }
                });

                break;
            case R.id.button3:
                EvaluateListActivity.startActivity(getContext(), shop_id);
                break;
            case R.id.button4:
                // Sends request 25 with the product id; the favourite state on screen flips only
                // when that request succeeds in httpOnSuccess.
                HashMap<String, Object> map = new HashMap<>();
                map.put("id", shop_id);
                getPresenter().getData(25, map);
                break;
            case R.id.button5:
                mKeFuWindow = new KeFuWindow(getContext());
                mKeFuWindow.showPopupWindow();
                break;
            case R.id.button6:
                CartActivity.startActivity(getContext());
                break;
            case R.id.button9:
                if (bean == null) break; // the goods has not loaded
                // Each purchase button opens the same window with a different type: button9 uses
                // 4, button7 uses 2, button8 uses 3 and tv4 uses 1. The quantity chosen there
                // comes back through Onclick.
                mShopInfoWindow = new ShopInfoWindow(getContext());
                mShopInfoWindow.setBean(bean);
                mShopInfoWindow.setType(4);
                mShopInfoWindow.setAddShopCarListener(this);
                mShopInfoWindow.showPopupWindow();
                break;
            case R.id.button7://拼团
                if (bean == null) break; // the goods has not loaded
                mShopInfoWindow = new ShopInfoWindow(getContext());
                mShopInfoWindow.setBean(bean);
                mShopInfoWindow.setType(2);
                mShopInfoWindow.setAddShopCarListener(this);
                mShopInfoWindow.showPopupWindow();
                break;
            case R.id.button8:
                if (bean == null) break; // the goods has not loaded
                mShopInfoWindow = new ShopInfoWindow(getContext());
                mShopInfoWindow.setBean(bean);
                mShopInfoWindow.setType(3);
                mShopInfoWindow.setAddShopCarListener(this);
                mShopInfoWindow.showPopupWindow();
                break;
            case R.id.tv4:
                // The spec window opens only when the product has specs. Otherwise a "no specs"
                // toast is shown. Nothing opens before the goods has loaded.
                if (bean == null) break;
                if (bean.getSpecs().size() > 0) {
                    mShopInfoWindow = new ShopInfoWindow(getContext());
                    mShopInfoWindow.setType(1);
                    mShopInfoWindow.setBean(bean);
                    mShopInfoWindow.setAddShopCarListener(this);
                    mShopInfoWindow.showPopupWindow();
                } else {
                    ToastUtils.show("暂无规格");
                }
                break;
        }
    }

    /**
     * An argument of 1 draws the favourited style with the souchang colour. Any other value,
     * including 0, draws the plain style in 0xFF333333 with leading spaces padding the label.
     */
    private void setCollection(int isCollection) {
        if (isCollection == 1) {
            button4.setText("已收藏");
            button4.setTextColor(ContextCompat.getColor(getContext(), R.color.souchang));
            button4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_shop_details_shou, 0, 0);
        } else {
            button4.setText("    收藏");
            button4.setTextColor(0xFF333333);
            button4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_shop_details_shoucang, 0, 0);
        }
    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement jsonElement, String info) {
        switch (requestCode) {
            case 23:
                // The parsed bean replaces the field, and every view below is filled from it. Each
                // icon URL is wrapped in a BannerBean and the list is given to the adapter through
                // both setters before the redraw.
                bean = JsonTools.fromJson(jsonElement, ShopDetailBean.class);
                List<BannerBean> list = new ArrayList<>();
                for (int i = 0; i < bean.getIcons().size(); i++) {
                    BannerBean b = new BannerBean();
                    b.setImg(bean.getIcons().get(i));
                    list.add(b);
                }
                mBannerAdapter.setDatas(list);
                mBannerAdapter.setmDatas(list);
                mBannerAdapter.notifyDataSetChanged();
                // Only level 1 users see the points line. For the other levels the view is hidden
                // and stays hidden, even though Onclick later writes spec points into it.
                if (UserInfoManage.getInstance().getUserInfo().getInfo().getLevel() == 1) {
                    jifen_t_tv.setText("购买可获得积分:" + bean.getIntegral());
                } else {
                    jifen_t_tv.setVisibility(View.GONE);
                }
                // 包邮
                if (Double.valueOf(bean.getFree_postage()) > 0) {
                    baoyou_tv.setVisibility(View.VISIBLE);
                    baoyou_tv.setText("满" + bean.getFree_postage() + "包邮");
                } else {
                    baoyou_tv.setVisibility(View.GONE);
                }
                // Level 1 prices follow a fixed priority: a group price when is_pt is 1, then sr,
                // then xql, then old_price. Only under is_pt does button9 appear and button7 and
                // button8 change their labels. Levels 2 and 3 always show old_price with a bulk
                // hint, for example shop_num 10 and shop_price 8 give 需购买数量达到10享受打折价8. Any other
                // level leaves tv1 and no_pt_tv unchanged.
                switch (UserInfoManage.getInstance().getUserInfo().getInfo().getLevel()) {
                    case 1:
                        if (bean.getIs_pt() == 1) {
                            button9.setVisibility(View.VISIBLE);
                            button7.setText("加入拼团");
                            button8.setText("创建拼团");
                            tv1.setText(bean.getPt_price());
                        } else if (bean.getIs_sr() == 1) {
                            tv1.setText(bean.getSr_price());
                        } else if (bean.getIs_xql() == 1) {
                            tv1.setText(bean.getXql_price());
                        } else {
                            tv1.setText(bean.getOld_price());
                        }
                        no_pt_tv.setVisibility(View.GONE);
                        break;
                    case 2:
                        no_pt_tv.setVisibility(View.VISIBLE);
                        no_pt_tv.setText("需购买数量达到" + bean.getShop_num() + "享受打折价" + bean.getShop_price());
                        tv1.setText(bean.getOld_price());
                        break;
                    case 3:
                        no_pt_tv.setVisibility(View.VISIBLE);
                        no_pt_tv.setText("需购买数量达到" + bean.getBusiness_num() + "享受打折价" + bean.getBusiness_price());
                        tv1.setText(bean.getOld_price());
                        break;

                }

                tv2.setText(bean.getName());
                tv3.setText(bean.getBrief());
                // Each tag becomes its own 12sp grey TextView appended to tvx_layout, which is not
                // cleared first.
                for (int i = 0; i < bean.getTags().size(); i++) {
                    TextView textView = new TextView(this);
                    textView.setText(bean.getTags().get(i));
                    textView.setTextSize(12);
                    textView.setTextColor(Color.parseColor("#ff999999"));
                    tvx_layout.addView(textView);
                }
                tvxx.setText("商品编号:" + bean.getSpu_id());
                // The spec line starts as the first type plus the first spec name, and only when
                // both lists are non-empty; Onclick later rewrites it with the chosen indexes.
                if (bean.getType_detail().size() > 0 && bean.getSpecs().size() > 0) {
                    tv4.setText(bean.getType_detail().get(0) + bean.getSpecs().get(0).getName());
                }
                List<CommonItem> groupItems = new ArrayList<>();
                // Every group is wrapped as a CommonItem with view type 1 for the horizontal group
                // list.
                for (int i = 0; i < bean.getGroups().size(); i++) {
                    groupItems.add(new CommonItem(bean.getGroups().get(i), 1));
                }
                pListAdapter.setDatas(groupItems);
                pListAdapter.notifyDataSetChanged();
                // detailImages holds the images first, then the parameter entries.
                List detailImages = new ArrayList();
                detailImages.addAll(bean.getImgs());
                detailImages.addAll(bean.getParameter());
                List<CommonItem> imageItems = new ArrayList<>();
                // The loop runs getImgs().size() times, so only the leading image entries are
                // wrapped. With 3 images and 2 parameters, items 0 to 2 are added, which are the
                // three images.
                for (int i = 0; i < bean.getImgs().size(); i++) {
                    imageItems.add(new CommonItem(detailImages.get(i), 1));
                }
                detailImageAdapter.setDatas(imageItems);
                detailImageAdapter.notifyDataSetChanged();
                // The favourite button is drawn from the server's is_collection value each time
                // the product loads.
                setCollection(bean.getIs_collection());
                break;
            case 24:
                PageBean<EVABean> pageBean = JsonTools.fromJson(jsonElement, new TypeToken<PageBean<EVABean>>() {
                });
                // Only the first review of the page is shown; an empty page leaves the review list
                // as it was.
                if (pageBean.getItems().size() > 0) {
                    List<CommonItem> evaluateItems = new ArrayList<>();
                    evaluateItems.add(new CommonItem(pageBean.getItems().get(0), 1));
                    mEvaluateListAdapter.setDatas(evaluateItems);
                    mEvaluateListAdapter.notifyDataSetChanged();
                }
                break;
            case 25:
                // A successful request 25 flips the local flag, 1 to 0 or anything else to 1, and
                // redraws the button from the new value, so the screen follows the server without
                // reloading the product.
                bean.setIs_collection(bean.getIs_collection() == 1 ? 0 : 1);
                setCollection(bean.getIs_collection());
                break;
            // The server's info message is shown as the toast after a successful add to cart.
            case 26:
                //加入购物车成功
                ToastUtils.show(info);
                break;
        }
    }


    @Override
    public void httpOnError(int requestCode, int errorType, String errorMessage) {

    }

    /**
     * Fills an order of a goods with specs from the chosen spec and type. Parameter images are
     * indexed by spec_id, so the nth parameter entry is taken as the image of the nth spec. Without
     * a type list, the product name takes the place of the type in the spec text.
     */
    private void setChosenSpec(CreatOrderBean orderBean) {
        // ShopInfoWindow.spec_id must be a valid index into both parameter and specs, and
        // type_nameid into type_detail when that list is non-empty, or get throws
        // IndexOutOfBoundsException.
        orderBean.setShop_img(bean.getParameter().get(ShopInfoWindow.spec_id));
        if (bean.getType_detail().size() > 0) {
            orderBean.setType_name(bean.getType_detail().get(ShopInfoWindow.type_nameid));
        }
        orderBean.setSpec_id(bean.getSpecs().get(ShopInfoWindow.spec_id).getId() + "");
        orderBean.setGoods_id(bean.getSpecs().get(ShopInfoWindow.spec_id).getGoods_id() + "");
        orderBean.setSpecs((bean.getType_detail().size() > 0 ? bean.getType_detail().get(ShopInfoWindow.type_nameid) : bean.getName()) + bean.getSpecs().get(ShopInfoWindow.spec_id).getName());
    }

    /**
     * Called back by ShopInfoWindow. num is the chosen quantity as a string. The selected type and
     * spec are read from the static ShopInfoWindow.type_nameid and spec_id, which index
     * type_detail, specs and parameter.
     */
    @Override
    public void Onclick(int ordinal, String num) {
        // The chosen type and spec are shown on tv4 before anything else, whichever ordinal comes
        // back.
        if (bean.getType_detail().size() > 0 && bean.getSpecs().size() > 0) {
            tv4.setText(bean.getType_detail().get(ShopInfoWindow.type_nameid) + bean.getSpecs().get(ShopInfoWindow.spec_id).getName());
        }
        CreatOrderBean orderBean = new CreatOrderBean();
        // With specs, the chosen spec's points replace the product-level figure both on screen and
        // in the order.
        if (bean.getSpecs().size() > 0) {
            jifen_t_tv.setText("购买可获得积分:" + bean.getSpecs().get(ShopInfoWindow.spec_id).getIntegral());
            orderBean.setIntegral(bean.getSpecs().get(ShopInfoWindow.spec_id).getIntegral());
        }
        // Free postage is copied into the order as a double for every ordinal, including when the
        // result is a cart request.
        orderBean.setFree_postage(Double.valueOf(bean.getFree_postage()));
        // Ordinal 2 either starts a group order or adds to the cart. Ordinals 3 and 4 always start
        // a single order, and any other ordinal builds an order bean that is never used.
        switch (ordinal) {
            case 2:
                // A group order needs both is_pt equal to 1 and user level 1. In every other case
                // the same tap adds the item to the cart instead.
                if (bean.getIs_pt() == 1 && UserInfoManage.getInstance().getUserInfo().getInfo().getLevel() == 1) {
                    //拼团购买
                    orderBean.setNum(num);
                    orderBean.setIs_pt(1);
                    // The order joins the first listed group when there is one; with no groups,
                    // order_group_id is left unset.
                    if (bean.getGroups().size() > 0) {
                        orderBean.setOrder_group_id(bean.getGroups().get(0).getId());
                    }
                    if (bean.getSpecs().size() > 0) {
                        // The chosen spec's group price is used, and setChosenSpec fills the
                        // image, type, spec id, goods id and spec text.
                        orderBean.setPrice(bean.getSpecs().get(ShopInfoWindow.spec_id).getPt_price());
                        setChosenSpec(orderBean);
                    } else {
                        orderBean.setGoods_id(bean.getId() + "");
                        orderBean.setPrice(bean.getPt_price());
                        // Without specs, the image is the first parameter entry when there is one,
                        // otherwise the main product image.
                        orderBean.setShop_img(bean.getParameter().size() > 0 ? bean.getParameter().get(0) : bean.getImg());
                    }
                    orderBean.setShop_name(bean.getName());
                    CreateOrderActivity.startActivity(getContext(), orderBean);
                } else {
                    //加入购物车
                    HashMap<String, Object> map = new HashMap<>();
                    if (bean.getSpecs().size() > 0) {
                        map.put("goods_id", bean.getSpecs().get(ShopInfoWindow.spec_id).getGoods_id());
                    } else {
                        map.put("goods_id", bean.getId());
                    }
                    map.put("num", num);
                    if (bean.getType_detail().size() > 0) {
                        map.put("type_name", bean.getType_detail().get(ShopInfoWindow.type_nameid));
                    }
                    if (bean.getSpecs().size() > 0) {
                        map.put("spec_id", bean.getSpecs().get(ShopInfoWindow.spec_id).getId());
                    }
                    getPresenter().getData(26, map);
                }

                break;
            case 3:
                //单独购买
                orderBean.setNum(num);
                orderBean.setIs_pt(0);
                // In this branch a level 1 user on an is_pt product still gets is_pt set to 1 and
                // the group price, even though the order starts as 0. Other level 1 prices fall
                // back through sr, then xql, then the plain spec price.
                if (bean.getSpecs().size() > 0) {
                    switch (UserInfoManage.getInstance().getUserInfo().getInfo().getLevel()) {
                        case 1:
                            if (bean.getIs_pt() == 1) {
                                orderBean.setIs_pt(1);
                                orderBean.setPrice(bean.getSpecs().get(ShopInfoWindow.spec_id).getPt_price());
                            } else if (bean.getIs_sr() == 1) {
                                orderBean.setPrice(bean.getSpecs().get(ShopInfoWindow.spec_id).getSr_price());
                            } else if (bean.getIs_xql() == 1) {
                                orderBean.setPrice(bean.getSpecs().get(ShopInfoWindow.spec_id).getXql_price());
                            } else {
                                orderBean.setPrice(bean.getSpecs().get(ShopInfoWindow.spec_id).getPrice());
                            }
                            break;
                        case 2:
                            // num must parse as an integer here or Integer.parseInt throws. For
                            // example, with shop_num 3, num "5" passes 5 >= 3 and gets the shop
                            // price, while "2" gets the plain spec price.
                            if (Integer.parseInt(num) >= bean.getShop_num()) {
                                orderBean.setPrice(bean.getSpecs().get(ShopInfoWindow.spec_id).getShop_price());
                            } else {

                                orderBean.setPrice(bean.getSpecs().get(ShopInfoWindow.spec_id).getPrice());
                            }
                            break;
                        case 3:
                            // Level 3 works like level 2 but compares against business_num and
                            // uses the business price, for example business_num 10 and num "10"
                            // gets the discount.
                            if (Integer.parseInt(num) >= bean.getBusiness_num()) {
                                //  商务打折
                                orderBean.setPrice(bean.getSpecs().get(ShopInfoWindow.spec_id).getBusiness_price());
                            } else {

                                orderBean.setPrice(bean.getSpecs().get(ShopInfoWindow.spec_id).getPrice());
                            }
                            break;
                    }

                    // setChosenSpec runs after the price is chosen and never changes it; a level
                    // outside 1 to 3 leaves the price unset but still fills the spec fields.
                    setChosenSpec(orderBean);
                } else {
                    // Without specs, the product's own id and product-level prices are used, in
                    // the same level order as above.
                    orderBean.setIs_pt(0);
                    orderBean.setGoods_id(bean.getId() + "");
                    switch (UserInfoManage.getInstance().getUserInfo().getInfo().getLevel()) {
                        case 1:
                            if (bean.getIs_pt() == 1) {
                                orderBean.setIs_pt(1);
                                orderBean.setPrice(bean.getPt_price());
                            } else if (bean.getIs_sr() == 1) {
                                orderBean.setPrice(bean.getSr_price());
                            } else if (bean.getIs_xql() == 1) {
                                orderBean.setPrice(bean.getXql_price());
                            } else {
                                orderBean.setPrice(bean.getPrice());
                            }
                            break;
                        case 2:
                            if (Integer.parseInt(num) >= bean.getShop_num()) {
                                orderBean.setPrice(bean.getShop_price());
                            } else {

                                orderBean.setPrice(bean.getPrice());
                            }
                            break;
                        case 3:
                            if (Integer.parseInt(num) >= bean.getBusiness_num()) {
                                //  商务打折
                                orderBean.setPrice(bean.getBusiness_price());
                            } else {

                                orderBean.setPrice(bean.getPrice());
                            }
                            break;
                    }
                    // The image uses the same fallback as the group path: the first parameter
                    // entry, else the main image.
                    orderBean.setShop_img(bean.getParameter().size() > 0 ? bean.getParameter().get(0) : bean.getImg());
                }
                // Both branches end the same way: the product name is set and the filled bean is
                // handed to CreateOrderActivity.
                orderBean.setShop_name(bean.getName());
                CreateOrderActivity.startActivity(getContext(), orderBean);
                break;
            case 4:
                //单独购买
                orderBean.setNum(num);
                orderBean.setIs_pt(0);
                if (bean.getSpecs().size() > 0) {
                    switch (UserInfoManage.getInstance().getUserInfo().getInfo().getLevel()) {
                        case 1:
                            // For ordinal 4 a level 1 user always pays the plain spec price; the
                            // campaign flags are not checked.
                            orderBean.setPrice(bean.getSpecs().get(ShopInfoWindow.spec_id).getPrice());
                            break;
                        case 2:
                            if (Integer.parseInt(num) >= bean.getShop_num()) {
                                orderBean.setPrice(bean.getSpecs().get(ShopInfoWindow.spec_id).getShop_price());
                            } else {

                                orderBean.setPrice(bean.getSpecs().get(ShopInfoWindow.spec_id).getPrice());
                            }
                            break;
                        case 3:
                            if (Integer.parseInt(num) >= bean.getBusiness_num()) {
                                //  商务打折
                                orderBean.setPrice(bean.getSpecs().get(ShopInfoWindow.spec_id).getBusiness_price());
                            } else {

                                orderBean.setPrice(bean.getSpecs().get(ShopInfoWindow.spec_id).getPrice());
                            }
                            break;
                    }
                    // These lines make the same assignments as setChosenSpec, written out inline,
                    // with the same index bounds on parameter, specs and type_detail.
                    orderBean.setShop_img(bean.getParameter().get(ShopInfoWindow.spec_id));
                    if (bean.getType_detail().size() > 0) {
                        orderBean.setType_name(bean.getType_detail().get(ShopInfoWindow.type_nameid));
                    }
                    orderBean.setSpec_id(bean.getSpecs().get(ShopInfoWindow.spec_id).getId() + "");
                    orderBean.setGoods_id(bean.getSpecs().get(ShopInfoWindow.spec_id).getGoods_id() + "");
                    orderBean.setSpecs((bean.getType_detail().size() > 0 ? bean.getType_detail().get(ShopInfoWindow.type_nameid) : bean.getName()) + bean.getSpecs().get(ShopInfoWindow.spec_id).getName());
                } else {
                    // Without specs, level 1 again takes the plain product price, and levels 2 and
                    // 3 keep the quantity threshold rule.
                    orderBean.setIs_pt(0);
                    orderBean.setGoods_id(bean.getId() + "");
                    switch (UserInfoManage.getInstance().getUserInfo().getInfo().getLevel()) {
                        case 1:
                            orderBean.setPrice(bean.getPrice());
                            break;

                        case 2:
                            if (Integer.parseInt(num) >= bean.getShop_num()) {
                                orderBean.setPrice(bean.getShop_price());
                            } else {

                                orderBean.setPrice(bean.getPrice());
                            }
                            break;
                        case 3:
                            if (Integer.parseInt(num) >= bean.getBusiness_num()) {
                                //  商务打折
                                orderBean.setPrice(bean.getBusiness_price());
                            } else {

                                orderBean.setPrice(bean.getPrice());
                            }
                            break;
                    }
                    // The image falls back from the first parameter entry to the main image, as in
                    // the other no-spec branches.
                    orderBean.setShop_img(bean.getParameter().size() > 0 ? bean.getParameter().get(0) : bean.getImg());
                }
                // The order is started with the product name set last, as in ordinal 3.
                orderBean.setShop_name(bean.getName());
                CreateOrderActivity.startActivity(getContext(), orderBean);
                break;
        }
    }
}
