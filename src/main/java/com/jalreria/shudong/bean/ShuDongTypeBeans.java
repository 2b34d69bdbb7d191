/*
 * Carries one post id with its new like flag and like count. The sender fills it through the
 * setters, and each subscriber reads the getters.
 */
package com.jalreria.shudong.bean;

/**
 * EventBus event: the like state of a post changed.
 */
public class ShuDongTypeBeans {

    private int id;
    private int is_up;
    private String up_num;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIs_up() {
        return is_up;
    }

    public void setIs_up(int is_up) {
        this.is_up = is_up;
    }

    public String getUp_num() {
        return up_num;
    }

    public void setUp_num(String up_num) {
        this.up_num = up_num;
    }
}
