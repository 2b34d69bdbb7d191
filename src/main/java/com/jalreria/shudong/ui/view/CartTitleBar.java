/*
 * A cart screen's title bar that inflates its own layout, closes the host screen from its back
 * button, and flips one text button between two modes. The mode lives in state (1 or 2). Each tap
 * of button1 flips it, relabels the button through setState, and reports the new value to the view
 * listener as type 0 with the int bundled.
 */
package com.jalreria.shudong.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalreria.shudong.R;
import com.txf.ui_mvplibrary.interfaces.ITitleBar;
import com.txf.ui_mvplibrary.ui.view.BaseViewGroup;
import com.txf.ui_mvplibrary.utils.BundleUtils;

public class CartTitleBar extends BaseViewGroup implements ITitleBar {
    View backButton;
    int state;
    TextView button1;

    public CartTitleBar(Context context) {
        super(context);
    }

    public CartTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CartTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onCreate(Context context) {
        inflate(getContext(), R.layout.view_cart_titlebar, this);
        button1=findViewById(R.id.button1);
        backButton=findViewById(R.id.backButton);
        // Both ids are routed to onClick. The host Context must be an Activity, since the back
        // branch casts it.
        setOnClick(new int[]{R.id.button1,R.id.backButton});
        setState(1);
    }

    public View getBackButton() {
        return backButton;
    }

    @Override
    public RelativeLayout.LayoutParams getViewLayoutParams() {
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.backButton:
                ((Activity)getContext()).finish();
                break;
            case R.id.button1:
                // The toggle reads state before setState overwrites it: 1 becomes 2 and any other
                // value becomes 1, and the listener then gets the new value.
                if (state==1){
                    setState(2);
                }else{
                    setState(1);
                }
                getListener().onInteractionView(0, BundleUtils.putInt(state));
                break;
        }
    }

    public void setState(int state) {
        this.state = state;
        // Only 1 and 2 change the label; any other value is stored but leaves the text as it was.
        switch (state){
            case 1:
                button1.setText("编辑");
                break;
            case 2:
                button1.setText("完成");
                break;
        }
    }

    @Override
    public void setTitleText(CharSequence text) {

    }

    @Override
    public View getView() {
        return this;
    }
}
