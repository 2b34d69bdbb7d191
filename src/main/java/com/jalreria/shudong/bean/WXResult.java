package com.jalreria.shudong.bean;

/**
 * WeChat access-token reply (sign 171 and the direct WeChat call).
 */
public class WXResult {

    public String access_token;
    public String openid;
}
