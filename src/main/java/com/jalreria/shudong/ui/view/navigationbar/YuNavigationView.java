/*
 * Runs a bottom tab bar with three tabs, where one tab is selected at a time and the selection is
 * reported to the host. Selection is tracked both with each button's selected flag and with
 * selView, which holds the last selected button. Tapping a new tab gives it the highlighted colour
 * and icon and restores the previous tab through resetLast. It then stores a type code (0, 3 or 4)
 * and sends the same code to the listener. setPerformClick lets the host select a tab from code by
 * going through the same click path.
 */
package com.jalreria.shudong.ui.view.navigationbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.core.content.ContextCompat;

import com.jalreria.shudong.R;
import com.txf.ui_mvplibrary.ui.view.BaseViewGroup;

public class YuNavigationView extends BaseViewGroup {
    public YuNavigationView(Context context) {
        super(context);
    }

    public YuNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YuNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Holds the labels whose colour and top icon change with selection; the buttons are only
     * looked up for click handling.
     */
    TextView tab1TextView, tab4TextView, tab5TextView;

    @Override
    protected void onCreate(Context context) {
        // Inflates the layout into this group itself using the given context.
        inflate(context, R.layout.view_yunavigation, this);
        tab1TextView = getViewById(R.id.tab1TextView);
        tab4TextView = getViewById(R.id.tab4TextView);
        tab5TextView = getViewById(R.id.tab5TextView);
        setOnClick(R.id.tab1Button, R.id.tab4Button, R.id.tab5Button);
    }

    /**
     * Calls performClick on the view, so the listener is notified just as it is for a tap; the id
     * should be one of the three tab buttons, because other views never reach the tab logic.
     */
    public void setPerformClick(@IdRes int viewId) {
        getViewById(viewId).performClick();
    }

    /**
     * Code of the selected tab, set in onClick: 0 for tab1, 3 for tab4 and 4 for tab5. It stays 0
     * until a tab is chosen, and setType can change it without moving the selection.
     */
    int type;

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Last selected tab button, or null before the first selection; onClick uses it to know which
     * tab to restore.
     */
    View selView;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Tapping the selected tab again returns here, so the listener is not called twice for the
        // same tab. The base onClick above has still run.
        if (v.isSelected()) return;
        v.setSelected(true);
        // The new tab is marked before the old one is restored. For example, going from tab1 to
        // tab4 marks tab4, resets tab1, stores type 3 and sends 3.
        if (selView != null)
            resetLast(selView);
        selView = v;
        switch (v.getId()) {
            case R.id.tab1Button:
                tab1TextView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorNavigation));
                tab1TextView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getContext(), R.drawable.server_icon), null, null);
                setType(0);

                // Notifies the host only after the highlight and type are updated, so the host
                // reads the new state from getType.
                getListener().onInteractionView(0, null);
                break;
            case R.id.tab4Button:
                tab4TextView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorNavigation));
                tab4TextView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getContext(), R.drawable.order_icons), null, null);
                setType(3);
                getListener().onInteractionView(3, null);
                break;
            case R.id.tab5Button:
                tab5TextView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorNavigation));
                tab5TextView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getContext(), R.drawable.ziliao_se_icon), null, null);
                setType(4);
                getListener().onInteractionView(4, null);
                break;
        }
    }

    /**
     * Clears the selected flag so the tab can be chosen again, then gives its label the unselected
     * colour and the unselected version of its icon.
     */
    private void resetLast(View v) {
        v.setSelected(false);
        switch (v.getId()) {
            case R.id.tab1Button:
                tab1TextView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorUnNavigation));
                tab1TextView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getContext(), R.drawable.server_icon_s), null, null);
                break;
            case R.id.tab4Button:
                tab4TextView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorUnNavigation));
                tab4TextView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getContext(), R.drawable.order_icon), null, null);
                break;
            case R.id.tab5Button:
                tab5TextView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorUnNavigation));
                tab5TextView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getContext(), R.drawable.ziliao_icon), null, null);
                break;
        }
    }
}
