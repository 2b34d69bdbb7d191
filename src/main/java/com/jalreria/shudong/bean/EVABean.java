/*
 * One product review: the reviewer's avatar and name, time, text, the type and spec that were
 * bought, and the attached pictures, all read-only.
 */
package com.jalreria.shudong.bean;

import java.util.List;

/**
 * One product review (sign 24).
 */
public class EVABean {

    private String header_img;
    private String user_name;
    private String created_at;
    private String evaluate;
    private String type_name;
    private String spec;
    private List<String> imgs;

    public String getHeader_img() {
        return header_img;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getEvaluate() {
        return evaluate;
    }

    public String getType_name() {
        return type_name;
    }

    public String getSpec() {
        return spec;
    }

    /**
     * Returns the list itself rather than a copy, so callers share and can change it.
     */
    public List<String> getImgs() {
        return imgs;
    }
}
