/*
 * Robolectric tests that drive the app's real feed screens against the backend replacement and
 * then check both what the screens show and what the server holds. Each test builds its data
 * through HTTP helpers (post, call, logIn), starts or follows into activities, taps views and
 * waits for text to appear. It then compares labels with the server's fields, read back by postOf,
 * items and follows. post() logs its author in itself, so tests publish first and log in the
 * viewing account afterwards. The helpers at the end walk the nested ViewPagers down to the feed
 * list, scroll a RecyclerView until a row with a given text is laid out, and let the main looper
 * run after every tap.
 */
package com.jalreria.shudong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalreria.shudong.app.UserBean;
import com.jalreria.shudong.bean.ShuDongBean;
import com.jalreria.shudong.bean.ShuDongTypeDataBean;
import com.jalreria.shudong.ui.activity.ImgActivity;
import com.jalreria.shudong.ui.activity.MainActivity;
import com.jalreria.shudong.ui.activity.SerAchActivity;
import com.jalreria.shudong.ui.activity.home.ShopDetailsActivity;
import com.jalreria.shudong.ui.activity.shudong.ShuDongTextDetailsActivity;
import com.jalreria.shudong.ui.activity.shudong.TikTok2Activity;
import com.jalreria.shudong.ui.activity.shudong.UserHomeActivity;
import com.txf.other_toolslibrary.tools.JsonTools;
import com.txf.ui_mvplibrary.ui.adapter.LjzFragmentAdapter;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

/**
 * The feed (JOBS 39-46, 53-56): the square, videos, like, comment, follow, share, a post, collect,
 * my collected and own posts, a user's home and search, through the real screens against the
 * backend replacement. A tall screen lets the lists lay out every row.
 */
@Config(qualifiers = "w360dp-h3000dp")
public class FeedJobsTest extends AppTest {

    // ---- the jobs ----

    @Test
    public void squareListsPostsByCategoryAndOpensThem() throws Exception {
        // None of the titles checked in this test is published here, so they come from the backend
        // replacement's starting data.
        logIn(newAccount(1));
        MainActivity main = start(MainActivity.class, null);
        View root = main.getWindow().getDecorView();
        // rowOf returns null until the list has loaded and a row shows the title, so this wait
        // also covers the first network load.
        waitUntil(() -> rowOf(square(root), "多肉组合开箱") != null);
        // The category tab is tapped through the label's parent. From then on the list must show
        // only that category, which the next check proves by the absence of a post from another
        // category.
        click(find(root, "晒图分享").getParent());
        waitUntil(() -> rowOf(square(root), "阳台小花园晒图") != null);
        assertFalse(texts(square(root)).contains("绿萝黄叶怎么办？"));
        rowOf(square(root), "阳台小花园晒图").performClick();
        // A text post opens its detail screen with the tapped post as the serializable "data"
        // extra, and id 2 is that seeded post's id.
        Intent text = shadowOf(main).getNextStartedActivity();
        assertEquals(2, ((ShuDongTypeDataBean) text.getSerializableExtra("data")).getId());

        // Back on the full list, the tapped post is a video, so it opens the player instead of the
        // detail screen.
        click(find(root, "全部").getParent());
        rowOf(square(root), "多肉组合开箱").performClick();
        // start() launches the intent recorded by the shadow, so the player runs with exactly the
        // extras the list put in.
        TikTok2Activity player = start(shadowOf(main).getNextStartedActivity());
        ShuDongBean videos = (ShuDongBean) player.getIntent().getSerializableExtra("bean");
        // The player gets only the video posts (type 2) of the list, so text posts between them
        // are dropped.
        assertTrue(videos.getList().stream().allMatch(p -> p.getType() == 2));
        // position indexes into that filtered list. If the tapped video is the third video,
        // position is 2, whatever its place among all rows.
        assertEquals("多肉组合开箱", videos.getList().get(videos.getPosition()).getTitle());
        assertTrue(texts(player.getWindow().getDecorView()).contains("多肉组合开箱"));
    }

    /**
     * The video tab lays its rows out in a two-column grid and hands the tapped one to the player.
     * Closing the screen unregisters its lists from the event bus.
     */
    @Test
    public void videosShowATwoColumnGridThatOpensThePlayer() throws Exception {
        // buildActivity keeps the controller, so the test can later drive pause, stop and destroy.
        // No account is logged in for this test.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = app.get();
        View root = main.getWindow().getDecorView();
        click(find(root, "视频").getParent());
        waitUntil(() -> rowOf(square(root), "三分钟学会给绿萝换盆") != null);
        // rowOf returns the direct child of the RecyclerView, so its parent is the grid itself.
        RecyclerView grid = (RecyclerView) rowOf(square(root), "三分钟学会给绿萝换盆").getParent();
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        rowOf(square(root), "三分钟学会给绿萝换盆").performClick();
        ShuDongBean videos = (ShuDongBean) shadowOf(main).getNextStartedActivity().getSerializableExtra("bean");
        assertEquals("三分钟学会给绿萝换盆", videos.getList().get(videos.getPosition()).getTitle());
        // Closed, the lists leave the bus.
        app.pause().stop().destroy();
        // The check is on the String event type, the type of the share notice that later tests
        // post on the default bus.
        assertFalse(EventBus.getDefault().hasSubscriberForEvent(String.class));
    }

    /**
     * A like from a list row toggles the server's is_up and the row's count. A like from the post
     * screen updates that screen's label and count.
     */
    @Test
    public void likeAndUnlikeFromTheListAndThePost() throws Exception {
        // The title carries the author's phone suffix (see post), so rows from other tests never
        // match it.
        String title = post(newAccount(1), 1, "点赞帖");
        String token = logIn(newAccount(1)).getToken();
        MainActivity main = start(MainActivity.class, null);
        View root = main.getWindow().getDecorView();
        waitUntil(() -> rowOf(square(root), title) != null);
        click(button(root, title, R.id.button4));
        // button4 in a square row shows the like count, so its text is the check, not a toast.
        waitUntil(() -> "1".equals(button(root, title, R.id.button4).getText().toString()));
        assertEquals(1, postOf(token, title).get("is_up").getAsInt());
        click(button(root, title, R.id.button4));
        waitUntil(() -> "0".equals(button(root, title, R.id.button4).getText().toString()));
        assertEquals(0, postOf(token, title).get("is_up").getAsInt());

        ShuDongTextDetailsActivity detail = openPost(main, root, title);
        View screen = detail.getWindow().getDecorView();
        // In the detail screen the like control is button3, unlike the list row where it is
        // button4.
        click(detail.findViewById(R.id.button3));
        waitUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        // The label and the count line change together: "已点赞" for the liked state and "点赞 1" for
        // one like.
        assertTrue(texts(screen).containsAll(List.of("已点赞", "点赞 1")));
        assertEquals("1", postOf(token, title).get("up_num").getAsString());
    }

    @Test
    public void commentFromTheListAndThePost() throws Exception {
        // A comment made from the list row is shown in the post, and a second one is added from
        // the post screen. The server then holds both.
        String title = post(newAccount(1), 1, "评论帖");
        String token = logIn(newAccount(1)).getToken();
        MainActivity main = start(MainActivity.class, null);
        View root = main.getWindow().getDecorView();
        waitUntil(() -> rowOf(square(root), title) != null);
        // button3 of a row opens the comment input sheet that send() fills and submits.
        click(button(root, title, R.id.button3));
        send("写得真好");
        waitUntil(() -> "1".equals(button(root, title, R.id.button3).getText().toString()));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

        ShuDongTextDetailsActivity detail = openPost(main, root, title);
        View screen = detail.getWindow().getDecorView();
        // The comment sent from the list must appear in the post's own comment list.
        waitUntil(() -> find(screen, "写得真好") != null);
        click(detail.findViewById(R.id.button2));
        send("学习了");
        waitUntil(() -> find(screen, "学习了") != null);
        JsonArray comments = items(get("/v1/posts/comments", token, "id", postOf(token, title).get("id").getAsString()));
        // Two comments: one from the list row and one from the post screen.
        assertEquals(2, comments.size());
    }

    @Test
    public void followAndUnfollowAnAuthorFromTheList() throws Exception {
        // The author is a separate account, so the viewer is not following itself.
        String author = newAccount(1);
        String title = post(author, 1, "关注帖");
        UserBean me = logIn(newAccount(1));
        MainActivity main = start(MainActivity.class, null);
        View root = main.getWindow().getDecorView();
        waitUntil(() -> rowOf(square(root), title) != null);
        // button1 of a row is the follow toggle. Its label flips between "关注" and "已关注" and is
        // checked against the server's follows list.
        click(button(root, title, R.id.button1));
        waitUntil(() -> "已关注".equals(button(root, title, R.id.button1).getText().toString()));
        assertEquals(1, follows(me).size());
        click(button(root, title, R.id.button1));
        waitUntil(() -> "关注".equals(button(root, title, R.id.button1).getText().toString()));
        assertEquals(0, follows(me).size());
    }

    @Test
    public void shareHandsThePostToTheShareServiceFromTheListAndThePost() throws Exception {
        String title = post(newAccount(1), 1, "分享帖");
        String token = logIn(newAccount(1)).getToken();
        MainActivity main = start(MainActivity.class, null);
        View root = main.getWindow().getDecorView();
        waitUntil(() -> rowOf(square(root), title) != null);
        click(button(root, title, R.id.button2));
        // top() returns the topmost window, here the share chooser opened by button2.
        View window = top();
        assertTrue(texts(window).containsAll(List.of("微信好友", "朋友圈")));
        click(find(window, "微信好友"));
        assertFalse(window.isAttachedToWindow());
        // The share service is not rebuilt: nothing was shared, so nothing was counted.
        assertEquals("0", postOf(token, title).get("share_num").getAsString());
        // Had it gone through (what the WeChat callback posts), the list alone counts it, for that post.
        watchRequests();
        // watchRequests starts recording requests into sent, so only the calls that follow the
        // event are counted.
        EventBus.getDefault().post("分享成功");
        waitUntil(() -> "1".equals(postOf(token, title).get("share_num").getAsString()));
        // Exactly one shareCallback: each list row and each list instance on the bus does not
        // count it again.
        assertEquals(1, sent.stream().filter(r -> r.url().encodedPath().equals("/v1/posts/shareCallback")).count());

        ShuDongTextDetailsActivity detail = openPost(main, root, title);
        click(detail.findViewById(R.id.button1));
        window = top();
        click(find(window, "朋友圈"));
        assertFalse(window.isAttachedToWindow());
        // A share from the post is the post's to count, not the list's.
        sent.clear();
        EventBus.getDefault().post("分享成功");
        waitUntil(() -> "2".equals(postOf(token, title).get("share_num").getAsString()));
        // Still one request while the server count reaches 2, so the list behind the post screen
        // stays silent for a share started in the post.
        assertEquals(1, sent.stream().filter(r -> r.url().encodedPath().equals("/v1/posts/shareCallback")).count());
    }

    @Test
    public void aShareReportedDoneIsCountedOnceByTheOpenPost() throws Exception {
        String title = post(newAccount(1), 1, "分享计数帖");
        String token = logIn(newAccount(1)).getToken();
        // The detail screen is built alone, with the server's JSON for the post turned into the
        // bean by JsonTools, so no list screen is listening.
        ActivityController<ShuDongTextDetailsActivity> detail = Robolectric.buildActivity(ShuDongTextDetailsActivity.class,
                new Intent().putExtra("data", JsonTools.fromJson(postOf(token, title), ShuDongTypeDataBean.class))).setup();
        // What the WeChat callback posts when a share went through.
        EventBus.getDefault().post("分享成功");
        waitUntil(() -> !"0".equals(postOf(token, title).get("share_num").getAsString()));
        // Recording starts only after the first count has landed, so any later request would be a
        // second count of the same share.
        watchRequests();
        assertNothingSent();
        assertEquals("1", postOf(token, title).get("share_num").getAsString());
        // After destroy the screen must ignore the next event: no request is sent and share_num
        // stays at 1.
        detail.pause().stop().destroy();
        EventBus.getDefault().post("分享成功");
        assertNothingSent();
        assertEquals("1", postOf(token, title).get("share_num").getAsString());
    }

    @Test
    public void readAPostWithItsCommentsGoodsAuthorAndImages() throws Exception {
        logIn(newAccount(1));
        MainActivity main = start(MainActivity.class, null);
        View root = main.getWindow().getDecorView();
        waitUntil(() -> rowOf(square(root), "绿萝黄叶怎么办？") != null);
        // The seeded post has a comment, a goods link, an author and images, so one screen
        // exercises every tap target of the post header.
        ShuDongTextDetailsActivity detail = openPost(main, root, "绿萝黄叶怎么办？");
        View screen = detail.getWindow().getDecorView();
        waitUntil(() -> find(screen, "散射光很重要。") != null);
        assertTrue(texts(screen).containsAll(List.of("正文", "园艺达人", "学到了，我家绿萝也是这样！")));

        // row() climbs from the title text to the header row of the detail's RecyclerView, where
        // the tap targets sit.
        View post = row(find(screen, "绿萝黄叶怎么办？"));
        // tv4 opens the linked goods; its id extra 1 is the seeded goods link.
        click(post.findViewById(R.id.tv4));
        Intent goods = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShopDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(1, goods.getIntExtra("id", 0));
        // button2 of the header starts an activity with id extra 2. Only the id is checked here,
        // not the class.
        click(post.findViewById(R.id.button2));
        assertEquals(2, shadowOf(detail).getNextStartedActivity().getIntExtra("id", 0));
        RecyclerView images = post.findViewById(R.id.recyclerView);
        // Tapping the first image opens ImgActivity with that image's full URL in data1.
        click(images.getChildAt(0));
        Intent image = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImgActivity.class.getName(), image.getComponent().getClassName());
        assertTrue(image.getStringExtra("data1").endsWith("/static/post1-1.png"));
    }

    @Test
    public void collectAndUncollectFromThePostMenu() throws Exception {
        String title = post(newAccount(1), 1, "收藏帖");
        String token = logIn(newAccount(1)).getToken();
        MainActivity main = start(MainActivity.class, null);
        View root = main.getWindow().getDecorView();
        waitUntil(() -> rowOf(square(root), title) != null);
        ShuDongTextDetailsActivity detail = openPost(main, root, title);
        click(detail.findViewById(R.id.rightTV));
        click(find(top(), "收藏"));
        // The menu is built from the screen's copy of the post, which the answer flips.
        waitUntil(() -> postOf(token, title).get("is_collection").getAsInt() == 1 && collected(detail) == 1);
        click(detail.findViewById(R.id.rightTV));
        click(find(top(), "已收藏"));
        waitUntil(() -> postOf(token, title).get("is_collection").getAsInt() == 0 && collected(detail) == 0);
    }

    @Test
    public void myCollectedPostsShowTextAndVideo() throws Exception {
        String author = newAccount(1);
        String text = post(author, 1, "被收藏的图文");
        String video = post(author, 2, "被收藏的视频");
        UserBean me = logIn(newAccount(1));
        // Collecting through the API before the app starts means the collected lists load both
        // posts on their first fetch.
        call("/v1/posts/collection", me.getToken(), "id", postOf(me.getToken(), text).get("id").getAsString());
        call("/v1/posts/collection", me.getToken(), "id", postOf(me.getToken(), video).get("id").getAsString());
        MainActivity main = start(MainActivity.class, null);
        View root = main.getWindow().getDecorView();
        // "收藏" here is the main screen's tab. Its page has its own "视频" sub-tab, reached through
        // page(root).
        click(find(root, "收藏").getParent());
        waitUntil(() -> rowOf(square(root), text) != null);
        click(find(page(root), "视频").getParent());
        waitUntil(() -> rowOf(square(root), video) != null);
    }

    @Test
    public void myOwnPostsShowTextAndVideoAndOneIsDeleted() throws Exception {
        String phone = newAccount(1);
        String text = post(phone, 1, "我的图文");
        String video = post(phone, 2, "我的视频");
        String token = logIn(phone).getToken();
        MainActivity main = start(MainActivity.class, null);
        View root = main.getWindow().getDecorView();
        click(find(root, "我的").getParent());
        // In this list a text row is found by its body, which post() sets to the title plus "的正文".
        waitUntil(() -> rowOf(square(root), text + "的正文") != null);
        click(find(page(root), "视频").getParent());
        waitUntil(() -> rowOf(square(root), video) != null);
        // delete_iv removes the row, and postOf returning null shows the server dropped the post
        // too.
        click(rowOf(square(root), video).findViewById(R.id.delete_iv));
        waitUntil(() -> rowOf(square(root), video) == null);
        assertNull(postOf(token, video));
    }

    @Test
    public void aUsersHomeShowsTheProfileFollowsAndLists() throws Exception {
        String phone = newAccount(1);
        String title = post(phone, 1, "主页帖");
        String token = logIn(phone).getToken();
        // Birthday is hidden (is_birthday_show 0) while sex and school are shown, which the two
        // checks below rely on.
        call("/v1/user/edit", token, "name", "主页主人", "sex", "1", "is_sex_show", "1", "birthday", "2000-01-01",
                "is_birthday_show", "0", "school", "园艺学院", "is_school_show", "1", "brief", "爱花");
        // Following user 2 gives the owner one followed account, which the "Ta的关注" page is later
        // expected to list as "园艺达人".
        call("/v1/posts/follow", token, "id", "2");
        UserBean me = logIn(newAccount(1));
        MainActivity main = start(MainActivity.class, null);
        View root = main.getWindow().getDecorView();
        waitUntil(() -> rowOf(square(root), title) != null);
        // imgView, the author's avatar in the row, opens that author's home.
        click(rowOf(square(root), title).findViewById(R.id.imgView));
        UserHomeActivity home = start(shadowOf(main).getNextStartedActivity());
        View screen = home.getWindow().getDecorView();
        waitUntil(() -> find(screen, "主页主人") != null);
        // sex 1 shows as "男". The owner's own post is listed by its body text.
        assertTrue(texts(screen).containsAll(List.of("男", "学校:园艺学院", "简介:爱花", "关注", title + "的正文")));
        assertFalse(texts(screen).contains("生日:2000-01-01"));
        // The code shown and opened is the viewed user's.
        click(home.findViewById(R.id.QrCode_tv));
        // The QR URL is built from accountId(phone) of the owner, not of the viewer logged in
        // last.
        assertEquals(backend.url() + "/static/qr-user" + accountId(phone) + ".png", shadowOf(home).getNextStartedActivity().getStringExtra("url"));

        click(home.findViewById(R.id.button1));
        waitUntil(() -> "取消关注".equals(((TextView) home.findViewById(R.id.button1)).getText().toString()));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        click(find(screen, "Ta的关注").getParent());
        waitUntil(() -> find(page(screen), "园艺达人") != null);
        click(find(screen, "Ta的粉丝").getParent());
        // The fans page lists the viewer by name because the follow above went through.
        waitUntil(() -> find(page(screen), me.getInfo().getName()) != null);

        // Before the profile has loaded (here it fails), follow sends nothing.
        watchRequests();
        // While getInfo fails, a second home screen is opened with the same intent, so it has no
        // profile to follow.
        offline("/v1/user/getInfo", () -> {
            UserHomeActivity down = start(UserHomeActivity.class, home.getIntent());
            waitUntil(() -> true);
            // Requests sent while the screen starts are dropped, so only what the tap sends is
            // compared with the empty list.
            sent.clear();
            click(down.findViewById(R.id.button1));
            waitUntil(() -> true);
            assertEquals(List.of(), sent);
        });
    }

    @Test
    public void searchPostsByKeywordInTextAndVideo() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        View root = main.getWindow().getDecorView();
        click(find(root, "搜索"));
        SerAchActivity search = start(shadowOf(main).getNextStartedActivity());
        View screen = search.getWindow().getDecorView();
        // Before any keyword the result page already lists posts, the "阳台" one among them.
        waitUntil(() -> find(page(screen), "阳台小花园晒图") != null);
        enter(search.findViewById(R.id.et1), "绿萝");
        // Typing "绿萝" replaces the list: the balcony post leaves and the "绿萝" question stays.
        waitUntil(() -> find(page(screen), "阳台小花园晒图") == null);
        assertNotNull(find(page(screen), "绿萝黄叶怎么办？"));
        click(find(screen, "视频").getParent());
        waitUntil(() -> find(page(screen), "三分钟学会给绿萝换盆") != null);
        assertNull(find(page(screen), "多肉组合开箱"));
        // The rows here open no player: a tap does nothing.
        click(rowOf(page(screen), "三分钟学会给绿萝换盆"));
        // next() is null when no activity was started, so the row's tap launched nothing.
        assertNull(next());
    }

    // ---- the rules these jobs rest on ----

    @Test
    public void theSquarePagesWithoutRepeatingRows() throws Exception {
        String phone = newAccount(1);
        String token = logIn(phone).getToken();
        // Twenty posts with is_show 0 fill one page from this account alone; the test expects them
        // on the author's own square.
        for (int i = 1; i <= 20; i++) {
            call("/v1/posts/publish", token, "type", "1", "posts_cate_id", "1", "title", "私帖" + i, "content", "", "is_show", "0");
        }
        MainActivity main = start(MainActivity.class, null);
        View root = main.getWindow().getDecorView();
        waitUntil(() -> rowOf(square(root), "私帖20") != null);
        RecyclerView list = first(square(root), RecyclerView.class);
        // Exactly 20 rows after the first load, which is the page size these checks assume.
        assertEquals(20, list.getAdapter().getItemCount());
        first(square(root), SmartRefreshLayout.class).autoLoadMore();
        // The server's own second page sets the expected size, whatever seeded posts fall on it.
        int second = items(get("/v1/posts/lists", token, "page", "2")).size();
        waitUntil(() -> {
            // Each poll advances the main looper clock by 500 ms, so delayed work queued by the
            // refresh layout can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return list.getAdapter().getItemCount() > 20;
        });
        // No row repeats: with, say, 5 posts on page 2 the list holds 25, not 25 plus leftovers of
        // page 1.
        assertEquals(20 + second, list.getAdapter().getItemCount());
        // A like then reloads the first page in place of the rows shown.
        click(button(root, "私帖20", R.id.button4));
        // After the like the list is back to one page, 20 rows, not 20 plus the appended ones.
        waitUntil(() -> list.getAdapter().getItemCount() == 20);

        // A keyword searched after paging lists its own first page in place of the rows shown.
        click(find(root, "搜索"));
        SerAchActivity search = start(shadowOf(main).getNextStartedActivity());
        View screen = search.getWindow().getDecorView();
        waitUntil(() -> page(screen) != null && first(page(screen), RecyclerView.class).getAdapter().getItemCount() == 20);
        RecyclerView found = first(page(screen), RecyclerView.class);
        first(page(screen), SmartRefreshLayout.class).autoLoadMore();
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return found.getAdapter().getItemCount() > 20;
        });
        enter(search.findViewById(R.id.et1), "私帖");
        // The keyword search replaces the 20-plus rows with its own first page of 20.
        waitUntil(() -> found.getAdapter().getItemCount() == 20);
    }

    @Test
    public void likeCountsFollowTheServer() throws Exception {
        String author = newAccount(1);
        // Three accounts: the author, who later deletes the post; another liker; and the viewer,
        // logged in last.
        String title = post(author, 1, "计数帖");
        String authorToken = logIn(author).getToken();
        String other = logIn(newAccount(1)).getToken();
        String token = logIn(newAccount(1)).getToken();
        String id = postOf(token, title).get("id").getAsString();
        MainActivity main = start(MainActivity.class, null);
        View root = main.getWindow().getDecorView();
        waitUntil(() -> rowOf(square(root), title) != null);
        // someone else likes it meanwhile: the list shows the server's count, not just its own +1
        call("/v1/posts/up", other, "id", id);
        click(button(root, title, R.id.button4));
        waitUntil(() -> "2".equals(button(root, title, R.id.button4).getText().toString()));

        // unliking in the post shows the count there and in the list behind it
        ShuDongTextDetailsActivity detail = openPost(main, root, title);
        View screen = detail.getWindow().getDecorView();
        // The post opens already liked, from the list's state.
        assertNotNull(find(screen, "已点赞"));
        click(detail.findViewById(R.id.button3));
        waitUntil(() -> "已取消点赞".equals(ShadowToast.getTextOfLatestToast()));
        // After the unlike the label is "点赞" and the count is 1, which is the other account's
        // like.
        assertTrue(texts(screen).containsAll(List.of("点赞", "点赞 1")));
        // The list row behind the post follows the same count without a reload by the test.
        assertEquals("1", button(root, title, R.id.button4).getText().toString());
        assertEquals("1", postOf(token, title).get("up_num").getAsString());

        // a like the server refuses shows its message and leaves the post unliked
        ask("DELETE", "/v1/posts/del", authorToken, "id", id);
        click(detail.findViewById(R.id.button3));
        waitUntil(() -> "帖子不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(texts(screen).containsAll(List.of("点赞", "点赞 1")));
    }

    @Test
    public void aCommentNeedsText() throws Exception {
        String title = post(newAccount(1), 1, "空评帖");
        String token = logIn(newAccount(1)).getToken();
        MainActivity main = start(MainActivity.class, null);
        View root = main.getWindow().getDecorView();
        waitUntil(() -> rowOf(square(root), title) != null);
        click(button(root, title, R.id.button3));
        View sheet = top();
        send("");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        // The sheet stays open after the refusal, so the text can still be typed.
        assertTrue(sheet.isShown());

        ShuDongTextDetailsActivity detail = openPost(main, root, title);
        click(detail.findViewById(R.id.button2));
        // The toast is reset so the next check sees the post screen's own toast, not the list's
        // earlier one with the same text.
        ShadowToast.reset();
        send("");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        // The pause and idle give any request that was sent time to land before the server is
        // asked.
        Thread.sleep(300);
        idle();
        assertEquals(0, items(get("/v1/posts/comments", token, "id", postOf(token, title).get("id").getAsString())).size());
    }

    @Test
    public void followingInThePostFlipsTheLabelThereAndInTheList() throws Exception {
        String author = newAccount(1);
        String first = post(author, 1, "作者帖一");
        String second = post(author, 1, "作者帖二");
        logIn(newAccount(1));
        MainActivity main = start(MainActivity.class, null);
        View root = main.getWindow().getDecorView();
        waitUntil(() -> rowOf(square(root), first) != null);
        ShuDongTextDetailsActivity detail = openPost(main, root, first);
        View screen = detail.getWindow().getDecorView();
        click(find(screen, "关注"));
        waitUntil(() -> find(screen, "已关注") != null);
        assertEquals("已关注", button(root, first, R.id.button1).getText().toString());
        // The second post was never opened, so its label shows that the list updates every row of
        // that author.
        assertEquals("已关注", button(root, second, R.id.button1).getText().toString());
        click(find(screen, "已关注"));
        waitUntil(() -> find(screen, "关注") != null);
        assertEquals("关注", button(root, second, R.id.button1).getText().toString());
    }

    @Test
    public void searchNeedsAKeyword() throws Exception {
        SerAchActivity search = start(SerAchActivity.class, null);
        View screen = search.getWindow().getDecorView();
        enter(search.findViewById(R.id.et1), "阳台");
        waitUntil(() -> find(page(screen), "阳台小花园晒图") != null && find(page(screen), "绿萝黄叶怎么办？") == null);
        // Two spaces count as no keyword. The "阳台" results stay, so the "绿萝" post is still absent.
        enter(search.findViewById(R.id.et1), "  ");
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        idle();
        assertNull(find(page(screen), "绿萝黄叶怎么办？"));
    }

    @Test
    public void aPostOpenedWithoutItsDataCloses() {
        ShuDongTextDetailsActivity detail = start(ShuDongTextDetailsActivity.class, null);
        assertEquals("打开失败,缺少参数", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
    }

    // ---- helpers ----

    /** Publishes a public post of type 1 (text) or 2 (video) by that account; returns its title. */
    static String post(String phone, int type, String title) throws IOException {
        String token = logIn(phone).getToken();
        // imgs is a JSON array string holding one image URL on the backend replacement.
        String img = "[\"" + backend.url() + "/static/p.png\"]";
        // The suffix is phone from index 7 onward. For an 11-character phone that is its last four
        // characters, so titles differ between accounts.
        title = title + phone.substring(7);
        // Text posts go in category 1 and videos in category 3. Only videos get a url, and is_show
        // 1 makes the post public.
        call("/v1/posts/publish", token, "type", "" + type, "posts_cate_id", type == 1 ? "1" : "3", "title", title,
                "content", title + "的正文", "imgs", img, "url", type == 2 ? backend.url() + "/static/v.mp4" : "", "is_show", "1");
        return title;
    }

    /** The post with that title as the lists endpoint shows it to token's user, or null. */
    static JsonObject postOf(String token, String title) {
        try {
            // Only the one response of the lists call is searched, so a post the endpoint does not
            // return gives null.
            for (JsonElement p : items(get("/v1/posts/lists", token))) {
                if (p.getAsJsonObject().get("title").getAsString().equals(title)) return p.getAsJsonObject();
            }
            return null;
        } catch (IOException e) {
            // The checked IOException is wrapped so callers, the wait lambdas among them, need not
            // declare it.
            throw new AssertionError(e);
        }
    }

    static JsonArray follows(UserBean user) throws IOException {
        // A user's follows are fetched by that user's numeric id from the logged-in info, with the
        // user's own token.
        return items(get("/v1/posts/follows", user.getToken(), "user_id", "" + user.getInfo().getId()));
    }

    /** Taps the row of the post with that title and opens the post screen the row asks for. */
    ShuDongTextDetailsActivity openPost(MainActivity main, View root, String title) throws Exception {
        // The row's tap records the intent on the main activity's shadow, and start() launches it
        // for real.
        rowOf(square(root), title).performClick();
        return start(shadowOf(main).getNextStartedActivity());
    }

    /** Types text into the open input sheet and taps 发送. */
    static void send(String text) {
        // The sheet is taken from the topmost window, so a sheet must already be open before send
        // is called.
        View sheet = top();
        ((EditText) sheet.findViewById(R.id.editText1)).setText(text);
        // button1 of the sheet is the send button; the tap is followed by an idle, like every
        // click.
        click(sheet.findViewById(R.id.button1));
    }

    /**
     * Object lets callers pass getParent() results, which are ViewParent, as well as findViewById
     * results, without a cast.
     */
    static void click(Object view) {
        ((View) view).performClick();
        // Idling after the tap lets the main-thread work it queued run before the next check.
        idle();
    }

    /** The button with that id in the square's row of the post with that title. */
    static TextView button(View root, String title, int id) {
        // Throws a NullPointerException if no row shows that title, so callers wait for the row
        // first.
        return rowOf(square(root), title).findViewById(id);
    }

    static int collected(ShuDongTextDetailsActivity detail) {
        // Reads the screen's private bean by reflection, since the menu label depends on that copy
        // and not on the server.
        return ReflectionHelpers.<ShuDongTypeDataBean>getField(detail, "mShuDongTypeDataBean").is_collection();
    }

    /** The page a shown ViewPager under root shows now, or null. */
    static View page(View root) {
        ViewPager pager = first(root, ViewPager.class);
        // Null also when the adapter has no pages yet, so callers can poll with it during loading.
        if (pager == null || pager.getAdapter() == null || pager.getAdapter().getCount() == 0) return null;
        // The adapter is taken to be an LjzFragmentAdapter. The current fragment's view is null
        // before it is created.
        return ((LjzFragmentAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /** The list the feed's tab shows now (a page within a page). */
    static View square(View root) {
        // The main screen nests a ViewPager inside a page. The inner page is the list when it
        // exists; otherwise the outer page is.
        View outer = page(root);
        View inner = outer == null ? null : page(outer);
        // On a tab without an inner pager the outer page is returned, so the same helper serves
        // the collected and own-post tabs.
        return inner == null ? outer : inner;
    }

    /** The first shown view of that type under root (root included), or null. */
    static <T extends View> T first(View root, Class<T> type) {
        // The predicate overload does the search; the cast only types the result, and null passes
        // through it.
        return type.cast(first(root, type::isInstance));
    }

    /** The row showing text in the list under root, scrolled to; or null. */
    static View rowOf(View root, String text) {
        RecyclerView list = first(root, RecyclerView.class);
        // Scrolls one position at a time until a view with that text is laid out, up to the
        // adapter's item count. A title at position 7 is found after about 7 scrolls.
        for (int i = 0; list != null && find(list, text) == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
        }
        // The text is searched again after the loop, so it returns null when the list is missing
        // or no position shows the text.
        return list == null || find(list, text) == null ? null : row(find(list, text));
    }

    /** The list row (RecyclerView item) that holds v. */
    static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        // Climbs parents until the direct child of a RecyclerView, so v must lie inside one.
        return v;
    }
}
