package backend;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static backend.Backend.fail;
import static backend.Backend.m;
import static backend.Backend.money;
import static backend.Backend.now;
import static backend.Backend.page;

/**
 * Accounts (login, register, SMS codes, profile), app basics (sign 3, banners, regions, upload
 * tokens, feedback), funds, points and the team of invited users.
 */
class Accounts {
    static final int EXPIRES_IN = 30 * 24 * 3600;

    static void routes(Backend b) {
        Db db = b.db;
        b.on("POST /v1/base/sms", r -> {
            String phone = phone(r);
            String code = String.format("%06d", new SecureRandom().nextInt(1_000_000));
            db.smsCodes.put(phone, code);
            System.out.println("[backend] SMS code for " + phone + ": " + code);
            r.msg = "验证码已发送";
            return null;
        });
        b.on("POST /v1/auth/login", r -> {
            Db.User u = db.userByPhone(r.need("phone", "请输入手机号"));
            if (u == null || !u.password.equals(r.need("password", "请输入密码"))) {
                throw fail("账号或密码错误");
            }
            r.msg = "登录成功";
            return login(b, u);
        });
        b.on("POST /v1/auth/register", r -> {
            String phone = phone(r);
            String password = r.need("password", "请输入密码");
            checkCode(db, phone, r.str("code"));
            if (db.userByPhone(phone) != null) {
                throw fail("该手机号已注册");
            }
            int level = r.num("level", 1);
            if (level < 1 || level > 3) {
                throw fail("请选择注册类型");
            }
            int superior = 0;
            String invite = r.str("superior_id");
            if (invite != null) {
                Db.User s = db.users.stream().filter(x -> x.uuid.equalsIgnoreCase(invite) || String.valueOf(x.id).equals(invite))
                        .findFirst().orElseThrow(() -> fail("邀请码不存在"));
                superior = s.id;
            }
            Db.User u = newUser(b, phone, password);
            u.level = level;
            u.superior_id = superior;
            u.imgs = Backend.list(r.str("imgs"));
            db.smsCodes.remove(phone);
            r.msg = "注册成功";
            return login(b, u);
        });
        b.on("POST /v1/auth/code", r -> {
            String phone = phone(r);
            checkCode(db, phone, r.str("code"));
            db.smsCodes.remove(phone);
            Db.User u = db.userByPhone(phone);
            if (u == null) {
                u = newUser(b, phone, "");
            }
            r.msg = "登录成功";
            return login(b, u);
        });
        b.on("POST /v1/auth/resetPassword", r -> {
            String phone = phone(r);
            String password = r.need("password", "请输入新密码");
            checkCode(db, phone, r.str("code"));
            Db.User u = db.userByPhone(phone);
            if (u == null) {
                throw fail("该手机号未注册");
            }
            db.smsCodes.remove(phone);
            u.password = password;
            r.msg = "修改密码成功";
            return null;
        });
        b.on("POST /v1/auth/third", r -> {
            String openId = r.need("open_id", "授权失败");
            Db.User u = db.users.stream().filter(x -> x.open_id.equals(openId)).findFirst().orElse(null);
            if (u == null) {
                u = newUser(b, "", "");
                u.open_id = openId;
                u.name = "微信用户";
                u.sex = r.num("sex", 0);
            }
            r.msg = "登录成功";
            Map<String, Object> user = login(b, u);
            user.remove("info");
            return user;
        });
        b.on("POST /v1/user/getInfo", r -> {
            int id = r.num("id", 0);
            if (id == 0) {
                r.msg = "登录成功";
                return info(b, r.me(), r.me());
            }
            Db.User u = db.user(id);
            if (u == null) {
                throw fail("用户不存在");
            }
            r.msg = "获取成功";
            return info(b, u, r.viewer());
        });
        b.on("POST /v1/user/edit", r -> {
            // A location-only call comes on every start, logged in or not.
            boolean locationOnly = r.p.keySet().stream().allMatch(k -> k.equals("lng") || k.equals("lat"));
            Db.User u = locationOnly ? r.viewer() : r.me();
            r.msg = "修改成功";
            if (u == null) {
                return null;
            }
            u.lng = r.str("lng", u.lng);
            u.lat = r.str("lat", u.lat);
            u.name = r.str("name", u.name);
            u.school = r.str("school", u.school);
            u.brief = r.str("brief", u.brief);
            u.birthday = r.str("birthday", u.birthday);
            u.header_img = r.str("header_img", u.header_img);
            u.bg = r.str("bg", u.bg);
            u.sex = r.num("sex", u.sex);
            u.is_sex_show = r.num("is_sex_show", u.is_sex_show);
            u.is_birthday_show = r.num("is_birthday_show", u.is_birthday_show);
            u.is_school_show = r.num("is_school_show", u.is_school_show);
            return null;
        });

        b.on("GET /v1/base/appBasic", r -> {
            List<String> keys = Backend.list(r.str("keywords", "qiyezizhi,yonghuxieyi,yinsizhengce,sbyys_url,phone"));
            Map<String, Object> out = m();
            keys.forEach(k -> out.put(k, db.config.getOrDefault(k, "")));
            r.msg = "获取成功";
            return out;
        });
        b.on("GET /v1/base/getBanner", r -> {
            int cid = r.num("cid", 1);
            r.msg = "获取成功";
            return db.banners.stream().filter(x -> x.cid == cid).map(x -> m("img", x.img, "title", x.title, "url", x.url)).toList();
        });
        b.on("GET /v1/user/getArea", r -> {
            int parent = r.num("id", 1);
            r.msg = "获取成功";
            return db.regions.stream().filter(x -> x.parent_id == parent).toList();
        });
        b.on("GET /v1/base/getUploadToken", r -> {
            // Public: registering (levels 2 and 3) uploads its qualification image before any login.
            // Qiniu's SDK parses the token: access key, signature, url-safe base64 of the policy.
            String policy = Backend.GSON.toJson(m("scope", "shudong", "deadline", System.currentTimeMillis() / 1000 + 3600));
            // The middle part is random hex in this stub and is never checked against any key,
            // unlike Qiniu, which signs the encoded policy with HMAC-SHA1 under the secret key and
            // rejects an upload whose token signature does not match.
            String token = "shudong:" + Backend.random(28) + ":"
                    + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
            // The upload handler only looks for the token in this set, so the deadline written
            // into the policy is never enforced here, unlike Qiniu, which refuses a token once its
            // deadline has passed.
            db.uploadTokens.add(token);
            r.msg = "获取成功";
            return m("token", token, "url", b.url() + "/files/");
        });
        b.on("POST /v1/user/feedback", r -> {
            Db.Note n = new Db.Note();
            n.user_id = r.me().id;
            n.content = r.need("content", "请填写反馈内容");
            n.imgs = r.str("imgs", "");
            n.created_at = now();
            db.feedbacks.add(n);
            r.msg = "提交成功，感谢您的反馈";
            return null;
        });

        b.on("GET /v1/funds/cashView", r -> {
            Db.User u = r.me();
            r.msg = "获取成功";
            return m("money", money(u.money), "account", m("name", u.account_name, "account", u.account_no));
        });
        b.on("GET /v1/funds/details", r -> {
            int me = r.me().id;
            r.msg = "获取成功";
            return page(r, newestFirst(db.incomes, me).stream()
                    .map(e -> m("title", e.title, "created_at", e.created_at, "amount", e.amount)).toList());
        });
        b.on("GET /v1/funds/cash", r -> {
            Db.User u = r.me();
            double amount;
            try {
                amount = Double.parseDouble(r.need("money", "请输入提现金额"));
            } catch (NumberFormatException e) {
                throw fail("请输入正确的提现金额");
            }
            if (amount <= 0) {
                throw fail("请输入正确的提现金额");
            }
            if (amount > u.money + 1e-9) {
                throw fail("余额不足");
            }
            String account = r.need("account", "请填写提现账号");
            u.account_name = r.need("name", "请填写真实姓名");
            u.account_no = account;
            income(db, u, -amount, "提现 " + u.account_no);
            r.msg = "提现申请已提交";
            return null;
        });
        b.on("GET /v1/funds/integrals", r -> {
            Db.User u = r.me();
            r.msg = "获取成功";
            return m("integral", String.valueOf(u.integral), "items", newestFirst(db.points, u.id).stream()
                    .map(e -> m("title", e.title, "created_at", e.created_at, "integral", e.amount)).toList());
        });
        b.on("GET /v1/user/myTeam", r -> {
            Db.User u = r.me();
            List<Map<String, Object>> members = db.users.stream().filter(x -> x.superior_id == u.id).map(x -> m(
                    "id", x.id, "name", x.name, "header_img", x.header_img, "phone", x.phone,
                    "rebate", money(db.rebates.stream().filter(e -> e.user_id == u.id && e.member_id == x.id)
                            .mapToDouble(e -> Double.parseDouble(e.amount)).sum()),
                    "created_time", x.created_at)).toList();
            Map<String, Object> out = page(r, members);
            r.msg = "获取成功";
            return m("all_count", teamSize(db, u.id), "count", members.size(), "items", out.get("items"));
        });
        b.on("GET /v1/user/userRebate", r -> {
            int me = r.me().id;
            int member = r.num("id", 0);
            List<Db.Rebate> rows = new ArrayList<>(db.rebates.stream().filter(e -> e.user_id == me && e.member_id == member).toList());
            java.util.Collections.reverse(rows);
            r.msg = "获取成功";
            return page(r, rows.stream().map(e -> m("title", e.title, "amount", e.amount, "order_no", e.order_no, "finish_at", e.finish_at)).toList());
        });
    }

    private static String phone(Backend.Req r) {
        String phone = r.need("phone", "请输入手机号");
        if (!phone.matches("1\\d{10}")) {
            throw fail("请输入正确的手机号");
        }
        return phone;
    }

    private static void checkCode(Db db, String phone, String code) {
        if (code == null || !code.equals(db.smsCodes.get(phone))) {
            throw fail("验证码错误");
        }
    }

    private static Db.User newUser(Backend b, String phone, String password) {
        Db.User u = new Db.User();
        u.id = b.db.id();
        u.phone = phone;
        u.password = password;
        u.name = phone.length() >= 4 ? "用户" + phone.substring(phone.length() - 4) : "用户" + u.id;
        u.uuid = Backend.random(6).toUpperCase();
        u.header_img = b.url() + "/static/avatar" + u.id + ".png";
        u.created_at = now();
        b.db.users.add(u);
        return u;
    }

    /** Mints a token for u: the UserBean {token, expires_in, info}. */
    private static Map<String, Object> login(Backend b, Db.User u) {
        String token = Backend.random(32);
        b.db.tokens.put(token, u.id);
        return m("token", token, "expires_in", EXPIRES_IN, "info", info(b, u, u));
    }

    /** The InfoBean of u as viewer sees it (is_follow). */
    static Map<String, Object> info(Backend b, Db.User u, Db.User viewer) {
        Map<String, Object> info = m("id", u.id, "name", u.name, "phone", u.phone, "header_img", u.header_img, "bg", u.bg,
                "sex", u.sex, "birthday", birthday(u.birthday), "school", u.school, "brief", u.brief,
                "is_sex_show", u.is_sex_show, "is_birthday_show", u.is_birthday_show, "is_school_show", u.is_school_show,
                "level", u.level, "is_yys", u.is_yys, "qrCode", b.url() + "/static/qr-user" + u.id + ".png", "uuid", u.uuid,
                "is_follow", viewer != null && b.db.follows.contains(new Db.Pair(viewer.id, u.id)) ? 1 : 0);
        if (!u.open_id.isEmpty()) {
            info.put("third", m("app_name", "微信"));
        }
        return info;
    }

    /** A birthday sent as seconds or milliseconds is shown as yyyy-MM-dd. */
    private static String birthday(String s) {
        if (!s.matches("\\d{6,}")) {
            return s;
        }
        long v = Long.parseLong(s);
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(v > 100_000_000_000L ? v : v * 1000));
    }

    private static int teamSize(Db db, int userId) {
        return db.users.stream().filter(x -> x.superior_id == userId).mapToInt(x -> 1 + teamSize(db, x.id)).sum();
    }

    static List<Db.Entry> newestFirst(List<Db.Entry> all, int userId) {
        List<Db.Entry> rows = new ArrayList<>(all.stream().filter(e -> e.user_id == userId).toList());
        java.util.Collections.reverse(rows);
        return rows;
    }

    /** Adds amount (negative to take) to u's balance with a ledger row. */
    static void income(Db db, Db.User u, double amount, String title) {
        u.money += amount;
        Db.Entry e = new Db.Entry();
        e.user_id = u.id;
        e.title = title;
        e.amount = (amount >= 0 ? "+" : "-") + money(Math.abs(amount));
        e.created_at = now();
        db.incomes.add(e);
    }

    /** Adds n points (negative to spend) to u with a ledger row. */
    static void points(Db db, Db.User u, int n, String title) {
        if (n == 0) {
            return;
        }
        u.integral += n;
        Db.Entry e = new Db.Entry();
        e.user_id = u.id;
        e.title = title;
        e.amount = (n > 0 ? "+" : "") + n;
        e.created_at = now();
        db.points.add(e);
    }
}
