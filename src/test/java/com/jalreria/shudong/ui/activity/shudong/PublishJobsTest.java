/*
 * Drives the publishing and reporting screens through Robolectric the way a user would, against
 * the test backend. Each check then reads the result back through the same post-list API the app
 * uses. Each test logs in with a fresh account or the seeded buyer, then starts MainActivity or a
 * post's detail screen. It taps through option dialogs and popup windows, fakes camera and
 * file-picker results, and waits for uploads before publishing. The helpers find whichever option
 * dialog is showing or the latest popup window, so each pick must follow the click that opened its
 * dialog. Refusal checks compare the shown-dialog count before and after a tap, because every
 * request shows a loading dialog.
 */
package com.jalreria.shudong.ui.activity.shudong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalreria.shudong.AppTest;
import com.jalreria.shudong.R;
import com.jalreria.shudong.app.UserBean;
import com.jalreria.shudong.app.UserInfoManage;
import com.jalreria.shudong.bean.ShuDongTypeDataBean;
import com.jalreria.shudong.ui.activity.MainActivity;
import com.jalreria.shudong.ui.activity.Report_Activity;
import com.jalreria.shudong.ui.activity.start.LogInActivity;
import com.jalreria.shudong.ui.fragment.shudong.ReleaseFragment;
import com.jalreria.shudong.ui.fragment.shudong.ShuDongFragment;
import com.jalreria.shudong.ui.view.UpLoadImgView;
import com.txf.other_toolslibrary.tools.JsonTools;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
/**
 * Jobs 47-52: report a post, edit and delete my post from its menu, publish a text post and a
 * video, write a note.
 */
public class PublishJobsTest extends AppTest {
    /** Account 1 of the seed: the one with paid orders, so with goods to link. */
    private static final String BUYER = "13800000000";

    @Test
    public void reportAPost() throws IOException {
        logIn(newAccount(1));
        ShuDongTypeDataBean post = feedPost();
        // feedPost reads the newest post in category 1 without a token, and the square's 养护心得 tab
        // is expected to list that same post, so the report carries its id.
        ShuDongTextDetailsActivity detail = detailFromSquare("养护心得", post.getTitle());
        menu(detail, R.id.nan_tv);
        Report_Activity report = next(detail, Report_Activity.class);
        // The reason is typed with spaces around it, yet the stored content must read "广告帖", so
        // the text is trimmed before it is sent.
        type(report, R.id.et1, "  广告帖  ");
        byte[] photo = addPhotoByCamera(report);
        click(report, R.id.confirmTV);
        // The report screen closes only after the request has succeeded, so waiting on isFinishing
        // also waits for the server.
        waitUntil(report::isFinishing);
        assertEquals("举报成功，请等候处理", ShadowToast.getTextOfLatestToast());
        // last converts the newest element of the backend's reports list to JSON, whatever its
        // Java type is.
        JsonObject held = last("reports");
        assertEquals(post.getId(), held.get("posts_id").getAsInt());
        assertEquals("广告帖", held.get("content").getAsString());
        // The stored imgs value is a single upload address, and assertFileHolds compares the file
        // behind it with the camera bytes.
        assertFileHolds(photo, held.get("imgs").getAsString());
    }

    @Test
    public void editMyPostFromItsMenu() throws IOException {
        UserBean me = logIn(newAccount(1));
        // The post is created straight through the API with is_show 0, so it starts private in
        // category 1; only the later edit goes through the screens.
        call("/v1/posts/publish", me.getToken(), "type", "1", "posts_cate_id", "1", "title", "旧标题",
                "content", "旧内容", "is_show", "0");
        ShuDongTextDetailsActivity detail = detailFromSquare("全部", "旧标题");
        menu(detail, R.id.change_tv);
        ReleaseTextActivity edit = next(detail, ReleaseTextActivity.class);
        assertEquals("编辑", text(edit, R.id.titleTV));
        assertEquals("旧标题", text(edit, R.id.title_edt));
        // The edit screen is prefilled from the post: category 1 shows as "养护心得 >" and is_show 0
        // shows as 私密.
        assertEquals("养护心得 >", edit.tv1.getText().toString());
        assertEquals("私密", edit.tv3.getText().toString());
        type(edit, R.id.title_edt, "新标题");
        type(edit, R.id.et1, "新内容");
        edit.mDefaultTitleBar.getRightTV().performClick();
        // 177 with the post's id: the same post reads as edited, its category and privacy kept.
        waitUntil(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("新标题", myPosts(me, 1).get(0).getTitle());
        // The list is fetched again to show it still holds exactly one post, so the edit changed
        // the existing post instead of adding a new one.
        List<ShuDongTypeDataBean> mine = myPosts(me, 1);
        assertEquals(1, mine.size());
        assertEquals("新内容", mine.get(0).getContent());
        assertEquals(1, mine.get(0).getPosts_cate_id());
        assertEquals(0, mine.get(0).is_show());
    }

    @Test
    public void deleteMyPostFromItsMenu() throws IOException {
        UserBean me = logIn(newAccount(1));
        // is_show 1 makes this post public, unlike the 0 used for 私密 elsewhere, so it also appears
        // in the tokenless list checked below.
        call("/v1/posts/publish", me.getToken(), "type", "1", "posts_cate_id", "1", "title", "要删的帖",
                "content", "内容", "is_show", "1");
        // The id is captured before deletion so that the public list can afterwards be searched
        // for it.
        ShuDongTypeDataBean post = myPosts(me, 1).get(0);
        ShuDongTextDetailsActivity detail = detailFromSquare("全部", "要删的帖");
        menu(detail, R.id.delete_tv);
        waitUntil(detail::isFinishing);
        assertTrue(myPosts(me, 1).isEmpty());
        // The public type-1 list is fetched without a token, and no item in it may carry the
        // deleted id.
        for (JsonElement e : items(get("/v1/posts/lists?type=1", null))) {
            assertNotEquals(post.getId(), e.getAsJsonObject().get("id").getAsInt());
        }
    }

    @Test
    public void publishTextPostWithGoodsPrivately() throws IOException {
        UserBean me = logIn(BUYER);
        MainActivity main = onReleaseTab();
        ReleaseTextActivity release = open(main, R.id.button1, ReleaseTextActivity.class);
        assertEquals("发资讯", text(release, R.id.titleTV));
        type(release, R.id.title_edt, "我的多肉");
        type(release, R.id.et1, "浇水要少");
        // button1, button2 and button3 open the category, goods and privacy pickers in turn, and
        // each pick confirms the single-choice dialog then showing.
        click(release, R.id.button1);
        pick("晒图分享");
        click(release, R.id.button2);
        // The first goods item is taken and its label is kept, so it can be compared with the
        // goods_name the server stores.
        String goods = pick(0);
        click(release, R.id.button3);
        pick("私密");
        byte[] photo = addPhotoByCamera(release);
        // With two photos the newer one is listed first: second ends up at index 0 and photo at
        // index 1.
        byte[] second = addPhotoByCamera(release);
        // The seeded buyer account is shared, so the finally block deletes any post titled 我的多肉
        // even when an assertion above fails.
        try {
            release.mDefaultTitleBar.getRightTV().performClick();
            waitUntil(release::isFinishing);
            assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
            ShuDongTypeDataBean post = myPosts(me, 1).get(0);
            assertEquals("我的多肉", post.getTitle());
            assertEquals("浇水要少", post.getContent());
            assertEquals("晒图分享", post.getPosts_cate_name());
            assertEquals(goods, post.getGoods_name());
            assertEquals(0, post.is_show());
            assertEquals(2, post.getImgs().size());
            assertFileHolds(second, post.getImgs().get(0));
            assertFileHolds(photo, post.getImgs().get(1));
        } finally {
            for (ShuDongTypeDataBean p : myPosts(me, 1)) {
                // The DELETE answer is not checked; only the removal of this test's post matters
                // here.
                if (p.getTitle().equals("我的多肉")) fullAnswer("DELETE", "/v1/posts/del", me.getToken(), "id", "" + p.getId());
            }
        }
    }

    @Test
    public void publishVideoThenItShowsInVideos() throws IOException {
        logIn(newAccount(1));
        MainActivity main = onReleaseTab();
        ReleaseVideoActivity release = open(main, R.id.button3, ReleaseVideoActivity.class);
        type(release, R.id.et1, "换盆视频");
        // The cover is uploaded first, then the video; the wait on tv4 ensures the video upload
        // ended before publishing, which refuses 请选择视频 without it.
        byte[] cover = addCoverByCamera(release);
        byte[] video = "a video".getBytes();
        pickVideo(release, video);
        waitUntil(() -> "上传成功".equals(text(release, R.id.tv4)));
        click(release, R.id.button1);
        // The video category button first opens a popup, and its nv_tv item leads to the picker
        // that offers 养护视频.
        popup().findViewById(R.id.nv_tv).performClick();
        pick("养护视频");
        click(release, R.id.button3);
        pick("公开");
        release.mDefaultTitleBar.getRightTV().performClick();
        waitUntil(release::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // Public: anyone sees it among the videos, with the uploaded cover and file.
        JsonObject post = items(get("/v1/posts/lists?type=2&posts_cate_id=3", null)).get(0).getAsJsonObject();
        assertEquals("换盆视频", post.get("title").getAsString());
        assertFileHolds(cover, post.getAsJsonArray("imgs").get(0).getAsString());
        assertFileHolds(video, post.get("url").getAsString());
        // The picked file was clip.mp4, and the stored address keeps the .mp4 extension.
        assertTrue(post.get("url").getAsString().endsWith(".mp4"));
        // Page 1 of the square's pager is opened, and the title must show up somewhere in its view
        // tree.
        tab(main, 1);
        waitUntil(() -> texts(shudong(main).getView()).contains("换盆视频"));
    }

    @Test
    public void writeANoteSendsNothing() throws IOException {
        logIn(newAccount(1));
        ReleaseBJActivity note = open(onReleaseTab(), R.id.button2, ReleaseBJActivity.class);
        assertEquals("写笔记", text(note, R.id.titleTV));
        // The dialog count is taken first; an unchanged count, no toast and an open screen
        // afterwards mean the tap sent nothing and showed no check message.
        int dialogs = ShadowDialog.getShownDialogs().size();
        note.mDefaultTitleBar.getRightTV().performClick();
        idle();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(note.isFinishing());
    }

    @Test
    public void releaseButtonsOpenTheLoginScreenWhenLoggedOut() {
        // Every release button is tapped while logged out, and open asserts that each one starts
        // LogInActivity in place of its own screen.
        UserInfoManage.getInstance().logOut();
        MainActivity main = onReleaseTab();
        for (int button : new int[]{R.id.button1, R.id.button2, R.id.button3}) {
            open(main, button, LogInActivity.class);
        }
    }

    @Test
    public void reportRefusesAnEmptyText() throws IOException {
        logIn(newAccount(1));
        // The report screen is built directly with the post id as the "id" extra, skipping the
        // detail menu.
        Report_Activity report = Robolectric.buildActivity(Report_Activity.class, new Intent().putExtra("id", feedPost().getId())).setup().get();
        refused(report.findViewById(R.id.confirmTV), "请输入举报原因");
        assertFalse(report.isFinishing());
        assertPhotoLostWhenMadeAgain(Report_Activity.class, new Intent().putExtra("id", feedPost().getId()));
    }

    @Test
    public void textPostChecks() throws IOException {
        logIn(newAccount(1));
        ReleaseTextActivity release = open(onReleaseTab(), R.id.button1, ReleaseTextActivity.class);
        View publish = release.mDefaultTitleBar.getRightTV();
        // The checks run in a fixed order (title, content, category, privacy), so each field must
        // be filled before the next message can appear.
        refused(publish, "请输入标题");
        type(release, R.id.title_edt, "标题");
        refused(publish, "请输入内容");
        type(release, R.id.et1, "内容");
        refused(publish, "请选择分类");
        click(release, R.id.button1);
        pick("养护心得");
        refused(publish, "请选择是否公开");
        // A new account has bought nothing.
        click(release, R.id.button2);
        // With nothing bought, the goods picker only toasts, and tv2 keeps its placeholder.
        waitUntil(() -> "没有已购商品".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请选择 >", release.tv2.getText().toString());
        assertFalse(release.isFinishing());
        assertPhotoLostWhenMadeAgain(ReleaseTextActivity.class, new Intent());
        assertPhotoLostWhenMadeAgain(ReleaseVideoActivity.class, new Intent());
    }

    @Test
    public void categoryPickersSayWhenThereAreNoCategories() throws Exception {
        logIn(newAccount(1));
        MainActivity main = onReleaseTab();
        ReleaseTextActivity text = open(main, R.id.button1, ReleaseTextActivity.class);
        ReleaseVideoActivity video = open(main, R.id.button3, ReleaseVideoActivity.class);
        // The server has no post categories for a while.
        List<Object> cates = backendList("post_cates");
        List<Object> saved = new ArrayList<>(cates);
        cates.clear();
        try {
            click(text, R.id.button1);
            waitUntil(() -> "没有分类数据".equals(ShadowToast.getTextOfLatestToast()));
            // The toast is reset so that the second wait cannot pass on the text screen's earlier
            // toast.
            ShadowToast.reset();
            click(video, R.id.button1);
            popup().findViewById(R.id.nan_tv).performClick();
            waitUntil(() -> "没有分类数据".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            cates.addAll(saved);
        }
        // No option dialog was ever shown, and tv1 still reads its placeholder after the empty
        // answer.
        assertNull(picker());
        assertEquals("请选择 >", text.tv1.getText().toString());
    }

    @Test
    public void videoChecks() throws IOException {
        logIn(newAccount(1));
        ReleaseVideoActivity release = open(onReleaseTab(), R.id.button3, ReleaseVideoActivity.class);
        View publish = release.mDefaultTitleBar.getRightTV();
        refused(publish, "请输入标题");
        type(release, R.id.et1, "标题");
        refused(publish, "请添加视频封面");
        addCoverByCamera(release);
        refused(publish, "请选择视频");
        // A picked item with no file behind it.
        click(release, R.id.button4);
        chooseInPopup(1);
        // The content URI resolves to no file, so the screen toasts 视频选取失败 and publishing is still
        // refused with 请选择视频.
        shadowOf(release).receiveResult(shadowOf(release).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/video/media/7")));
        assertEquals("视频选取失败,请重新选择", ShadowToast.getTextOfLatestToast());
        refused(publish, "请选择视频");
        pickVideo(release, "a video".getBytes());
        waitUntil(() -> "上传成功".equals(text(release, R.id.tv4)));
        refused(publish, "请选择分类");
        click(release, R.id.button1);
        popup().findViewById(R.id.nv_tv).performClick();
        pick("开箱视频");
        refused(publish, "请选择是否公开");
        click(release, R.id.button2);
        waitUntil(() -> "没有已购商品".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---------------------------------------------------------------------------------------

    /** A new start of the app (on T2), switched to its 发布 tab. */
    private static MainActivity onReleaseTab() {
        // Index 2 of the square's pager is the 发布 page holding the ReleaseFragment.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab(main, 2);
        return main;
    }

    private static ShuDongFragment shudong(MainActivity main) {
        // ShuDongFragment is looked up by its TAG in MainActivity's fragment manager, and the cast
        // assumes that tag holds that type.
        return (ShuDongFragment) main.getSupportFragmentManager().findFragmentByTag(ShuDongFragment.TAG);
    }

    private static void tab(MainActivity main, int index) {
        ((ViewPager) shudong(main).getView().findViewById(R.id.ViewPager)).setCurrentItem(index);
        // Idling lets the pager create and lay out the selected page before its views are
        // searched.
        idle();
    }

    /** Taps a button of the 发布 tab and opens the screen it starts. */
    private static <T extends Activity> T open(MainActivity main, int button, Class<T> cls) {
        // Only ReleaseFragment children of the square get the click, because the other pages do
        // not hold these button ids.
        for (Fragment f : shudong(main).getChildFragmentManager().getFragments()) {
            if (f instanceof ReleaseFragment) f.getView().findViewById(button).performClick();
        }
        return next(main, cls);
    }

    /** The newest post anyone sees in the square's tab 养护心得. */
    private static ShuDongTypeDataBean feedPost() throws IOException {
        // Item 0 of category 1, read without a token, is taken as the newest public post.
        return JsonTools.fromJson(items(get("/v1/posts/lists?posts_cate_id=1", null)).get(0), ShuDongTypeDataBean.class);
    }

    private static List<ShuDongTypeDataBean> myPosts(UserBean me, int type) {
        List<ShuDongTypeDataBean> out = new ArrayList<>();
        try {
            // get_my=1 with the user's token limits the list to the caller's own posts of the
            // given type; the IOException becomes an AssertionError so callers need not declare
            // it.
            for (JsonElement e : items(get("/v1/posts/lists?get_my=1&type=" + type, me.getToken()))) {
                out.add(JsonTools.fromJson(e, ShuDongTypeDataBean.class));
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return out;
    }

    /** A new start of the app (on the square), its tab; taps the row of the post with this title. */
    private static ShuDongTextDetailsActivity detailFromSquare(String tab, String title) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View square = shudong(main).getView();
        // The tab labels come from the server, so the code waits for the label and then clicks its
        // parent, the tab item.
        waitUntil(() -> find(square, tab) != null);
        ((View) find(square, tab).getParent()).performClick();
        waitUntil(() -> find(square, title) != null);
        View row = find(square, title);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        return next(main, ShuDongTextDetailsActivity.class);
    }

    /** The detail's title "more", then the menu item. */
    private static void menu(ShuDongTextDetailsActivity detail, int item) {
        // The right view of the detail title bar opens the menu popup, and popup() returns its
        // content view.
        detail.mTitleBar.getRightTV().performClick();
        popup().findViewById(item).performClick();
        idle();
    }

    private static View popup() {
        // Idling first lets the popup from the preceding click become the latest popup window.
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Taps the item at index of the bottom list window that shows last. */
    private static void chooseInPopup(int index) {
        ((RecyclerView) popup().findViewById(R.id.recyclerView)).getChildAt(index).performClick();
    }

    /** 打开相机 in the shown bottom list; the camera app writes a photo to EXTRA_OUTPUT. Returns its bytes. */
    private static byte[] camera(Activity activity) throws IOException {
        // Index 0 of the bottom list is 打开相机, which starts the camera for a result.
        chooseInPopup(0);
        // nanoTime makes each photo's bytes differ, so two photos in one test can be told apart by
        // their content.
        byte[] photo = ("a photo " + System.nanoTime()).getBytes();
        answerCamera(activity, shadowOf(activity).getNextStartedActivityForResult().intent, photo);
        return photo;
    }

    /** The add tile (last) of the photo grid, then the camera; waits for the upload (73 + Qiniu). */
    private static byte[] addPhotoByCamera(Activity activity) throws IOException {
        UpLoadImgView upload = activity.findViewById(R.id.UpLoadImgView);
        // The add tile's label counts the photos already added, for example "添加\n图片\n(1/10)" after
        // one photo; the later wait needs this count to grow.
        int before = upload.getUrls().size();
        RecyclerView grid = upload.findViewById(R.id.RecyclerView);
        View tile = grid.getChildAt(grid.getChildCount() - 1);
        assertEquals(String.format("添加\n图片\n(%s/10)", before), text(tile, R.id.tv1));
        tile.performClick();
        byte[] photo = camera(activity);
        waitUntil(() -> upload.getUrls().size() > before);
        return photo;
    }

    private static byte[] addCoverByCamera(ReleaseVideoActivity release) throws IOException {
        release.findViewById(R.id.SimpleDraweeView).performClick();
        byte[] photo = camera(release);
        // A non-null imgUrl marks the end of the cover upload.
        waitUntil(() -> release.imgUrl != null);
        return photo;
    }

    /** 上传视频 → 选择视频: a file picker hands back a file. */
    private static void pickVideo(ReleaseVideoActivity release, byte[] video) throws IOException {
        click(release, R.id.button4);
        chooseInPopup(1);
        ShadowActivity.IntentForResult chooser = shadowOf(release).getNextStartedActivityForResult();
        Intent picker = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("video/*", picker.getType());
        // The bytes are written to a real file in the external cache and returned as a file: URI,
        // so the screen can read and upload them.
        File file = new File(release.getExternalCacheDir(), "clip.mp4");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(video);
        }
        shadowOf(release).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Right after the result the status reads the uploading text; callers wait for 上传成功.
        assertEquals("上传中,请稍候...", text(release, R.id.tv4));
    }

    /** Waits for the option picker, checks label and confirms; returns it. */
    private static String pick(String label) {
        // Labels must equal an adapter item exactly, or an AssertionError names the missing label.
        waitUntil(() -> picker() != null);
        ListView list = list(picker().getWindow().getDecorView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(list.getAdapter().getItem(i))) return pick(i);
        }
        throw new AssertionError("no " + label);
    }

    private static String pick(int index) {
        waitUntil(() -> picker() != null);
        AlertDialog dialog = picker();
        ListView list = list(dialog.getWindow().getDecorView());
        // The item is checked in the list and then the positive button is pressed, which confirms
        // a single-choice selection.
        list.setItemChecked(index, true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The label is read after confirming, from the same list adapter.
        return (String) list.getAdapter().getItem(index);
    }

    private static AlertDialog picker() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Shown dialogs include dismissed ones, so only the first AlertDialog still showing
            // with a ListView somewhere in its window counts as the picker.
            if (d instanceof AlertDialog && d.isShowing() && list(d.getWindow().getDecorView()) != null) return (AlertDialog) d;
        }
        return null;
    }

    private static ListView list(View view) {
        // This is a depth-first search that returns the first ListView found, or null when there
        // is none.
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The toast shows and no request went out (each request shows the loading dialog). */
    private static void refused(View button, String toast) {
        int dialogs = ShadowDialog.getShownDialogs().size();
        // The toast is reset first, so a toast from an earlier step cannot satisfy the check.
        ShadowToast.reset();
        button.performClick();
        idle();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    private static JsonObject last(String name) {
        List<Object> list = backendList(name);
        // The last element is the newest entry; on an empty list the index is -1 and the call
        // throws.
        return new Gson().toJsonTree(list.get(list.size() - 1)).getAsJsonObject();
    }
}
