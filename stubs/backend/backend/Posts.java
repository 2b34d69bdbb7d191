/*
 * Registers the post routes on a Backend, and each handler reads its parameters from the request
 * and works directly on the in-memory lists and pair sets of the shared Db. Every lookup of a post
 * by id goes through post(db, id), which throws fail when no post has that id. Edit and delete
 * also go through own, which requires the caller to be the post's author. Publish and edit share
 * fill, which checks the category, title, video url and goods before it writes any field. Listings
 * are built as maps by user and by post(db, p, viewer), which adds the viewer's like, follow and
 * favourite flags and recounts likes and comments on each call.
 */
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static backend.Backend.fail;
import static backend.Backend.m;
import static backend.Backend.now;
import static backend.Backend.page;

/**
 * The "树洞" feed: post categories, text and video posts with their filters, comments, likes,
 * favourites, follows and fans, shares and reports.
 */
class Posts {
    static void routes(Backend b) {
        Db db = b.db;
        b.on("GET /v1/posts/cate", r -> {
            int type = r.num("type", 0);
            r.msg = "获取成功";
            return db.post_cates.stream().filter(c -> type == 0 || c.type == type).map(c -> m("id", c.id, "name", c.name)).toList();
        });
        b.on("GET /v1/posts/lists", r -> {
            Db.User viewer = r.viewer();
            int me = r.viewerId();
            int type = r.num("type", 0);
            int cate = r.num("posts_cate_id", 0);
            int author = r.is("get_my") ? r.me().id : r.num("user_id", 0);
            boolean collected = r.is("get_collection");
            if (collected) {
                r.me();
            }
            String keyword = r.str("keyword");
            List<Map<String, Object>> list = db.posts.stream()
                    .filter(p -> p.is_show == 1 || p.user_id == me)
                    .filter(p -> type == 0 || p.type == type)
                    .filter(p -> cate <= 0 || p.posts_cate_id == cate)
                    .filter(p -> author == 0 || p.user_id == author)
                    .filter(p -> !collected || db.post_favs.contains(new Db.Pair(me, p.id)))
                    .filter(p -> keyword == null || p.title.contains(keyword) || p.content.contains(keyword))
                    .sorted(Comparator.comparingInt((Db.Post p) -> p.id).reversed())
                    .map(p -> post(db, p, viewer)).toList();
            r.msg = "获取成功";
            return page(r, list);
        });
        b.on("GET /v1/posts/comments", r -> {
            Db.Post p = post(db, r.num("id", 0));
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = db.comments.size() - 1; i >= 0; i--) {
                Db.Comment c = db.comments.get(i);
                if (c.posts_id == p.id) {
                    Db.User u = db.user(c.user_id);
                    list.add(m("id", c.id, "posts_id", c.posts_id, "user_id", u.id, "user_name", u.name,
                            "user_header_img", u.header_img, "user_sex", u.sex, "content", c.content, "created_at", c.created_at));
                }
            }
            r.msg = "获取成功";
            return page(r, list);
        });
        b.on("POST /v1/posts/comment", r -> {
            Db.User u = r.me();
            Db.Post p = post(db, r.num("posts_id", 0));
            Db.Comment c = new Db.Comment();
            c.id = db.id();
            c.posts_id = p.id;
            c.user_id = u.id;
            c.content = r.need("content", "请输入评论内容");
            c.created_at = now();
            db.comments.add(c);
            r.msg = "评论成功";
            return null;
        });
        b.on("POST /v1/posts/up", r -> {
            Db.User u = r.me();
            Db.Post p = post(db, r.num("id", 0));
            r.msg = Db.toggle(db.likes, new Db.Pair(u.id, p.id)) ? "点赞成功" : "已取消点赞";
            return null;
        });
        b.on("POST /v1/posts/collection", r -> {
            Db.User u = r.me();
            Db.Post p = post(db, r.num("id", 0));
            r.msg = Db.toggle(db.post_favs, new Db.Pair(u.id, p.id)) ? "收藏成功" : "已取消收藏";
            return null;
        });
        b.on("POST /v1/posts/follow", r -> {
            Db.User u = r.me();
            Db.User other = db.user(r.num("id", 0));
            if (other == null) {
                throw fail("用户不存在");
            }
            if (other.id == u.id) {
                throw fail("不能关注自己");
            }
            r.msg = Db.toggle(db.follows, new Db.Pair(u.id, other.id)) ? "关注成功" : "已取消关注";
            return null;
        });
        b.on("GET /v1/posts/follows", r -> {
            int of = r.num("user_id", 0) > 0 ? r.num("user_id", 0) : r.me().id;
            r.msg = "获取成功";
            return page(r, db.follows.stream().filter(f -> f.a() == of).map(f -> m("user", user(db.user(f.b())))).toList());
        });
        b.on("GET /v1/posts/fans", r -> {
            int of = r.num("user_id", 0) > 0 ? r.num("user_id", 0) : r.me().id;
            r.msg = "获取成功";
            return page(r, db.follows.stream().filter(f -> f.b() == of).map(f -> m("user", user(db.user(f.a())))).toList());
        });
        b.on("POST /v1/posts/publish", r -> {
            Db.Post p = new Db.Post();
            p.user_id = r.me().id;
            p.type = r.num("type", 1);
            if (p.type != 1 && p.type != 2) {
                throw fail("请选择发布类型");
            }
            fill(r, db, p);
            p.id = db.id();
            p.created_at = now();
            db.posts.add(p);
            r.msg = "发布成功";
            return null;
        });
        b.on("POST /v1/posts/edit", r -> {
            Db.Post p = own(r, db);
            fill(r, db, p);
            r.msg = "修改成功";
            return null;
        });
        b.on("DELETE /v1/posts/del", r -> {
            Db.Post p = own(r, db);
            db.posts.remove(p);
            db.comments.removeIf(c -> c.posts_id == p.id);
            db.likes.removeIf(x -> x.b() == p.id);
            db.post_favs.removeIf(x -> x.b() == p.id);
            r.msg = "删除成功";
            return null;
        });
        b.on("POST /v1/posts/shareCallback", r -> {
            r.me();
            post(db, r.num("id", 0)).share_num++;
            r.msg = "分享成功";
            return null;
        });
        b.on("POST /v1/posts/report", r -> {
            Db.Note n = new Db.Note();
            n.user_id = r.me().id;
            n.posts_id = post(db, r.num("posts_id", 0)).id;
            n.content = r.need("content", "请填写举报内容");
            n.imgs = String.join(",", Backend.list(r.str("imgs")));
            n.created_at = now();
            db.reports.add(n);
            r.msg = "举报成功，我们会尽快处理";
            return null;
        });
    }

    private static Db.Post post(Db db, int id) {
        Db.Post p = db.post(id);
        if (p == null) {
            throw fail("帖子不存在");
        }
        return p;
    }

    /** The caller's own post named by param id. */
    private static Db.Post own(Backend.Req r, Db db) {
        Db.Post p = post(db, r.num("id", 0));
        if (p.user_id != r.me().id) {
            throw fail("只能操作自己的帖子");
        }
        return p;
    }

    /** Sets the fields publish and edit send; title, category and (for videos) url are required. */
    private static void fill(Backend.Req r, Db db, Db.Post p) {
        int cate = r.num("posts_cate_id", p.posts_cate_id);
        if (db.post_cates.stream().noneMatch(c -> c.id == cate)) {
            throw fail("请选择分类");
        }
        String title = r.str("title", p.title);
        if (title.isBlank()) {
            throw fail("请输入标题");
        }
        String url = r.str("url", p.url);
        if (p.type == 2 && url.isEmpty()) {
            throw fail("请上传视频");
        }
        int goods = r.num("goods_id", p.goods_id);
        if (goods > 0 && db.goods(goods) == null) {
            throw fail("商品不存在");
        }
        List<String> imgs = r.str("imgs") == null ? p.imgs : Backend.list(r.str("imgs"));
        p.posts_cate_id = cate;
        p.title = title;
        p.content = r.str("content", p.content);
        p.imgs = imgs;
        p.url = url;
        p.goods_id = Math.max(0, goods);
        p.is_show = r.num("is_show", p.is_show);
    }

    static Map<String, Object> user(Db.User u) {
        return m("id", u.id, "name", u.name, "header_img", u.header_img, "sex", u.sex, "brief", u.brief);
    }

    /** A ShuDongTypeDataBean of p with viewer's flags. */
    private static Map<String, Object> post(Db db, Db.Post p, Db.User viewer) {
        Db.User u = db.user(p.user_id);
        int me = viewer == null ? 0 : viewer.id;
        Db.Goods g = db.goods(p.goods_id);
        String cate = db.post_cates.stream().filter(c -> c.id == p.posts_cate_id).map(c -> c.name).findFirst().orElse("");
        return m("id", p.id, "type", p.type, "title", p.title, "content", p.content, "imgs", p.imgs, "url", p.url,
                "posts_cate_id", p.posts_cate_id, "posts_cate_name", cate,
                "goods_id", g == null ? 0 : g.id, "goods_name", g == null ? "" : g.name,
                "user_id", u.id, "user_name", u.name, "user_header_img", u.header_img, "user_sex", u.sex,
                "is_show", p.is_show, "is_up", db.likes.contains(new Db.Pair(me, p.id)) ? 1 : 0,
                "is_follow", db.follows.contains(new Db.Pair(me, u.id)) ? 1 : 0,
                "is_collection", db.post_favs.contains(new Db.Pair(me, p.id)) ? 1 : 0,
                "up_num", String.valueOf(db.likes.stream().filter(x -> x.b() == p.id).count()),
                "comment_num", String.valueOf(db.comments.stream().filter(c -> c.posts_id == p.id).count()),
                "share_num", String.valueOf(p.share_num), "created_at", p.created_at, "position", 0, "position1", 0);
    }
}
