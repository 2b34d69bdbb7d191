/*
 * One nursery-service order in a list: id, avatar, code_url, major, name, price text, a numeric
 * status with its status_text, star rating, an is_sign_for flag and two phone numbers. All fields
 * are read-only.
 */
package com.jalreria.shudong.bean;

/**
 * One nursery-service order in the order lists (sign 56).
 */
public class ServerOrderBean {

    private int id;
    private String header_img;
    private String code_url;
    private String major;
    private String name;
    private String price;
    /**
     * The numeric code and its text arrive together, so logic can compare status while display
     * uses status_text.
     */
    private int status;
    private String status_text;
    private String star;
    private int is_sign_for;
    /**
     * phone and major_phone are separate numbers, and using one in place of the other dials a
     * different number.
     */
    private String phone;
    private String major_phone;

    public int getId() {
        return id;
    }

    public String getHeader_img() {
        return header_img;
    }

    public String getCode_url() {
        return code_url;
    }

    public String getMajor() {
        return major;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public String getStar() {
        return star;
    }

    public int getIs_sign_for() {
        return is_sign_for;
    }

    public String getPhone() {
        return phone;
    }

    public String getMajor_phone() {
        return major_phone;
    }
}
