/*
 * Serializable holder for one order line: goods, shop, price, quantity, chosen spec, points,
 * merged-order id, group-buy flag and free_postage. It only stores values through getters and
 * setters, with no validation or derived values.
 */
package com.jalreria.shudong.bean;

import java.io.Serializable;

public class CreatOrderBean implements Serializable {

    /**
     * Boxed Double, unlike the int fields, so it can be null; unboxing a null getFree_postage()
     * into a double throws NullPointerException.
     */
    private Double free_postage;

    private int integral;   //积分

    private int order_group_id;    //合并订单ID
    private int is_pt; //是否拼团
    private String spec_id;  //规格ID
    private String type_name;  //规格名称
    private String Specs;//规格

    /**
     * price and num are kept as text, so any arithmetic needs parsing first, and that fails on
     * null or non-numeric values.
     */
    private String goods_id;
    private String shop_name;
    private String price;
    private String num;
    private String shop_img;

    public Double getFree_postage() {
        return free_postage;
    }

    public void setFree_postage(Double free_postage) {
        this.free_postage = free_postage;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public int getOrder_group_id() {
        return order_group_id;
    }

    public void setOrder_group_id(int order_group_id) {
        this.order_group_id = order_group_id;
    }

    public int getIs_pt() {
        return is_pt;
    }

    public void setIs_pt(int is_pt) {
        this.is_pt = is_pt;
    }

    public String getSpec_id() {
        return spec_id;
    }

    public void setSpec_id(String spec_id) {
        this.spec_id = spec_id;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getSpecs() {
        return Specs;
    }

    /**
     * The parameter is lower-case specs, so the unqualified assignment targets the field Specs;
     * naming the parameter Specs would turn this into a self-assignment.
     */
    public void setSpecs(String specs) {
        Specs = specs;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getShop_img() {
        return shop_img;
    }

    public void setShop_img(String shop_img) {
        this.shop_img = shop_img;
    }
}
