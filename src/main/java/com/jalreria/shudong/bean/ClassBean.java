package com.jalreria.shudong.bean;

/**
 * One home-page category tile (sign 21); ids -1 and -2 mark the fixed tiles.
 */
public class ClassBean {

    private int id;
    private String name;
    private String icon;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }
}
