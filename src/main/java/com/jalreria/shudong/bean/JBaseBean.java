/*
 * Serializable holder with the same four link fields as HomeBaseBean but no phone. The two are
 * unrelated types, so an instance of one cannot be passed where the other is expected, and values
 * must be copied field by field.
 */
package com.jalreria.shudong.bean;

import java.io.Serializable;

public class JBaseBean implements Serializable {

    //企业资质
    private String qiyezizhi;
    //用户协议
    private String yonghuxieyi;
    //隐私政策
    private String yinsizhengce;
    //设备运营url
    private String sbyys_url;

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
}
