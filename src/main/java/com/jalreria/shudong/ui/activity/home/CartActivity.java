/*
 * Shows the shopping cart screen by placing a CartFragment into the activity_cart layout; the
 * activity sends no requests of its own, so both network callbacks have empty bodies.
 */
package com.jalreria.shudong.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonElement;
import com.jalreria.shudong.R;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.ui.fragment.cart.CartFragment;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.txf.ui_mvplibrary.utils.BundleUtils;

public class CartActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_cart;
    }

    /**
     * Does nothing when given a null context; otherwise it opens the screen with no extras.
     */
    public static void startActivity(Context mContext) {
        if (mContext == null) return;
        mContext.startActivity(new Intent(mContext, CartActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment gets the bundle built by BundleUtils.putInt(1) and is added to the
        // FrameLayout container, tagged with this class's simple name.
        CartFragment fragment=new CartFragment();
        fragment.setArguments(BundleUtils.putInt(1));
        replaceFragment(R.id.FrameLayout,fragment,CartActivity.class.getSimpleName());
    }

    @Override
    public void httpOnError(int what, int code, String msg) {

    }

    @Override
    public void httpOnSuccess(int what, JsonElement body, String msg) {

    }
}
