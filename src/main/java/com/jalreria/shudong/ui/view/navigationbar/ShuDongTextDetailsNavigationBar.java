/*
 * Provides the bottom action bar of a text detail page, with three buttons whose clicks are
 * reported to the host through the base class's interaction listener. The first and third buttons
 * send codes 2 and 1 with no data. The second opens a bottom sheet with a text input and sends
 * code 0 with the entered text in a bundle. The host calls set to show whether the item is liked.
 */
package com.jalreria.shudong.ui.view.navigationbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalreria.shudong.R;
import com.jalreria.shudong.ui.view.window.BottomDialog;
import com.txf.other_toolslibrary.tools.StringTools;
import com.txf.other_toolslibrary.utils.ToastUtils;
import com.txf.ui_mvplibrary.interfaces.INavigationBar;
import com.txf.ui_mvplibrary.ui.view.BaseViewGroup;
import com.txf.ui_mvplibrary.utils.BundleUtils;

public class ShuDongTextDetailsNavigationBar extends BaseViewGroup implements INavigationBar {

    public ShuDongTextDetailsNavigationBar(Context context) {
        super(context);
    }

    public ShuDongTextDetailsNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShuDongTextDetailsNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreate(Context context) {
        inflate(getContext(), R.layout.view_shudong_text_details_navigationbar, this);
        // Registers this view as the click handler for all three buttons, so each one reaches
        // onClick below.
        setOnClick(R.id.button1, R.id.button2, R.id.button3);
        // Only tv_3 is kept, because set changes its icon and text.
        tv_3 = findViewById(R.id.tv_3);
    }

    TextView tv_3;

    @Override
    public void onClick(View v) {
        // Lets the base class handle the click before the button id is dispatched.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button1:
                getListener().onInteractionView(2, null);
                break;
            case R.id.button2:
                // Builds a new dialog on each tap and replaces the stored one; the submit handler
                // dismisses whatever dialog the field holds when it is clicked.
                mBottomDialog = new BottomDialog(getContext(), R.style.BottomSheetEdit, true);
                View inputView = inflate(getContext(), R.layout.view_input, null);
                EditText editText1 = inputView.findViewById(R.id.editText1);
                editText1.setHint("请输入评论内容");
                inputView.findViewById(R.id.button1).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An input judged empty leaves the dialog open and shows the hint text as
                        // a toast instead of sending anything.
                        if (StringTools.isNull(editText1.getText().toString())) {
                            ToastUtils.show(editText1.getHint());
                            return;
                        }
                        // Sends the text as entered, without trimming, under code 0, then closes
                        // the sheet.
                        getListener().onInteractionView(0, BundleUtils.putString(editText1.getText().toString()));
                        mBottomDialog.dismiss();
                    }
                });
                mBottomDialog.setContentView(inputView);
                mBottomDialog.show();
                break;
            case R.id.button3:
                getListener().onInteractionView(1, null);
                break;
        }
    }

    BottomDialog mBottomDialog;

    /**
     * Only state 1 shows the liked icon and label; every other value, including 0 or negative,
     * shows the not-liked icon and label.
     */
    public void set(int state) {
        if (state == 1) {
            tv_3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_shudong_dianzan_true, 0, 0, 0);
        } else {
            tv_3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_shudong_dianzan_false, 0, 0, 0);
        }
        tv_3.setText(state == 1 ? "已点赞" : "点赞");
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


}
