package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static backend.Backend.fail;
import static backend.Backend.m;
import static backend.Backend.money;
import static backend.Backend.now;
import static backend.Backend.page;

/**
 * Nursery services (育婴师): majors, masters and their services, booking and the order states
 * on both sides, reviews, applying to be a master, and the QR confirm path (POST
 * /v1/nursery/finish?id=…, the text a served order QR stands for: "sd=/v1/nursery/finish?id=<id>").
 */
class Nursery {
    static void routes(Backend b) {
        Db db = b.db;
        b.on("GET /v1/nursery/index", r -> {
            r.msg = "获取成功";
            return db.majors.stream().map(x -> {
                List<Db.Service> offers = approved(db).stream().flatMap(ms -> ms.services.stream()).filter(s -> s.major_id == x.id).toList();
                return m("id", x.id, "name", x.name, "img", x.img, "num", offers.size(),
                        "price", money(offers.stream().mapToDouble(s -> s.price).min().orElse(0)));
            }).toList();
        });
        b.on("GET /v1/nursery/nurseries", r -> {
            Db.User viewer = r.viewer();
            int major = r.num("major_id", 0);
            String keyword = r.str("keyword");
            boolean followed = r.is("get_follow");
            if (followed) {
                r.me();
            }
            record Row(Db.Master ms, Db.Service s, double km) {
            }
            List<Row> rows = new ArrayList<>();
            for (Db.Master ms : approved(db)) {
                for (Db.Service s : ms.services) {
                    String majorName = db.major(s.major_id).name;
                    if ((major <= 0 || s.major_id == major)
                            && (keyword == null || ms.real_name.contains(keyword) || majorName.contains(keyword))
                            && (!followed || db.follows.contains(new Db.Pair(viewer.id, ms.user_id)))) {
                        rows.add(new Row(ms, s, km(viewer, ms)));
                    }
                }
            }
            String sort = r.str("sort", "");
            if (sort.equals("nearby")) {
                rows.sort(Comparator.comparingDouble(Row::km));
            } else if (sort.equals("star")) {
                rows.sort(Comparator.comparingDouble((Row x) -> star(db, x.ms().user_id)).reversed());
            }
            r.msg = "获取成功";
            return page(r, rows.stream().map(x -> m("id", x.s().id, "user_id", x.ms().user_id, "major_id", x.s().major_id,
                    "real_name", x.ms().real_name, "header_img", db.user(x.ms().user_id).header_img, "job_age", x.ms().job_age,
                    "distance", distance(x.km()), "price", money(x.s().price), "star", starText(db, x.ms().user_id))).toList());
        });
        b.on("GET /v1/nursery/detail", r -> {
            Db.Master ms = master(db, r.num("id", 0));
            int major = r.num("major_id", 0);
            Db.Service s = ms.services.stream().filter(x -> x.major_id == major).findFirst()
                    .orElse(ms.services.isEmpty() ? null : ms.services.get(0));
            Db.User u = db.user(ms.user_id);
            Db.User viewer = r.viewer();
            List<Db.NurseryOrder> done = db.nursery_orders.stream().filter(o -> o.master_id == ms.user_id && o.status >= 3).toList();
            r.msg = "获取成功";
            return m("user_id", ms.user_id, "major_id", s == null ? 0 : s.major_id, "header_img", u.header_img,
                    "real_name", ms.real_name, "sex", ms.sex, "age", ms.age, "job_age", ms.job_age,
                    "num", done.stream().map(o -> o.user_id).distinct().count(), "sale_num", done.size(),
                    "star", starText(db, ms.user_id), "price", s == null ? "0.00" : money(s.price), "service_area", ms.service_area,
                    "brief", ms.brief, "majors", ms.services.stream().map(x -> db.major(x.major_id).name).toList(), "imgs", ms.imgs,
                    "detail", ms.detail, "notice", ms.notice,
                    "is_follow", viewer != null && db.follows.contains(new Db.Pair(viewer.id, ms.user_id)) ? 1 : 0);
        });
        b.on("GET /v1/nursery/evaluates", r -> {
            int master = r.num("id", 0);
            int major = r.num("major_id", 0);
            List<Map<String, Object>> list = db.nursery_orders.stream()
                    .filter(o -> o.master_id == master && o.status == 4 && (major <= 0 || o.major_id == major))
                    .sorted(Comparator.comparing((Db.NurseryOrder o) -> o.evaluated_at).reversed())
                    .map(o -> {
                        Db.User u = db.user(o.user_id);
                        return m("header_img", u.header_img, "name", u.name, "evaluate", o.evaluate, "created_at", o.evaluated_at);
                    }).toList();
            r.msg = "获取成功";
            return page(r, list);
        });
        b.on("POST /v1/nursery/order", r -> {
            Db.User u = r.me();
            Db.Master ms = master(db, r.num("id", r.num("user_id", 0)));
            if (ms.status != 1) {
                throw fail("该育婴师暂不接单");
            }
            if (ms.user_id == u.id) {
                throw fail("不能预约自己的服务");
            }
            int major = r.num("major_id", 0);
            Db.Service s = ms.services.stream().filter(x -> x.major_id == major).findFirst().orElseThrow(() -> fail("请选择服务项目"));
            Db.Address a = db.addresses.stream().filter(x -> x.user_id == u.id && x.is_default == 1).findFirst().orElse(null);
            Db.NurseryOrder o = new Db.NurseryOrder();
            o.id = db.id();
            o.nu = "YY" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + o.id;
            o.user_id = u.id;
            o.master_id = ms.user_id;
            o.major_id = major;
            o.price = s.price;
            o.address = r.str("address", a == null ? "" : a.p_name + a.c_name + a.d_name + a.detail);
            if (o.address.isBlank()) {
                throw fail("请填写服务地址");
            }
            o.service_at = r.need("service_at", "请选择服务时间");
            o.name = r.str("name", a == null ? u.name : a.name);
            o.phone = r.str("phone", a == null ? u.phone : a.phone);
            o.remark = r.str("remark", "");
            o.created_at = now();
            db.nursery_orders.add(o);
            r.msg = "下单成功";
            return m("order_id", o.id, "is_pay", -10, "price", money(o.price));
        });
        b.on("GET /v1/nursery/orders", r -> {
            Db.User u = r.me();
            boolean asMaster = r.num("type", 1) == 2;
            String status = r.str("status");
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = db.nursery_orders.size() - 1; i >= 0; i--) {
                Db.NurseryOrder o = db.nursery_orders.get(i);
                boolean mine = asMaster ? o.master_id == u.id && o.master_deleted == 0 : o.user_id == u.id && o.user_deleted == 0;
                // A customer has no 已评价 tab: reviewed orders stay under 已完成.
                boolean shown = status == null || String.valueOf(o.status).equals(status) || !asMaster && status.equals("3") && o.status == 4;
                if (mine && shown) {
                    Db.User master = db.user(o.master_id);
                    list.add(m("id", o.id, "status", o.status, "major", db.major(o.major_id).name, "name", o.name,
                            "header_img", asMaster ? db.user(o.user_id).header_img : master.header_img, "price", money(o.price),
                            "status_text", statusText(o, asMaster), "star", String.valueOf(o.star), "code_url", qr(b, o),
                            "phone", o.phone, "major_phone", master.phone, "is_sign_for", o.is_sign_for));
                }
            }
            r.msg = "获取成功";
            return page(r, list);
        });
        b.on("GET /v1/nursery/orderDetail", r -> {
            Db.NurseryOrder o = order(db, r.me(), r.num("id", 0));
            Db.Master ms = db.master(o.master_id);
            Db.User master = db.user(o.master_id);
            // The detail screen knows three states: 0 待付款, 1 待服务, 2 已完成.
            int status = switch (o.status) {
                case 1, 2 -> 1;
                case 3, 4 -> 2;
                default -> o.status;
            };
            r.msg = "获取成功";
            return m("id", o.id, "nu", o.nu, "status", status, "created_at", o.created_at, "user_name", o.name,
                    "user_phone", o.phone, "address", o.address, "service_at", o.service_at, "real_name", ms.real_name,
                    "phone", master.phone, "major", db.major(o.major_id).name, "job_age", ms.job_age, "price", money(o.price),
                    "code_url", qr(b, o), "header_img", master.header_img, "star", String.valueOf(o.star), "evaluate", o.evaluate,
                    "order_evaluate_tags", o.tags, "evaluate_tags", db.evaluate_tags);
        });
        b.on("GET /v1/nursery/confirm", r -> {
            Db.User u = r.me();
            Db.NurseryOrder o = order(db, u, r.num("id", 0));
            if (o.master_id != u.id || o.status != 1) {
                throw fail("当前订单不能确认");
            }
            o.status = 2;
            r.msg = "已确认接单";
            return null;
        });
        b.on("POST /v1/nursery/finish", r -> {
            Db.NurseryOrder o = order(db, r.me(), r.num("id", 0));
            if (o.status != 2) {
                throw fail("当前订单不能完工");
            }
            o.status = 3;
            o.is_sign_for = 0;
            Accounts.income(db, db.user(o.master_id), o.price, "育婴服务收入 " + o.nu);
            r.msg = "服务已完成";
            return null;
        });
        b.on("POST /v1/nursery/evaluate", r -> {
            Db.User u = r.me();
            Db.NurseryOrder o = order(db, u, r.num("id", 0));
            if (o.user_id != u.id || o.status != 3) {
                throw fail("当前订单不能评价");
            }
            o.evaluate = r.need("evaluate", "请填写评价内容");
            o.star = Math.max(1, Math.min(5, r.num("star", 5)));
            String tags = r.str("evaluate_tags");
            try {
                o.tags = tags == null ? new ArrayList<>() : Backend.GSON.fromJson(tags, new com.google.gson.reflect.TypeToken<List<Object>>() {
                }.getType());
            } catch (com.google.gson.JsonSyntaxException e) {
                throw fail("评价标签格式错误");
            }
            o.status = 4;
            o.is_sign_for = 1;
            o.evaluated_at = now();
            r.msg = "评价成功";
            return null;
        });
        b.on("GET /v1/nursery/cancel", r -> {
            Db.User u = r.me();
            Db.NurseryOrder o = order(db, u, r.num("id", 0));
            if (o.user_id != u.id || (o.status != 0 && o.status != 1)) {
                throw fail("当前订单不能取消");
            }
            if (o.status == 1) {
                Accounts.income(db, u, o.price, "育婴服务退款 " + o.nu);
            }
            o.status = -1;
            r.msg = "订单已取消";
            return null;
        });
        b.on("DELETE /v1/nursery/del", r -> {
            Db.User u = r.me();
            Db.NurseryOrder o = order(db, u, r.num("id", 0));
            if (o.status != 3 && o.status != 4 && o.status != -1) {
                throw fail("订单未完成，不能删除");
            }
            if (o.user_id == u.id) {
                o.user_deleted = 1;
            }
            if (o.master_id == u.id) {
                o.master_deleted = 1;
            }
            r.msg = "删除成功";
            return null;
        });
        b.on("POST /v1/nursery/apply", r -> {
            Db.User u = r.me();
            String realName = r.need("real_name", "请填写真实姓名");
            String card = r.need("card", "请填写身份证号");
            String area = r.need("service_area", "请填写服务区域");
            List<String> majors = Backend.list(r.need("majors", "请选择擅长项目"));
            List<String> prices = Backend.list(r.str("prices"));
            if (prices.size() != majors.size()) {
                throw fail("请填写服务价格");
            }
            Map<Integer, Double> offers = new java.util.LinkedHashMap<>();
            for (int i = 0; i < majors.size(); i++) {
                int major = Backend.toInt(majors.get(i));
                if (db.major(major) == null) {
                    throw fail("服务项目不存在");
                }
                offers.put(major, price(prices.get(i)));
            }
            Db.Master ms = db.master(u.id);
            if (ms == null) {
                ms = new Db.Master();
                ms.user_id = u.id;
                ms.notice = db.config.getOrDefault("nursery_notice", "");
                db.masters.add(ms);
            }
            ms.real_name = realName;
            ms.card = card;
            ms.service_area = area;
            ms.sex = r.num("sex", ms.sex);
            ms.age = r.num("age", ms.age);
            ms.job_age = r.num("job_age", ms.job_age);
            ms.brief = r.str("brief", ms.brief);
            ms.imgs = Backend.list(r.str("imgs"));
            ms.detail = "<h3>" + ms.real_name + "</h3><p>" + ms.brief + "</p><p>服务区域：" + ms.service_area + "</p>";
            ms.lng = u.lng;
            ms.lat = u.lat;
            for (Map.Entry<Integer, Double> e : offers.entrySet()) {
                Db.Service s = ms.services.stream().filter(x -> x.major_id == e.getKey()).findFirst().orElse(null);
                if (s == null) {
                    s = new Db.Service();
                    s.id = db.id();
                    s.major_id = e.getKey();
                    ms.services.add(s);
                }
                s.price = e.getValue();
            }
            // Applications are approved at once here.
            ms.status = 1;
            u.is_yys = 1;
            r.msg = "提交成功，审核已通过";
            return null;
        });
        b.on("GET /v1/nursery/view", r -> {
            Db.User u = r.me();
            Db.Master ms = db.master(u.id);
            r.msg = "获取成功";
            return m("status", ms == null ? 0 : ms.status, "user_id", u.id, "majorList", ms == null ? List.of()
                    : ms.services.stream().map(s -> m("id", s.major_id, "name", db.major(s.major_id).name)).toList());
        });
        b.on("GET /v1/nursery/service", r -> {
            Db.User u = r.me();
            Db.Master ms = db.master(u.id);
            r.msg = "获取成功";
            return ms == null ? List.of() : ms.services.stream().map(s -> {
                Db.Major x = db.major(s.major_id);
                long sold = db.nursery_orders.stream().filter(o -> o.master_id == u.id && o.major_id == s.major_id && o.status >= 1).count();
                return m("id", s.id, "img", x.img, "name", x.name, "num", sold, "price", money(s.price));
            }).toList();
        });
        b.on("POST /v1/nursery/editPrice", r -> {
            Db.User u = r.me();
            int id = r.num("id", 0);
            Db.Master ms = db.master(u.id);
            Db.Service s = ms == null ? null : ms.services.stream().filter(x -> x.id == id).findFirst().orElse(null);
            if (s == null) {
                throw fail("服务不存在");
            }
            s.price = price(r.need("price", "请输入价格"));
            r.msg = "修改成功";
            return null;
        });
    }

    private static List<Db.Master> approved(Db db) {
        return db.masters.stream().filter(ms -> ms.status == 1).toList();
    }

    private static Db.Master master(Db db, int userId) {
        Db.Master ms = db.master(userId);
        if (ms == null) {
            throw fail("育婴师不存在");
        }
        return ms;
    }

    /** A nursery order u takes part in, as customer or master. */
    private static Db.NurseryOrder order(Db db, Db.User u, int id) {
        return db.nursery_orders.stream().filter(o -> o.id == id && (o.user_id == u.id || o.master_id == u.id)).findFirst()
                .orElseThrow(() -> fail("订单不存在"));
    }

    private static double price(String s) {
        try {
            double v = Double.parseDouble(s.trim());
            if (v > 0) {
                return v;
            }
        } catch (NumberFormatException e) {
            // answered below
        }
        throw fail("请输入正确的价格");
    }

    /** The master's average review star, 0 without reviews. */
    private static double star(Db db, int master) {
        return db.nursery_orders.stream().filter(o -> o.master_id == master && o.status == 4).mapToInt(o -> o.star).average().orElse(0);
    }

    private static String starText(Db db, int master) {
        return String.format("%.1f", star(db, master));
    }

    /** Kilometres from the viewer's location (sign 29) to the master's; MAX_VALUE when unknown. */
    private static double km(Db.User viewer, Db.Master ms) {
        if (viewer == null) {
            return Double.MAX_VALUE;
        }
        try {
            double lat1 = Math.toRadians(Double.parseDouble(viewer.lat)), lng1 = Math.toRadians(Double.parseDouble(viewer.lng));
            double lat2 = Math.toRadians(Double.parseDouble(ms.lat)), lng2 = Math.toRadians(Double.parseDouble(ms.lng));
            double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lng2 - lng1) / 2), 2);
            return 2 * 6371 * Math.asin(Math.sqrt(h));
        } catch (NumberFormatException e) {
            return Double.MAX_VALUE;
        }
    }

    private static String distance(double km) {
        return km == Double.MAX_VALUE ? "未知" : km < 1 ? Math.round(km * 1000) + "m" : String.format("%.1fkm", km);
    }

    private static String statusText(Db.NurseryOrder o, boolean asMaster) {
        return switch (o.status) {
            case 0 -> "待付款";
            case 1 -> asMaster ? "待确认" : "待接单";
            case 2 -> "待服务";
            case 3 -> asMaster ? "已完成" : "待评价";
            case 4 -> "已评价";
            default -> "已取消";
        };
    }

    /** The order's QR image (a placeholder picture; the text it stands for is in the class comment). */
    private static String qr(Backend b, Db.NurseryOrder o) {
        return b.url() + "/static/qr-nursery" + o.id + ".png";
    }
}
