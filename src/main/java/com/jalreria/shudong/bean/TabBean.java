/*
 * Tab entry for the FlycoTabLayout CustomTabEntity interface that also carries a sort mode. The
 * int constants 0 to 7 each pick a sort key, and getSort turns the current sortType into the
 * matching string. Tabs show text only, since both icon getters return 0.
 */
package com.jalreria.shudong.bean;

import com.flyco.tablayout.listener.CustomTabEntity;

public class TabBean extends BaseBean implements CustomTabEntity {

    public static final int sale_num_desc = 0;
    public static final int sale_num = 1;
    public static final int price_desc = 2;
    public static final int price = 3;
    public static final int created_at_desc = 4;
    public static final int created_at = 5;
    public static final int sort_desc = 6;
    public static final int sort = 7;

    /**
     * With the one-argument constructor this stays 0, so getSort returns "sale_num_desc".
     */
    int sortType;
    String title;

    public TabBean(String title) {
        this.title = title;
    }

    public TabBean(String title, int sortType) {
        this.title = title;
        this.sortType = sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public int getSortType() {
        return sortType;
    }

    /**
     * For example, sortType 3 gives "price". Any value outside 0 to 7 falls to the default and
     * gives "sort", the same as 7. Each constant's name equals its returned string, so a new mode
     * needs both a constant and a case.
     */
    public String getSort() {
        switch (getSortType()) {
            case sale_num_desc:
                return "sale_num_desc";
            case sale_num:
                return "sale_num";
            case price_desc:
                return "price_desc";
            case price:
                return "price";
            case created_at_desc:
                return "created_at_desc";
            case created_at:
                return "created_at";
            case sort_desc:
                return "sort_desc";
            case sort:
                return "sort";
            default:
                return "sort";
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    /**
     * 0 is not a valid resource id, so no icon resource is given.
     */
    @Override
    public int getTabSelectedIcon() {
        return 0;
    }

    @Override
    public int getTabUnselectedIcon() {
        return 0;
    }


}
