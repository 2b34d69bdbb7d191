/*
 * Shows a paged list of posts for one category id taken from the fragment arguments, where -1
 * sends no category filter. Each page is fetched with action 12. The raw beans are kept in
 * dataBeanList alongside the adapter's CommonItem rows, which newItems wraps by image count.
 * Adapter taps store the row index in followposition and then send follow (14), like (20) or
 * comment (19), open a share window, or open the video viewer. Each successful follow-up resets to
 * page 1 and re-requests. EventBus events update follow and like state in place. A "分享成功" string
 * event reports a share with action 72.
 */
package com.jalreria.shudong.ui.fragment.shudong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.shudong.R;
import com.jalreria.shudong.bean.EventShuDongBean;
import com.jalreria.shudong.bean.PageBean;
import com.jalreria.shudong.bean.ShuDongBean;
import com.jalreria.shudong.bean.ShuDongTypeBeans;
import com.jalreria.shudong.bean.ShuDongTypeDataBean;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.activity.shudong.TikTok2Activity;
import com.jalreria.shudong.ui.adapter.ShuDongListAdapter;
import com.jalreria.shudong.ui.view.window.BottomDialog;
import com.jalreria.shudong.ui.view.window.ShareWindow;
import com.txf.other_toolslibrary.tools.JsonTools;
import com.txf.other_toolslibrary.tools.StringTools;
import com.txf.other_toolslibrary.utils.ToastUtils;
import com.txf.ui_mvplibrary.interfaces.OnAppListener;
import com.txf.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.fragment.BaseMvpListLjzFragment;
import com.txf.ui_mvplibrary.utils.BundleUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MaidanListFragment extends BaseMvpListLjzFragment<CommonItem, CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    ShareWindow mShareWindow;
    BottomDialog mBottomDialog;

    int posts_cate_id;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The category id is set by MaidanFragment: -1 for the all tab, otherwise the category's
        // id.
        posts_cate_id = BundleUtils.getInt(getArguments());
        setContract(this, new CommonPresenter(getContext(), this));
        EventBus.getDefault().register(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventShuDongBean bean) {
        switch (bean.getType()) {
            case 1:
                // For type 1 events, every loaded row whose author matches the event's user takes
                // the new follow flag. Other event types do nothing. The cast relies on newItems
                // wrapping only ShuDongTypeDataBean objects.
                for (CommonItem item : mAdapter.getDatas()) {
                    ShuDongTypeDataBean community = (ShuDongTypeDataBean) item.getData();
                    if (community.getUser_id() == bean.getBean().getUser_id()) {
                        community.set_follow(bean.getBean().is_follow());
                    }
                }
                mAdapter.notifyDataSetChanged();
                break;
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(ShuDongTypeBeans bean) {
        // Before the first page arrives, dataBeanList is null, so the like event is dropped.
        if (null==dataBeanList)
            return;
        for (int i = 0; i < dataBeanList.size(); i++) {
            // Each post with a matching id takes the event's like count and like flag.
            if (dataBeanList.get(i).getId() == bean.getId()) {
                dataBeanList.get(i).setUp_num(bean.getUp_num());
                dataBeanList.get(i).set_up(bean.getIs_up());
                mAdapter.notifyDataSetChanged();
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefreshLayout.setBackgroundColor(0xFFf6f6f6);
    }
    @Override
    protected void request(int pageIndex, int pageSize) {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("page", pageIndex);
        // With -1, posts_cate_id is left out of the request. The page size argument is not put in
        // the map.
        if (posts_cate_id!=-1)
            maps.put("posts_cate_id", posts_cate_id);

        getPresenter().getData(12, maps);
    }
    /**
     * Wraps each post in a CommonItem whose view type comes from its image count: 0 or 1 images
     * give type 1, 2 images give type 2, and 3 or more give type 3 (for example, 5 images give
     * type 3). A null image list is replaced with an empty one, so later getImgs().size() calls
     * work. A null or empty input returns an empty list.
     */
    private List<CommonItem> newItems(List<ShuDongTypeDataBean> items) {
        List<CommonItem> newList = new ArrayList<>();
        if (null != items && 0 != items.size()) {
            for (ShuDongTypeDataBean community : items) {
                if (null == community.getImgs()) {
                    community.setImgs(new ArrayList<>());
                }
                switch (community.getImgs().size()) {
                    case 0:
                    case 1:
                        newList.add(new CommonItem(community, 1));
                        break;
                    case 2:
                        newList.add(new CommonItem(community, 2));
                        break;
                    default:
                        newList.add(new CommonItem(community, 3));
                }
            }
            return newList;
        }
        return newList;
    }
    List<ShuDongTypeDataBean> dataBeanList;
    @Override
    public void httpOnSuccess(int action, JsonElement jsonElement,String msg) {
        switch (action) {
            // After a share is reported, the list reloads from page 1 with size 20.
            case 72:
                pageIndex = 1;
                request(pageIndex, 20);
                break;
            case 12:
                PageBean<ShuDongTypeDataBean> pageBean = JsonTools.fromJson(jsonElement, new TypeToken<PageBean<ShuDongTypeDataBean>>() {
                });
                // A response that can't be parsed takes the error path, which hands refreshData an
                // empty list.
                if (null == pageBean) {
                    httpOnError(12, -7, "服务器数据异常");
                    return;
                }
                // Page 1 replaces the list and takes its page size from the server. Later pages
                // append, and only this page's rows go to refreshData, which appends them.
                if (pageIndex == 1) {
                    dataBeanList = pageBean.getItems();
                    setPageSize(pageBean.getPerPage());
                } else {
                    dataBeanList.addAll(pageBean.getItems());
                }
                refreshData(newItems(pageBean.getItems()));
                break;

            // The like state was already flipped locally when the user tapped. On success the list
            // simply reloads from page 1.
            case 20:
                pageIndex = 1;
                request(pageIndex, 20);
                break;
            case 14:
                // Flips the follow flag (1 to 0, or anything else to 1) on the post at
                // followposition, then reloads page 1.
                dataBeanList.get(followposition).set_follow(dataBeanList.get(followposition).is_follow() == 1 ? 0 : 1);
                pageIndex = 1;
                request(pageIndex, 20);
                break;
            case 19:
                // Shows the server's message after a comment is posted, then reloads.
                ToastUtils.show(msg);
                pageIndex = 1;
                request(pageIndex, 20);
                break;
        }
    }

    @Override
    public void httpOnError(int action, int code, String errorMsg) {
        // Only a failed list load is handled: refreshData gets an empty list. Errors for follow,
        // like, comment or share reports are ignored, so a locally toggled like stays as it is.
        if (action == 12)
            refreshData(newItems(null));
    }

    @Override
    protected boolean showErrorPage() {
        return true;
    }

    @Override
    protected BaseRecyclerAdapter<CommonItem > buildAdapter() {
        return new ShuDongListAdapter(getContext(), new OnAppListener.OnAdapterListener() {
            @Override
            public void onInteractionAdapter(int action, Bundle args) {
                if (action==104){//关注
                    // The follow request sends the tapped post's author id, not the post id.
                    followposition = BundleUtils.getInt(args);
                    HashMap<String, Object> maps = new HashMap<>();
                    maps.put("id",dataBeanList.get(followposition).getUser_id());
                    getPresenter().getData(14, maps);
                }else if (action==103){//点赞
                    HashMap<String, Object> maps = new HashMap<>();
                    // The like is toggled locally before the request. For example, up_num "5"
                    // becomes "6" on a like and "4" on an unlike. Integer.parseInt throws
                    // NumberFormatException if up_num is not an integer string.
                    followposition = BundleUtils.getInt(args);
                    if (dataBeanList.get(followposition).is_up()==0) {
                        dataBeanList.get(followposition).set_up(1);
                        dataBeanList.get(followposition).setUp_num(String.valueOf(Integer.parseInt(dataBeanList.get(followposition).getUp_num())+1));
                    }else {
                        dataBeanList.get(followposition).set_up(0);
                        dataBeanList.get(followposition).setUp_num(String.valueOf(Integer.parseInt(dataBeanList.get(followposition).getUp_num())-1));
                    }
                    maps.put("id", dataBeanList.get(followposition).getId());
                    getPresenter().getData(20, maps);

                }else if (action==101){//分享
                    followposition = BundleUtils.getInt(args);
                    // This flag lets onMessageEvent report only shares started from this list.
                    sharing = true;
                    mShareWindow = new ShareWindow(getContext());
                    mShareWindow.showPopupWindow();
                    mShareWindow.setListener(new OnAppListener.OnWindowListener() {
                        @Override
                        public void onInteractionWindow(int action, int subCode, Bundle args) {
                            if (0 == action) {//微信好友
                                // The link is the post's first image, or an empty string if it has
                                // none. Title and description come from the post. Window action 0
                                // shares to WeChat friends, and any other action shares to WeChat
                                // Moments.
                                UMWeb shareweb = new UMWeb(dataBeanList.get(followposition).getImgs().size()>0?dataBeanList.get(followposition).getImgs().get(0):""); //设置分享链接
                                shareweb.setTitle(dataBeanList.get(followposition).getTitle());//设置标题
                                shareweb.setThumb(new UMImage(getActivity(), R.mipmap.ic_launcher));  //设置缩略图
                                shareweb.setDescription(dataBeanList.get(followposition).getContent());//设置描述
                                new ShareAction(getActivity())
                                        .withMedia(shareweb)
                                        .setPlatform(SHARE_MEDIA.WEIXIN)
                                        .share();
                            } else {//微信朋友圈
                                UMWeb shareweb = new UMWeb(dataBeanList.get(followposition).getImgs().size()>0?dataBeanList.get(followposition).getImgs().get(0):""); //设置分享链接
                                shareweb.setTitle(dataBeanList.get(followposition).getTitle());//设置标题
                                shareweb.setThumb(new UMImage(getActivity(), R.mipmap.ic_launcher));  //设置缩略图
                                shareweb.setDescription(dataBeanList.get(followposition).getContent());//设置描述
                                new ShareAction(getActivity())
                                        .withMedia(shareweb)
                                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                        .share();
                            }
                        }
                    });
                }else if (action==102){//评论
                    // Any open comment dialog is closed before a new one replaces it in
                    // mBottomDialog.
                    if (mBottomDialog != null && mBottomDialog.isShowing()) {
                        mBottomDialog.dismiss();
                    }
                    followposition = BundleUtils.getInt(args);
                    // The click listener captures this map and fills it only when the user sends.
                    HashMap<String, Object> maps = new HashMap<>();
                    mBottomDialog = new BottomDialog(getContext(), R.style.BottomSheetEdit,true);
                    View view = View.inflate(getContext(), R.layout.view_input, null);
                    EditText editText1 = view.findViewById(R.id.editText1);
                    editText1.setHint("请输入评论内容");
                    view.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // When the raw text is empty, the hint is shown as a toast and the
                            // dialog stays open. Otherwise the trimmed text is sent with action
                            // 19.
                            if (StringTools.isNull(editText1.getText().toString())) {
                                ToastUtils.show(editText1.getHint());
                                return;
                            }
                            String text = editText1.getText().toString().trim();
                            maps.put("posts_id", dataBeanList.get(followposition).getId());
                            maps.put("content",text);
                            getPresenter().getData(19, maps);
                            mBottomDialog.dismiss();
                        }
                    });
                    mBottomDialog.setContentView(view);
                    mBottomDialog.show();
                }else {
                    // Collects only type 2 posts and maps the tapped index into that filtered
                    // list. For example, with types [1,2,1,2] and a tap on index 3, position = 1. A
                    // tapped post that is not type 2 leaves position at 0.
                    List<ShuDongTypeDataBean> newdatas = new ArrayList<>();
                    int position=0;
                    for (int i = 0; i < dataBeanList.size(); i++) {
                        if (dataBeanList.get(i).getType() == 2) {
                            newdatas.add(dataBeanList.get(i));
                            if (i == BundleUtils.getInt(args)) {
                                position = newdatas.size() - 1;
                            }
                        }
                    }
                    // If no loaded post is type 2, the tap does nothing.
                    if (newdatas.size() ==0)
                        return;
                    ShuDongBean bean = new ShuDongBean();
                    bean.setList(newdatas);
                    bean.setPosition(position);
                    // The filtered list and the start index go to TikTok2Activity inside a
                    // ShuDongBean extra.
                    getContext().startActivity(new Intent(getContext(), TikTok2Activity.class).putExtra("bean",bean));
                }
            }
        });
    }
    /**
     * Holds the index of the most recent tap for every adapter action, and is read again by the
     * share event. A later tap overwrites it.
     */
    private int followposition = 0;
    /** Whether the last share was started from this list and is not yet reported. */
    private boolean sharing;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        // A "分享成功" event reports the share for the post followposition pointed at when this
        // list started a share; a share started elsewhere is not this list's.
        if (event.equals("分享成功") && sharing) {
            sharing = false;
            HashMap<String, Object> maps = new HashMap<>();
            // The share is reported for whichever post followposition points to when the event
            // arrives.
            maps.put("id", dataBeanList.get(followposition).getId());
            getPresenter().getData(72, maps);
        }
    }
}
