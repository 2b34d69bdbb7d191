package com.jalreria.shudong.bean;

/**
 * EventBus event: a home category was tapped; type 1111 means "open it in the shop tab".
 */
public class ClassBenas {

    private int type;
    private int id;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
