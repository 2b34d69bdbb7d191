/*
 * Shows one post with its paged comment list and handles actions on that post. startActivity
 * passes the post bean as the "data" extra, and onCreate reads it back; if it is missing, the
 * screen closes. After that, request sends code 13 for each page, and httpOnSuccess/httpOnError
 * dispatch on the request code. Every toggle (follow, collect, like) changes the shared
 * mShuDongTypeDataBean, and other screens hear about it through EventBus. EventBus registration
 * lasts from onCreate until onDestroy, and a "分享成功" string event triggers the share report call.
 */
package com.jalreria.shudong.ui.activity.shudong;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.shudong.R;
import com.jalreria.shudong.bean.EventShuDongBean;
import com.jalreria.shudong.bean.PageBean;
import com.jalreria.shudong.bean.ShuDongCommentsBean;
import com.jalreria.shudong.bean.ShuDongTypeBeans;
import com.jalreria.shudong.bean.ShuDongTypeDataBean;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.activity.Report_Activity;
import com.jalreria.shudong.ui.adapter.ShuDongTextDetailsAdapter;
import com.jalreria.shudong.ui.popwindows.TextDPopWindows;
import com.jalreria.shudong.ui.view.navigationbar.ShuDongTextDetailsNavigationBar;
import com.jalreria.shudong.ui.view.window.ShareWindow;
import com.txf.other_toolslibrary.tools.JsonTools;
import com.txf.other_toolslibrary.utils.ToastUtils;
import com.txf.ui_mvplibrary.interfaces.INavigationBar;
import com.txf.ui_mvplibrary.interfaces.ITitleBar;
import com.txf.ui_mvplibrary.interfaces.OnAppListener;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpListActivity;
import com.txf.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.view.deft.DefaultTitleBar;
import com.txf.ui_mvplibrary.utils.BundleUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShuDongTextDetailsActivity extends BaseMvpListActivity<CommonItem,
        CommonContract.View, CommonContract.Presenter> implements CommonContract.View {


    /**
     * The post being shown; the follow, collection and like handlers all flip its flags in place,
     * and the request maps read its ids from it.
     */
    ShuDongTypeDataBean mShuDongTypeDataBean;

    ShuDongTextDetailsNavigationBar mNavigationBar;
    ShuDongTextDetailsAdapter mAdapter;
    DefaultTitleBar mTitleBar;

    TextDPopWindows textDPopWindows;
    ShareWindow                mShareWindow;

    /**
     * A null context returns quietly without starting anything, so callers need no null check of
     * their own.
     */
    public static void startActivity(Context context, ShuDongTypeDataBean bean) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ShuDongTextDetailsActivity.class);
        intent.putExtra("data", bean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before the bean check, so an early finish() still reaches the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        mShuDongTypeDataBean = (ShuDongTypeDataBean) getIntent().getSerializableExtra("data");
        if (mShuDongTypeDataBean == null) {
            ToastUtils.show("打开失败,缺少参数");
            finish();
            return;
        }
        // mNavigationBar is assigned in buildNavigationBar, which must already have run inside
        // super.onCreate for this call to work. Any is_up value other than 1 shows as the
        // not-liked state 0.
        mNavigationBar.set(mShuDongTypeDataBean.is_up() == 1 ? 1 : 0);
        setContract(this, new CommonPresenter(getContext()));
        mRefreshLayout.setBackgroundColor(0xfff6f6f6);
        mTitleBar.setTitleText("正文");
        mTitleBar.getRightTV().setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_room_getmore, 0, 0, 0);
        mTitleBar.getRightTV().setOnClickListener(view -> {
            if (mShuDongTypeDataBean == null) {
                return;
            }
            // A new popup is built on every tap, so it always shows the post's current flags.
            textDPopWindows = new TextDPopWindows(mRefreshLayout, getContext(), mShuDongTypeDataBean);
            textDPopWindows.setCityPopListener(new TextDPopWindows.CityPopListener() {
                @Override
                public void ItemClick(int position) {
                    // Positions map as follows: 1 reports the post, 2 opens the editor with this
                    // bean, 3 toggles collection through request 15, and 4 sends request 18, whose
                    // success closes this screen. Any other position does nothing.
                    switch (position) {
                        case 1:
                            Report_Activity.startActivity(getContext(), mShuDongTypeDataBean.getId());
                            break;
                        case 2:
                            ReleaseTextActivity.startActivity(getContext(), mShuDongTypeDataBean);
                            break;
                        case 3:
                            HashMap<String, Object> map3 = new HashMap<>();
                            map3.put("id", mShuDongTypeDataBean.getId());
                            getPresenter().getData(15, map3);
                            break;
                        case 4:
                            HashMap<String, Object> map4 = new HashMap<>();
                            map4.put("id", mShuDongTypeDataBean.getId());
                            getPresenter().getData(18, map4);
                            break;
                    }
                }
            });

        });
        setCollection(mShuDongTypeDataBean.is_collection());
    }

    @Override
    protected void request(int index, int size) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", index);
        map.put("id", mShuDongTypeDataBean.getId());
        getPresenter().getData(13, map);
    }

    private List<CommonItem> newItems(List<ShuDongCommentsBean> data) {
        List<CommonItem> items = new ArrayList<>();
        // Only the first page gets the post header plus item type 4 before the comments. The
        // header type depends on image count: 0 or 1 images use type 1, 2 images use type 2, and 3
        // or more use type 3 (for example, 5 images gives type 3).
        if (pageIndex == 1) {
            switch (mShuDongTypeDataBean.getImgs().size()) {
                case 1:
                case 0:
                    items.add(new CommonItem(mShuDongTypeDataBean, 1));
                    break;
                case 2:
                    items.add(new CommonItem(mShuDongTypeDataBean, 2));
                    break;
                default:
                    items.add(new CommonItem(mShuDongTypeDataBean, 3));
                    break;
            }
            items.add(new CommonItem(mShuDongTypeDataBean, 4));
        }
        // An empty or null page still returns the headers when this is page 1, so the post stays
        // visible with no comments.
        if (data == null || data.size() == 0) {
            return items;
        }
        // This stores the size of the current page, not a running total; a second page holding 10
        // comments sets "10".
        mShuDongTypeDataBean.setComment_num(String.valueOf(data.size()));
        for (ShuDongCommentsBean bean : data) {
            items.add(new CommonItem(bean, 5));
        }
        return items;
    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement json, String msg) {
        switch (requestCode) {
            //获取评论列表
            case 13:
                PageBean<ShuDongCommentsBean> pageBean = JsonTools.fromJson(json, new
                        TypeToken<PageBean<ShuDongCommentsBean>>() {
                        });
                if (pageBean != null) {
                    // The page size is taken from the server's perPage only on the first page;
                    // later pages keep that value.
                    if (pageIndex == 1) {
                        super.setPageSize(pageBean.getPerPage());
                    }
                    refreshData(newItems(pageBean.getItems()));
                } else {
                    // A body that cannot be parsed is routed through httpOnError with code -7,
                    // which renders the headers only.
                    httpOnError(13, -7, "服务器数据异常");
                }
                break;
            case 14:
                // The follow flag is flipped only after the server confirms. The header item types
                // 1–3 are re-rendered, and event type 1 tells other screens.
                mShuDongTypeDataBean.set_follow(mShuDongTypeDataBean.is_follow() == 1 ? 0 : 1);
                mAdapter.notifyDataType(1, 2, 3);
                EventBus.getDefault().post(new EventShuDongBean(1, mShuDongTypeDataBean));
                break;
            //收藏
            case 15:
                // Collection flips on success only, and event type 2 carries the updated bean to
                // other listeners.
                mShuDongTypeDataBean.set_collection(mShuDongTypeDataBean.is_collection() == 1 ? 0 : 1);
                setCollection(mShuDongTypeDataBean.is_collection());
                EventBus.getDefault().post(new EventShuDongBean(2, mShuDongTypeDataBean));
                break;
            case 18:
                finish();
                break;
            case 19://评论
                ToastUtils.show(msg);
                // autoRefresh reloads from page 1, so the new comment appears together with the
                // headers.
                mRefreshLayout.autoRefresh();
                break;
            case 20://顶
                ToastUtils.show(msg);
                // The like state was already flipped before the request was sent, so success only
                // redraws item type 4 and the navigation bar, then broadcasts the post's id, like
                // flag and count.
                mAdapter.notifyDataType(4);
                mNavigationBar.set(mShuDongTypeDataBean.is_up() == 1 ? 1 : 0);
                ShuDongTypeBeans shuDongTypeBeans = new ShuDongTypeBeans();
                shuDongTypeBeans.setIs_up(mShuDongTypeDataBean.is_up());

                shuDongTypeBeans.setUp_num(mShuDongTypeDataBean.getUp_num());
                shuDongTypeBeans.setId(mShuDongTypeDataBean.getId());
                EventBus.getDefault().post(shuDongTypeBeans);
                break;
            case 72://分享
                // This string differs from "分享成功", so posting it does not trigger onMessageEvent
                // again and start another report call.
                EventBus.getDefault().post("分享成功1");
                break;

        }
    }

    @Override
    public void httpOnError(int requestCode, int errorCode, String errorMsg) {
        switch (requestCode) {
            case 13:
                // Rendering through newItems(null) keeps the first page's headers on screen when
                // the comment request fails.
                refreshData(newItems(null));
                break;
            case 20:
                //请求失败,还原顶的状态
                if (mShuDongTypeDataBean.is_up() == 0) {
                    mShuDongTypeDataBean.set_up(1);
                    mShuDongTypeDataBean.setUp_num(String.valueOf(Integer.parseInt(mShuDongTypeDataBean.getUp_num()) + 1));
                } else {
                    mShuDongTypeDataBean.set_up(0);
                    mShuDongTypeDataBean.setUp_num(String.valueOf(Integer.parseInt(mShuDongTypeDataBean.getUp_num()) -
                            1));
                }
                break;
        }
    }


    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        // The adapter is also kept in mAdapter so that the success handlers can re-render specific
        // item types.
        return mAdapter = new ShuDongTextDetailsAdapter(getContext(), new OnAppListener.OnAdapterListener() {
            @Override
            public void onInteractionAdapter(int type, Bundle bundle) {
                switch (type) {
                    // Type 0 is a follow toggle for the post's author; it sends the author's
                    // user_id, not the post id.
                    case 0:
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("id", mShuDongTypeDataBean.getUser_id());
                        getPresenter().getData(14, map);
                        break;
                }
            }
        });
    }

    @Override
    protected ITitleBar buildTitleBar() {
        // Kept in mTitleBar so that onCreate can set the title text and the menu button.
        return mTitleBar = new DefaultTitleBar(getContext());
    }

    @Override
    protected INavigationBar buildNavigationBar() {
        mNavigationBar = new ShuDongTextDetailsNavigationBar(getContext());
        mNavigationBar.setOnViewChangeListener(new OnAppListener.OnViewListener() {
            @Override
            public void onInteractionView(int type, Bundle bundle) {
                HashMap<String, Object> map = new HashMap<>();
                switch (type) {
                    // Type 0 carries the comment text in the bundle; on success, request 19 shows
                    // the message and reloads the list.
                    case 0:
                        String content = BundleUtils.getString(bundle);
                        map.put("posts_id", mShuDongTypeDataBean.getId());
                        map.put("content", content);
                        getPresenter().getData(19, map);
                        break;
                    case 1:
                        // The flag and count change before the request goes out, so the UI
                        // responds at once; httpOnError reverts both if request 20 fails.
                        if (mShuDongTypeDataBean.is_up() == 0) {
                            //顶
                            mShuDongTypeDataBean.set_up(1);
                            mShuDongTypeDataBean.setUp_num(String.valueOf(Integer.parseInt(mShuDongTypeDataBean.getUp_num()) + 1));
                        } else {
                            //取消顶
                            mShuDongTypeDataBean.set_up(0);
                            mShuDongTypeDataBean.setUp_num(String.valueOf(Integer.parseInt(mShuDongTypeDataBean.getUp_num()) - 1));
                        }
                        //点击顶
                        map.put("id", mShuDongTypeDataBean.getId());
                        getPresenter().getData(20, map);
                        break;
                    case 2:
                        // A new share window is created on each tap, and its listener chooses the
                        // target: type 0 shares to a WeChat chat, and any other type shares to
                        // WeChat Moments.
                        mShareWindow=new ShareWindow(getContext());
                        mShareWindow.showPopupWindow();
                        mShareWindow.setListener(new OnAppListener.OnWindowListener() {
                            @Override
                            public void onInteractionWindow(int type, int position, Bundle bundle) {
                                if (type==0){
                                    // The shared link is the first image URL, or an empty string
                                    // when the post has no images. The thumbnail is always the
                                    // app's launcher icon.
                                    UMWeb web = new UMWeb(mShuDongTypeDataBean.getImgs().size()>0?mShuDongTypeDataBean.getImgs().get(0):"");
                                    web.setTitle(mShuDongTypeDataBean.getTitle());//标题
                                    web.setThumb(new UMImage(ShuDongTextDetailsActivity.this, R.mipmap.ic_launcher));  //缩略图
                                    web.setDescription(mShuDongTypeDataBean.getContent());//描述
                                    new ShareAction(ShuDongTextDetailsActivity.this).withMedia(web)
                                            .setPlatform(SHARE_MEDIA.WEIXIN)
                                            .share();
                                }else {
                                    UMWeb web = new UMWeb(mShuDongTypeDataBean.getImgs().size()>0?mShuDongTypeDataBean.getImgs().get(0):"");
                                    web.setTitle(mShuDongTypeDataBean.getTitle());//标题
                                    web.setThumb(new UMImage(ShuDongTextDetailsActivity.this, R.mipmap.ic_launcher));  //缩略图
                                    web.setDescription(mShuDongTypeDataBean.getContent());//描述
                                    new ShareAction(ShuDongTextDetailsActivity.this).withMedia(web)
                                            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                            .share();
                                }
                            }
                        });
                        break;

                }
            }
        });

        return mNavigationBar;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded to UMShareAPI so the sharing SDK receives the outcome
        // when the user comes back from WeChat.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs on the main thread. Only the exact string "分享成功" triggers request 72, which reports the
     * share for this post.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String msg) {
        if (msg.equals("分享成功")){
            HashMap<String, Object> map = new HashMap<>();
            map.put("id", mShuDongTypeDataBean.getId());
            getPresenter().getData(72, map);
        }
    }

    @Override
    protected boolean showErrorPage() {
        return true;
    }

    private void setCollection(int is_collection) {
    }

}
