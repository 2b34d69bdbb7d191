/*
 * Fragment that adds no behaviour of its own: it returns fragment_null as its layout id and passes
 * onViewCreated straight to the superclass.
 */
package com.jalreria.shudong.app.testFragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.jalreria.shudong.R;
import com.txf.ui_mvplibrary.ui.fragment.BaseMvpFragment;

public class NullFragment extends BaseMvpFragment {

    /**
     * Only calls super, so removing this override would not change behaviour.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_null;
    }
}
