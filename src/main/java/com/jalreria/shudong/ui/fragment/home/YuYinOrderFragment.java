/*
 * Paged list of service orders. The int argument type picks the status to show, and type 5 shows
 * every status. request sends code 56 with the status filter, and httpOnSuccess turns each order
 * into a row whose item type follows its status before handing the rows to the inherited
 * refreshData. Row buttons either call the server (181, or 57 with type 1), after which page 1 is
 * loaded again, or they dial the customer, open the finish screen or open payment. pageIndex,
 * pageSize and refreshData come from the base list fragment.
 */
package com.jalreria.shudong.ui.fragment.home;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.shudong.bean.PageBean;
import com.jalreria.shudong.bean.ServerOrderBean;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.activity.home.FinishOrderActivity;
import com.jalreria.shudong.ui.activity.my.PayActivity;
import com.jalreria.shudong.ui.adapter.YuServerFrAdapter;
import com.txf.other_toolslibrary.tools.JsonTools;
import com.txf.other_toolslibrary.utils.AppUtils;
import com.txf.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.fragment.BaseMvpListLjzFragment;
import com.txf.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class YuYinOrderFragment extends BaseMvpListLjzFragment<CommonItem, CommonContract.View, CommonContract.Presenter> implements CommonContract.View {

    /**
     * Status filter from the arguments; it stays 0 if there are none, and 5 means no filter.
     */
    int type;
    /**
     * Latest parsed page; the row click handler looks up orders in it by adapter position.
     */
    PageBean<ServerOrderBean> pageBean;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = BundleUtils.getInt(getArguments());
        }
        setContract(this, new CommonPresenter(getContext(), this));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void httpOnSuccess(int what, JsonElement data, String msg) {
        switch (what) {
            case 56:
                pageBean = JsonTools.fromJson(data, new TypeToken<PageBean<ServerOrderBean>>() {});
                if (pageBean == null) {
                    httpOnError(38, -7, "服务器数据异常");
                    return;
                }
                List<CommonItem> mDatas = new ArrayList<>();
                // With a fixed type every row gets the same item type, for example type 2 makes
                // every order a type-1 row.
                int itemType = 0;
                for (int i = 0; i < pageBean.getItems().size(); i++) {
                    // Maps status to adapter item type: 0 to 0, 1 to 3, 2 to 1, 3 to 2. Type 5 (every
                    // status) maps each order by its own status; any other status adds no row.
                    switch (type == 5 ? pageBean.getItems().get(i).getStatus() : type) {
                        case 0:
                            itemType = 0;//待付款
                            mDatas.add(new CommonItem(pageBean.getItems().get(i), itemType));
                            break;
                        case 1:
                            itemType = 3;//待服务
                            mDatas.add(new CommonItem(pageBean.getItems().get(i), itemType));
                            break;
                        case 2:
                            itemType = 1;//待评价
                            mDatas.add(new CommonItem(pageBean.getItems().get(i), itemType));
                            break;
                        case 3:
                            itemType = 2; //退款|售后
                            mDatas.add(new CommonItem(pageBean.getItems().get(i), itemType));
                            break;

                        default:
                            break;
                    }
                }
                // The inherited refreshData places the rows according to pageIndex.
                refreshData(mDatas);
                break;
            case 57:
            case 181:
                // After a cancel succeeds the list is loaded again from page 1, so the changed
                // order shows its new status.
                pageIndex = 1;
                request(pageIndex, pageSize);
                break;

        }

    }

    @Override
    public void httpOnError(int what, int errorCode, String msg) {

    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        // The adapter reports the row position and a bundle whose int names the button; each case
        // acts on the order at that position in pageBean.
        return new YuServerFrAdapter(getContext(), (position, bundle) -> {
            switch (BundleUtils.getInt(bundle)) {
                case 3://取消服务
                    HashMap<String, Object> params = new HashMap<>();
                    // Code 181 sends only the order id; the other cancel button below uses code 57
                    // and adds type 1.
                    params.put("id", pageBean.getItems().get(position).getId());
                    getPresenter().getData(181, params);
                    break;
                case 1://联系客户
                    // Only the positive button dials the order's major_phone; the negative button
                    // just closes the dialog.
                    new Builder().setTitle("联系客户").
                            setContent("确定拨打电话：" +pageBean.getItems().get(position).getMajor_phone()+ "吗？").
                            setButton2("取消").
                            setButton3("好的").
                            setDialogListener(new DialogListener(null, 0) {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    super.onClick(dialog, which);
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            AppUtils.callPhone(getContext(), pageBean.getItems().get(position).getMajor_phone());
                                            break;
                                    }
                                }
                            }).show();
                    break;
                case 2://确认完工
                    FinishOrderActivity.startActivity(getContext(), pageBean.getItems().get(position).getId());

                    break;
                case 4://取消服务
                    HashMap<String, Object> params11 = new HashMap<>();
                    params11.put("id", pageBean.getItems().get(position).getId());
                    params11.put("type", 1);
                    getPresenter().getData(57, params11);
                    break;
                case 0: //立即支付
                    // The order id is passed as a string together with -10 and the order price.
                    PayActivity.startActivity(getContext(), pageBean.getItems().get(position).getId() + "", -10, pageBean.getItems().get(position).getPrice());
                    break;
            }

        });
    }

    @Override
    protected void request(int pageIndex, int pageSize) {
        HashMap<String, Object> params = new HashMap<>();

        // Type 5 leaves out "status", so orders of every status come back; for example type 2 on
        // page 1 sends {status: 2, page: 1, type: 1}.
        if (type != 5) {
            params.put("status", type);
        }

        params.put("page", pageIndex);
        params.put("type", 1);
        getPresenter().getData(56, params);
    }


}
