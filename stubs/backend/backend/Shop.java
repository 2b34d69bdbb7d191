package backend;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HexFormat;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.Backend.fail;
import static backend.Backend.m;
import static backend.Backend.money;
import static backend.Backend.now;
import static backend.Backend.page;

/**
 * The shop: categories, goods, favourites, cart, postage, goods orders and their states,
 * after-sale, addresses, and the start of a payment (which cannot complete here).
 */
class Shop {
    /** A group buy is full with its leader and this many members. */
    static final int GROUP_MEMBERS = 2;

    static void routes(Backend b) {
        Db db = b.db;
        b.on("GET /v1/goods/getAllCate", r -> {
            r.msg = "获取成功";
            return db.categories.stream().filter(a -> a.pid == 0).map(a -> cate(a, m("subs",
                    children(db, a.id).stream().map(bb -> cate(bb, m("subs",
                            children(db, bb.id).stream().map(c -> cate(c, m())).toList()))).toList()))).toList();
        });
        b.on("GET /v1/goods/getTop", r -> {
            r.msg = "获取成功";
            return db.categories.stream().filter(a -> a.pid == 0).map(a -> m("id", a.id, "name", a.name, "icon", a.icon)).toList();
        });
        b.on("GET /v1/goods/goodsList", r -> {
            int cate = r.num("cate_id", 0);
            Set<Integer> cates = cate == 0 ? null : descendants(db, cate);
            String name = r.str("name");
            String sort = r.str("sort", "sort");
            Comparator<Db.Goods> by = switch (sort.replace("_desc", "")) {
                case "sale_num" -> Comparator.comparingInt(g -> g.sale_num);
                case "price" -> Comparator.comparingDouble(g -> g.price);
                case "created_at" -> Comparator.comparing(g -> g.created_at);
                default -> Comparator.comparingInt(g -> g.sort);
            };
            List<Map<String, Object>> list = db.goods.stream()
                    .filter(g -> !r.is("is_recommend") || g.is_recommend == 1)
                    .filter(g -> !r.is("is_sr") || g.is_sr == 1)
                    .filter(g -> !r.is("is_pt") || g.is_pt == 1)
                    .filter(g -> !r.is("is_xql") || g.is_xql == 1)
                    .filter(g -> cates == null || cates.contains(g.cate_id))
                    .filter(g -> name == null || g.name.contains(name))
                    .sorted(sort.endsWith("_desc") ? by.reversed() : by.thenComparingInt(g -> g.id))
                    .map(Shop::listItem).toList();
            r.msg = "获取成功";
            return page(r, list);
        });
        b.on("GET /v1/goods/detail", r -> {
            Db.Goods g = goods(db, r.num("id", 0));
            Db.User viewer = r.viewer();
            Map<String, Object> d = m("id", g.id, "name", g.name, "brief", g.brief, "img", g.img, "spu_id", g.spu_id,
                    "icons", g.icons, "imgs", g.imgs, "parameter", g.specs.stream().map(s -> s.img).toList(), "tags", g.tags,
                    "type_name", g.type_name, "type_detail", g.type_detail, "spec_name", g.spec_name,
                    "specs", g.specs.stream().map(s -> m("id", s.id, "goods_id", g.id, "name", s.name, "price", money(s.price),
                            "pt_price", money(s.pt_price), "sr_price", money(s.sr_price), "xql_price", money(s.xql_price),
                            "shop_price", money(s.shop_price), "business_price", money(s.business_price), "integral", s.integral)).toList(),
                    "groups", db.groups.stream().filter(x -> x.goods_id == g.id && x.members.size() < GROUP_MEMBERS).map(x -> {
                        Db.User leader = db.user(x.user_id);
                        return m("id", x.id, "user", m("header_img", leader.header_img, "name", leader.name));
                    }).toList(),
                    "is_collection", viewer != null && db.goods_favs.contains(new Db.Pair(viewer.id, g.id)) ? 1 : 0,
                    "is_pt", g.is_pt, "is_sr", g.is_sr, "is_xql", g.is_xql);
            prices(d, g);
            d.putAll(m("shop_num", g.shop_num, "business_num", g.business_num, "stock", g.stock, "integral", g.integral,
                    "free_postage", money(g.free_postage)));
            r.msg = "获取成功";
            return d;
        });
        b.on("GET /v1/goods/evaluates", r -> {
            int id = r.num("id", 0);
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = db.reviews.size() - 1; i >= 0; i--) {
                Db.Review v = db.reviews.get(i);
                if (v.goods_id == id) {
                    Db.User u = db.user(v.user_id);
                    list.add(m("user_name", u.name, "header_img", u.header_img, "created_at", v.created_at,
                            "evaluate", v.evaluate, "type_name", v.type_name, "spec", v.spec, "imgs", v.imgs));
                }
            }
            r.msg = "获取成功";
            return page(r, list);
        });
        b.on("POST /v1/goods/collection", r -> {
            Db.User u = r.me();
            Db.Goods g = goods(db, r.num("id", 0));
            r.msg = Db.toggle(db.goods_favs, new Db.Pair(u.id, g.id)) ? "收藏成功" : "已取消收藏";
            return null;
        });
        b.on("GET /v1/goods/collections", r -> {
            Db.User u = r.me();
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = db.goods_favs.size() - 1; i >= 0; i--) {
                Db.Pair f = db.goods_favs.get(i);
                Db.Goods g = db.goods(f.b());
                if (f.a() == u.id && g != null) {
                    list.add(m("goods_id", g.id, "goods_name", g.name, "goods_img", g.img, "goods_price", money(unit(u, g, null, 1, false))));
                }
            }
            r.msg = "获取成功";
            return page(r, list);
        });
        b.on("POST /v1/goods/shareCallback", r -> {
            r.me();
            goods(db, r.num("id", 0)).share_num++;
            r.msg = "分享成功";
            return null;
        });

        b.on("POST /v1/goods/add", r -> {
            Db.User u = r.me();
            Db.Goods g = goods(db, r.num("goods_id", 0));
            Db.Spec s = spec(g, r.num("spec_id", 0));
            int num = count(r);
            String type = r.str("type_name", "");
            Db.CartRow row = db.cart.stream().filter(c -> c.user_id == u.id && c.goods_id == g.id
                    && c.spec_id == (s == null ? 0 : s.id) && c.type_name.equals(type)).findFirst().orElse(null);
            if (row == null) {
                row = new Db.CartRow();
                row.id = db.id();
                row.user_id = u.id;
                row.goods_id = g.id;
                row.spec_id = s == null ? 0 : s.id;
                row.type_name = type;
                db.cart.add(row);
            }
            if (row.num + num > g.stock) {
                throw fail("库存不足");
            }
            row.num += num;
            row.checked = true;
            r.msg = "加入购物车成功";
            return null;
        });
        b.on("GET /v1/goods/carList", r -> {
            Db.User u = r.me();
            r.msg = "获取成功";
            return db.cart.stream().filter(c -> c.user_id == u.id).map(c -> {
                Db.Goods g = db.goods(c.goods_id);
                Db.Spec s = spec(g, c.spec_id);
                return m("id", c.id, "goods_id", g.id, "goods_name", g.name, "goods_img", s == null || s.img.isEmpty() ? g.img : s.img,
                        "goods_price", money(unit(u, g, s, c.num, false)), "goods_spec", s == null ? "" : s.name,
                        "type_name", c.type_name, "num", c.num, "stock", g.stock, "checked", c.checked,
                        "free_postage", (int) g.free_postage, "integral", s == null ? g.integral : s.integral);
            }).toList();
        });
        b.on("POST /v1/goods/edit", r -> {
            Db.CartRow c = cartRow(db, r.me(), r.num("id", 0));
            c.num = Math.max(1, r.num("num", c.num));
            c.checked = r.num("checked", c.checked ? 1 : 0) == 1;
            r.msg = "修改成功";
            return null;
        });
        b.on("DELETE /v1/goods", r -> {
            Db.User u = r.me();
            List<String> ids = Backend.list(r.need("ids", "请选择要删除的商品"));
            db.cart.removeIf(c -> c.user_id == u.id && ids.contains(String.valueOf(c.id)));
            r.msg = "删除成功";
            return null;
        });
        b.on("GET /v1/goods/countPostage", r -> {
            Db.User u = r.me();
            Db.Address a = address(db, u, r.num("id", 0));
            List<Db.Line> lines = r.str("ids") != null ? cartLines(db, u, r.str("ids")) : itemLines(r, db, u);
            r.msg = "获取成功";
            return money(postage(db, a, lines));
        });
        b.on("POST /v1/goods/makeOrder", r -> {
            Db.User u = r.me();
            Db.Address a = address(db, u, r.num("address_id", 0));
            List<Db.Line> lines = itemLines(r, db, u);
            Db.Order o = create(db, u, a, lines, r);
            if (r.is("is_pt")) {
                Db.Goods g = db.goods(lines.get(0).goods_id);
                o.is_pt = 1;
                o.group_id = group(db, u, g, r.num("order_group_id", 0)).id;
            }
            r.msg = "下单成功";
            return m("order_id", o.id, "is_pay", 1);
        });
        b.on("POST /v1/goods/carOrder", r -> {
            Db.User u = r.me();
            Db.Address a = address(db, u, r.num("address_id", 0));
            String ids = r.need("id", "请选择商品");
            Db.Order o = create(db, u, a, cartLines(db, u, ids), r);
            List<String> idList = Backend.list(ids);
            db.cart.removeIf(c -> c.user_id == u.id && idList.contains(String.valueOf(c.id)));
            r.msg = "下单成功";
            return m("order_id", o.id, "is_pay", 1);
        });

        b.on("GET /v1/orders/orders", r -> {
            Db.User u = r.me();
            String status = r.str("status");
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = db.orders.size() - 1; i >= 0; i--) {
                Db.Order o = db.orders.get(i);
                if (o.user_id == u.id && o.deleted == 0 && (status == null || String.valueOf(o.status).equals(status))) {
                    list.add(m("id", o.id, "order_no", o.order_no, "status", o.status, "created_at", o.created_at,
                            "total_price", money(o.total), "details", details(o)));
                }
            }
            r.msg = "获取成功";
            return page(r, list);
        });
        b.on("GET /v1/orders/detail", r -> {
            Db.Order o = order(db, r.me(), r.num("id", 0));
            r.msg = "获取成功";
            return m("id", o.id, "status", o.status, "order_no", o.order_no, "pay_info", o.pay_info, "created_at", o.created_at,
                    "pay_at", o.pay_at, "send_at", o.send_at, "finish_at", o.finish_at, "integral", o.integral,
                    "postage", money(o.postage), "total_price", money(o.total), "remark", o.remark, "user_name", o.user_name,
                    "phone", o.phone, "detail", o.detail, "details", details(o));
        });
        b.on("GET /v1/orders/count", r -> {
            Db.User u = r.me();
            r.msg = "获取成功";
            return m("no_pay", countStatus(db, u, 0), "no_exp", countStatus(db, u, 1), "no_get", countStatus(db, u, 2));
        });
        b.on("POST /v1/orders/cancel", r -> {
            Db.User u = r.me();
            Db.Order o = order(db, u, r.num("id", 0));
            if (o.status != 0 && o.status != 1) {
                throw fail("当前订单不能取消");
            }
            if (o.status == 1) {
                Accounts.income(db, u, o.total, "订单退款 " + o.order_no);
            }
            o.status = -1;
            Accounts.points(db, u, o.integral, "取消订单退还积分");
            for (Db.Line l : o.lines) {
                Db.Goods g = db.goods(l.goods_id);
                if (g != null) {
                    g.stock += l.num;
                    g.sale_num -= l.num;
                }
            }
            // Leaves its group buy; a group nobody else joined goes with it.
            db.groups.stream().filter(x -> x.id == o.group_id).forEach(x -> x.members.remove((Integer) u.id));
            db.groups.removeIf(x -> x.id == o.group_id && x.user_id == u.id && x.members.isEmpty());
            r.msg = "订单已取消";
            return null;
        });
        b.on("POST /v1/orders/confirm", r -> {
            Db.User u = r.me();
            Db.Order o = order(db, u, r.num("id", 0));
            if (o.status != 2) {
                throw fail("当前订单不能确认收货");
            }
            o.status = 3;
            o.finish_at = now();
            Accounts.points(db, u, o.lines.stream().mapToInt(l -> l.integral * l.num).sum(), "购物赠送积分");
            Db.User sup = db.user(u.superior_id);
            double rebate = Math.round((o.total - o.postage) * Double.parseDouble(db.config.getOrDefault("rebate_rate", "0")) * 100) / 100.0;
            if (sup != null && rebate > 0) {
                Db.Rebate e = new Db.Rebate();
                e.user_id = sup.id;
                e.member_id = u.id;
                e.title = "团队返利：" + u.name;
                e.amount = money(rebate);
                e.order_no = o.order_no;
                e.finish_at = o.finish_at;
                db.rebates.add(e);
                Accounts.income(db, sup, rebate, "团队返利：" + u.name);
            }
            r.msg = "确认收货成功";
            return null;
        });
        b.on("DELETE /v1/goods/del", r -> {
            Db.Order o = order(db, r.me(), r.num("id", 0));
            if (o.status != 3 && o.status != -1 && o.status != 6) {
                throw fail("当前订单不能删除");
            }
            o.deleted = 1;
            r.msg = "删除成功";
            return null;
        });
        b.on("GET /v1/orders/express", r -> {
            Db.Order o = order(db, r.me(), r.num("id", 0));
            boolean shipped = o.status >= 2 && !o.nu.isEmpty();
            r.msg = shipped ? "获取成功" : "暂无物流信息";
            return m("EBusinessID", db.config.getOrDefault("kd_business_id", ""), "LogisticCode", o.nu, "ShipperCode", o.shipper,
                    "State", o.status == 2 ? "2" : shipped ? "3" : "0", "Success", shipped, "Traces", shipped ? o.traces : List.of(),
                    "goods_img", o.lines.isEmpty() ? "" : o.lines.get(0).goods_img, "kd", o.kd, "nu", o.nu);
        });
        b.on("POST /v1/orders/evaluate", r -> {
            Db.User u = r.me();
            Db.Order o = order(db, u, r.num("id", 0));
            if (o.status != 3 || o.evaluated == 1) {
                throw fail("该订单不能评价");
            }
            String text = r.need("evaluate", "请填写评价内容");
            List<String> imgs = Backend.list(r.str("imgs"));
            for (Db.Line l : o.lines) {
                Db.Review v = new Db.Review();
                v.id = db.id();
                v.goods_id = l.goods_id;
                v.order_id = o.id;
                v.user_id = u.id;
                v.spec = l.spec;
                v.type_name = l.type_name;
                v.evaluate = text;
                v.imgs = imgs;
                v.created_at = now();
                db.reviews.add(v);
            }
            o.evaluated = 1;
            r.msg = "评价成功";
            return null;
        });
        b.on("POST /v1/orders/applyForSale", r -> {
            Db.User u = r.me();
            Db.Order o = order(db, u, r.num("order_id", 0));
            if (o.status != 3 && o.status != 2) {
                throw fail("该订单不能申请售后");
            }
            Db.AfterSale s = new Db.AfterSale();
            s.id = db.id();
            s.order_id = o.id;
            s.user_id = u.id;
            s.reason = r.need("reason", "请填写售后原因");
            s.reason_cate = r.str("reason_cate", "退货");
            s.imgs = Backend.list(r.str("imgs"));
            s.created_at = now();
            s.streams.add(Map.of("status", "1", "time", s.created_at, "value", "提交" + s.reason_cate + "申请：" + s.reason));
            s.streams.add(Map.of("status", "3", "time", s.created_at, "value", "商家已同意，请寄回商品并填写快递单号"));
            db.after_sales.add(s);
            o.status = 6;
            r.msg = "申请已提交";
            return null;
        });
        b.on("GET /v1/orders/forSaleDetail", r -> {
            Db.User u = r.me();
            Db.Order o = order(db, u, r.num("id", 0));
            Db.AfterSale s = db.after_sales.stream().filter(x -> x.order_id == o.id).reduce((x, y) -> y)
                    .orElseThrow(() -> fail("售后记录不存在"));
            r.msg = "获取成功";
            return m("id", s.id, "created_at", s.created_at, "status", s.status, "reason", s.reason, "imgs", s.imgs,
                    "streams", s.streams, "order", m("total_price", money(o.total), "details", details(o)));
        });
        b.on("POST /v1/orders/orderAfterSale", r -> {
            Db.User u = r.me();
            int id = r.num("id", 0);
            Db.AfterSale s = db.after_sales.stream().filter(x -> x.id == id && x.user_id == u.id).findFirst()
                    .orElseThrow(() -> fail("售后记录不存在"));
            if (!s.streams.get(s.streams.size() - 1).get("status").equals("3")) {
                throw fail("当前不能填写快递单号");
            }
            s.nu_code = r.need("nu_code", "请填写快递单号");
            s.streams.add(Map.of("status", "4", "time", now(), "value", "已寄回，快递单号：" + s.nu_code));
            r.msg = "提交成功";
            return null;
        });
        b.on("GET /v1/posts/myGoods", r -> {
            Db.User u = r.me();
            Set<Integer> ids = new LinkedHashSet<>();
            db.orders.stream().filter(o -> o.user_id == u.id && o.status != 0 && o.status != -1)
                    .forEach(o -> o.lines.forEach(l -> ids.add(l.goods_id)));
            r.msg = "获取成功";
            return ids.stream().map(db::goods).filter(g -> g != null).map(g -> m("id", g.id, "name", g.name)).toList();
        });

        b.on("POST /v1/pay/getSign", r -> {
            Db.User u = r.me();
            String payType = r.need("payType", "请选择支付方式");
            double total;
            String no;
            if ("nursery".equals(r.str("type"))) {
                int id = r.num("id", 0);
                Db.NurseryOrder n = db.nursery_orders.stream().filter(x -> x.id == id && x.user_id == u.id).findFirst()
                        .orElseThrow(() -> fail("订单不存在"));
                if (n.status != 0) {
                    throw fail("订单状态已变更，无法支付");
                }
                total = n.price;
                no = n.nu;
            } else {
                List<Db.Order> list = new ArrayList<>();
                for (String id : Backend.list(r.need("ids", "订单不存在"))) {
                    Db.Order o = order(db, u, Backend.toInt(id));
                    if (o.status != 0) {
                        throw fail("订单状态已变更，无法支付");
                    }
                    list.add(o);
                }
                total = list.stream().mapToDouble(o -> o.total).sum();
                no = list.get(0).order_no;
            }
            r.msg = "获取支付参数成功";
            return payParams(db, payType, no, total);
        });

        b.on("GET /v1/user/addresses", r -> {
            Db.User u = r.me();
            r.msg = "获取成功";
            return db.addresses.stream().filter(a -> a.user_id == u.id).toList();
        });
        b.on("POST /v1/user/addresses", r -> {
            Db.User u = r.me();
            int id = r.num("id", 0);
            Db.Address a = id == 0 ? new Db.Address() : address(db, u, id);
            String name = r.need("name", "请填写收货人");
            String phone = r.need("phone", "请填写手机号码");
            Db.Region p = region(db, r.need("p_code", "请选择所在地区"));
            Db.Region c = region(db, r.need("c_code", "请选择所在地区"));
            Db.Region d = region(db, r.need("d_code", "请选择所在地区"));
            a.detail = r.need("detail", "请填写详细地址");
            a.name = name;
            a.phone = phone;
            a.p_code = p.code;
            a.c_code = c.code;
            a.d_code = d.code;
            a.p_name = p.name;
            a.c_name = c.name;
            a.d_name = d.name;
            boolean first = db.addresses.stream().noneMatch(x -> x.user_id == u.id && x != a);
            a.is_default = r.is("is_default") || first ? 1 : 0;
            if (a.is_default == 1) {
                db.addresses.stream().filter(x -> x.user_id == u.id).forEach(x -> x.is_default = 0);
                a.is_default = 1;
            }
            if (id == 0) {
                a.id = db.id();
                a.user_id = u.id;
                db.addresses.add(a);
            }
            r.msg = "保存成功";
            return null;
        });
        b.on("DELETE /v1/user/addresses", r -> {
            Db.User u = r.me();
            Db.Address a = address(db, u, r.num("id", 0));
            db.addresses.remove(a);
            // The first remaining address takes over as the default.
            if (a.is_default == 1) {
                db.addresses.stream().filter(x -> x.user_id == u.id).findFirst().ifPresent(x -> x.is_default = 1);
            }
            r.msg = "删除成功";
            return null;
        });
    }

    private static Map<String, Object> cate(Db.Category c, Map<String, Object> more) {
        Map<String, Object> out = m("id", c.id, "name", c.name, "icon", c.icon, "pid", c.pid);
        out.putAll(more);
        return out;
    }

    private static List<Db.Category> children(Db db, int id) {
        return db.categories.stream().filter(c -> c.pid == id).toList();
    }

    private static Set<Integer> descendants(Db db, int id) {
        Set<Integer> out = new LinkedHashSet<>(List.of(id));
        children(db, id).forEach(c -> out.addAll(descendants(db, c.id)));
        return out;
    }

    private static void prices(Map<String, Object> d, Db.Goods g) {
        d.putAll(m("price", money(g.price), "old_price", money(g.old_price), "pt_price", money(g.pt_price),
                "sr_price", money(g.sr_price), "xql_price", money(g.xql_price), "shop_price", money(g.shop_price),
                "business_price", money(g.business_price)));
    }

    private static Map<String, Object> listItem(Db.Goods g) {
        Map<String, Object> d = m("id", g.id, "name", g.name, "img", g.img);
        prices(d, g);
        d.putAll(m("shop_num", String.valueOf(g.shop_num), "business_num", String.valueOf(g.business_num),
                "stock", String.valueOf(g.stock), "is_pt", String.valueOf(g.is_pt), "is_sr", g.is_sr, "is_xql", g.is_xql));
        return d;
    }

    /**
     * The unit price u pays, as the goods screen works it out: level 1 pays the group, birthday or
     * seckill price (a group-buy goods bought alone: the regular one), levels 2 and 3 their
     * discount price from shop_num / business_num on.
     */
    static double unit(Db.User u, Db.Goods g, Db.Spec s, int num, boolean pt) {
        double price = s == null ? g.price : s.price;
        return switch (u.level) {
            case 2 -> num >= g.shop_num ? (s == null ? g.shop_price : s.shop_price) : price;
            case 3 -> num >= g.business_num ? (s == null ? g.business_price : s.business_price) : price;
            default -> pt ? (s == null ? g.pt_price : s.pt_price) : g.is_pt == 1 ? price
                    : g.is_sr == 1 ? (s == null ? g.sr_price : s.sr_price)
                    : g.is_xql == 1 ? (s == null ? g.xql_price : s.xql_price) : price;
        };
    }

    private static Db.Goods goods(Db db, int id) {
        Db.Goods g = db.goods(id);
        if (g == null) {
            throw fail("商品不存在");
        }
        return g;
    }

    /** The spec id of g, null when g has no specs; a goods with specs needs one. */
    private static Db.Spec spec(Db.Goods g, int id) {
        if (g.specs.isEmpty()) {
            return null;
        }
        return g.specs.stream().filter(s -> s.id == id).findFirst().orElseThrow(() -> fail("请选择规格"));
    }

    private static int count(Backend.Req r) {
        int num = r.num("num", 1);
        if (num < 1) {
            throw fail("购买数量不正确");
        }
        return num;
    }

    private static Db.CartRow cartRow(Db db, Db.User u, int id) {
        return db.cart.stream().filter(c -> c.id == id && c.user_id == u.id).findFirst().orElseThrow(() -> fail("购物车商品不存在"));
    }

    private static Db.Address address(Db db, Db.User u, int id) {
        if (id == 0) {
            throw fail("请选择地址");
        }
        return db.addresses.stream().filter(a -> a.id == id && a.user_id == u.id).findFirst().orElseThrow(() -> fail("地址不存在"));
    }

    private static Db.Region region(Db db, String code) {
        Db.Region r = db.regionByCode(code);
        if (r == null) {
            throw fail("请选择所在地区");
        }
        return r;
    }

    private static Db.Order order(Db db, Db.User u, int id) {
        return db.orders.stream().filter(o -> o.id == id && o.user_id == u.id && o.deleted == 0).findFirst()
                .orElseThrow(() -> fail("订单不存在"));
    }

    private static int countStatus(Db db, Db.User u, int status) {
        return (int) db.orders.stream().filter(o -> o.user_id == u.id && o.deleted == 0 && o.status == status).count();
    }

    private static Db.Line line(Db.User u, Db.Goods g, Db.Spec s, String type, int num, boolean pt) {
        Db.Line l = new Db.Line();
        l.goods_id = g.id;
        l.spec_id = s == null ? 0 : s.id;
        l.num = num;
        l.goods_name = g.name;
        l.goods_img = s == null || s.img.isEmpty() ? g.img : s.img;
        l.type_name = type;
        l.spec = s == null ? type : type + s.name;
        l.price = unit(u, g, s, num, pt);
        l.integral = s == null ? g.integral : s.integral;
        l.free_postage = g.free_postage;
        return l;
    }

    /** The one line of a direct purchase (goods_id, spec_id, type_name, num, is_pt). */
    private static List<Db.Line> itemLines(Backend.Req r, Db db, Db.User u) {
        Db.Goods g = goods(db, r.num("goods_id", 0));
        boolean pt = r.is("is_pt");
        if (pt && (g.is_pt != 1 || u.level != 1)) {
            throw fail("该商品不能拼团");
        }
        return List.of(line(u, g, spec(g, r.num("spec_id", 0)), r.str("type_name", ""), count(r), pt));
    }

    /** The lines of the given cart rows. */
    private static List<Db.Line> cartLines(Db db, Db.User u, String ids) {
        List<Db.Line> lines = new ArrayList<>();
        for (String id : Backend.list(ids)) {
            Db.CartRow c = cartRow(db, u, Backend.toInt(id));
            Db.Goods g = goods(db, c.goods_id);
            lines.add(line(u, g, spec(g, c.spec_id), c.type_name, c.num, false));
        }
        if (lines.isEmpty()) {
            throw fail("请选择商品");
        }
        return lines;
    }

    /** Free above the largest free_postage threshold of the lines, else the fee for the province. */
    private static double postage(Db db, Db.Address a, List<Db.Line> lines) {
        double subtotal = lines.stream().mapToDouble(l -> l.price * l.num).sum();
        double free = lines.stream().mapToDouble(l -> l.free_postage).max().orElse(0);
        String fee = db.config.getOrDefault("postage_" + a.p_code, db.config.getOrDefault("postage", "0"));
        return subtotal > free ? 0 : Double.parseDouble(fee);
    }

    /** Makes an unpaid order (params integral, remark): takes stock and the points spent. */
    private static Db.Order create(Db db, Db.User u, Db.Address a, List<Db.Line> lines, Backend.Req r) {
        for (Db.Line l : lines) {
            if (l.num > db.goods(l.goods_id).stock) {
                throw fail("库存不足");
            }
        }
        double subtotal = lines.stream().mapToDouble(l -> l.price * l.num).sum();
        int integral = Math.max(0, r.num("integral", 0));
        if (integral > u.integral) {
            throw fail("积分不足");
        }
        integral = Math.min(integral, (int) subtotal);
        Db.Order o = new Db.Order();
        o.id = db.id();
        o.user_id = u.id;
        o.order_no = "SD" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + o.id;
        o.lines = new ArrayList<>(lines);
        o.integral = integral;
        o.postage = postage(db, a, lines);
        o.total = Math.max(0, subtotal - integral + o.postage);
        o.remark = r.str("remark", "");
        o.created_at = now();
        o.user_name = a.name;
        o.phone = a.phone;
        o.detail = a.p_name + a.c_name + a.d_name + a.detail;
        for (Db.Line l : lines) {
            Db.Goods g = db.goods(l.goods_id);
            g.stock -= l.num;
            g.sale_num += l.num;
        }
        Accounts.points(db, u, -integral, "下单抵扣 " + o.order_no);
        db.orders.add(o);
        return o;
    }

    /** Joins the asked (or latest) open group of g, or opens one led by u. */
    private static Db.Group group(Db db, Db.User u, Db.Goods g, int askedId) {
        List<Db.Group> open = db.groups.stream().filter(x -> x.goods_id == g.id && x.members.size() < GROUP_MEMBERS).toList();
        Db.Group x = open.stream().filter(o -> o.id == askedId).findFirst().orElse(open.isEmpty() ? null : open.get(open.size() - 1));
        if (askedId != 0 && x != null) {
            if (x.user_id == u.id || x.members.contains(u.id)) {
                throw fail("您已在该拼团中");
            }
            x.members.add(u.id);
            return x;
        }
        x = new Db.Group();
        x.id = db.id();
        x.goods_id = g.id;
        x.user_id = u.id;
        db.groups.add(x);
        return x;
    }

    private static List<Map<String, Object>> details(Db.Order o) {
        return o.lines.stream().map(l -> m("goods_id", l.goods_id, "goods_img", l.goods_img, "goods_name", l.goods_name,
                "spec", l.spec, "price", money(l.price), "num", l.num)).toList();
    }

    /**
     * What the client needs to start a payment: WeChat's PayReq fields, or Alipay's orderInfo
     * text. Neither SDK can complete here, so the order stays unpaid.
     */
    private static Object payParams(Db db, String payType, String orderNo, double total) {
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        if (payType.equals("alipay")) {
            String biz = Backend.GSON.toJson(m("out_trade_no", orderNo, "total_amount", money(total), "subject", "订单" + orderNo,
                    "product_code", "QUICK_MSECURITY_PAY"));
            String info = "app_id=" + db.config.getOrDefault("alipay_app_id", "") + "&biz_content=" + URLEncoder.encode(biz, StandardCharsets.UTF_8)
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + URLEncoder.encode(now(), StandardCharsets.UTF_8)
                    + "&version=1.0";
            // For sign_type RSA2, Alipay expects a Base64 RSA-SHA256 signature made with the
            // merchant's private key. This stub puts an MD5 hex digest of the same string there
            // instead.
            return info + "&sign=" + md5(info);
        }
        if (!payType.equals("wechat")) {
            throw fail("不支持的支付方式");
        }
        // WeChat Pay hands out the prepayid from its unified-order call. This stub makes one up
        // locally from the timestamp and random text.
        Map<String, Object> req = m("appid", db.config.getOrDefault("wx_appid", ""), "partnerid", db.config.getOrDefault("wx_mch_id", ""),
                "prepayid", "wx" + ts + Backend.random(10), "package", "Sign=WXPay", "noncestr", Backend.random(32), "timestamp", ts);
        StringBuilder sb = new StringBuilder();
        new java.util.TreeMap<>(req).forEach((k, v) -> sb.append(k).append('=').append(v).append('&'));
        // WeChat Pay's MD5 sign ends the sorted key=value string with key= and the merchant's API
        // key. This stub appends the order number there instead.
        req.put("sign", md5(sb + "key=" + orderNo).toUpperCase());
        return req;
    }

    private static String md5(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
