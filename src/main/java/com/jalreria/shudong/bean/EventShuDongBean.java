package com.jalreria.shudong.bean;

/**
 * EventBus event about a post: 1 = follow changed, 2 = collect changed, 3 = a post was published.
 */
public class EventShuDongBean {

    private int type;
    private ShuDongTypeDataBean bean;

    public EventShuDongBean(int type, ShuDongTypeDataBean bean) {
        this.type = type;
        this.bean = bean;
    }

    public int getType() {
        return type;
    }

    public ShuDongTypeDataBean getBean() {
        return bean;
    }
}
