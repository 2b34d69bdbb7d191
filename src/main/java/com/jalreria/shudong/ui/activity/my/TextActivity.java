/*
 * Opens a titled page with a WebView. An int extra picks one of three titles, and a non-empty
 * content string is loaded as a URL. onCreate reads the type, binds and configures the views, sets
 * the title and only then loads the content.
 */
package com.jalreria.shudong.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.jalreria.shudong.R;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.txf.other_toolslibrary.tools.StringTools;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.txf.ui_mvplibrary.ui.view.deft.DefaultTitleBar;

public class TextActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter>
        implements CommonContract.View {

    /**
     * These values select the title in initData; any other type leaves the title bar text
     * unchanged.
     */
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;

    DefaultTitleBar mDefaultTitleBar;
    TextView tv1;
    WebView webView;

    int type;
    String content = "";

    public static void startActivity(Context mContext, int type) {
        if (mContext == null) {
            return;
        }
        Intent intent = new Intent(mContext, TextActivity.class);
        intent.putExtra("type", type);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext()));

        // When the extra is missing the type defaults to 0, which matches no case in initData.
        type = getIntent().getIntExtra("type", 0);

        // initView must run before initData, because initData writes to mDefaultTitleBar, which
        // initView looks up.
        initView();
        initData();
        // content starts as an empty string, so loadUrl runs only once content holds text.
        if (!StringTools.isNull(content)) {
            webView.loadUrl(content);
        }
    }

    private void initData() {
        switch (type) {
            case TYPE_1:
                mDefaultTitleBar.setTitleText("企业资质");
                break;
            case TYPE_2:
                mDefaultTitleBar.setTitleText("用户服务协议");
                break;
            case TYPE_3:
                mDefaultTitleBar.setTitleText("隐私政策");
                break;
        }
    }

    private void initView() {
        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        tv1 = findViewById(R.id.tv1);
        webView = findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        // Sets UTF-8 as the default text encoding for the WebView.
        webSettings.setDefaultTextEncodingName("UTF-8");
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
    }

    @Override
    public void httpOnSuccess(int actionId, JsonElement jsonElement, String msg) {

    }

    @Override
    public void httpOnError(int actionId, int errorCode, String msg) {

    }

    @Override
    protected int getLayoutId() {
        // The layout must supply the DefaultTitleBar, tv1 and webView ids that initView looks up.
        return R.layout.activity_text;
    }
}
