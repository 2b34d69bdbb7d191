/*
 * Read-only service row. Price and num come as strings, so totals must be computed by the reader
 * after parsing.
 */
package com.jalreria.shudong.bean;

/**
 * One service of the nursery order page (sign 58).
 */
public class YuOrderBean {

    private int id;
    private String img;
    private String name;
    private String price;
    private String num;

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getNum() {
        return num;
    }
}
