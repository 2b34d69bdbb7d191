/*
 * Counterpart built on BaseMvpLjzFragment: it uses the same fragment_null layout, and its request
 * hook does nothing.
 */
package com.jalreria.shudong.app.testFragment;

import com.jalreria.shudong.R;
import com.txf.ui_mvplibrary.ui.fragment.BaseMvpLjzFragment;

public class NullLjzFragment extends BaseMvpLjzFragment {

    /**
     * Left empty, so this fragment issues no request of its own.
     */
    @Override
    protected void request() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_null;
    }
}
