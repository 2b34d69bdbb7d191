/*
 * Shows a full-screen bottom action sheet for one post bean. Which buttons appear depends on
 * whether the post's user_id matches the logged-in user's id. The constructor shows the window,
 * hides the buttons that don't apply, labels the collect button from the bean's collection flag,
 * and wires each remaining button to send a code and close. The listener must be set right after
 * construction.
 */
package com.jalreria.shudong.ui.popwindows;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalreria.shudong.R;
import com.jalreria.shudong.app.UserInfoManage;
import com.jalreria.shudong.bean.ShuDongTypeDataBean;

public class TextDPopWindows extends PopupWindow {




     /**
      * Receives 1 from nan_tv, 2 from change_tv, 3 from sc_tv and 4 from delete_tv. nv_tv sends
      * nothing.
      */
     CityPopListener cityPopListener;
    TextView nan_tv,nv_tv,sc_tv,delete_tv,change_tv;

    public  TextDPopWindows(View parentView, final Context context, ShuDongTypeDataBean bean) {
        View view = View.inflate(context, R.layout.textdpopwindows, null);
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_ins));
        RelativeLayout ll_popup = view.findViewById(R.id.pop_layout);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in_2));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(view);
        showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        update();
        // Taps on the root layout that no child takes close the sheet and send no code.
        ll_popup.setOnClickListener(v -> dismiss());
        nan_tv = view.findViewById(R.id.nan_tv);
        nv_tv = view.findViewById(R.id.nv_tv);
        sc_tv = view.findViewById(R.id.sc_tv);
        delete_tv = view.findViewById(R.id.delete_tv);
        change_tv = view.findViewById(R.id.change_tv);

        // Own posts can be deleted or changed; others' posts get the other actions
        if (bean.getUser_id() != UserInfoManage.getInstance().getUserInfo().getInfo().getId()){
            // Example: when user 7 views a post by user 9, delete and change are hidden, leaving
            // nan_tv, nv_tv and sc_tv. nv_tv is visible in both cases.
            delete_tv.setVisibility(View.GONE);
            change_tv.setVisibility(View.GONE);
        }else {
            nan_tv.setVisibility(View.GONE);
            sc_tv.setVisibility(View.GONE);
        }

        // Any value other than 1 gives the plain label. The text is set even when sc_tv has been
        // hidden.
        if (bean.is_collection() == 1){
            //已收藏
            sc_tv.setText("已收藏");
        }else {
            sc_tv.setText("收藏");
        }

        nan_tv.setOnClickListener(v -> {
            cityPopListener.ItemClick(1);
            dismiss();
        });
        nv_tv.setOnClickListener(v -> {
           // Closes the sheet without calling the listener.
           dismiss();
        });

        sc_tv.setOnClickListener(v -> {
            //收藏
            cityPopListener.ItemClick(3);
            dismiss();
        });

        delete_tv.setOnClickListener(v -> {
            //删除
            cityPopListener.ItemClick(4);
            dismiss();
        });

        change_tv.setOnClickListener(v -> {
            //修改
            cityPopListener.ItemClick(2);
            dismiss();
        });


    }

    public interface CityPopListener{

        void ItemClick(int id);
    }

    public void setCityPopListener(CityPopListener cityPopListener) {
        this.cityPopListener = cityPopListener;
    }
}
