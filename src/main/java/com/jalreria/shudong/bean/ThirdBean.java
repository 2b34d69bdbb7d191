package com.jalreria.shudong.bean;

/**
 * Reply to a third-party login (sign 173).
 */
public class ThirdBean {

    private String token;
    private int expires_in;

    public String getToken() {
        return token;
    }

    public int getExpires_in() {
        return expires_in;
    }
}
