/*
 * One shopping-cart row: product name, image, price text, spec and type name, the chosen quantity
 * next to the stock, the free-postage threshold and points. Only num and checked can change after
 * the row is built, which lets a cart screen edit quantity and selection in place. Serializable,
 * so the selected rows can be passed on as objects.
 */
package com.jalreria.shudong.bean;

import java.io.Serializable;

/**
 * One shopping-cart row (sign 39); the checked list goes to CreateOrderActivity.
 */
public class Carbean implements Serializable {

    private int id; // 购物车行ID
    private String goods_name;
    private String goods_img;
    /**
     * The price is kept as text, so any total needs parsing first.
     */
    private String goods_price;
    private String goods_spec;
    private String type_name;
    private int num;
    private int stock;
    private boolean checked;
    private int free_postage; // 满多少包邮
    private int integral;

    public int getId() {
        return id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_spec() {
        return goods_spec;
    }

    public String getType_name() {
        return type_name;
    }

    public int getNum() {
        return num;
    }

    /**
     * Changes only this copy. Nothing here keeps num between 1 and stock.
     */
    public void setNum(int num) {
        this.num = num;
    }

    public int getStock() {
        return stock;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * The selection state lives on the row itself rather than in a separate set.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getFree_postage() {
        return free_postage;
    }

    public int getIntegral() {
        return integral;
    }
}
