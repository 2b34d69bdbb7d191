package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend replacement's in-memory state: the entity classes (fields named as in the JSON the
 * app reads, every string and list initialised so nothing is ever sent as null), the lists that
 * hold them, and lookups. seed.json is read straight into this class.
 */
class Db {
    /** An account, its profile, wallet and points. */
    static class User {
        int id, level = 1, superior_id, sex, is_sex_show = 1, is_birthday_show = 1, is_school_show = 1, is_yys, integral;
        String phone = "", password = "", name = "", uuid = "", open_id = "", header_img = "", bg = "", birthday = "",
                school = "", brief = "", lng = "", lat = "", account_name = "", account_no = "", created_at = "";
        double money;
        List<String> imgs = new ArrayList<>();
    }

    /** A shop category; pid 0 is the top level, which doubles as the home grid. */
    static class Category {
        int id, pid;
        String name = "", icon = "";
    }

    /** One spec of a goods, with its own prices, image and points. */
    static class Spec {
        int id;
        String name = "", img = "";
        double price, pt_price, sr_price, xql_price, shop_price, business_price;
        int integral;
    }

    /** A goods with its prices per buyer kind, flags for the home tabs and its specs. */
    static class Goods {
        int id, cate_id, shop_num, business_num, stock, integral, is_recommend, is_sr, is_pt, is_xql, sale_num, sort, share_num;
        String name = "", brief = "", img = "", spu_id = "", type_name = "", spec_name = "", created_at = "";
        double price, old_price, pt_price, sr_price, xql_price, shop_price, business_price, free_postage;
        List<String> icons = new ArrayList<>(), imgs = new ArrayList<>(), tags = new ArrayList<>(), type_detail = new ArrayList<>();
        List<Spec> specs = new ArrayList<>();
    }

    /** A group buy opened by user_id on a goods; members joined it (leader not included). */
    static class Group {
        int id, goods_id, user_id;
        List<Integer> members = new ArrayList<>();
    }

    static class Banner {
        int cid;
        String img = "", title = "", url = "";
    }

    /** A region of the address picker; the root has id 1. */
    static class Region {
        int id, parent_id;
        String code = "", name = "";
    }

    static class Address {
        int id, user_id, is_default;
        String name = "", phone = "", p_code = "", c_code = "", d_code = "", p_name = "", c_name = "", d_name = "", detail = "";
    }

    static class CartRow {
        int id, user_id, goods_id, spec_id, num;
        String type_name = "";
        boolean checked = true;
    }

    /** One line of a goods order, a snapshot taken when the order was made. */
    static class Line {
        int goods_id, spec_id, num, integral;
        String goods_name = "", goods_img = "", spec = "", type_name = "";
        double price, free_postage;
    }

    /** A logistics trace entry, oldest first. */
    static class Trace {
        String AcceptStation = "", AcceptTime = "";
    }

    /** A goods order. status: 0 待付款, 1 待发货, 2 待收货, 3 已完成, 6 售后中, -1 已取消. */
    static class Order {
        int id, user_id, status, integral, is_pt, group_id, evaluated, deleted;
        String order_no = "", remark = "", pay_info = "", created_at = "", pay_at = "", send_at = "", finish_at = "",
                user_name = "", phone = "", detail = "", kd = "", nu = "", shipper = "";
        double postage, total;
        List<Line> lines = new ArrayList<>();
        List<Trace> traces = new ArrayList<>();
    }

    /** A goods review, one per order line. */
    static class Review {
        int id, goods_id, order_id, user_id;
        String spec = "", type_name = "", evaluate = "", created_at = "";
        List<String> imgs = new ArrayList<>();
    }

    /** An after-sale request; status 0 拒绝, 1 完成, 2 处理中. */
    static class AfterSale {
        int id, order_id, user_id, status = 2;
        String reason = "", reason_cate = "", nu_code = "", created_at = "";
        List<String> imgs = new ArrayList<>();
        List<Map<String, String>> streams = new ArrayList<>();
    }

    /** A money or points ledger row; amount is signed text such as "+5.00" or "-10". */
    static class Entry {
        int user_id;
        String title = "", amount = "", created_at = "";
    }

    /** A rebate credited to user_id from a team member's completed order. */
    static class Rebate {
        int user_id, member_id;
        String title = "", amount = "", order_no = "", finish_at = "";
    }

    /** Feedback and post reports are only kept. */
    static class Note {
        int user_id, posts_id;
        String content = "", imgs = "", created_at = "";
    }

    static class PostCate {
        int id, type;
        String name = "";
    }

    /** A feed post: type 1 图文, 2 视频; is_show 0 means only its author sees it. */
    static class Post {
        int id, user_id, type = 1, posts_cate_id, goods_id, is_show = 1, share_num;
        String title = "", content = "", url = "", created_at = "";
        List<String> imgs = new ArrayList<>();
    }

    static class Comment {
        int id, posts_id, user_id;
        String content = "", created_at = "";
    }

    /** A nursery service category. */
    static class Major {
        int id;
        String name = "", img = "";
    }

    /** One service a master offers: a major at a price. */
    static class Service {
        int id, major_id;
        double price;
    }

    /** A master's (育婴师) profile; status 1 = approved (2 = pending, as the apply screen reads it). The user is the master. */
    static class Master {
        int user_id, status, sex, age, job_age;
        String real_name = "", card = "", service_area = "", brief = "", detail = "", notice = "", lng = "", lat = "";
        List<String> imgs = new ArrayList<>();
        List<Service> services = new ArrayList<>();
    }

    /**
     * A nursery order. status: 0 待付款, 1 paid (待接单), 2 待服务, 3 已完成, 4 已评价, -1 已取消.
     */
    static class NurseryOrder {
        int id, user_id, master_id, major_id, status, is_sign_for, star, user_deleted, master_deleted;
        String nu = "", name = "", phone = "", address = "", service_at = "", remark = "", created_at = "", evaluate = "", evaluated_at = "";
        double price;
        List<Object> tags = new ArrayList<>();
    }

    /** A follow relation, also a like or a favourite: a (user, target) pair. */
    record Pair(int a, int b) {
    }

    // State (the seed fills what it has; the rest starts empty).
    List<User> users = new ArrayList<>();
    List<Category> categories = new ArrayList<>();
    List<Goods> goods = new ArrayList<>();
    List<Group> groups = new ArrayList<>();
    List<Banner> banners = new ArrayList<>();
    List<Region> regions = new ArrayList<>();
    List<Address> addresses = new ArrayList<>();
    List<CartRow> cart = new ArrayList<>();
    List<Order> orders = new ArrayList<>();
    List<Review> reviews = new ArrayList<>();
    List<AfterSale> after_sales = new ArrayList<>();
    List<Entry> incomes = new ArrayList<>(), points = new ArrayList<>();
    List<Rebate> rebates = new ArrayList<>();
    List<Note> feedbacks = new ArrayList<>(), reports = new ArrayList<>();
    List<PostCate> post_cates = new ArrayList<>();
    List<Post> posts = new ArrayList<>();
    List<Comment> comments = new ArrayList<>();
    List<Major> majors = new ArrayList<>();
    List<Master> masters = new ArrayList<>();
    List<NurseryOrder> nursery_orders = new ArrayList<>();
    List<Pair> follows = new ArrayList<>(), likes = new ArrayList<>(), post_favs = new ArrayList<>(), goods_favs = new ArrayList<>();
    /** appBasic keys (page URLs, phone) and server settings (postage, rebate_rate, pay ids). */
    Map<String, String> config = new LinkedHashMap<>();
    /** HTML of the pages the appBasic URLs point at, by name. */
    Map<String, String> pages = new LinkedHashMap<>();
    /** The rating rows offered when a nursery order is reviewed: {key, btn1, btn2}. */
    List<Map<String, String>> evaluate_tags = new ArrayList<>();

    // Not seeded.
    transient Map<String, Integer> tokens = new HashMap<>();
    transient Map<String, String> smsCodes = new HashMap<>();
    transient Map<String, byte[]> files = new HashMap<>();
    transient List<String> uploadTokens = new ArrayList<>();
    transient int nextId = 1000;

    int id() {
        return nextId++;
    }

    /** Toggles pair p in list; true if it is now present. */
    static boolean toggle(List<Pair> list, Pair p) {
        if (list.remove(p)) {
            return false;
        }
        list.add(p);
        return true;
    }

    User user(int id) {
        return users.stream().filter(u -> u.id == id).findFirst().orElse(null);
    }

    User userByPhone(String phone) {
        return users.stream().filter(u -> u.phone.equals(phone)).findFirst().orElse(null);
    }

    Goods goods(int id) {
        return goods.stream().filter(g -> g.id == id).findFirst().orElse(null);
    }

    Post post(int id) {
        return posts.stream().filter(p -> p.id == id).findFirst().orElse(null);
    }

    Master master(int userId) {
        return masters.stream().filter(m -> m.user_id == userId).findFirst().orElse(null);
    }

    Major major(int id) {
        return majors.stream().filter(m -> m.id == id).findFirst().orElse(null);
    }

    Region regionByCode(String code) {
        return regions.stream().filter(r -> r.code.equals(code)).findFirst().orElse(null);
    }
}
