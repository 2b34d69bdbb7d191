/*
 * Carries one saved delivery address: contact name and phone, the province, city and district both
 * as region codes and as names, the street detail and the default flag. Every field is read-only
 * here, and Serializable lets the whole address travel as one object.
 */
package com.jalreria.shudong.bean;

import java.io.Serializable;

/**
 * One saved delivery address (sign 27); also passed to EditAddressActivity.
 */
public class AddressBean implements Serializable {

    private int id;
    private String name;
    private String phone;
    private String p_code; // 省、市、区的行政区划代码
    /**
     * c_code and d_code follow p_code's scheme for city and district. The p_name, c_name and
     * d_name fields are the matching display names, kept next to the codes rather than derived
     * from them.
     */
    private String c_code;
    private String d_code;
    private String p_name;
    private String c_name;
    private String d_name;
    private String detail; // 详细地址
    private int is_default; // 1 = 默认地址

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getP_code() {
        return p_code;
    }

    public String getC_code() {
        return c_code;
    }

    public String getD_code() {
        return d_code;
    }

    public String getP_name() {
        return p_name;
    }

    public String getC_name() {
        return c_name;
    }

    public String getD_name() {
        return d_name;
    }

    public String getDetail() {
        return detail;
    }

    public int getIs_default() {
        return is_default;
    }
}
