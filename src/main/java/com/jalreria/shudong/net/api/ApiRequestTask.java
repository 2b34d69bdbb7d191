/*
 * Maps a numeric sign to an HTTP endpoint and method, then hands the request to the shared
 * HttpQueue. request() first cancels anything queued under the same tag and picks a base URL. Two
 * WeChat OAuth signs build a full URL from values in the params map; every other sign starts from
 * Constant.ROOT_URI and keeps params as form fields. A path is then appended in one of two switch
 * statements, and the call goes out through startRequest(), or through startFileRequest() for
 * uploads. The URL and method being built live in two static fields that each call resets, and the
 * login token is attached only for backend URLs.
 */
package com.jalreria.shudong.net.api;

import com.jalreria.shudong.app.Constant;
import com.jalreria.shudong.app.UserInfoManage;
import com.jalreria.shudong.ui.activity.QrCodeDetailActivity;
import com.txf.net_okhttp3library.HttpQueue;
import com.txf.net_okhttp3library.HttpRequest;

import java.util.HashMap;

import okhttp3.Callback;
import okhttp3.Request;

public class ApiRequestTask {
    /**
     * Sign values passed to request(); they are switch case labels, so each must stay distinct or
     * the switch will not compile. They run from 1 to 74 and from 171 to 183, plus TAG_START_.
     */
    public static final int TAG_START_LOGIN = 1;
    public static final int TAG_UPLOAD_FILE = 2;
    public static final int TAG_START_APPBASIC = 3;
    public static final int TAG_SHOP_GET_ALLCATE = 4;
    public static final int TAG_START_REGISTER = 5;
    public static final int TAG_START_SEND_SMS = 6;
    public static final int TAG_START_CODE_LOGIN = 7;
    public static final int TAG_START_RESET_PASSWORD = 8;
    /**
     * Handled only in the second switch of request(), where a path taken from QrCodeDetailActivity
     * is appended.
     */
    public static final int TAG_START_ = 11111;
    public static final int TAG_SHOP_LIST = 9;
    public static final int TAG_MY_USER_INFO = 10;
    public static final int TAG_SHUDONG_TYPE_LIST = 11;
    public static final int TAG_SHUDONG_TYPE_DATA_LIST = 12;
    public static final int TAG_SHUDONG_COMMENTS_LIST = 13;
    public static final int TAG_SHUDONG_FOLLOW = 14;
    public static final int TAG_SHUDONG_COLLECTION = 15;
    public static final int TAG_SHUDONG_PUBLISH = 16;
    public static final int TAG_SHUDONG_MY_SHOP = 17;
    public static final int TAG_SHUDONG_DEL = 18;
    public static final int TAG_SHUDONG_COMMENT = 19;
    public static final int TAG_SHUDONG_UP = 20;
    /**
     * From here on, the names drop the TAG_ prefix but are used the same way, as sign values in
     * request().
     */
    public static final int GOODGETTOP =21;
    public static final int GETBANNER =22;
    public static final int SHOPDETAIL =23;
    public static final int EVALUATES =24;
    public static final int COLLECTION =25;
    public static final int ADDCAR =26;
    public static final int GETADDRESS =27;
    public static final int ADDADDRESS =28;
    public static final int EDITUSER =29;
    public static final int  fundsdetails=30;
    public static final int  cashView=31;
    public static final int  fundscash=32;
    public static final int  collections=33;
    public static final int  collectionsPOST=34;
    public static final int myTeam=35;
    public static final int userRebate=36;
    public static final int feedback=37;
    public static final int orders=38;
    public static final int carList=39;
    public static final int carListedit=40;
    public static final int detailGoods=41;
    public static final int getArea=42;
    //删除地址
    public static final int DELETEArea=43;
    //评论
    public static final int comment=44;
    //购物车下单
    public static final int carOrder=45;
    //商品直接购买
    public static final int makeOrder=46;
    //商品删除
    public static final int GOODDEL=47;
    //订单取消
    public static final int ORDERCANCEL=48;
    //订单确认
    public static final int ORDERconfirm=49;
    //订单物流
    public static final int ORDERexpress=50;
    //订单评价
    public static final int ORDERevaluate=51;
    //订单详情
    public static final int ORDERDETAIL=52;
    //唤起支付
    public static final int GETSIGN=53;
    //申请苗圃
    public static final int apply=54;
    public static final int nurseryindex=55;
    public static final int nurseryorders=56;
    public static final int nurserydel=57;
    public static final int nurseryservice=58;
    public static final int nurseryeditPrice=59;
    //苗圃详情
    public static final int nurseryeditview=60;
    public static final int nurseryfinish=61;

    public static final int nurseryorderDetail=62;
    public static final int nurserynurseries=63;
    public static final int nurseryorder=64;
    public static final int nurseryevaluates=65;

    public static final int nurseryfollow=66;

    public static final int nurseryfollow2=67;
    //粉丝
    public static final int nurseryfans=68;

    public static final int nurseryview=69;
    //获取运费
    public static final int countPostage=70;
    public static final int goodsshareCallback=71;
    public static final int shareCallback=72;
    /**
     * getUploadToken and getUploadToken1 both produce the same GET /v1/base/getUploadToken
     * request.
     */
    public static final int getUploadToken=73;
    public static final int getUploadToken1=74;
    /**
     * Every sign from 171 to 183 is handled in the second switch; getUserInfo and getAccess_token
     * also select the WeChat base URL at the top of request().
     */
    public static final int getUserInfo  = 172;
    public static final int getAccess_token=171;
    public static final int third = 173;
    public static final int OrdersCount = 174;
    public static final int Report = 175;
    public static final int Integrals = 176;
    public static final int POSTEDIT = 177;
    public static final int forSaleDetail = 178;
    //申请出售
    public static final int applyForSale = 179;
    //售后申请
    public static final int orderAfterSale = 180;
    //苗圃取消
    public static final int nurseryCancel = 181;
    //苗圃评价
    public static final int nurseryevaluate = 182;
    //苗圃订单确认
    public static final int nurseryconfirm = 183;
    /**
     * URL and HTTP method for the call being built; static, so each request() call overwrites both
     * before reading them.
     */
    static String requestType;
    static StringBuffer httpUrl;
    /**
     * sign selects the endpoint, and tag keys the request in HttpQueue for cancelling and
     * queueing. For backend signs, params becomes the form body; for the two WeChat signs it is
     * only read to fill the query string.
     */
    public static void request(int  sign,int tag, HashMap<String, Object> params, Callback callback) {
        // Asks the queue to cancel whatever is held under this tag, so two requests issued back to
        // back with one tag do not both stay queued.
        HttpQueue.newHttpQueue().cancelRequest(tag);
        // WeChat requests carry their parameters in the URL, so no form parameters are sent
        HashMap<String, Object> requestParams = null;
        // WeChat code exchange: the "code" value goes into the query string and requestParams
        // stays null, so no params map is passed on. A missing key is concatenated as the text
        // null.
        if (sign==getAccess_token) {
            httpUrl = new StringBuffer("https://api.weixin.qq.com/sns/oauth2/access_token?" +
                    "appid=YOUR_WECHAT_APP_ID" +
                    "&secret=YOUR_WECHAT_APP_SECRET" +
                    "&code=" +params.get("code") +
                    "&grant_type=authorization_code");
        }else if (sign==getUserInfo) {
            // Same pattern with "access_token" and "openid"; params must be non-null for either
            // WeChat sign, since it is dereferenced here.
            httpUrl = new StringBuffer("https://api.weixin.qq.com/sns/userinfo?" +
                    "access_token=" +params .get("access_token") +
                    "&openid=" +params.get("openid"));
        }else {
            // Backend calls: the path is appended below and the caller's map is sent unchanged as
            // form parameters.
            httpUrl = new StringBuffer(Constant.ROOT_URI);
            requestParams = params;
        }
        // Default method; a sign matched by neither switch is sent as POST to the bare ROOT_URI
        // with its params.
        requestType = "POST";

        //根据请求tag，选择对应的请求链接
        switch (sign) {
            // Each case appends a path to ROOT_URI and sets the method; e.g. sign 9
            // (TAG_SHOP_LIST) gives ROOT_URI + "/v1/goods/goodsList" as GET. Several signs share a
            // path, so the method is what tells them apart.
            case TAG_START_LOGIN:
                httpUrl.append("/v1/auth/login");
                requestType = "POST";
                break;
            case TAG_START_APPBASIC:
                httpUrl.append("/v1/base/appBasic");
                requestType = "GET";
                break;
            case TAG_SHOP_GET_ALLCATE:
                httpUrl.append("/v1/goods/getAllCate");
                requestType = "GET";
                break;
            case TAG_START_REGISTER:
                httpUrl.append("/v1/auth/register");
                requestType = "POST";
                break;
            case TAG_START_SEND_SMS:
                httpUrl.append("/v1/base/sms");
                requestType = "POST";
                break;
            case TAG_START_CODE_LOGIN:
                httpUrl.append("/v1/auth/code");
                requestType = "POST";
                break;
            case TAG_START_RESET_PASSWORD:
                httpUrl.append("/v1/auth/resetPassword");
                requestType = "POST";
                break;
            case TAG_SHOP_LIST:
                httpUrl.append("/v1/goods/goodsList");
                requestType = "GET";
                break;
            case TAG_MY_USER_INFO:
                httpUrl.append("/v1/user/getInfo");
                requestType = "POST";
                break;
            case TAG_SHUDONG_TYPE_LIST:
                httpUrl.append("/v1/posts/cate");
                requestType = "GET";
                break;
            case TAG_SHUDONG_TYPE_DATA_LIST:
                httpUrl.append("/v1/posts/lists");
                requestType = "GET";
                break;
            case TAG_SHUDONG_COMMENTS_LIST:
                httpUrl.append("/v1/posts/comments");
                requestType = "GET";
                break;
            case TAG_SHUDONG_FOLLOW:
                httpUrl.append("/v1/posts/follow");
                requestType = "POST";
                break;
            case TAG_SHUDONG_COLLECTION:
                httpUrl.append("/v1/posts/collection");
                requestType = "POST";
                break;
            case TAG_SHUDONG_PUBLISH:
                httpUrl.append("/v1/posts/publish");
                requestType = "POST";
                break;
            case TAG_SHUDONG_MY_SHOP:
                httpUrl.append("/v1/posts/myGoods");
                requestType = "GET";
                break;
            case TAG_SHUDONG_DEL:
                httpUrl.append("/v1/posts/del");
                requestType = "DELETE";
                break;
            case TAG_SHUDONG_COMMENT:
                httpUrl.append("/v1/posts/comment");
                requestType = "POST";
                break;
            case TAG_SHUDONG_UP:
                httpUrl.append("/v1/posts/up");
                requestType = "POST";
                break;
            case  GOODGETTOP:
                httpUrl.append("/v1/goods/getTop");
                requestType = "GET";
                break;
            case  GETBANNER:
                httpUrl.append("/v1/base/getBanner");
                requestType = "GET";
                break;
            case SHOPDETAIL:
                httpUrl.append("/v1/goods/detail");
                requestType = "GET";
                break;
            case EVALUATES:
                httpUrl.append("/v1/goods/evaluates");
                requestType = "GET";
                break;
            case COLLECTION:
                httpUrl.append("/v1/goods/collection");
                requestType = "POST";
                break;
            case ADDCAR:
                httpUrl.append("/v1/goods/add");
                requestType = "POST";
                break;
            // GETADDRESS, ADDADDRESS and DELETEArea all hit /v1/user/addresses and differ only by
            // method (GET, POST, DELETE).
            case GETADDRESS:
                httpUrl.append("/v1/user/addresses");
                requestType = "GET";
                break;
            case ADDADDRESS:
                httpUrl.append("/v1/user/addresses");
                requestType = "POST";
                break;
            case EDITUSER:
                httpUrl.append("/v1/user/edit");
                requestType = "POST";
                break;
            case fundsdetails:
                httpUrl.append("/v1/funds/details");
                requestType = "GET";
                break;
            case cashView:
                httpUrl.append("/v1/funds/cashView");
                requestType = "GET";
                break;
            case fundscash:
                httpUrl.append("/v1/funds/cash");
                requestType = "GET";
                break;
            case collections:
                httpUrl.append("/v1/goods/collections");
                requestType = "GET";
                break;
            // Same path and method as COLLECTION.
            case collectionsPOST:
                httpUrl.append("/v1/goods/collection");
                requestType = "POST";
                break;
            case myTeam:
                httpUrl.append("/v1/user/myTeam");
                requestType = "GET";
                break;
            case userRebate:
                httpUrl.append("/v1/user/userRebate");
                requestType = "GET";
                break;
            case feedback:
                httpUrl.append("/v1/user/feedback");
                requestType = "POST";
                break;
            case orders:
                httpUrl.append("/v1/orders/orders");
                requestType = "GET";
                break;
            case carList:
                httpUrl.append("/v1/goods/carList");
                requestType = "GET";
                break;
            case carListedit:
                httpUrl.append("/v1/goods/edit");
                requestType = "POST";
                break;
            // Appends the bare /v1/goods path with DELETE; no id is added to the URL here, so any
            // identifier can only travel in params.
            case detailGoods:
                httpUrl.append("/v1/goods");
                requestType = "DELETE";
                break;
            case getArea:
                httpUrl.append("/v1/user/getArea");
                requestType = "GET";
                break;
            case DELETEArea:
                httpUrl.append("/v1/user/addresses");
                requestType = "DELETE";
                break;
            // Same path and method as TAG_SHUDONG_COMMENT, so the two signs send identical
            // requests.
            case comment:
                httpUrl.append("/v1/posts/comment");
                requestType = "POST";
                break;
            case carOrder:
                httpUrl.append("/v1/goods/carOrder");
                requestType = "POST";
                break;
            case makeOrder:
                httpUrl.append("/v1/goods/makeOrder");
                requestType = "POST";
                break;
            case GOODDEL:
                httpUrl.append("/v1/goods/del");
                requestType = "DELETE";
                break;
            case ORDERCANCEL:
                httpUrl.append("/v1/orders/cancel");
                requestType = "POST";
                break;
            case ORDERconfirm:
                httpUrl.append("/v1/orders/confirm");
                requestType = "POST";
                break;
            case ORDERexpress:
                httpUrl.append("/v1/orders/express");
                requestType = "GET";
                break;
            case ORDERevaluate:
                httpUrl.append("/v1/orders/evaluate");
                requestType = "POST";
                break;
            case ORDERDETAIL:
                httpUrl.append("/v1/orders/detail");
                requestType = "GET";
                break;
            case GETSIGN:
                httpUrl.append("/v1/pay/getSign");
                requestType = "POST";
                break;
            case apply:
                httpUrl.append("/v1/nursery/apply");
                requestType = "POST";
                break;
            case nurseryindex:
                httpUrl.append("/v1/nursery/index");
                requestType = "GET";
                break;
            case nurseryorders:
                httpUrl.append("/v1/nursery/orders");
                requestType = "GET";
                break;
            case nurserydel:
                httpUrl.append("/v1/nursery/del");
                requestType = "DELETE";
                break;
            case nurseryservice:
                httpUrl.append("/v1/nursery/service");
                requestType = "GET";
                break;
            case nurseryeditPrice:
                httpUrl.append("/v1/nursery/editPrice");
                requestType = "POST";
                break;
            case nurseryeditview:
                httpUrl.append("/v1/nursery/detail");
                requestType = "GET";
                break;
            case nurseryfinish:
                httpUrl.append("/v1/nursery/finish");
                requestType = "POST";
                break;
            case nurseryorderDetail:
                httpUrl.append("/v1/nursery/orderDetail");
                requestType = "GET";
                break;
            case nurserynurseries:
                httpUrl.append("/v1/nursery/nurseries");
                requestType = "GET";
                break;
            case nurseryorder:
                httpUrl.append("/v1/nursery/order");
                requestType = "POST";
                break;
            case nurseryevaluates:
                httpUrl.append("/v1/nursery/evaluates");
                requestType = "GET";
                break;
            // Same path and method as TAG_SHUDONG_FOLLOW.
            case nurseryfollow:
                httpUrl.append("/v1/posts/follow");
                requestType = "POST";
                break;
            // Unlike nurseryfollow, this reads the plural /v1/posts/follows by GET.
            case nurseryfollow2:
                httpUrl.append("/v1/posts/follows");
                requestType = "GET";
                break;
            case nurseryfans:
                httpUrl.append("/v1/posts/fans");
                requestType = "GET";
                break;
            case nurseryview:
                httpUrl.append("/v1/nursery/view");
                requestType = "GET";
                break;
            case countPostage:
                httpUrl.append("/v1/goods/countPostage");
                requestType = "GET";
                break;
            case  goodsshareCallback:
                httpUrl.append("/v1/goods/shareCallback");
                requestType = "POST";
                break;
            case  shareCallback:
                httpUrl.append("/v1/posts/shareCallback");
                requestType = "POST";
                break;
            case getUploadToken:
                httpUrl.append("/v1/base/getUploadToken");
                requestType = "GET";
                break;
            // Identical to the getUploadToken case above.
            case getUploadToken1:
                httpUrl.append("/v1/base/getUploadToken");
                requestType = "GET";
                break;
        }
        // This switch covers the upload sign, TAG_START_ and signs 171 to 183, none of which
        // appear in the first switch, so at most one of the two switches matches a given sign.
        switch (sign){
            // Uploads leave early through startFileRequest() with the backend params, skipping
            // requestType and startRequest(); e.g. sign 2 gives ROOT_URI + "/v1/base/upload".
            case TAG_UPLOAD_FILE:
                httpUrl.append("/v1/base/upload");
                startFileRequest(tag, requestParams, callback,httpUrl.toString());
                return;
            // Appends a path constant from QrCodeDetailActivity to ROOT_URI, sent as POST with the
            // caller's params.
            case TAG_START_:
                httpUrl.append(QrCodeDetailActivity.QR_TAG_START_);
                requestType = "POST";
                break;
            case third:
                httpUrl.append("/v1/auth/third");
                requestType = "POST";
                break;
            // The WeChat signs already hold a complete URL from the top of request(), so only the
            // method is set. Because that URL does not start with ROOT_URI, startRequest() adds no
            // token.
            case getAccess_token:
                requestType = "POST";
                break;
            case getUserInfo:
                requestType = "POST";
                break;
            case OrdersCount:
                httpUrl.append("/v1/orders/count");
                requestType = "GET";
                break;
            case Report:
                httpUrl.append("/v1/posts/report");
                requestType = "POST";
                break;
            case Integrals:
                httpUrl.append("/v1/funds/integrals");
                requestType = "GET";
                break;
            case POSTEDIT:
                httpUrl.append("/v1/posts/edit");
                requestType = "POST";
                break;
            case forSaleDetail:
                httpUrl.append("/v1/orders/forSaleDetail");
                requestType = "GET";
                break;
            //申请出售
            case applyForSale:
                httpUrl.append("/v1/orders/applyForSale");
                requestType = "POST";
                break;
            //售后申请
            case orderAfterSale:
                httpUrl.append("/v1/orders/orderAfterSale");
                requestType = "POST";
                break;
            //苗圃取消
            case nurseryCancel:
                httpUrl.append("/v1/nursery/cancel");
                requestType = "GET";
                break;
            //苗圃评价
            case nurseryevaluate:
                httpUrl.append("/v1/nursery/evaluate");
                requestType = "POST";
                break;
            //苗圃订单确认
            case nurseryconfirm:
                httpUrl.append("/v1/nursery/confirm");
                requestType = "GET";
                break;
        }
        // Every sign except uploads ends here, the WeChat ones included; the Authorization header
        // rule below keeps the login token for the backend's own URLs.
        startRequest(tag, requestParams, httpUrl.toString(), requestType, callback);
    }

    //post请求
    public static void startRequest(int tag, HashMap<String, Object> params, String url, Callback callback) {
        // Convenience overload that sends the form as POST.
        startRequest(tag, params, url, "POST", callback);
    }

    /**
     * Adds the login token as a raw Authorization header, with no scheme prefix, only when
     * checkLoginState() returns 1 and url is the backend's (Constant.ROOT_URI). Otherwise the
     * request goes without it, so no other host (WeChat's) gets the token.
     */
    public static void startRequest(int tag, HashMap<String, Object> params, String url, String method, Callback callback) {
        // Builds the form request, then starts a builder from it so a header can be added before
        // the final Request is built.
        Request request = HttpRequest.createFormRequest(url, method, params);
        Request.Builder builder = request.newBuilder();
        if (UserInfoManage.getInstance().checkLoginState() == 1 && url.startsWith(Constant.ROOT_URI)) {
            builder.addHeader("Authorization", UserInfoManage.getInstance().getUserInfo().getToken());
        }
        // Queued under tag, the same key that cancelRequest(tag) looks up at the start of the next
        // request() call with this tag.
        HttpQueue.newHttpQueue().addRequest(tag, builder.build(), callback);
    }

    /**
     * Builds an upload request from params and queues it. Unlike startRequest(), it adds the token
     * without checking the host; it is private, and its only caller, request(), always passes a
     * URL built on ROOT_URI.
     */
    private static void startFileRequest(int tag, HashMap<String, Object> params, Callback callback,String url) {
        Request request = HttpRequest.createFileRequest(url, params);
        Request.Builder builder = request.newBuilder();
        if (UserInfoManage.getInstance().checkLoginState() == 1) {
            builder.addHeader("Authorization", UserInfoManage.getInstance().getUserInfo().getToken());
        }
        // Goes through the queue's file method instead of addRequest(), under the same tag that
        // request() cancelled first.
        HttpQueue.newHttpQueue().addFileRequest(tag, builder.build(), callback);
    }
}
