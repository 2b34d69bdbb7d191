/*
 * Selection bar for a collection list. One button toggles this view's own selected flag, swaps the
 * icon to match and reports 1 or 0. A second button sends its own code. setState shows or hides
 * the whole bar and clears the selection each time it is called.
 */
package com.jalreria.shudong.ui.view.navigationbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalreria.shudong.R;
import com.txf.ui_mvplibrary.interfaces.INavigationBar;
import com.txf.ui_mvplibrary.ui.view.BaseViewGroup;

//我的收藏
public class CollectionNavigationBar extends BaseViewGroup implements INavigationBar{
    ImageView iconView;
    /**
     * In setState only the value 1 makes the bar visible; every other value hides it.
     */
    int state;

    public CollectionNavigationBar(Context context) {
        super(context);
    }

    public CollectionNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollectionNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onCreate(Context context) {
        inflate(getContext(), R.layout.view_collection_navigationbar, this);
        iconView = findViewById(R.id.iconView);

        setOnClick(R.id.button1, R.id.button2);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button1:
                // The toggle is stored in the selected flag of the whole view, not the icon. For
                // example, a tap while unselected shows icon_sel_true and sends code 1.
                setSelected(!isSelected());
                if (isSelected()){
                    iconView.setImageResource(R.drawable.icon_sel_true);
                }else {
                    iconView.setImageResource(R.drawable.icon_sel_false);
                }
                getListener().onInteractionView(isSelected()?1:0, null);
                break;
            case R.id.button2:
                // Code 2 cannot be mistaken for the 0/1 of the selection toggle.
                getListener().onInteractionView(2, null);
                break;
        }
    }

    public void setState(int state) {
        this.state = state;
        // Because each state change clears the selection, the next button1 tap reports 1.
        setSelected(false);
        iconView.setImageResource(R.drawable.icon_sel_false);
        if (this.state == 1){
            setVisibility(View.VISIBLE);
        }else {
            setVisibility(View.GONE);
        }
    }

    @Override
    public RelativeLayout.LayoutParams getViewLayoutParams() {
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View getView() {
        return this;
    }
}
