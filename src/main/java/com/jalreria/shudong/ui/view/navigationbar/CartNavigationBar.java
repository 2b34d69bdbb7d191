/*
 * Cart bottom bar that inflates one layout holding two alternative panels and shows one of them at
 * a time through setState, starting with layout1. Taps on two check boxes and two buttons become
 * integer codes sent through getListener().onInteractionView. The by_tv text is set from outside
 * through setBy.
 */
package com.jalreria.shudong.ui.view.navigationbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalreria.shudong.R;
import com.txf.ui_mvplibrary.interfaces.INavigationBar;
import com.txf.ui_mvplibrary.ui.view.BaseViewGroup;
import com.txf.ui_mvplibrary.utils.BundleUtils;

//购物车导航栏
public class CartNavigationBar extends BaseViewGroup implements INavigationBar {
    View layout1;
    CheckBox iconView;
    TextView tv1, tv2, by_tv;

    View layout2;
    CheckBox iconView2;


    /**
     * setState acts only on TYPE_1 and TYPE_2; any other value leaves both panels as they are.
     */
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;

    public CartNavigationBar(Context context) {
        super(context);
    }

    public CartNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CartNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onCreate(Context context) {
        // The layout must be inflated into this view before the findViewById calls, because they
        // search its children; onClick, setBy and setState rely on the fields filled here.
        inflate(getContext(), R.layout.view_cart_navigationbar, this);
        layout1 = findViewById(R.id.layout1);
        iconView = findViewById(R.id.iconView);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        by_tv = findViewById(R.id.by_tv);
        layout2 = findViewById(R.id.layout2);
        iconView2 = findViewById(R.id.iconView2);

        // These four ids are the same ones switched on in onClick; an id added here without a
        // matching case sends nothing to the listener.
        setOnClick(
                R.id.iconView,
                R.id.button2,
                R.id.iconView2,
                R.id.button4
        );

        // After creation only layout1 is visible, and each valid setState call keeps just one
        // panel showing.
        setState(TYPE_1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Codes sent to the listener: both check boxes send 2 with their checked state in the
        // bundle, button2 sends 0 and button4 sends 1. The two check boxes
        // share code 2, so the code alone does not say which one was tapped.
        switch (v.getId()) {
            case R.id.iconView:
                // isChecked() is read after the tap, so the bundle carries the state the box now
                // shows.
                getListener().onInteractionView(2, BundleUtils.putSerializable(iconView.isChecked()));
                break;
            case R.id.button2:
                getListener().onInteractionView(0, null);
                break;
            case R.id.iconView2:
                getListener().onInteractionView(2, BundleUtils.putSerializable(iconView2.isChecked()));
                break;
            case R.id.button4:
                getListener().onInteractionView(1, null);
                break;
        }
    }

    /**
     * by_tv is looked up in onCreate, so setBy can only be used after onCreate has run.
     */
    public void setBy(String by_text){
        by_tv.setText(by_text);
    }

    public void setState(int type) {
        switch (type) {
            case TYPE_1:
                layout1.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.GONE);
                break;
            case TYPE_2:
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public RelativeLayout.LayoutParams getViewLayoutParams() {
        // Fills the parent's width and wraps its content in height, for a RelativeLayout parent.
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View getView() {
        return this;
    }
}
