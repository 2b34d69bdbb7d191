/*
 * One goods order as listed: id, status code, creation time, total price text and its lines, each
 * with image, name, spec and quantity. OrderBean and DetailsBean are both Serializable, so the
 * whole order can go to the after-sale screens. A nested type that isn't Serializable would make
 * Java serialization throw NotSerializableException.
 */
package com.jalreria.shudong.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One goods order of the order list (sign 38); passed to the after-sale screens.
 */
public class OrderBean implements Serializable {

    private int id;
    private int status; // 0 待付款, 1 待发货, 2 待收货, 3 已完成, 6 售后, -1 已取消
    private String created_at;
    /**
     * Kept as text and not recomputed from the lines.
     */
    private String total_price;
    private List<DetailsBean> details;

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getTotal_price() {
        return total_price;
    }

    public List<DetailsBean> getDetails() {
        return details;
    }

    /**
     * One order line.
     */
    public static class DetailsBean implements Serializable {

        private String goods_img;
        private String goods_name;
        private String spec;
        /**
         * The quantity of this line, as an int.
         */
        private int num;

        public String getGoods_img() {
            return goods_img;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getSpec() {
            return spec;
        }

        public int getNum() {
            return num;
        }
    }
}
