/*
 * Serializable record of a shipment: ids and codes, a state string, a success flag and a list of
 * TracesBean entries, each pairing a station text with a time text. goods_img, nu and kd sit
 * beside the capitalised fields as separate values. It has only getters and setters. Java
 * serialization matches fields by name, so renaming any field breaks reading of previously
 * serialized instances.
 */
package com.jalreria.shudong.bean;

import java.io.Serializable;
import java.util.List;

public class LogisticsBean implements Serializable {
    private String EBusinessID;

    private String LogisticCode;

    private String ShipperCode;
    private String State;
    /**
     * Primitive, so isSuccess() returns false when the value was never set.
     */
    private boolean Success;
    /**
     * Stays null until set; getTraces returns this same list, not a copy, so callers should
     * null-check it and know that their edits change the bean.
     */
    private List<TracesBean> Traces;

    private String goods_img;
    private String nu;
    private String kd;

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getNu() {
        return nu;
    }

    public void setNu(String nu) {
        this.nu = nu;
    }

    public String getKd() {
        return kd;
    }

    public void setKd(String kd) {
        this.kd = kd;
    }

    public String getLogisticCode() {
        return LogisticCode;
    }

    public void setLogisticCode(String LogisticCode) {
        this.LogisticCode = LogisticCode;
    }

    public String getShipperCode() {
        return ShipperCode;
    }

    public void setShipperCode(String ShipperCode) {
        this.ShipperCode = ShipperCode;
    }

    public String getState() {
        return State;
    }

    public void setState(String State) {
        this.State = State;
    }

    public String getEBusinessID() {
        return EBusinessID;
    }

    public void setEBusinessID(String EBusinessID) {
        this.EBusinessID = EBusinessID;
    }

    public boolean isSuccess() {
        return Success;
    }

    public void setSuccess(boolean Success) {
        this.Success = Success;
    }

    public List<TracesBean> getTraces() {
        return Traces;
    }

    public void setTraces(List<TracesBean> Traces) {
        this.Traces = Traces;
    }


    /**
     * Static nested, so it can be created and serialized without an enclosing LogisticsBean;
     * AcceptTime is a String, so ordering entries by time needs parsing.
     */
    public static class TracesBean implements Serializable {
        private String AcceptStation;
        private String AcceptTime;

        public String getAcceptStation() {
            return AcceptStation;
        }

        public void setAcceptStation(String AcceptStation) {
            this.AcceptStation = AcceptStation;
        }

        public String getAcceptTime() {
            return AcceptTime;
        }

        public void setAcceptTime(String AcceptTime) {
            this.AcceptTime = AcceptTime;
        }
    }
}
