/*
 * A points balance with its history. The outer integral is the current total as text, and items
 * lists the records, each with a title, a points amount and a time. The outer and inner integral
 * fields share a name but hold the total and one record's amount.
 */
package com.jalreria.shudong.bean;

import java.util.List;

/**
 * Points balance with its history (sign 176).
 */
public class JiFenBean {

    private String integral;
    private List<Items> items;

    public String getIntegral() {
        return integral;
    }

    public List<Items> getItems() {
        return items;
    }

    /**
     * One points record.
     */
    public static class Items {

        private String title;
        private String integral;
        private String created_at;

        public String getTitle() {
            return title;
        }

        public String getIntegral() {
            return integral;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
