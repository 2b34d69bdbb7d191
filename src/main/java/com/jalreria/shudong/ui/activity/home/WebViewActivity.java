package com.jalreria.shudong.ui.activity.home;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.JsonElement;
import com.jalreria.shudong.R;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.txf.ui_mvplibrary.ui.view.deft.DefaultTitleBar;

/**
 * Shows one page under the "title" extra. The content comes in exactly one of the extras of
 * CONTENT_KEYS (which one depends on the caller): a value starting with http is loaded as a URL,
 * anything else is shown as HTML.
 */
public class WebViewActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter>
        implements CommonContract.View {
    /** ImageAdapter sends "url", AboutActivity the three JBaseBean texts, MyYuYinShiActivity "sbyys_url". */
    private static final String[] CONTENT_KEYS = {"url", "qiyezizhi", "yonghuxieyi", "yinsizhengce", "sbyys_url"};
    DefaultTitleBar mDefaultTitleBar;
    WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext()));
        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        webView = findViewById(R.id.webView);
        mDefaultTitleBar.setTitleText(getIntent().getStringExtra("title"));

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        // Links open inside this page instead of the browser.
        webView.setWebViewClient(new WebViewClient());

        String content = null;
        for (String key : CONTENT_KEYS) {
            if (getIntent().hasExtra(key)) {
                content = getIntent().getStringExtra(key);
                break;
            }
        }
        if (content != null && (content.startsWith("http://") || content.startsWith("https://"))) {
            webView.loadUrl(content);
        } else {
            webView.loadDataWithBaseURL(null, content == null ? "" : content, "text/html", "utf-8", null);
        }
    }

    @Override
    public void httpOnSuccess(int what, JsonElement result, String msg) {

    }

    @Override
    public void httpOnError(int what, int errorCode, String error) {

    }
}
