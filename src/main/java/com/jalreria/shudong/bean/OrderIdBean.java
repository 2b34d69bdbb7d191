package com.jalreria.shudong.bean;

/**
 * Reply to creating an order (signs 45 and 46).
 */
public class OrderIdBean {

    private int order_id;
    private int is_pay;

    public int getOrder_id() {
        return order_id;
    }

    public int getIs_pay() {
        return is_pay;
    }
}
