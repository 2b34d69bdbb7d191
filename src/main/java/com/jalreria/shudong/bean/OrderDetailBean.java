/*
 * Full detail of one goods order as read-only values: order number, payment info, the created,
 * paid, sent and finished times, points, postage, total, remark, receiver fields and the order
 * lines. Unlike OrderBean, neither this class nor its DetailsBean is Serializable, and its lines
 * add a price.
 */
package com.jalreria.shudong.bean;

import java.util.List;

/**
 * Full detail of one goods order (sign 52).
 */
public class OrderDetailBean {

    private String order_no;
    private String pay_info;
    private String created_at;
    /**
     * pay_at, send_at and finish_at are separate strings, one per stage, and nothing here derives
     * them from one another.
     */
    private String pay_at;
    private String send_at;
    private String finish_at;
    /**
     * Points are an int, while postage and total are text.
     */
    private int integral;
    private String postage;
    private String total_price;
    private String remark;
    /**
     * The receiver's name, phone and address detail sit flat in the order rather than in a nested
     * address object.
     */
    private String user_name;
    private String phone;
    private String detail;
    private List<DetailsBean> details;

    public String getOrder_no() {
        return order_no;
    }

    public String getPay_info() {
        return pay_info;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getPay_at() {
        return pay_at;
    }

    public String getSend_at() {
        return send_at;
    }

    public String getFinish_at() {
        return finish_at;
    }

    public int getIntegral() {
        return integral;
    }

    public String getPostage() {
        return postage;
    }

    public String getTotal_price() {
        return total_price;
    }

    public String getRemark() {
        return remark;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getPhone() {
        return phone;
    }

    public String getDetail() {
        return detail;
    }

    public List<DetailsBean> getDetails() {
        return details;
    }

    /**
     * One order line.
     */
    public static class DetailsBean {

        private String goods_img;
        private String goods_name;
        private String spec;
        /**
         * price and num are kept apart, and no line amount is stored. For example, a price of
         * "12.50" with num 2 needs parsing to reach 25.00.
         */
        private String price;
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

        public String getPrice() {
            return price;
        }

        public int getNum() {
            return num;
        }
    }
}
