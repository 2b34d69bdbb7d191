package com.jalreria.shudong.bean;

/**
 * One province, city or district of the region picker (sign 42).
 */
public class CityBean {

    private int id;
    private String code;
    private String name;
    private int parent_id;

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getParent_id() {
        return parent_id;
    }
}
