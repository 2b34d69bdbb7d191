/*
 * Serializable holder for four link fields (qualification, user agreement, privacy policy,
 * device-operation URL) plus a phone string. It repeats JBaseBean's fields and adds phone, but the
 * two classes share no parent, so a change to one is not reflected in the other.
 */
package com.jalreria.shudong.bean;

import java.io.Serializable;

public class HomeBaseBean implements Serializable {

    //企业资质
    private String qiyezizhi;
    //用户协议
    private String yonghuxieyi;
    //隐私政策
    private String yinsizhengce;
    //设备运营url
    private String sbyys_url;
    /**
     * Only field without a label; it is plain text and stays null when unset.
     */
    private String phone;

    public String getQiyezizhi() {
        return qiyezizhi;
    }

    public void setQiyezizhi(String qiyezizhi) {
        this.qiyezizhi = qiyezizhi;
    }

    public String getYonghuxieyi() {
        return yonghuxieyi;
    }

    public void setYonghuxieyi(String yonghuxieyi) {
        this.yonghuxieyi = yonghuxieyi;
    }

    public String getYinsizhengce() {
        return yinsizhengce;
    }

    public void setYinsizhengce(String yinsizhengce) {
        this.yinsizhengce = yinsizhengce;
    }

    public String getSbyys_url() {
        return sbyys_url;
    }

    public void setSbyys_url(String sbyys_url) {
        this.sbyys_url = sbyys_url;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
