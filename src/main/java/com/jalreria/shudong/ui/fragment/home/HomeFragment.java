/*
 * Home screen with a banner, a category grid, a paged two-column goods list, a customer-service
 * phone dialog and a QR scan entry. Each load goes through the presenter's getData with a request
 * code, and the answer comes back to httpOnSuccess under that code: 3 fills result, 21 the
 * categories, 22 the banners and 9 the goods. initViews binds the views in onViewCreated, which
 * must run before onResume calls initData, because initData and request both read mImgTabLayout.
 * pageIndex is shared by request, refreshData and httpOnError, and together they keep it at the
 * last page asked for.
 */
package com.jalreria.shudong.ui.fragment.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.ImgTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jalreria.shudong.R;
import com.jalreria.shudong.app.Constant;
import com.jalreria.shudong.bean.BannerBean;
import com.jalreria.shudong.bean.ClassBean;
import com.jalreria.shudong.bean.ClassBenas;
import com.jalreria.shudong.bean.HomeBaseBean;
import com.jalreria.shudong.bean.PageBean;
import com.jalreria.shudong.bean.ShopListBean;
import com.jalreria.shudong.bean.TabBean;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.activity.CaptureActivity;
import com.jalreria.shudong.ui.activity.QrCodeDetailActivity;
import com.jalreria.shudong.ui.activity.home.SearchActivity;
import com.jalreria.shudong.ui.adapter.HomeAdapter;
import com.jalreria.shudong.ui.adapter.ImageAdapter;
import com.txf.other_toolslibrary.tools.JsonTools;
import com.txf.other_toolslibrary.utils.AppUtils;
import com.txf.ui_mvplibrary.ui.adapter.item_decoration.ItemDecorationGrid;
import com.txf.ui_mvplibrary.ui.fragment.BaseMvpFragment;
import com.txf.ui_mvplibrary.ui.view.RefreshLayout;
import com.txf.ui_mvplibrary.utils.BundleUtils;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeFragment extends BaseMvpFragment<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {

    public static final String TAG = "HomeFragment";
    Banner  banner;
    RecyclerView recyclerView1;
    ImageView    s_sIv;
    RecyclerView recyclerView2;
    TextView     buttonx;
    RefreshLayout mRefreshLayout;
    ItemDecorationGrid mItemDecorationGrid;
    ItemDecorationGrid mItemDecorationGrid2;

    ImageAdapter mBannerAdapter;
    HomeAdapter  mHomeTabAdapter;
    HomeAdapter  mHomeAdapter;
    ImgTabLayout mImgTabLayout;

    /**
     * Parsed response 3, replaced on every reload; the phone dialog reads its phone number.
     */
    HomeBaseBean     result;
    /**
     * Category list from response 21, kept after its rows are built.
     */
    List<ClassBean> bean;

    /**
     * Pages count from 1; only "page" is sent to the server, and pageSize is used only by nextPage
     * as the size of a full page.
     */
    protected int pageIndex = 1;
    protected int pageSize  = 15;
    /**
     * Time in milliseconds of the last full load, compared in onResume.
     */
    long lastTime;
    /**
     * Minimum gap between reloads: 1000 * 60 * 30 = 1,800,000 ms, that is 30 minutes.
     */
    protected long time = 1000 * 60 * 30;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is set up here, before any view exists, so getPresenter works by the time
        // onResume calls initData.
        setContract(this, new CommonPresenter(getContext(), this));
    }

    @Override

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == Constant.REQ_QR_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The scanner returns its text under "qr_scan_result", and it is passed on to the
                // detail screen as "scanResult".
                String scanResult = data.getExtras().getString("qr_scan_result");
                startActivity(new Intent(getActivity(), QrCodeDetailActivity.class).putExtra("scanResult", scanResult));
            }
        }
    }

    private void initViews() {
        mRefreshLayout = findViewById(R.id.RefreshLayout);
        banner = findViewById(R.id.banner);
        recyclerView1 = findViewById(R.id.recyclerView1);
        mImgTabLayout = findViewById(R.id.ImgTabLayout);
        buttonx = findViewById(R.id.buttonx);
        s_sIv = findViewById(R.id.s_sIv);
        recyclerView2 = findViewById(R.id.recyclerView2);


        /** 设置轮播*/
        banner.setAdapter(mBannerAdapter = new ImageAdapter(new ArrayList<>()))
                .setIndicator(new CircleIndicator(getContext()))
                .start();

        // Category grid of four columns, filled by response 21.
        recyclerView1.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView1.setAdapter(mHomeTabAdapter = new HomeAdapter(getContext()));
        // Only a tap with type 1 reacts: it posts a ClassBenas event with type 1111 and the int
        // from the bundle as its id, for whatever EventBus subscriber listens.
        mHomeTabAdapter.setListener((type, bundle) -> {
            if (type==1){
                ClassBenas    benas = new ClassBenas();
                benas.setType(1111);
                benas.setId(BundleUtils.getInt(bundle));
                EventBus.getDefault().post(benas);
            }
        });



        // Kept in a field so onDestroyView can take it off the grid again.
        recyclerView1.addItemDecoration(mItemDecorationGrid = new ItemDecorationGrid(4, dip2px(15), false));
        mImgTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A new tab starts again from page 1, and request reads the now current tab to
                // choose its filter.
                pageIndex = 1;
                request(pageIndex, pageSize);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Opens the scanner for a result; the answer comes back in onActivityResult under
        // Constant.REQ_QR_CODE.
        s_sIv.setOnClickListener(v -> startActivityForResult(new Intent(getActivity(), CaptureActivity.class), Constant.REQ_QR_CODE));

        // Goods grid of two columns, filled by response 9 through refreshData.
        recyclerView2.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView2.setAdapter(mHomeAdapter = new HomeAdapter(getContext()));
        recyclerView2.addItemDecoration(mItemDecorationGrid2 = new ItemDecorationGrid(2, dip2px(15), true));
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshlayout) {
                pageIndex = 1;
                // Ends any load-more still running so that only the page-1 request is shown as
                // loading.
                mRefreshLayout.finishLoadMore();
                request(pageIndex, pageSize);
            }

            @Override
            public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshlayout) {
                // The page is advanced before the request; httpOnError steps it back if that page
                // fails.
                pageIndex = pageIndex + 1;
                request(pageIndex, pageSize);
            }
        });
        findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.startActivity(getContext());
            }
        });

        buttonx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number comes from response 3, stored in result; nothing opens before it.
                // Only BUTTON_POSITIVE places the call.
                if (result == null) return;
                new Builder().setTitle("官方客服电话").
                        setContent("确定拨打电话：" +result.getPhone()+ " 吗？").
                        setButton2("取消").
                        setButton3("好的").
                        setDialogListener(new DialogListener(null, 0) {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        AppUtils.callPhone(getContext(),result.getPhone());
                                        break;
                                }
                            }
                        }).show();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // lastTime starts at 0 (and is 0 again once the views are gone), so that onResume loads.
        // Later resumes reload only after more than 30 minutes.
        if (System.currentTimeMillis()-lastTime>time){
            // The time is stamped before loading, so a second resume within 30 minutes skips the
            // reload even if the requests are still in flight.
            lastTime = System.currentTimeMillis();
            initData();
        }

    }

    /**
     * Sends the config request 3 with a fixed list of keywords, the category request 21, the
     * banner request 22 with cid 1, then rebuilds the three tabs and asks for goods page 1.
     */
    private void initData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("keywords", "qiyezizhi,yonghuxieyi,yinsizhengce,sbyys_url,phone");
        getPresenter().getData(3, params);
        getPresenter().getData(21);
        HashMap<String, Object> params1 = new HashMap<>();
        params1.put("cid", 1);
        getPresenter().getData(22, params1);

        ArrayList<CustomTabEntity> mDatas = new ArrayList<>();
        mDatas.add(new TabBean("精选商品"));
        mDatas.add(new TabBean("生日大礼包"));
        mDatas.add(new TabBean("拼团"));
        // The tab order must match request: index 0 is recommended, 1 is "is_sr" and 2 is "is_pt".
        mImgTabLayout.setTabData(mDatas);
        // A reload starts again from the first page.
        pageIndex = 1;
        request(pageIndex, pageSize);
    }

    private void request(int pageIndex, int pageSize) {
        HashMap<String, Object> params = new HashMap<>();

        // The tab index picks one filter flag; any other index sends no flag. For example tab 2 on
        // page 3 sends {is_pt: 1, page: 3}.
        if (mImgTabLayout.getCurrentTab() == 0) {
            params.put("is_recommend", 1);
        } else if (mImgTabLayout.getCurrentTab() == 1) {
            params.put("is_sr", 1);
        } else if (mImgTabLayout.getCurrentTab() == 2) {
            params.put("is_pt", 1);
        }
        params.put("page", pageIndex);
        getPresenter().getData(9, params);
    }


    @Override
    public void httpOnSuccess(int what, JsonElement data, String msg) {
        switch (what) {
            case 3:
                result = JsonTools.fromJson(data, HomeBaseBean.class);
                break;
            case 21:
                //分类查询
                bean = JsonTools.fromJson(data, new TypeToken<List<ClassBean>>() {});
                // Each category becomes a type-1 cell, and two fixed cells with ids -1 and -2 are
                // appended after them, so 6 categories give 8 cells.
                List<CommonItem> mDatas = new ArrayList<>();
                for (int i = 0; i < bean.size(); i++) {
                    mDatas.add(new CommonItem(bean.get(i), 1));
                }
                ClassBean seckillBean = new ClassBean();
                seckillBean.setId(-1);
                seckillBean.setName("秒杀星期六");
                mDatas.add(new CommonItem(seckillBean, 1));
                ClassBean nannyBean = new ClassBean();
                nannyBean.setId(-2);
                nannyBean.setName("身边育婴师");
                mDatas.add(new CommonItem(nannyBean, 1));
                mHomeTabAdapter.setDatas(mDatas);
                mHomeTabAdapter.notifyDataSetChanged();
                break;
            case 22:
                //banner
                List<BannerBean> list = JsonTools.fromJson(data, new TypeToken<List<BannerBean>>() {});
                // The same list is handed to the adapter through both setters before it is told to
                // redraw.
                mBannerAdapter.setDatas(list);
                mBannerAdapter.setmDatas(list);
                mBannerAdapter.notifyDataSetChanged();
                break;
            case 9:
                PageBean<ShopListBean> pageBean = JsonTools.fromJson(data, new TypeToken<PageBean<ShopListBean>>() {});
                if (pageBean == null) {
                    // A body that does not parse is handled like a failed request, so the page
                    // number is stepped back and the spinners stop.
                    httpOnError(9, -7, "服务器数据异常");
                    return;
                }
                // Reuses the local mDatas declared in case 21, whose scope spans the whole switch;
                // goods become type-2 cells.
                mDatas = new ArrayList<>();
                for (int i = 0; i < pageBean.getItems().size(); i++) {
                    mDatas.add(new CommonItem(pageBean.getItems().get(i), 2));
                }
                refreshData(mDatas);
                break;
        }
    }

    @Override
    public void httpOnError(int what, int errorCode, String msg) {
        // A goods page that failed ends the spinner, and the next load-more asks for it again.
        if (what == 9) {
            // Never goes below 1. For example, a failed load-more for page 3 leaves pageIndex at
            // 2.
            if (pageIndex > 1) pageIndex--;
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views made again come with empty adapters, so the next resume loads them at once.
        lastTime = 0;
        // The null check covers a destroy that comes before initViews has set the field.
        if (mItemDecorationGrid != null) {
            recyclerView1.removeItemDecoration(mItemDecorationGrid);
        }
    }


    private void refreshData(List<CommonItem> mDatas) {
        // Page 1 replaces the list and ends the refresh; any later page is appended and ends the
        // load-more. Both then decide whether more pages remain.
        if (pageIndex == 1) {
            mRefreshLayout.finishRefresh();
            mHomeAdapter.setDatas(mDatas);
            checkNextPage(mDatas);
        } else {
            mRefreshLayout.finishLoadMore();
            mHomeAdapter.addDatas(mDatas);
            checkNextPage(mDatas);
        }
        mHomeAdapter.notifyDataSetChanged();
        hideLoading();
    }

    /**
     * 判断是否有下一页
     */
    private void checkNextPage(List<CommonItem> mDatas) {
        // A full page turns load-more back on, while a short or empty page marks the end so
        // pulling up asks for nothing more.
        if (nextPage(mDatas)) {
            mRefreshLayout.resetNoMoreData();
            mRefreshLayout.setEnableLoadMore(true);
        } else {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * 根据返回数据判断是否有下一页
     */
    protected boolean nextPage(List<CommonItem> mDatas) {
        // With pageSize 15, a page of 15 or more items means more may follow, while 14 items, an
        // empty list or null means the last page.
        if (mDatas != null && mDatas.size() > 0) {
            if (mDatas.size() >= pageSize) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }
}
