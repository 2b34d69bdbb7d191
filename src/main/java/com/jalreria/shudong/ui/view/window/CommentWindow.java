/*
 * Shows a dialog fragment with the comments of a text detail page, each wrapped as a type 5
 * CommonItem for ShuDongTextDetailsAdapter, under a header with the comment count. The host sets
 * the comments with setList. If the views already exist they update at once, and onResume rebuilds
 * the list from the stored comments again. The refresh layout only ends each refresh it starts and
 * loads nothing. The button1 button opens a BottomDialog to write a comment, and the trimmed text
 * goes to the host under code 1. Both close buttons dismiss the fragment.
 */
package com.jalreria.shudong.ui.view.window;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalreria.shudong.R;
import com.jalreria.shudong.bean.ShuDongCommentsBean;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.ui.adapter.ShuDongTextDetailsAdapter;
import com.txf.other_toolslibrary.tools.StringTools;
import com.txf.other_toolslibrary.utils.ToastUtils;
import com.txf.ui_mvplibrary.ui.listener.OnMultiPurposeAdapter;
import com.txf.ui_mvplibrary.ui.view.RefreshLayout;
import com.txf.ui_mvplibrary.ui.view.window.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class CommentWindow extends BaseDialogFragment {
    RefreshLayout mRefreshLayout;
    RecyclerView mRecyclerView;
    ShuDongTextDetailsAdapter mAdapter;

    /**
     * Stores the list even before the views exist; onResume shows it later. Once mAdapter exists,
     * tv1 exists as well, because onCreate sets both.
     */
    public void setList(List<ShuDongCommentsBean> list) {
        this.list = list;
        if (mAdapter != null) {
            mAdapter.setDatas(newItems(list));
            mAdapter.notifyDataSetChanged();
            // The header shows the count with a suffix; three comments show the text "3条评论".
            tv1.setText(list.size() + "条评论");
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads list with no null check, so setList has to be called with a non-null list before
        // the fragment resumes.
        mAdapter.setDatas(newItems(list));
        mAdapter.notifyDataSetChanged();
        tv1.setText(list.size() + "条评论");
    }

    private List<ShuDongCommentsBean> list;

    TextView tv1;

    @Override
    protected void onCreate(Context context) {
        mRefreshLayout = findViewById(R.id.RefreshLayout);
        mRecyclerView = findViewById(R.id.RecyclerView);
        tv1 = findViewById(R.id.tv1);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter = new ShuDongTextDetailsAdapter(getContext()));
        // With load more turned off, only pull to refresh is possible.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnMultiListener(new OnMultiPurposeAdapter() {
            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Ends the refresh right away without loading anything, so the list doesn't
                // change.
                mRefreshLayout.finishRefresh();
            }

            @Override
            public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                mRefreshLayout.finishLoadMore();
            }
        });
        setOnClick(R.id.closeButton1, R.id.closeButton2, R.id.button1);
        // Starts with no rows until setList or onResume supplies comments.
        mAdapter.setDatas(newItems(new ArrayList<>()));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Wraps each comment as type 5 and keeps the order; an empty list gives an empty result.
     */
    private List<CommonItem> newItems(List<ShuDongCommentsBean> list) {
        List<CommonItem> newItems = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Item type 5 selects the comment row layout in ShuDongTextDetailsAdapter.
            newItems.add(new CommonItem(list.get(i), 5));
        }
        return newItems;
    }

    @Override
    public int onCreateContentLayout() {
        return R.layout.window_comment;
    }

    BottomDialog mBottomDialog;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button1:
                // A new dialog is built on each tap; the submit handler dismisses whatever dialog
                // the field holds at that moment.
                mBottomDialog = new BottomDialog(getContext(), R.style.BottomSheetEdit, true);
                View inputView = View.inflate(getContext(), R.layout.view_input, null);
                EditText editText1 = inputView.findViewById(R.id.editText1);
                inputView.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Trims the text before checking it, so whitespace-only input goes through
                        // StringTools.isNull as an empty string.
                        if (StringTools.isNull(editText1.getText().toString().trim())) {
                            ToastUtils.show("请输入评论内容");
                            return;
                        }
                        // Sends the trimmed text with code 1 and no bundle. The fragment itself
                        // stays open, and only the input sheet closes.
                        getListener().onInteractionFragment(1, editText1.getText().toString().trim(), null);
                        mBottomDialog.dismiss();
                    }
                });
                mBottomDialog.setContentView(inputView);
                mBottomDialog.show();
                break;
            case R.id.closeButton2:
                dismiss();
                break;
            case R.id.closeButton1:
                dismiss();
                break;
        }
    }
}
