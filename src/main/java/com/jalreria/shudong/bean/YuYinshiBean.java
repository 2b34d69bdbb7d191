package com.jalreria.shudong.bean;

import java.util.List;

/**
 * The user's nursery-master application (sign 69); status 2 = approved.
 */
public class YuYinshiBean {

    private int status;
    private int user_id;
    private List<MajorListBean> majorList;

    public int getStatus() {
        return status;
    }

    public int getUser_id() {
        return user_id;
    }

    public List<MajorListBean> getMajorList() {
        return majorList;
    }

    /**
     * One service the master offers.
     */
    public static class MajorListBean {

        private int id;

        public int getId() {
            return id;
        }
    }
}
