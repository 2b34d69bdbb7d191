/*
 * One income record as read-only text: title, amount and creation time, with the amount kept as a
 * string.
 */
package com.jalreria.shudong.bean;

/**
 * One income record (sign 30).
 */
public class IncomeBean {

    private String title;
    private String amount;
    private String created_at;

    public String getTitle() {
        return title;
    }

    public String getAmount() {
        return amount;
    }

    public String getCreated_at() {
        return created_at;
    }
}
