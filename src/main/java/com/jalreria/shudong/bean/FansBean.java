/*
 * Wraps one follower. The outer object has only a user field, and the nested UserBean holds the
 * follower's id, name, avatar, sex and brief. That nested class is separate from
 * com.jalreria.shudong.app.UserBean and shares only its simple name.
 */
package com.jalreria.shudong.bean;

/**
 * One follower (sign 68).
 */
public class FansBean {

    private UserBean user;

    public UserBean getUser() {
        return user;
    }

    /**
     * The follower.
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
