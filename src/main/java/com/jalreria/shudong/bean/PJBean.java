/*
 * One review of a nursery master: reviewer avatar and name, the review text and its time, all
 * read-only strings.
 */
package com.jalreria.shudong.bean;

/**
 * One review of a nursery master (sign 65).
 */
public class PJBean {

    private String header_img;
    private String name;
    private String evaluate;
    private String created_at;

    public String getHeader_img() {
        return header_img;
    }

    public String getName() {
        return name;
    }

    public String getEvaluate() {
        return evaluate;
    }

    public String getCreated_at() {
        return created_at;
    }
}
