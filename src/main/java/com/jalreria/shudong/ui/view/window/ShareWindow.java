/*
 * A share popup built from the window_share layout: its two buttons report choice 0 or 1, with the
 * window's tag, to the window's listener, and any registered click, including the close button,
 * then dismisses the popup.
 */
package com.jalreria.shudong.ui.view.window;

import android.content.Context;
import android.view.View;

import com.jalreria.shudong.R;
import com.txf.ui_mvplibrary.ui.view.window.BaseWindow;

public class ShareWindow extends BaseWindow{
    @Override
    protected void onCreate(Context context) {
        setOnClick(R.id.button1,R.id.button2,R.id.closeButton);
    }

    public ShareWindow(Context context) {
        super(context);
    }

    public ShareWindow(Context context, int width, int height) {
        super(context, width, height);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.window_share);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button1:
                getListener().onInteractionWindow(0,getTag(),null);
                break;
            case R.id.button2:
                getListener().onInteractionWindow(1,getTag(),null);
                break;
        }
        // Runs after every registered click, so the close button only dismisses, with no listener
        // call.
        dismiss();
    }
}
