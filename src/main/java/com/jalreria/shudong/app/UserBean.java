/*
 * Holds the logged-in user that UserInfoManage keeps as Gson JSON. Gson matches JSON keys to these
 * field names, so the stored keys are token, expires_in and info, with InfoBean and then Third
 * nested inside. All three classes implement Serializable, so a whole UserBean with its profile
 * can go through Java serialization. Only the token, expires_in and the profile's follow flag have
 * setters; everything else stays as it was loaded.
 */
package com.jalreria.shudong.app;

import java.io.Serializable;

/**
 * The logged-in user: login token (sent raw as the Authorization header), its validity and the
 * profile (sign 10).
 */
public class UserBean implements Serializable {
    /**
     * Stored under the JSON key "token". UserInfoManage.checkLoginState only tests that a user is
     * stored, so a stored user whose token is missing or null still counts as logged in.
     */
    private String token;
    /** Validity of the token in seconds. */
    private int expires_in;
    /**
     * Stored under the key "info", which is the name UserInfoManage.modifyUserAttribute uses to
     * swap in a new profile. If this field were renamed, that call would write a key Gson no
     * longer reads back into the profile.
     */
    private InfoBean info;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setExpires_in(int expires_in) {
        this.expires_in = expires_in;
    }

    public InfoBean getInfo() {
        return info;
    }

    /**
     * The user's profile (sign 10). Flags are 1 for yes; sex 1 is 男; level (1, 2 or 3) selects
     * the price tier.
     */
    public static class InfoBean implements Serializable {
        private int id;
        private String name;
        private String phone;
        private String header_img;
        private String bg;
        private int sex;
        private String birthday;
        private String school;
        private String brief;
        private int is_sex_show;
        private int is_birthday_show;
        private int is_school_show;
        /**
         * The only profile field with a setter, so a follow toggle can update the in-memory copy.
         * The change stays out of the preferences until the user is stored again through
         * UserInfoManage.setUserInfo.
         */
        private int is_follow;
        private int is_yys;
        /**
         * Nothing here checks the range, so values outside 1 to 3 pass through unchanged.
         */
        private int level;
        private String qrCode;
        /** Invite code. */
        private String uuid;
        /** The bound third-party account, or null. */
        private Third third;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getHeader_img() {
            return header_img;
        }

        public String getBg() {
            return bg;
        }

        public int getSex() {
            return sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getSchool() {
            return school;
        }

        public String getBrief() {
            return brief;
        }

        public int getIs_sex_show() {
            return is_sex_show;
        }

        public int getIs_birthday_show() {
            return is_birthday_show;
        }

        public int getIs_school_show() {
            return is_school_show;
        }

        public int getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }

        public int getIs_yys() {
            return is_yys;
        }

        public int getLevel() {
            return level;
        }

        public String getQrCode() {
            return qrCode;
        }

        public String getUuid() {
            return uuid;
        }

        public Third getThird() {
            return third;
        }

        /** A bound third-party account. */
        public static class Third implements Serializable {
            private String app_name;

            public String getApp_name() {
                return app_name;
            }
        }
    }
}
