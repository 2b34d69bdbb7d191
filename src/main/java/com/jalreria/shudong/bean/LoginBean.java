package com.jalreria.shudong.bean;

/**
 * EventBus event carrying the WeChat auth code to LogInActivity.
 */
public class LoginBean {

    private String code;

    public LoginBean(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
