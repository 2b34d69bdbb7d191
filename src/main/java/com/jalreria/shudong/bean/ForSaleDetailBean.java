/*
 * Carries one after-sale request: id, status code, creation time, reason and pictures, the order
 * it concerns, and its progress steps. OrderDTO holds the order total and DetailsDTO lines, which
 * carry only an image each. StreamsDTO holds one step's status, time and value. Every field is
 * read-only.
 */
package com.jalreria.shudong.bean;

import java.util.List;

/**
 * One after-sale request with its order and progress (sign 178).
 */
public class ForSaleDetailBean {

    private int id;
    private int status; // 0 已拒绝, 1 处理完成, 2 售后处理中
    private String created_at;
    private String reason;
    private List<String> imgs;
    private OrderDTO order;
    /**
     * The steps keep the order they were received in, since this class does no sorting.
     */
    private List<StreamsDTO> streams;

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getReason() {
        return reason;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public OrderDTO getOrder() {
        return order;
    }

    public List<StreamsDTO> getStreams() {
        return streams;
    }

    /**
     * The order the request is about.
     */
    public static class OrderDTO {

        /**
         * The total is text and is not computed from the lines.
         */
        private String total_price;
        private List<DetailsDTO> details;

        public String getTotal_price() {
            return total_price;
        }

        public List<DetailsDTO> getDetails() {
            return details;
        }

        /**
         * One order line.
         */
        public static class DetailsDTO {

            private String goods_img;

            public String getGoods_img() {
                return goods_img;
            }
        }
    }

    /**
     * One progress step.
     */
    public static class StreamsDTO {

        /**
         * A step's status is a String, unlike the outer int status code, so it can't be compared
         * against 0, 1 or 2.
         */
        private String status;
        private String time;
        private String value;

        public String getStatus() {
            return status;
        }

        public String getTime() {
            return time;
        }

        public String getValue() {
            return value;
        }
    }
}
