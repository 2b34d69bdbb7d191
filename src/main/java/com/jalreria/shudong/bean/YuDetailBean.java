/*
 * Serializable detail model in which most fields are read-only. major_id and is_follow have
 * setters, so those two can change after the reply is parsed. Price and star stay strings and are
 * parsed, if at all, by the reader.
 */
package com.jalreria.shudong.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Detail of one nursery master (sign 60); handed to the four detail tabs.
 */
public class YuDetailBean implements Serializable {

    private int user_id;
    private int major_id;
    private String header_img;
    private String real_name;
    private String price;
    private String service_area;
    private String brief;
    private int sale_num;
    /**
     * Star is text, so a reader that needs a number must parse it and handle bad input.
     */
    private String star;
    private int is_follow; // 1 = 已关注
    private int sex; // 1 男, 2 女
    private int age;
    private int job_age;
    /**
     * Declared as List, so serializing the bean also depends on the runtime list class being
     * Serializable.
     */
    private List<String> majors;
    /**
     * Declared as ArrayList, which is a Serializable class, unlike the declared type of majors.
     */
    private ArrayList<String> imgs;
    private String detail; // 服务详情 (HTML)
    private String notice; // 购买须知 (HTML)

    public int getUser_id() {
        return user_id;
    }

    public int getMajor_id() {
        return major_id;
    }

    public void setMajor_id(int major_id) {
        this.major_id = major_id;
    }

    public String getHeader_img() {
        return header_img;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getPrice() {
        return price;
    }

    public String getService_area() {
        return service_area;
    }

    public String getBrief() {
        return brief;
    }

    public int getSale_num() {
        return sale_num;
    }

    public String getStar() {
        return star;
    }

    public int getIs_follow() {
        return is_follow;
    }

    /**
     * Only changes this local copy; no request is sent from here.
     */
    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public int getJob_age() {
        return job_age;
    }

    public List<String> getMajors() {
        return majors;
    }

    public ArrayList<String> getImgs() {
        return imgs;
    }

    public String getDetail() {
        return detail;
    }

    public String getNotice() {
        return notice;
    }
}
