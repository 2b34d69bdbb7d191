/*
 * Wraps the followed user in a nested object under the key user. getUser stays null when the reply
 * lacks that object, so callers must check it before reading the user's fields.
 */
package com.jalreria.shudong.bean;

/**
 * One followed user (sign 67).
 */
public class UserFlowBean {

    private UserBean user;

    public UserBean getUser() {
        return user;
    }

    /**
     * The followed user.
     */
    public static class UserBean {

        private int id;
        private String name;
        private String header_img;
        private int sex; // 1 男, 2 女
        private String brief;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getHeader_img() {
            return header_img;
        }

        public int getSex() {
            return sex;
        }

        public String getBrief() {
            return brief;
        }
    }
}
