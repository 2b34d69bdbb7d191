package com.jalreria.shudong.bean;

/**
 * Qiniu upload token and the domain that prefixes uploaded keys (signs 73, 74).
 */
public class QNBean {

    private String token;
    private String url;

    public String getToken() {
        return token;
    }

    public String getUrl() {
        return url;
    }
}
