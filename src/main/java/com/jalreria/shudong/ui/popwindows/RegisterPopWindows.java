/*
 * Shows a full-screen bottom popup with three choices and a cancel button. Each choice sends a
 * fixed code to the listener and closes the window. Cancel, and taps on the root layout, close it
 * without reporting anything. The constructor shows the window before returning, so
 * setCityPopListener has to be called straight after construction.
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

public class RegisterPopWindows extends PopupWindow {




     /**
      * Receives 1 from nan_tv, 2 from nv_tv and 3 from nv1_tv. It is never called for nv2_tv.
      */
     CityPopListener cityPopListener;
    TextView nan_tv,nv_tv,nv1_tv,nv2_tv;

    public  RegisterPopWindows(View parentView, final Context context) {
        View view = View.inflate(context, R.layout.registerpopwindows, null);
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_ins));
        RelativeLayout ll_popup = view.findViewById(R.id.pop_layout);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in_2));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A background drawable is needed for the outside-touchable flag to dismiss the popup.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(view);
        showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        update();
        // Taps on the root layout that no child consumes close the popup silently.
        ll_popup.setOnClickListener(v -> dismiss());
        nan_tv = view.findViewById(R.id.nan_tv);
        nv1_tv = view.findViewById(R.id.nv1_tv);
        nv2_tv = view.findViewById(R.id.nv2_tv);
        nv_tv = view.findViewById(R.id.nv_tv);
        nv1_tv.setOnClickListener(v -> {
            // The listener can tell the three choices apart only by these numbers, so 3 must stay
            // distinct from the 1 and 2 below.
            cityPopListener.ItemClick(3);
            dismiss();
        });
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
        nv2_tv.setOnClickListener(v -> {
            //取消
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
