/*
 * Fills a RecyclerView of mixed rows from CommonItem entries, choosing each row's layout and
 * binder by the item's own type. Type 1 is a profile block with text fields and a horizontal image
 * strip. Types 2 and 3 share one WebView layout that renders the bean's detail or notice HTML.
 * Type 4 is an evaluation row with avatar, name, text and time. Each WebView bind loads the HTML,
 * resets cache and history, applies a long list of WebSettings, and installs fresh chrome and view
 * clients that handle child windows, a one-time resize, favicon and asset interception, link
 * routing and error hiding.
 */
package com.jalreria.shudong.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.shudong.R;
import com.jalreria.shudong.bean.PJBean;
import com.jalreria.shudong.bean.YuDetailBean;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.txf.ui_mvplibrary.interfaces.OnAppListener;
import com.txf.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;
import com.txf.ui_mvplibrary.utils.FrescoUtils;

import java.io.BufferedInputStream;
import java.io.InputStream;

public class FuYuDetailAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {

    /**
     * The row type is whatever getItemType returns for the item at this position; only 1 to 4 have
     * layouts registered and binders below.
     */
    @Override
    public int getItemViewType(int position) {
        return getDatas().get(position).getItemType();
    }

    public FuYuDetailAdapter(Context context) {
        super(context);
    }

    public FuYuDetailAdapter(Context context, OnAppListener.OnAdapterListener onAdapterListener) {
        super(context, onAdapterListener);
    }

    /**
     * Types 2 and 3 are mapped to the same layout because both rows are a single WebView; they
     * differ only in which HTML the binder loads.
     */
    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(1, R.layout.fuyudetailadapter1);
        addItemLayout(2, R.layout.fuyudetailadapter2);
        addItemLayout(3, R.layout.fuyudetailadapter2);
        addItemLayout(4, R.layout.fuyudetailadapter4);
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder holder, int position, CommonItem item) {
        // Any type outside 1 to 4 falls through and binds nothing. The last argument picks the
        // HTML: 1 for getDetail, 2 for getNotice.
        switch (getItemViewType(position)) {
            case 1:
                bindItem1(holder, position, item);
                break;
            case 2:
                bindItem2(holder, position, item, 1);
                break;
            case 3:
                bindItem3(holder, position, item, 2);
                break;
            case 4:
                bindItem4(holder, position, item);
                break;
        }
    }

    /**
     * Expects item.getData() to be a YuDetailBean; any other data type throws ClassCastException
     * at the cast.
     */
    private void bindItem1(BaseViewHoder holder, int position, CommonItem item) {
        YuDetailBean yd = (YuDetailBean) item.getData();
        TextView sex_tv = holder.getViewById(R.id.sex_tv);
        TextView age_tv = holder.getViewById(R.id.age_tv);
        TextView job_age_tv = holder.getViewById(R.id.job_age_tv);
        TextView num_tv = holder.getViewById(R.id.num_tv);
        TextView address_tv = holder.getViewById(R.id.address_tv);
        TextView can_tv = holder.getViewById(R.id.can_tv);
        TextView type_tv = holder.getViewById(R.id.type_tv);

        RecyclerView imag_rv = holder.getViewById(R.id.imag_rv);


        // Sex code 1 shows 男; every other value, 0 included, shows 女.
        sex_tv.setText(yd.getSex() == 1 ? "男" : "女");
        // Numbers are turned into strings first because TextView.setText(int) would treat the
        // value as a string resource id.
        age_tv.setText(yd.getAge() + "");
        job_age_tv.setText(yd.getJob_age() + "");
        // The sale count gets 人 appended, so 12 is shown as "12人".
        num_tv.setText(yd.getSale_num() + "人");
        address_tv.setText(yd.getService_area());
        can_tv.setText(yd.getBrief());

        // Adds a comma after every major, then drops the last comma when the text is longer than
        // two characters: ["推拿","足疗"] builds "推拿,足疗," (6 chars) and shows "推拿,足疗"; an empty list
        // shows "".
        StringBuilder sd = new StringBuilder();
        for (int i = 0; i < yd.getMajors().size(); i++) {
            String major = yd.getMajors().get(i);
            sd.append(major);
            sd.append(",");
        }
        type_tv.setText(sd.length() > 2 ? sd.substring(0, sd.length() - 1) : "");



        // A new horizontal layout manager and child adapter are made on every bind, so a recycled
        // holder does not keep the previous item's image list.
        imag_rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        FuYuDetailChildAdapter childAdapter = new FuYuDetailChildAdapter();
        imag_rv.setAdapter(childAdapter);
        // The image list is handed over by reference. setImgs also refreshes the strip.
        childAdapter.setImgs(yd.getImgs());
    }


    /**
     * Configures the WebView row. Index 1 loads getDetail, any other index loads getNotice. The
     * HTML is passed as a string with a null base URL, so relative links in it resolve against
     * about:blank.
     */
    private void bindItem2(BaseViewHoder holder, int position, CommonItem item, int index) {
        YuDetailBean yd = (YuDetailBean) item.getData();
        WebView my_web = holder.getViewById(R.id.my_web);
        my_web.loadDataWithBaseURL(null, index == 1 ? yd.getDetail() : yd.getNotice(), "text/html", "utf-8", null);
        // Drops cached files and back/forward history left over from whatever this recycled
        // WebView showed before.
        my_web.clearCache(true);
        my_web.clearHistory();
        my_web.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //HTML5 API flag
        my_web.getSettings().setDomStorageEnabled(true);//启用或禁用 DOM 缓存
        my_web.getSettings().setDatabaseEnabled(true);//启用或禁用数据库缓存
        // The path is the absolute files directory followed by APP_CACHE_DIRNAME, e.g.
        // ".../files/webcache"; a getDir-based path is passed to setAppCachePath again further
        // down.
        String appCachePath = getContext().getFilesDir().getAbsolutePath() + APP_CACHE_DIRNAME;
        my_web.getSettings().setAppCachePath(appCachePath);
        my_web.getSettings().setAppCacheEnabled(true);

        // Several calls below repeat settings already made above with the same values (DOM
        // storage, database, app cache, cache mode).
        final WebSettings webSettings = my_web.getSettings();
        webSettings.setJavaScriptEnabled(true);//是否允许执行js
        webSettings.setDomStorageEnabled(true);//是否开启本地DOM存储
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        webSettings.setLoadWithOverviewMode(true);//设置是否应启用加载网页的概述模式。
        // setMixedContentMode exists only from API 21, hence the guard; compatibility mode lets
        // some insecure content load on a secure page, as browsers do.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowContentAccess(false); // 禁止访问内容 URL
        webSettings.setGeolocationEnabled(false); // 禁用地理定位
        // The web database and the geolocation database share the app-private "database"
        // directory, which getDir creates if it is absent.
        String dir = getContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(dir);
        webSettings.setGeolocationDatabasePath(dir);
        // 缓存
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(getContext().getDir("cache", Context.MODE_PRIVATE).getPath());
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // 1024 * 1024 * 10 = 10,485,760 bytes, a 10 MiB app cache limit.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 10);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // SINGLE_COLUMN moves all content into one column the width of the view.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Text is drawn at 80 % of its default size.
        webSettings.setTextZoom(80);
        // Pinch zoom stays on, while setDisplayZoomControls(false) below hides the on-screen zoom
        // buttons.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false); //隐藏缩放工具


        my_web.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        my_web.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        my_web.setBackgroundResource(R.color.white);//加载网页颜色
        my_web.setWebChromeClient(new WebChromeClient() {

            /**
             * 关闭对应的WebView对象
             * @param window
             */
            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
            }

            /**
             * 网页请求新窗口时，创建一个子WebView接管
             * @param view
             * @param isDialog 创建的WebView对象是否以对话框形式显示
             * @param isUserGesture 是否是与用户手势的直接结果
             * @param resultMsg 用于传回新创建的WebView对象的消息
             * @return true if the host application wants to leave the current WebView
            and handle the dispatching of the message to the destination WebView myweb.
             * if no WebView is provided and true id returned the message will be dropped.
             */
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // A page asking for a new window gets a child WebView that loads nothing, since
                // its client consumes every URL by returning true. The child is handed back
                // through the WebViewTransport in resultMsg.obj, sendToTarget delivers it, and
                // returning true tells WebView a window is being provided.
                WebView childView = new WebView(view.getContext());
                childView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Uri dataUri = Uri.parse(url);
                        //对WebView要加载的url进行解析，不就是price=300&product_id=100005& user_idq
                        String price = dataUri.getQueryParameter("price");
                        return true;//就算是做了拦截，我也不加载你的页面
                    }
                });
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(childView);
                resultMsg.sendToTarget();
                return true;
            }

            /**
             * 获得web端console消息
             * @param consoleMessage web需要打印的console数据源
             * @return
             */
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onHideCustomView() {
            }

            // Per-client flag so the height changes only once; a new chrome client is made on
            // every bind, so each bind resizes once.
            boolean changeLayoutParam = false;

            /**
             * 自定义视图出现时调用
             * @param paramView
             * @param paramCustomViewCallback
             */
            @Override
            public void onShowCustomView(View paramView, CustomViewCallback paramCustomViewCallback) {
            }

            /**
             * 0---100为加载进度
             * @param view
             * @param newProgress
             */
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 90 % progress the height becomes MATCH_PARENT: for progress 30, 70, 92, 100
                // the change happens at 92 and is skipped at 100. The cast needs the WebView's
                // parent to be a LinearLayout, else ClassCastException.
                if (newProgress >= 90 && !changeLayoutParam) {
                    //获取WebView当前的布局参数
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) my_web.getLayoutParams();
                    //根据页面加载完成的情况重新设置WebView的高度
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    my_web.setLayoutParams(layoutParams);
                    changeLayoutParam = true;
                }


            }

        });


        my_web.setWebViewClient(new WebViewClient() {

            /**
             * 拦截HTTP请求处理资源加载请求，API 21+
             * @param view
             * @param request
             * @return
             */

            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Sub-frame requests whose path ends in /favicon.ico get the bundled
                // empty_favicon.ico asset instead of a network fetch. If the asset cannot be
                // opened, the trace is printed and null lets WebView load the request normally.
                if (!request.isForMainFrame() && request.getUrl().getPath().endsWith("/favicon.ico")) {
                    try {
                        return new WebResourceResponse("image/png", null,
                                new BufferedInputStream(
                                        view.getContext().getAssets().open("empty_favicon.ico")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            /**
             * 是重载shouldInterceptRequest(WebResourceRequest),API < 21
             * @param view
             * @param url
             * @return
             */
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // This older overload is reached only where the request overload above is not
                // dispatched, since that override does not call through to it. The favicon check
                // lower-cases the URL and matches anywhere in it, so "/FAVICON.ICO" matches too.
                if (url.toLowerCase().contains("/favicon.ico")) {
                    try {
                        return new WebResourceResponse("image/png", null,
                                new BufferedInputStream(
                                        view.getContext().getAssets().open("empty_favicon.ico")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                String tag = "[tag]";
                if (url.contains(tag)) {
                    String fileName = url.replaceFirst("^http.*[tag]\\]", "");
                    try {
                        InputStream inputStream = getContext().getAssets().open(fileName);
                        String contentType = fileName.endsWith("css") ? "text/css" : "text/javascript";
                        return new WebResourceResponse(contentType, "UTF-8", inputStream);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            /**
             * 依次加载静态页面元素如js，图片资源等
             * @param view
             * @param url
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                // Switches automatic image loading on once the page finishes; below KitKat it
                // starts off (see the end of this method), so text shows before images.
                super.onPageFinished(view, url);
                WebView myweb = my_web;
                if (myweb != null) {
                    myweb.getSettings().setLoadsImagesAutomatically(true);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // true is always returned, so WebView never navigates by itself: URLs containing
                // "rechage" are dropped, and any other is loaded into this same WebView. A link to
                // ".../rechage?id=1" does nothing, while ".../about" replaces the current page.
                if (!url.contains("rechage")) {
                    view.loadUrl(url);
                }
                return true;
            }

            /**
             * 页面资源加载错误
             * @param view
             * @param request
             * @param error
             */
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // A page that fails to load hides the view but keeps its space (INVISIBLE, not
                // GONE). From API 23 this overload also fires for failed sub-resources (an image,
                // a script), which leave the rest of the page shown.
                if (request.isForMainFrame()) my_web.setVisibility(View.INVISIBLE);
            }

            /**
             * 加载遇到错误
             * @param view
             * @param request
             * @param errorResponse
             */
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                if (!request.isForMainFrame() && request.getUrl().getPath().endsWith("/favicon.ico")) {
                    //非主页面报错且请求为 favicon.ico，请在这里处理
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // This is the older error callback, for the page itself; it hides the view too.
                my_web.setVisibility(View.INVISIBLE);
            }

            // An HTTP auth challenge also hides the view; no credentials are supplied.
            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                my_web.setVisibility(View.INVISIBLE);
            }

            /**
             * 按键事件
             * @param view
             * @param event
             * @return
             */
            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return super.shouldOverrideKeyEvent(view, event);
            }


        });

        // From KitKat on, images load as soon as they are seen; below it they wait until
        // onPageFinished turns loading on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            my_web.getSettings().setLoadsImagesAutomatically(true);
        } else {
            my_web.getSettings().setLoadsImagesAutomatically(false);
        }

    }


    /**
     * Same setup as bindItem2; the dispatcher passes index 2, so this row shows getNotice. The one
     * difference in behaviour is the request error callback below.
     */
    private void bindItem3(BaseViewHoder holder, int position, CommonItem item, int index) {
        YuDetailBean yd = (YuDetailBean) item.getData();
        WebView my_web = holder.getViewById(R.id.my_web);
        my_web.loadDataWithBaseURL(null, index == 1 ? yd.getDetail() : yd.getNotice(), "text/html", "utf-8", null);
        my_web.clearCache(true);
        my_web.clearHistory();
        my_web.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //HTML5 API flag
        my_web.getSettings().setDomStorageEnabled(true);//启用或禁用 DOM 缓存
        my_web.getSettings().setDatabaseEnabled(true);//启用或禁用数据库缓存
        String appCachePath = getContext().getFilesDir().getAbsolutePath() + APP_CACHE_DIRNAME;
        my_web.getSettings().setAppCachePath(appCachePath);
        my_web.getSettings().setAppCacheEnabled(true);

        final WebSettings webSettings = my_web.getSettings();
        webSettings.setJavaScriptEnabled(true);//是否允许执行js
        webSettings.setDomStorageEnabled(true);//是否开启本地DOM存储
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        webSettings.setLoadWithOverviewMode(true);//设置是否应启用加载网页的概述模式。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowContentAccess(false); // 禁止访问内容 URL
        webSettings.setGeolocationEnabled(false); // 禁用地理定位
        String dir = getContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(dir);
        webSettings.setGeolocationDatabasePath(dir);
        // 缓存
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(getContext().getDir("cache", Context.MODE_PRIVATE).getPath());
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAppCacheMaxSize(1024 * 1024 * 10);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setTextZoom(80);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false); //隐藏缩放工具


        my_web.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        my_web.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        my_web.setBackgroundResource(R.color.white);//加载网页颜色
        // Chrome client matching bindItem2's: child windows that load nothing, and a once-per-bind
        // resize at 90 % progress.
        my_web.setWebChromeClient(new WebChromeClient() {

            /**
             * 关闭对应的WebView对象
             * @param window
             */
            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
            }

            /**
             * 网页请求新窗口时，创建一个子WebView接管
             * @param view
             * @param isDialog 创建的WebView对象是否以对话框形式显示
             * @param isUserGesture 是否是与用户手势的直接结果
             * @param resultMsg 用于传回新创建的WebView对象的消息
             * @return true if the host application wants to leave the current WebView
            and handle the dispatching of the message to the destination WebView myweb.
             * if no WebView is provided and true id returned the message will be dropped.
             */
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                WebView childView = new WebView(view.getContext());
                childView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Uri dataUri = Uri.parse(url);
                        //对WebView要加载的url进行解析，不就是price=300&product_id=100005& user_idq
                        String price = dataUri.getQueryParameter("price");
                        return true;//就算是做了拦截，我也不加载你的页面
                    }
                });
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(childView);
                resultMsg.sendToTarget();
                return true;
            }

            /**
             * 获得web端console消息
             * @param consoleMessage web需要打印的console数据源
             * @return
             */
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onHideCustomView() {
            }

            // Fresh per bind, so each bind of this row resizes the WebView at most once.
            boolean changeLayoutParam = false;

            /**
             * 自定义视图出现时调用
             * @param paramView
             * @param paramCustomViewCallback
             */
            @Override
            public void onShowCustomView(View paramView, CustomViewCallback paramCustomViewCallback) {
            }

            /**
             * 0---100为加载进度
             * @param view
             * @param newProgress
             */
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress >= 90 && !changeLayoutParam) {
                    //获取WebView当前的布局参数
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) my_web.getLayoutParams();
                    //根据页面加载完成的情况重新设置WebView的高度
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    my_web.setLayoutParams(layoutParams);
                    changeLayoutParam = true;
                }


            }

        });


        // View client matching bindItem2's, except that onReceivedError ignores whether the
        // request was for the main frame.
        my_web.setWebViewClient(new WebViewClient() {

            /**
             * 拦截HTTP请求处理资源加载请求，API 21+
             * @param view
             * @param request
             * @return
             */

            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (!request.isForMainFrame() && request.getUrl().getPath().endsWith("/favicon.ico")) {
                    try {
                        return new WebResourceResponse("image/png", null,
                                new BufferedInputStream(
                                        view.getContext().getAssets().open("empty_favicon.ico")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            /**
             * 是重载shouldInterceptRequest(WebResourceRequest),API < 21
             * @param view
             * @param url
             * @return
             */
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (url.toLowerCase().contains("/favicon.ico")) {
                    try {
                        return new WebResourceResponse("image/png", null,
                                new BufferedInputStream(
                                        view.getContext().getAssets().open("empty_favicon.ico")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                String tag = "[tag]";
                if (url.contains(tag)) {
                    String fileName = url.replaceFirst("^http.*[tag]\\]", "");
                    try {
                        InputStream inputStream = getContext().getAssets().open(fileName);
                        String contentType = fileName.endsWith("css") ? "text/css" : "text/javascript";
                        return new WebResourceResponse(contentType, "UTF-8", inputStream);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            /**
             * 依次加载静态页面元素如js，图片资源等
             * @param view
             * @param url
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                WebView myweb = my_web;
                if (myweb != null) {
                    myweb.getSettings().setLoadsImagesAutomatically(true);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // As in bindItem2, "rechage" links are dropped and every other link loads in
                // place.
                if (!url.contains("rechage")) {
                    view.loadUrl(url);
                }
                return true;
            }

            /**
             * 页面资源加载错误
             * @param view
             * @param request
             * @param error
             */
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Hides the whole view for any failed request, so a failing image or script hides
                // a page that otherwise loaded.
                my_web.setVisibility(View.INVISIBLE);
            }

            /**
             * 加载遇到错误
             * @param view
             * @param request
             * @param errorResponse
             */
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                if (!request.isForMainFrame() && request.getUrl().getPath().endsWith("/favicon.ico")) {
                    //非主页面报错且请求为 favicon.ico，请在这里处理
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                my_web.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                my_web.setVisibility(View.INVISIBLE);
            }

            /**
             * 按键事件
             * @param view
             * @param event
             * @return
             */
            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return super.shouldOverrideKeyEvent(view, event);
            }


        });

        // Below KitKat images stay off until onPageFinished turns them on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            my_web.getSettings().setLoadsImagesAutomatically(true);
        } else {
            my_web.getSettings().setLoadsImagesAutomatically(false);
        }
    }

    /**
     * Expects a PJBean; the avatar URL goes to Fresco, and the name, evaluation text and
     * created_at string are shown as given.
     */
    private void bindItem4(BaseViewHoder holder, int position, CommonItem item) {
        PJBean bean = (PJBean) item.getData();
        SimpleDraweeView iv = holder.getViewById(R.id.server_iv);
        TextView name_tv = holder.getViewById(R.id.name_tv);
        TextView content_tv = holder.getViewById(R.id.content_tv);
        TextView time_tv = holder.getViewById(R.id.time_tv);
        FrescoUtils.setImgUrl(iv, bean.getHeader_img());

        name_tv.setText(bean.getName());
        content_tv.setText(bean.getEvaluate());
        time_tv.setText(bean.getCreated_at());
    }

    /**
     * Appended to getAbsolutePath(), which has no trailing separator, so the leading slash is
     * needed: a files dir "/x/files" gives "/x/files/webcache".
     */
    private static final String APP_CACHE_DIRNAME = "/webcache"; // web缓存目录
}
