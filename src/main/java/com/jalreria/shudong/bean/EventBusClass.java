package com.jalreria.shudong.bean;

/**
 * EventBus event from the shop category list: 0 = previous category, 1 = next.
 */
public class EventBusClass {

    private int type;

    public EventBusClass(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
