/*
 * Shows a full-screen bottom popup with a title supplied by the caller above two options. Tapping
 * an option sends 1 or 2 to the listener and closes the window, while taps on the root layout
 * close it silently. The window is shown inside the constructor, so setCityPopListener must follow
 * construction before any tap.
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

public class RrCodePopWindows extends PopupWindow {




     CityPopListener cityPopListener;
    /**
     * tiltle_tv shows the constructor's title argument, and nan_tv and nv_tv are the two options.
     */
    TextView nan_tv,nv_tv,tiltle_tv;

    public  RrCodePopWindows(View parentView, final Context context,String title) {
        View view = View.inflate(context, R.layout.codepopwindows, null);
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_ins));
        RelativeLayout ll_popup = view.findViewById(R.id.pop_layout);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in_2));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Without a background drawable, the outside-touchable flag would not dismiss the window.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(view);
        showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        update();
        ll_popup.setOnClickListener(v -> dismiss());
        nan_tv = view.findViewById(R.id.nan_tv);
        nv_tv = view.findViewById(R.id.nv_tv);
        tiltle_tv = view.findViewById(R.id.tiltle_tv);
        // This is set after showAtLocation, so the text changes on a window that is already
        // visible.
        tiltle_tv.setText(title);
        nan_tv.setOnClickListener(v -> {
            // Sends code 1 for nan_tv, and nv_tv below sends 2. No other values are ever sent.
            cityPopListener.ItemClick(1);
            dismiss();
        });
        nv_tv.setOnClickListener(v -> {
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
