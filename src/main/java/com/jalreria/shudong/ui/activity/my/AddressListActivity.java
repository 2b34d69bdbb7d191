/*
 * Lists the user's saved addresses and opens EditAddressActivity to add or change one. request
 * ignores its page index and size and always sends request 27, so the whole list arrives in one
 * response. httpOnSuccess wraps each AddressBean in a CommonItem of type 1, marks the default one
 * as checked, and hands the list to refreshData. The adapter reports taps back with type 1 and a
 * bundle, while the title bar's right text opens the editor with null.
 */
package com.jalreria.shudong.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.shudong.bean.AddressBean;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.adapter.AddressListAdapter;
import com.txf.other_toolslibrary.tools.JsonTools;
import com.txf.ui_mvplibrary.interfaces.ITitleBar;
import com.txf.ui_mvplibrary.interfaces.OnAppListener;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpListActivity;
import com.txf.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.adapter.item_decoration.ItemDecorationGrid;
import com.txf.ui_mvplibrary.ui.view.deft.DefaultTitleBar;
import com.txf.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.List;

public class AddressListActivity extends BaseMvpListActivity<CommonItem, CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    public static void startActivity(Context mContext) {
        if (mContext == null) return;
        mContext.startActivity(new Intent(mContext, AddressListActivity.class));
    }

    DefaultTitleBar mDefaultTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext()));
        // The background is an opaque light gray (ARGB 0xFFF6F6F6) behind the list.
        mRefreshLayout.setBackgroundColor(0xFFF6F6F6);
    }

    @Override
    protected void request(int pageIndex, int pageSize) {
        getPresenter().getData(27);
    }

    List<AddressBean> pageBean;

    @Override
    public void httpOnSuccess(int requestType, JsonElement response, String msg) {
        switch (requestType) {
            case 27:
                // The anonymous TypeToken keeps the List<AddressBean> element type that erasure
                // would drop, so Gson builds AddressBean objects.
                pageBean = JsonTools.fromJson(response, new TypeToken<List<AddressBean>>() {
                });
                List<CommonItem> dataList = new ArrayList<>();
                if (pageBean.size() > 0) {
                    for (int i = 0; i < pageBean.size(); i++) {
                        // One item is added per address in order, so dataList index i matches
                        // pageBean index i and the default can be checked by index; for example,
                        // with is_default values 0, 1, 0 only the second item is checked.
                        dataList.add(new CommonItem(pageBean.get(i), 1));
                        if (pageBean.get(i).getIs_default() == 1) {
                            dataList.get(i).setCheck(true);
                        }
                    }
                }
                // An empty response still reaches refreshData with an empty list.
                refreshData(dataList);
                break;
        }
    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        return new AddressListAdapter(getContext(), new OnAppListener.OnAdapterListener() {
            @Override
            public void onInteractionAdapter(int requestType, Bundle bundle) {
                switch (requestType) {
                    case 1:
                        // The bundle's serializable payload goes straight to the editor, while the
                        // title bar path below passes null.
                        EditAddressActivity.startActivity(getContext(), BundleUtils.getSerializable(bundle));
                        break;
                }
            }
        });
    }

    @Override
    protected ITitleBar buildTitleBar() {
        mDefaultTitleBar = new DefaultTitleBar(getContext());
        mDefaultTitleBar.setTitleText("地址管理");
        mDefaultTitleBar.setRightTVString("添加");
        mDefaultTitleBar.getRightTV().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditAddressActivity.startActivity(getContext(), null);
            }
        });
        return mDefaultTitleBar;
    }

    @Override
    protected RecyclerView.ItemDecoration buildItemDecoration() {
        // The 15dp gap is converted to pixels so it scales with screen density.
        return new ItemDecorationGrid(1, dip2px(15.0F), true);
    }

    /**
     * Failures are not handled, and the list keeps whatever it last showed.
     */
    @Override
    public void httpOnError(int requestType, int code, String errorMsg) {

    }
}
