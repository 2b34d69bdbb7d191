/*
 * Gathers app-wide constants on top of those inherited from UIConstant: the backend base URL and a
 * Qiniu upload URL rewrite, both steered by the shudong.backend system property, one mutable share
 * flag, and integer and string codes for list item types, UI actions, permission and QR-scan
 * requests, and stored keys. ROOT_URI is fixed when the class loads, while the converter rereads
 * the property on each call.
 */
package com.jalreria.shudong.app;

import com.qiniu.android.http.UrlConverter;
import com.txf.ui_mvplibrary.app.UIConstant;

public class Constant extends UIConstant {

    /**
     * The backend's base URL: the system property shudong.backend where it is set (tests and the
     * start point it at the replacement server), else the real host.
     */
    public static final String ROOT_URI = System.getProperty("shudong.backend", "https://backend.example"); //原始地址

    /**
     * Added to every Qiniu upload Configuration: with shudong.backend set, uploads go to that
     * server's form-upload replacement; without it, Qiniu's own URL stays.
     */
    public static final UrlConverter UPLOAD_URL_CONVERTER =
            url -> System.getProperty("shudong.backend") == null ? url : ROOT_URI + "/qiniu/upload";

    /**
     * Being non-final, this flag is shared mutable state that any code can set at runtime; the
     * final int and String constants here are instead copied into callers at compile time, so
     * changing them needs those callers rebuilt.
     */
    public static boolean SHARE = false; //是否可以分享

    /**
     * Codes 1 to 11 run consecutively, then the values jump to 100 through 104, and TYPE_NULL sits
     * at 1000, outside both runs.
     */
    public static final int TYPE_ITEM_1 = 1;
    public static final int TYPE_ITEM_2 = 2;
    public static final int TYPE_ITEM_3 = 3;
    public static final int TYPE_ITEM_4 = 4;
    public static final int TYPE_ITEM_5 = 5;
    public static final int TYPE_ITEM_6 = 6;
    public static final int TYPE_ITEM_7 = 7;
    public static final int TYPE_ITEM_8 = 8;
    public static final int TYPE_ITEM_9 = 9;
    public static final int TYPE_ITEM_10 = 10;
    public static final int TYPE_ITEM_11 = 11;
    public static final int TYPE_ITEM_12 = 100;
    public static final int TYPE_ITEM_13 = 101;
    public static final int TYPE_ITEM_14 = 102;
    public static final int TYPE_ITEM_15 = 103;
    public static final int TYPE_ITEM_16 = 104;
    public static final int TYPE_NULL = 1000;

    /*事件类型*/
    public static final int ACTION_BANNER = 12;
    /**
     * Tab codes 0 to 4 follow tab order; with ACTION_BANNER at 12 and the codes 17 to 34, every
     * action value here differs, so one switch can tell them apart.
     */
    public static final int ACTION_MAIN_NAVIGATION_TAB1 = 0;
    public static final int ACTION_MAIN_NAVIGATION_TAB2 = 1;
    public static final int ACTION_MAIN_NAVIGATION_TAB3 = 2;
    public static final int ACTION_MAIN_NAVIGATION_TAB4 = 3;
    public static final int ACTION_MAIN_NAVIGATION_TAB5 = 4;
    public static final int ACTION_PLAYER_GESTURE_1 = 17;
    public static final int ACTION_PLAYER_GESTURE_2 = 18;
    public static final int ACTION_PLAYER_GESTURE_3 = 19;
    public static final int ACTION_PLAYER_GESTURE_4 = 20;
    public static final int ACTION_PLAYER_GESTURE_5 = 21;
    public static final int ACTION_PLAYER_GESTURE_6 = 22;
    public static final int ACTION_SEND_TEXT = 23;
    public static final int ACTION_VIEW_CLICK_1 = 24;
    public static final int ACTION_VIEW_CLICK_2 = 25;
    public static final int ACTION_VIEW_CLICK_3 = 26;
    public static final int ACTION_VIEW_CLICK_4 = 27;
    public static final int ACTION_VIEW_CLICK_5 = 28;
    public static final int ACTION_PLAYER_STOP = 29;
    public static final int ACTION_PLAYER_PLAY_ING = 30;
    public static final int ACTION_PLAYER_PLAY_FINISH = 31;
    public static final int ACTION_SEL_IMG = 32;
    public static final int ACTION_SEND_IMG = 33;
    public static final int ACTION_PLAYER_PLAY_GD = 34;

    /*权限申请相关*/
    public static final int REQ_PERM_CAMERA = 11003;
    /**
     * The request codes 11002, 11003 and 11004 differ, so a result callback can tell which request
     * it answers.
     */
    public static final int REQ_PERM_EXTERNAL_STORAGE = 11004;

    /*扫描二维码*/
    public static final int REQ_QR_CODE = 11002;
    public static final String INTENT_EXTRA_KEY_QR_SCAN = "qr_scan_result";

    /*登录相关-----------------------------------------------------------start*/
    public static final String KEY_LOG_IN_USERNAME = "USER_NAME";   //登录用户名
    public static final String KEY_LOG_IN_PARAM = "USER_DATA";      //是否登录参数
    /*登录相关-----------------------------------------------------------end*/

    //是否保存语音
    public static final String KEY_IS_SAVE_VOICE = "IS_SAVE_VOICE";
}
