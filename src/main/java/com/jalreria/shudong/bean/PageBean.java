package com.jalreria.shudong.bean;

import java.util.List;

/**
 * One page of a paged list reply: the rows and the page size the server used.
 */
public class PageBean<T> {

    private List<T> items;
    private int perPage; // 每页条数

    public List<T> getItems() {
        return items;
    }

    public int getPerPage() {
        return perPage;
    }
}
