/*
 * Hosts the main tab shell. Clicks on MainNavigationView come back as task IDs 0 to 4 in
 * onInteractionView, which creates each tab's fragment on first use and shows it in one frame. A
 * ClassBenas event from EventBus stores its data and clicks tab4Button; task 3 then shows
 * ShopTypeFragment1 with that data instead of ShopTypeFragment. onStart requests permissions. Once
 * a longitude is stored, onResume or the permission result sends the coordinates as task 29, only
 * once per instance. While the user is logged in, every onResume fetches user info as task 10,
 * which httpOnSuccess saves.
 */
package com.jalreria.shudong.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.JsonElement;
import com.orhanobut.logger.Logger;
import com.jalreria.shudong.R;
import com.jalreria.shudong.app.MyApp;
import com.jalreria.shudong.app.Tools;
import com.jalreria.shudong.app.UserBean;
import com.jalreria.shudong.app.UserInfoManage;
import com.jalreria.shudong.bean.ClassBenas;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.fragment.cart.CartFragment;
import com.jalreria.shudong.ui.fragment.home.HomeFragment;
import com.jalreria.shudong.ui.fragment.my.MyFragment;
import com.jalreria.shudong.ui.fragment.shop.ShopTypeFragment;
import com.jalreria.shudong.ui.fragment.shop.ShopTypeFragment1;
import com.jalreria.shudong.ui.fragment.shudong.ShuDongFragment;
import com.jalreria.shudong.ui.view.navigationbar.MainNavigationView;
import com.txf.other_toolslibrary.tools.JsonTools;
import com.txf.other_toolslibrary.utils.AppUtils;
import com.txf.other_toolslibrary.utils.ToastUtils;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpActivity;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;

public class MainActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    MainNavigationView mMainNavigation;
    /**
     * Set to 1 by a ClassBenas event to mean event data is waiting for task 3. It becomes 0 after
     * ShopTypeFragment1 receives the data and starts at -1.
     */
    private int type = -1;
    /**
     * Milliseconds of the last back press that showed the toast. It starts at 0, so the first
     * press always shows the toast.
     */
    private long lastBackPressed;
    ShopTypeFragment mShopTypeFragment;
    ShopTypeFragment1 mShopTypeFragment1;
    CartFragment mCartFragment;
    ShuDongFragment mShuDongFragment;
    /**
     * Shared by onResume and onRequestPermissionsResult. Whichever path sends task 29 first clears
     * it, so the coordinates go out at most once.
     */
    boolean changeAddress = true;
    HomeFragment mHomeFragment;
    MyFragment mMyFragment;
    ClassBenas bean;
    /**
     * Makes the first onResume switch from the tab1Button tab chosen in initViews to the
     * tab2Button tab.
     */
    boolean is_first = true;
    /**
     * Static and shared across instances. Any value below 4 other than -1 sends the next onResume
     * to the tab2Button tab, once.
     */
    public static int changNum = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext()));
        AppUtils.setStatusBarTransparent(this, 0);
        initViews();
        // Registration here is paired with the unregister in onDestroy. onEventMainThread only
        // receives events while the activity is registered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        mMainNavigation = findViewById(R.id.MainNavigation);
        mMainNavigation.setPerformClick(R.id.tab1Button);
    }

    /**
     * No threadMode is given, so EventBus calls this on the thread that posts the event, and the
     * navigation click runs on that thread.
     */
    @Subscribe
    public void onEventMainThread(ClassBenas event) {
        bean = event;
        type = 1;
        mMainNavigation.setPerformClick(R.id.tab4Button);
    }

    @Override
    public void onInteractionView(int taskID, Bundle bundle) {
        super.onInteractionView(taskID, bundle);
        // Each case creates its fragment only the first time and reuses it after that, so a
        // fragment keeps its state across tab switches for the life of this activity.
        switch (taskID) {
            case 0: {
                if (mHomeFragment == null) mHomeFragment = new HomeFragment();
                showFragment(R.id.FrameLayout, mHomeFragment, "HomeFragment");
            }
            break;
            case 1: {
                if (mShuDongFragment == null) mShuDongFragment = new ShuDongFragment();
                showFragment(R.id.FrameLayout, mShuDongFragment, "ShuDongFragment");
            }
            break;
            case 2: {
                if (mMyFragment == null) mMyFragment = new MyFragment();
                showFragment(R.id.FrameLayout, mMyFragment, "MyFragment");
            }
            break;
            case 3: {

                // result(bean) is called before showFragment, so the fragment has the event data
                // when it appears.
                if (type == 1) {
                    if (mShopTypeFragment1 == null) mShopTypeFragment1 = new ShopTypeFragment1();
                    mShopTypeFragment1.result(bean);
                    showFragment(R.id.FrameLayout, mShopTypeFragment1, "ShopTypeFragment1");
                    // Resetting the flag means the next visit to this tab shows ShopTypeFragment,
                    // unless another event arrives first.
                    type = 0;
                } else {
                    if (mShopTypeFragment == null) mShopTypeFragment = new ShopTypeFragment();
                    showFragment(R.id.FrameLayout, mShopTypeFragment, "ShopTypeFragment");
                }

            }
            break;
            case 4: {
                if (mCartFragment == null) mCartFragment = new CartFragment();
                showFragment(R.id.FrameLayout, mCartFragment, "CartFragment");
            }
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the stored longitude is checked for emptiness; the latitude is read and sent
        // without a check.
        if (changeAddress && !Tools.isEmpty(Tools.getSharedPreferencesValues(MyApp.context, "Longitude"))) {
            HashMap<String, Object> paHashMap = new HashMap<>();
            paHashMap.put("lng", Tools.getSharedPreferencesValues(MyApp.context, "Longitude"));
            paHashMap.put("lat", Tools.getSharedPreferencesValues(MyApp.context, "Latitude"));
            getPresenter().getData(29, paHashMap, false);
            changeAddress = false;
        }
        if (is_first) {
            mMainNavigation.setPerformClick(R.id.tab2Button);
            is_first = false;
        }
        // Consumes the static request: changNum 2 clicks tab2Button and resets it to -1. A value
        // of 4 or more is ignored and stays set.
        if (changNum != -1 && changNum < 4) {
            mMainNavigation.setPerformClick(R.id.tab2Button);
            changNum = -1;
        }
        // Login state 1 refreshes the user info on every resume; httpOnSuccess handles the task 10
        // reply.
        if (UserInfoManage.getInstance().checkLoginState() == 1) {
            getPresenter().getData(10);
        }
    }


    /**
     * Cleared once a result for request code 1 arrives, whether granted or not, so onStart stops
     * asking after the first answer.
     */
    boolean getPermissions = true;

    @Override
    protected void onStart() {
        super.onStart();
        if (getPermissions) {
            requestWriteSettings();
        }
    }

    public void requestWriteSettings() {
        // If any of the checked permissions is missing, a request with code 1 goes out and
        // starting location waits for onRequestPermissionsResult. Otherwise location starts right
        // away.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.VIBRATE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        } else {
            MyApp.initLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Only the first result is checked, which is coarse location because it comes
                // first in the request array.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    MyApp.initLocation();
                    // Same once-only coordinate upload as in onResume, so task 29 can go out as
                    // soon as permission is granted and location has been stored.
                    if (changeAddress && !Tools.isEmpty(Tools.getSharedPreferencesValues(MyApp.context, "Longitude"))) {
                        HashMap<String, Object> paHashMap = new HashMap<>();
                        paHashMap.put("lng", Tools.getSharedPreferencesValues(MyApp.context, "Longitude"));
                        paHashMap.put("lat", Tools.getSharedPreferencesValues(MyApp.context, "Latitude"));
                        getPresenter().getData(29, paHashMap, false);
                        changeAddress = false;
                    }
                }
                getPermissions = false;
                break;
            case 111:
                if (grantResults.length > 0) {
                    int cameraResult = grantResults[0];
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        Logger.i("按下返回键： onBackPressed");
        // Two-second window: a press at 0 ms shows the toast, a press at 1500 ms exits, and a
        // press at 2500 ms shows the toast again.
        if (System.currentTimeMillis() - lastBackPressed > 2000) {
            ToastUtils.show(getString(R.string.再次按下返回键退出APP));
            lastBackPressed = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void httpOnError(int taskID, int statusCode, String msg) {

    }

    @Override
    public void httpOnSuccess(int taskID, JsonElement jsonElement, String msg) {
        // Only task 10 is handled, storing the parsed info under "info". Replies to task 29 are
        // not processed here.
        if (taskID == 10) {
            UserBean.InfoBean bean = JsonTools.fromJson(jsonElement, UserBean.InfoBean.class);
            UserInfoManage.getInstance().modifyUserAttribute("info", bean);
        }
    }
}
