// Stand-in for the Umeng share SDK (com.umeng.socialize, not served by any registry), written for
// this app's calls. The share service is not rebuilt: nothing is shared.
package com.umeng.socialize.bean;

/** The share targets the app offers: a WeChat chat or WeChat Moments. */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE
}
