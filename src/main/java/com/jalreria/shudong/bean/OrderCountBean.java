/*
 * Serializable holder for three int counters, no_pay, no_exp and no_get, with getters and setters;
 * because they are primitives, each reads 0 when never set.
 */
package com.jalreria.shudong.bean;

import java.io.Serializable;

public class OrderCountBean implements Serializable {

    private int no_pay;
    private int no_exp;
    private int no_get;

    public int getNo_pay() {
        return no_pay;
    }

    public void setNo_pay(int no_pay) {
        this.no_pay = no_pay;
    }

    public int getNo_exp() {
        return no_exp;
    }

    public void setNo_exp(int no_exp) {
        this.no_exp = no_exp;
    }

    public int getNo_get() {
        return no_get;
    }

    public void setNo_get(int no_get) {
        this.no_get = no_get;
    }
}
