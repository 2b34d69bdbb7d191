/*
 * Five-tab bottom navigation that keeps at most one tab highlighted. Tapping an unselected tab
 * button marks it selected and hands the previous one to resetLast. It then paints its own label
 * and icon, stores its index 0 to 4 in type and sends that index to the listener. Tapping the tab
 * that is already selected does nothing. setPerformClick lets callers select a tab by its button
 * id as if it had been tapped.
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

public class MainNavigationView extends BaseViewGroup {
    TextView tab1TextView;
    TextView tab2TextView;
    TextView tab3TextView;
    TextView tab4TextView;
    TextView tab5TextView;
    /**
     * Index of the last selected tab, 0 to 4 in tab order. It is 0 before any tab is picked, even
     * though no tab is highlighted then.
     */
    int type;

    /**
     * The currently selected tab button, or null before the first pick; its highlight is undone
     * when another tab is chosen.
     */
    View selView;

    public MainNavigationView(Context context) {
        super(context);
    }

    public MainNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreate(Context context) {
        inflate(context, R.layout.view_mainnavigation, this);
        tab1TextView = getViewById(R.id.tab1TextView);
        tab2TextView = getViewById(R.id.tab2TextView);
        tab3TextView = getViewById(R.id.tab3TextView);
        tab4TextView = getViewById(R.id.tab4TextView);
        tab5TextView = getViewById(R.id.tab5TextView);

        // The buttons take the clicks while the TextViews show the state; onClick and resetLast
        // switch on these button ids.
        setOnClick(R.id.tab1Button, R.id.tab2Button, R.id.tab3Button, R.id.tab4Button, R.id.tab5Button);

    }

    public void setPerformClick(@IdRes int viewId){
        // performClick runs the same onClick path, so the listener fires as well; passing the id
        // of the tab already selected sends nothing.
        getViewById(viewId).performClick();
    }

    /**
     * Only stores the index and does not change which tab is highlighted, so a value set here can
     * differ from the visible tab.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The early return stops repeated taps from sending the same index to the listener again.
        if (view.isSelected()) {
            return;
        }
        // The new tab is marked first; resetLast then clears only selView, which at this point
        // still holds the old tab.
        view.setSelected(true);
        if (selView != null) {
            resetLast(selView);
        }
        // selView is replaced only after the old tab has been reset, otherwise the new tab would
        // be reset instead.
        selView = view;
        switch (view.getId()) {
            case R.id.tab1Button:
                tab1TextView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorNavigation));
                tab1TextView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getContext(), R.drawable.icon_main_tab1_true), null, null);
                setType(0);
                getListener().onInteractionView(0, null);
                break;
            case R.id.tab2Button:
                tab2TextView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorNavigation));
                // Tab 2 has no compound drawable when selected or unselected, so only its text
                // colour changes.
                tab2TextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                setType(1);
                getListener().onInteractionView(1, null);
                break;
            case R.id.tab3Button:
                tab3TextView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorNavigation));
                tab3TextView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getContext(), R.drawable.icon_main_tab3_true), null, null);
                setType(2);
                getListener().onInteractionView(2, null);
                break;
            case R.id.tab4Button:
                tab4TextView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorNavigation));
                tab4TextView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getContext(), R.drawable.icon_main_tab4_true), null, null);
                setType(3);
                getListener().onInteractionView(3, null);
                break;
            case R.id.tab5Button:
                tab5TextView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorNavigation));
                tab5TextView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getContext(), R.drawable.icon_main_tab5_true), null, null);
                setType(4);
                getListener().onInteractionView(4, null);
                break;
        }
    }

    /**
     * Clears the given button's selected flag and restores its label to colorUnNavigation with the
     * matching _false icon. Each case mirrors one in onClick, so a tab added there needs a case
     * here too.
     */
    private void resetLast(View view) {
        view.setSelected(false);
        switch (view.getId()) {
            case R.id.tab1Button:
                tab1TextView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorUnNavigation));
                tab1TextView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getContext(), R.drawable.icon_main_tab1_false), null, null);
                break;
            case R.id.tab2Button:
                tab2TextView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorUnNavigation));
                tab2TextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                break;
            case R.id.tab3Button:
                tab3TextView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorUnNavigation));
                tab3TextView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getContext(), R.drawable.icon_main_tab3_false), null, null);
                break;
            case R.id.tab4Button:
                tab4TextView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorUnNavigation));
                tab4TextView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getContext(), R.drawable.icon_main_tab4_false), null, null);
                break;
            case R.id.tab5Button:
                tab5TextView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorUnNavigation));
                tab5TextView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getContext(), R.drawable.icon_main_tab5_false), null, null);
                break;
        }
    }


}
