/*
 * One nursery master as a list row: three ids, avatar, real name, and job age, distance, price and
 * star rating kept as text. Serializable, so the same object can go on to the next screens
 * unchanged.
 */
package com.jalreria.shudong.bean;

import java.io.Serializable;

/**
 * One nursery master in a list (sign 63); passed on to the detail and order screens.
 */
public class FuYouBean implements Serializable {

    /**
     * id, user_id and major_id are three different numbers, and passing one where another is
     * expected sends the wrong id.
     */
    private int id;
    private int user_id;
    private int major_id;
    private String header_img;
    private String real_name;
    private String job_age;
    /**
     * distance, price and star are strings, so any sorting or arithmetic must parse them first.
     */
    private String distance;
    private String price;
    private String star;

    public int getId() {
        return id;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getMajor_id() {
        return major_id;
    }

    public String getHeader_img() {
        return header_img;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getJob_age() {
        return job_age;
    }

    public String getDistance() {
        return distance;
    }

    public String getPrice() {
        return price;
    }

    public String getStar() {
        return star;
    }
}
