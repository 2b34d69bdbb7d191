/*
 * Service row with read-only reply fields plus two writable ones: check starts false, and price
 * can be replaced after parsing.
 */
package com.jalreria.shudong.bean;

/**
 * One nursery service (sign 55); check and price hold the user's choice.
 */
public class YIDBean {

    private int id;
    private String name;
    private String img;
    private String num;
    private String price;
    /**
     * Defaults to false, so every service starts unselected until setCheck is called.
     */
    private boolean check;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getNum() {
        return num;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
