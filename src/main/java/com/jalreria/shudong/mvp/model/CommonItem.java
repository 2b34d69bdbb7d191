package com.jalreria.shudong.mvp.model;

/**
 * One row of a multi-type list: its data, its view type and whether it is selected.
 */
public class CommonItem<T> {
    private T data;
    private int itemType;
    private boolean check;

    public CommonItem(T data, int itemType) {
        this.data = data;
        this.itemType = itemType;
    }

    public CommonItem(boolean check, T data, int itemType) {
        this.check = check;
        this.data = data;
        this.itemType = itemType;
    }

    public T getData() {
        return data;
    }

    public int getItemType() {
        return itemType;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
