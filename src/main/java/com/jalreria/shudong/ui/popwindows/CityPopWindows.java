/*
 * Shows a full-screen popup that slides up from the bottom, with a list in which the user picks a
 * province, then a city, then a district. The constructor builds the window, shows it and wires
 * the adapter's item callback. The caller then supplies each level's list through setPageBean and
 * reacts to the listener. Taps fill the code fields and p_name one level at a time, and the third
 * tap reports all three codes and closes the window.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalreria.shudong.R;
import com.jalreria.shudong.bean.CityBean;
import com.jalreria.shudong.ui.adapter.CityPopWindowsAdapter;
import com.txf.other_toolslibrary.tools.StringTools;

import java.util.ArrayList;
import java.util.List;

public class CityPopWindows extends PopupWindow {

    /**
     * The window is already showing when the constructor returns, and every pick calls this
     * listener directly, so it must be set before the first tap.
     */
    CityPopListener cityPopListener;
    /**
     * The list currently shown. Adapter positions are used as indexes into it, so it must match
     * the list the adapter displays.
     */
    List<CityBean> pageBean;
    CityPopWindowsAdapter adapter;
    RecyclerView city_rv;
    TextView p_tv,c_tv;
    /**
     * Filled one level per pick and never cleared, so one instance serves one full selection.
     * p_name collects the picked names joined with no separator.
     */
    private String p_code,c_code,d_code,p_name;
    /**
     * Replaces the shown level. The next tap's position is read against this list, not against the
     * one picked from before.
     */
    public void setPageBean(List<CityBean> pageBean) {
        this.pageBean = pageBean;
        adapter.setPageBean(pageBean);
        adapter.notifyDataSetChanged();
    }

    public  CityPopWindows(View parentView, final Context context) {
        View view = View.inflate(context, R.layout.citypopwindows, null);
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_ins));
        RelativeLayout ll_popup = view.findViewById(R.id.pop_layout);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in_2));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A non-null background lets the outside-touch setting below dismiss the window.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(view);
        showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        update();
        // A tap on the root layout that no child takes closes the window and reports nothing.
        ll_popup.setOnClickListener(v -> dismiss());
        city_rv = view.findViewById(R.id.city_rv);
        p_tv = view.findViewById(R.id.p_tv);
        c_tv = view.findViewById(R.id.c_tv);
        adapter = new CityPopWindowsAdapter(new ArrayList<>());
        city_rv.setLayoutManager(new LinearLayoutManager(context));
        city_rv.setAdapter(adapter);
        // Picks province, then city, then district; the third pick reports the full selection
        adapter.setCityListener(position -> {
            if (StringTools.isNull(p_code)){
                // Appending an empty string turns the code into a String whatever its type, so
                // 110000 becomes "110000".
                p_code = pageBean.get(position).getCode()+"";
                p_tv.setText(pageBean.get(position).getName());
                p_name = pageBean.get(position).getName();
                // Only the id is reported at this step. The next tap takes the city branch and
                // indexes whatever list setPageBean has supplied by then.
                cityPopListener.ItemClick(pageBean.get(position).getId());
            }else if(StringTools.isNull(c_code)){
                c_code = pageBean.get(position).getCode()+"";
                c_tv.setText(pageBean.get(position).getName());
                // Example: province "A" then city "B" leaves p_name as "AB".
                p_name = p_name+pageBean.get(position).getName();
                cityPopListener.ItemClick(pageBean.get(position).getId());
            }else{
                d_code = pageBean.get(position).getCode()+"";
                p_name = p_name+pageBean.get(position).getName();
                // The address is the three names run together, such as "ABC". The dismiss that
                // follows stops a fourth tap from overwriting d_code.
                cityPopListener.Onclick(p_code,c_code,d_code,p_name);
                dismiss();
            }
        });





    }

    public interface CityPopListener{
        void Onclick(String p_code,String c_code,String d_code,String address);
        void ItemClick(int id);
    }

    public void setCityPopListener(CityPopListener cityPopListener) {
        this.cityPopListener = cityPopListener;
    }
}
