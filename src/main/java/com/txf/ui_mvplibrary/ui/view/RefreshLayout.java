/*
 * Pull-to-refresh layout that sets its classic header and footer as soon as it is built.
 */
package com.txf.ui_mvplibrary.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * SmartRefreshLayout with the classic pull-to-refresh header and load-more footer.
 */
public class RefreshLayout extends SmartRefreshLayout {
    /**
     * Only the XML constructor exists, so this layout is created by inflating a layout file.
     */
    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRefreshHeader(new ClassicsHeader(context));
        setRefreshFooter(new ClassicsFooter(context));
    }
}
