/*
 * Receives SDK callbacks. onCreate hands the launching intent to the shared API object in MyApp,
 * which calls back onResp or onReq on this activity. A successful login response posts its auth
 * code as a LoginBean on the default EventBus. Any other successful response posts the text 分享成功
 * and shows it as a toast, and the activity finishes after every response.
 */
package com.jalreria.shudong.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.jalreria.shudong.app.MyApp;
import com.jalreria.shudong.bean.LoginBean;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Compared with resp.getType() to tell a login response from any other kind.
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1;

    private static  String WX_SECRET ="YOUR_WX_SECRET";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The response arrives in the intent that started this activity; handleIntent reads it and
        // dispatches to this handler.
        MyApp.mWxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onResp(BaseResp resp) {
        int errorCode = resp.errCode;

        if (errorCode == BaseResp.ErrCode.ERR_OK) {
            // Only a login response is cast to SendAuth.Resp to read its one-time code.
            if (resp.getType() == RETURN_MSG_TYPE_LOGIN) {
                // 获取code
                String code = ((SendAuth.Resp) resp).code;
                EventBus.getDefault().post(new LoginBean(code));
            } else {
                String result = "";
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        result = "分享成功";
                        EventBus.getDefault().post(result);
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        result = "取消分享";
                        break;
                    case BaseResp.ErrCode.ERR_SENT_FAILED:
                        result = "分享失败";
                        break;
                    default:
                        break;
                }
                Toast.makeText(this, result, Toast.LENGTH_LONG).show();
            }
        }
        // Runs for error codes too, so the activity closes with nothing posted or shown.
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }
}
