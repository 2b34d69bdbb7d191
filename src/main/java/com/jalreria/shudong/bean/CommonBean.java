package com.jalreria.shudong.bean;

import java.io.Serializable;

/**
 * One entry of a bottom-sheet menu: id selects the action, text is shown.
 */
public class CommonBean implements Serializable {

    private int id;
    private String text;

    public CommonBean(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
