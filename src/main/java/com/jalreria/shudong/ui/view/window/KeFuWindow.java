/*
 * Shows a popup window of contact options built around one fixed number string. One button copies
 * the number to the clipboard and shows a toast, and another starts a phone call through AppUtils.
 * Every click the window handles, including button3 and the close button, ends by dismissing the
 * window.
 */
package com.jalreria.shudong.ui.view.window;

import android.content.Context;
import android.view.View;

import com.jalreria.shudong.R;
import com.txf.other_toolslibrary.utils.AppUtils;
import com.txf.other_toolslibrary.utils.ToastUtils;
import com.txf.ui_mvplibrary.ui.view.window.BaseWindow;

public class KeFuWindow extends BaseWindow {
    public KeFuWindow(Context context) {
        super(context);
    }

    public KeFuWindow(Context context, int width, int height) {
        super(context, width, height);
    }

    @Override
    protected void onCreate(Context context) {
        setOnClick(R.id.button1, R.id.button2, R.id.button3, R.id.closeButton);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button1:
                // The same literal is used for copying and calling, so changing the number means
                // editing both calls.
                AppUtils.copyText(getContext(), "12300000000");
                ToastUtils.show("复制成功");
                break;
            case R.id.button2:
                AppUtils.callPhone(getContext(), "12300000000");
                break;
        }
        // Runs after the switch for all registered buttons, so button3 and closeButton only close
        // the window.
        dismiss();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.window_kefu);
    }
}
