/*
 * One of the user's collected products, with product id, image, name and price text, all
 * read-only.
 */
package com.jalreria.shudong.bean;

/**
 * One collected product (sign 33).
 */
public class CollectionBean {

    /**
     * The product's id, which is not the id of a collection record.
     */
    private int goods_id;
    private String goods_img;
    private String goods_name;
    private String goods_price;

    public int getGoods_id() {
        return goods_id;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }
}
