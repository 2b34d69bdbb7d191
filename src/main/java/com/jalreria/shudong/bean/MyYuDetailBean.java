/*
 * Profile of the signed-in nursery master: avatar, real name, service area, brief, sex, age, job
 * age, num, star rating, and lists of majors and pictures. All fields are read-only.
 */
package com.jalreria.shudong.bean;

import java.util.List;

/**
 * The signed-in nursery master's own profile (sign 60, the payload YuDetailBean also reads).
 */
public class MyYuDetailBean {

    private String header_img;
    private String real_name;
    private String service_area;
    private String brief;
    private int sex; // 1 男, 2 女
    private int age;
    /**
     * This is an int here, while FuYouBean carries job_age as a String, so the two can't be copied
     * across without conversion.
     */
    private int job_age;
    private int num;
    private String star;
    /**
     * The majors are plain strings, not major ids.
     */
    private List<String> majors;
    private List<String> imgs;

    public String getHeader_img() {
        return header_img;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getService_area() {
        return service_area;
    }

    public String getBrief() {
        return brief;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public int getJob_age() {
        return job_age;
    }

    public int getNum() {
        return num;
    }

    public String getStar() {
        return star;
    }

    public List<String> getMajors() {
        return majors;
    }

    public List<String> getImgs() {
        return imgs;
    }
}
