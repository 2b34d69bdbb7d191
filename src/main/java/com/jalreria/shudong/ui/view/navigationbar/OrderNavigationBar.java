/*
 * Shows the two action buttons of an order row, with their labels, visibility and click targets
 * chosen by an order state code. The host calls setOnclickListener and, for each order it shows,
 * calls setState with that order's state and id. Some buttons open the logistics or evaluation
 * screen directly with the order id. All other buttons report the state and a button position back
 * through the OnclickListener.
 */
package com.jalreria.shudong.ui.view.navigationbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalreria.shudong.R;
import com.jalreria.shudong.ui.activity.my.EvaluateActivity;
import com.jalreria.shudong.ui.activity.my.LogisticsActivity;
import com.txf.ui_mvplibrary.interfaces.INavigationBar;
import com.txf.ui_mvplibrary.ui.view.BaseViewGroup;

public class OrderNavigationBar extends BaseViewGroup implements INavigationBar {
    /**
     * Read only when a button is clicked, not when setState runs, so a listener set after setState
     * still receives those clicks.
     */
    OnclickListener onclickListener;

    public void setOnclickListener(OnclickListener onclickListener) {
        this.onclickListener = onclickListener;
    }

    public OrderNavigationBar(Context context) {
        super(context);
    }

    public OrderNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Created in onCreate; setState uses them, so it needs the layout to be inflated first.
     */
    TextView button1, button2;

    @Override
    protected void onCreate(Context context) {
        // Inflates the layout into this group itself; both buttons must exist in
        // view_order_navigationbar or the lookups below return null.
        inflate(getContext(), R.layout.view_order_navigationbar, this);
        button1 = findViewById(R.id.button1);
        button2 = findViewById(R.id.button2);
    }

    /**
     * Rebuilds both buttons for one order; state picks the labels and actions, and id is passed
     * only to the logistics and evaluation screens.
     */
    public void setState(int state, int id) {
        // Clears old listeners and restores visibility first, because a reused bar could otherwise
        // keep the actions or hidden button of the previous state. For state 5 or any unlisted
        // code, both buttons stay visible with their previous text and do nothing when clicked.
        button1.setOnClickListener(null);
        button2.setOnClickListener(null);
        button1.setVisibility(VISIBLE);
        button2.setVisibility(VISIBLE);
        switch (state) {
            case 1:
                button1.setText("取消订单");
                // The second argument is the button's order within the state, not a fixed button:
                // in state 1, cancel sends (1, 1) and pay sends (1, 2).
                button1.setOnClickListener(v -> onclickListener.onclick(state, 1));
                button2.setText("去支付");
                button2.setOnClickListener(v -> onclickListener.onclick(state, 2));
                break;
            case 2:
                button1.setVisibility(GONE);
                // With button1 hidden, button2 reports type 1, so a click here sends (2, 1).
                button2.setText("提醒发货");
                button2.setOnClickListener(v -> onclickListener.onclick(state, 1));
                break;
            case 3:
                button1.setText("查看物流");
                // Opens the logistics screen itself with the order id and sends nothing to the
                // listener.
                button1.setOnClickListener(v -> LogisticsActivity.startActivity(getContext(), id));
                button2.setText("确认收货");
                button2.setOnClickListener(v -> onclickListener.onclick(state, 1));
                break;
            case 4:
                button1.setText("删除订单");
                button1.setOnClickListener(v -> onclickListener.onclick(state, 1));
                button2.setText("去评价");
                // Opens the evaluation screen directly, so in state 4 the listener only receives
                // (4, 1) from the delete button.
                button2.setOnClickListener(v -> EvaluateActivity.startActivity(getContext(),id));
                break;
            case 6:
                button1.setText("删除订单");
                button1.setOnClickListener(v -> onclickListener.onclick(state, 1));
                // In state 6 only the delete button remains, and it reports (6, 1).
                button2.setVisibility(GONE);
                break;
            case 5:
                break;
        }
    }

    @Override
    public RelativeLayout.LayoutParams getViewLayoutParams() {
        // Spans the full parent width and wraps its own height.
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Callback for the buttons that don't open a screen themselves; type is 1 or 2 as set in
     * setState.
     */
    public interface OnclickListener {
        void onclick(int state, int type);
    }
}
