/*
 * Read-only reply model with no setters, so its fields are filled only when a reply is parsed and
 * are then read through getters. The outer class is not Serializable; only its nested member class
 * is.
 */
package com.jalreria.shudong.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's team with its direct members (sign 35).
 */
public class TeamBean {

    private int all_count;
    /**
     * Kept apart from all_count, and neither count is compared with items.size() here.
     */
    private int count;
    private List<ItemsBean> items;

    public int getAll_count() {
        return all_count;
    }

    public int getCount() {
        return count;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * One direct member; passed to TeamListActivity.
     */
    public static class ItemsBean implements Serializable {

        private int id;
        private String name;
        private String header_img;
        private String phone;
        /**
         * Rebate and created_time come as strings, so any arithmetic or date handling is left to
         * the reader.
         */
        private String rebate;
        private String created_time;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getHeader_img() {
            return header_img;
        }

        public String getPhone() {
            return phone;
        }

        public String getRebate() {
            return rebate;
        }

        public String getCreated_time() {
            return created_time;
        }
    }
}
