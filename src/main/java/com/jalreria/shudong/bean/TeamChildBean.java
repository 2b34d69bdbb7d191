/*
 * Read-only order row whose four fields, amount included, are all strings, so any parsing or money
 * arithmetic falls to the screen that shows them.
 */
package com.jalreria.shudong.bean;

/**
 * One order of a team member (sign 36).
 */
public class TeamChildBean {

    private String title;
    private String amount;
    private String order_no;
    private String finish_at;

    public String getTitle() {
        return title;
    }

    public String getAmount() {
        return amount;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getFinish_at() {
        return finish_at;
    }
}
