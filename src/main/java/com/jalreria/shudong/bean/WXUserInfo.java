/*
 * Serializable user profile held in public fields: nickname, headimgurl, openid, unionid and sex.
 * The full constructor takes openid before headimgurl, unlike the field order, so arguments must
 * follow the parameter list.
 */
package com.jalreria.shudong.bean;

import java.io.Serializable;

public class WXUserInfo implements Serializable {
    public String nickname;
    public String headimgurl;
    public String openid;
    public String unionid;
    public String sex;


    public WXUserInfo() {
    }

    public WXUserInfo(String nickname, String openid, String headimgurl, String unionid, String sex) {
        this.nickname = nickname;
        this.openid = openid;
        this.headimgurl = headimgurl;
        this.unionid = unionid;
        this.sex = sex;
    }
}
