package com.jalreria.shudong.bean;

/**
 * EventBus event about goods orders; type 1 makes the order lists reload.
 */
public class EventBusOrderBean {

    private int type;

    public EventBusOrderBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
