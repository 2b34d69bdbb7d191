package com.jalreria.shudong.app;

/**
 * EventBus event posted after a login; type 0 means the user has just logged in.
 */
public class EventBusLoginBean {
    private int type;

    public EventBusLoginBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
