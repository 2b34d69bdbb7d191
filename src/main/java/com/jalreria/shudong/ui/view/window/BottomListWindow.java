/*
 * Shows a popup window with a title, a close button and a one-column list of CommonItem rows. Rows
 * of item type 1 show their CommonBean's text. Tapping such a row sends code 1, the window's tag
 * and the bean in a bundle to the window's listener, then closes the window. The host sets the
 * title with setTitleString and the rows with setData.
 */
package com.jalreria.shudong.ui.view.window;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalreria.shudong.R;
import com.jalreria.shudong.bean.CommonBean;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.txf.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;
import com.txf.ui_mvplibrary.ui.view.window.BaseWindow;
import com.txf.ui_mvplibrary.utils.BundleUtils;

import java.util.List;

public class BottomListWindow extends BaseWindow {
    /**
     * Created in onCreate; setData needs it to exist.
     */
    BaseCompleteRecyclerAdapter<CommonItem> mExtAdapter;
    RecyclerView recyclerView;

    public BottomListWindow(Context context) {
        super(context);
    }

    public BottomListWindow(Context context, int width, int height) {
        super(context, width, height);
    }

    TextView titleTV;

    @Override
    protected void onCreate(Context context) {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is kept in a field so setData can replace its rows later.
        recyclerView.setAdapter(mExtAdapter = new BaseCompleteRecyclerAdapter<CommonItem>(getContext()) {
            @Override
            protected void setItemLayout() {
                super.setItemLayout();
                // Registers the layout for view type 1, the only type this adapter binds.
                addItemLayout(1, R.layout.item_bottom_list_cotnent1);
            }

            @Override
            public int getItemViewType(int position) {
                // The row's own item type becomes its view type, so each CommonItem chooses its
                // layout.
                return getDatas().get(position).getItemType();
            }

            @Override
            protected void onBindBaseViewHoder(BaseViewHoder baseViewHoder, int position, final CommonItem content) {
                // Rows of any type other than 1 are left unbound.
                if (getItemViewType(position) == 1) {
                    bindItem1(baseViewHoder, position, content);
                }
            }

            private void bindItem1(BaseViewHoder baseViewHoder, int position, final CommonItem content) {
                // Type 1 rows must carry a CommonBean as their data, or this cast throws
                // ClassCastException.
                final CommonBean data = (CommonBean) content.getData();
                TextView tv1 = baseViewHoder.getViewById(R.id.tv1);
                tv1.setText(data.getText());
                baseViewHoder.itemView.setOnClickListener(view -> {
                    // The tag lets one listener tell apart several windows that send the same code
                    // 1.
                    BottomListWindow.this.getListener().onInteractionWindow(1, BottomListWindow.this.getTag(), BundleUtils.putSerializable(data));
                    BottomListWindow.this.dismiss();
                });
            }

        });
        titleTV = findViewById(R.id.titleTV);
        // Only the close button is registered, and it simply dismisses the window.
        setOnClick(R.id.closeButton);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.closeButton:
                dismiss();
                break;
        }
    }

    /**
     * Uses titleTV from onCreate, so the window's content must be created before this is called.
     */
    public void setTitleString(String s) {
        titleTV.setText(s);
    }

    public void setData(List<CommonItem> datas) {
        // Replaces the rows and then refreshes the whole list.
        mExtAdapter.setDatas(datas);
        mExtAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateContentView() {
        // Supplies the content layout, where onCreate finds the views it needs by id.
        return createPopupById(R.layout.window_bottom_list);
    }
}
