/*
 * Shows a full-screen popup that slides up from the bottom with two options. A tap on either
 * option sends a fixed code to the listener and closes the window. The constructor builds, shows
 * and wires the window in one go, so the listener must be set right after construction.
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

public class ClassPopWindows extends PopupWindow {




     /**
      * Receives 1 from nan_tv and 2 from nv_tv. The click handlers call it directly, so it must be
      * set before the user taps.
      */
     CityPopListener cityPopListener;
    TextView nan_tv,nv_tv;

    public  ClassPopWindows(View parentView, final Context context) {
        View view = View.inflate(context, R.layout.classpopwindows, null);
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_ins));
        RelativeLayout ll_popup = view.findViewById(R.id.pop_layout);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in_2));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // The background is set so that the outside-touch flag can close the window.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(view);
        showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        update();
        // Taps on the root layout that no child takes close the window without calling the
        // listener.
        ll_popup.setOnClickListener(v -> dismiss());
        nan_tv = view.findViewById(R.id.nan_tv);
        nv_tv = view.findViewById(R.id.nv_tv);
        nan_tv.setOnClickListener(v -> {
            //男
            cityPopListener.ItemClick(1);
            dismiss();
        });
        nv_tv.setOnClickListener(v -> {
            //女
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
