/*
 * Holds one product's detail data: texts and pictures, the spec list, open group purchases, the
 * group, first-day and interest flags, every price tier as text with the quantity thresholds for
 * the shop and business tiers, stock, points and the free-postage threshold. SpecsBean repeats the
 * full price set for each spec, so a chosen spec's prices sit beside the product-level ones.
 * GroupsBean nests its own UserBean for the person who opened the group. Only is_collection has a
 * setter, so collecting can be shown in place while the rest stays as loaded.
 */
package com.jalreria.shudong.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Full detail of one product (sign 23). Price prefixes: pt 拼团, sr 首日, xql 兴趣类, shop 商家价,
 * business 企业价.
 */
public class ShopDetailBean {

    private int id;
    private String name;
    private String brief;
    private String img;
    private String spu_id; // 商品编号
    private List<String> icons; // 轮播图
    private List<String> imgs; // 详情图
    /**
     * Declared as ArrayList rather than List, so getParameter can be passed straight to code that
     * needs an ArrayList.
     */
    private ArrayList<String> parameter; // 每个规格的图片
    private List<String> tags;
    private String type_name;
    private List<String> type_detail;
    /**
     * spec_name is the heading for the specs list, while each SpecsBean carries its own name.
     */
    private String spec_name;
    private List<SpecsBean> specs;
    private List<GroupsBean> groups; // 正在拼的团
    private int is_collection; // 1 = 已收藏
    private int is_pt; // 1 = 拼团商品
    private int is_sr; // 1 = 首日商品
    private int is_xql; // 1 = 兴趣类商品
    /**
     * Every price is a string, so comparing tiers or multiplying by a quantity needs parsing
     * first.
     */
    private String price;
    private String old_price;
    private String pt_price;
    private String sr_price;
    private String xql_price;
    private String shop_price;
    private String business_price;
    /**
     * An int minimum. For example, shop_num 10 means 10 or more units qualify for shop_price and 9
     * do not. business_num works the same way for business_price.
     */
    private int shop_num; // 享受商家价的最少数量
    private int business_num; // 享受企业价的最少数量
    /**
     * Stock is kept once for the product, and SpecsBean has no stock field.
     */
    private int stock;
    private int integral; // 购买可获得积分
    /**
     * A String here, while Carbean holds free_postage as an int.
     */
    private String free_postage; // 满多少包邮

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBrief() {
        return brief;
    }

    public String getImg() {
        return img;
    }

    public String getSpu_id() {
        return spu_id;
    }

    public List<String> getIcons() {
        return icons;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public ArrayList<String> getParameter() {
        return parameter;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getType_name() {
        return type_name;
    }

    public List<String> getType_detail() {
        return type_detail;
    }

    public String getSpec_name() {
        return spec_name;
    }

    public List<SpecsBean> getSpecs() {
        return specs;
    }

    public List<GroupsBean> getGroups() {
        return groups;
    }

    public int getIs_collection() {
        return is_collection;
    }

    /**
     * The one mutable field, so a collect or uncollect result can be written into the loaded
     * detail without reloading it.
     */
    public void setIs_collection(int is_collection) {
        this.is_collection = is_collection;
    }

    public int getIs_pt() {
        return is_pt;
    }

    public int getIs_sr() {
        return is_sr;
    }

    public int getIs_xql() {
        return is_xql;
    }

    public String getPrice() {
        return price;
    }

    public String getOld_price() {
        return old_price;
    }

    public String getPt_price() {
        return pt_price;
    }

    public String getSr_price() {
        return sr_price;
    }

    public String getXql_price() {
        return xql_price;
    }

    public String getShop_price() {
        return shop_price;
    }

    public String getBusiness_price() {
        return business_price;
    }

    public int getShop_num() {
        return shop_num;
    }

    public int getBusiness_num() {
        return business_num;
    }

    public int getStock() {
        return stock;
    }

    public int getIntegral() {
        return integral;
    }

    public String getFree_postage() {
        return free_postage;
    }

    /**
     * One spec (规格) with its own prices.
     */
    public static class SpecsBean {

        private int id;
        /**
         * Links the spec back to the product's id.
         */
        private int goods_id;
        private String name;
        private String price;
        private String pt_price;
        private String sr_price;
        private String xql_price;
        private String shop_price;
        private String business_price;
        /**
         * Points for this spec, which can differ from the product-level integral.
         */
        private int integral;

        public int getId() {
            return id;
        }

        public int getGoods_id() {
            return goods_id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getPt_price() {
            return pt_price;
        }

        public String getSr_price() {
            return sr_price;
        }

        public String getXql_price() {
            return xql_price;
        }

        public String getShop_price() {
            return shop_price;
        }

        public String getBusiness_price() {
            return business_price;
        }

        public int getIntegral() {
            return integral;
        }
    }

    /**
     * One open group purchase.
     */
    public static class GroupsBean {

        /**
         * The id of the open group, not of its user.
         */
        private int id;
        /**
         * Yet another UserBean, nested inside GroupsBean and unrelated to the app's or FansBean's
         * class of the same simple name.
         */
        private UserBean user;

        public int getId() {
            return id;
        }

        public UserBean getUser() {
            return user;
        }

        /**
         * The user who opened it.
         */
        public static class UserBean {

            private String header_img;
            private String name;

            public String getHeader_img() {
                return header_img;
            }

            public String getName() {
                return name;
            }
        }
    }
}
