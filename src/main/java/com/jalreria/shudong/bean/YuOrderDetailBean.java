/*
 * Read-only order detail read through getters. Status is an int code, most other values are
 * strings, and there are two tag lists: one untyped and one built from EvaluateTagsBean rows.
 */
package com.jalreria.shudong.bean;

import java.util.List;

/**
 * Detail of one nursery-service order (sign 62).
 */
public class YuOrderDetailBean {

    private int id;
    private int status; // 0 待付款, 1 待服务, 2 已完成
    private String nu; // 订单号
    private String created_at;
    private String user_name;
    private String user_phone;
    private String address;
    private String service_at;
    private String real_name;
    private String phone;
    private String major;
    /**
     * Here job_age is a String, unlike the int in YuDetailBean.
     */
    private String job_age;
    private String price;
    /**
     * code_url is kept as given; nothing here checks that it is a valid address.
     */
    private String code_url;
    private String header_img;
    /**
     * evaluate and star hold the rating as text, so any numeric use of star needs parsing first.
     */
    private String evaluate;
    private String star;
    /**
     * Elements are untyped, so each arrives as whatever structure the parser builds, and readers
     * must check its runtime type.
     */
    private List<Object> order_evaluate_tags;
    /**
     * Typed list of questions; it stays null if the reply omits it.
     */
    private List<EvaluateTagsBean> evaluate_tags;

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getNu() {
        return nu;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public String getAddress() {
        return address;
    }

    public String getService_at() {
        return service_at;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getPhone() {
        return phone;
    }

    public String getMajor() {
        return major;
    }

    public String getJob_age() {
        return job_age;
    }

    public String getPrice() {
        return price;
    }

    public String getCode_url() {
        return code_url;
    }

    public String getHeader_img() {
        return header_img;
    }

    public String getEvaluate() {
        return evaluate;
    }

    public String getStar() {
        return star;
    }

    public List<Object> getOrder_evaluate_tags() {
        return order_evaluate_tags;
    }

    public List<EvaluateTagsBean> getEvaluate_tags() {
        return evaluate_tags;
    }

    /**
     * One yes/no rating question: key is sent with btn1 or btn2.
     */
    public static class EvaluateTagsBean {

        private String key;
        private String btn1;
        private String btn2;

        public String getKey() {
            return key;
        }

        public String getBtn1() {
            return btn1;
        }

        public String getBtn2() {
            return btn2;
        }
    }
}
