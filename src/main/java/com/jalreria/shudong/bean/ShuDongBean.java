/*
 * Pairs a list of ShuDongTypeDataBean items with a start index; both are set and read through
 * plain accessors.
 */
package com.jalreria.shudong.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The video list and start position handed to TikTok2Activity.
 */
public class ShuDongBean implements Serializable {

    private List<ShuDongTypeDataBean> list;
    /**
     * Nothing here checks it against the size of list, so callers must keep it in range.
     */
    private int position;

    public List<ShuDongTypeDataBean> getList() {
        return list;
    }

    public void setList(List<ShuDongTypeDataBean> list) {
        this.list = list;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
