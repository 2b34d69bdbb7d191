/*
 * Plays one post's video and shows its goods name, author, time and counters, all read from a bean
 * passed in the launching intent. onCreate fills the views from that bean, asks the presenter for
 * the post's comments with request code 13, and starts streaming the video. The favorite, like and
 * send-comment actions send requests with codes 15, 20 and 44, and httpOnSuccess switches on the
 * same codes to store the comment page, update icons or close the input dialog. The bean is shared
 * state: a like changes it before its request is sent, while the favorite flag flips only after
 * the server answers.
 */
package com.jalreria.shudong.ui.activity.shudong;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.shudong.R;
import com.jalreria.shudong.bean.PageBean;
import com.jalreria.shudong.bean.ShuDongCommentsBean;
import com.jalreria.shudong.bean.ShuDongTypeDataBean;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.activity.home.ShopDetailsActivity;
import com.jalreria.shudong.ui.view.window.BottomDialog;
import com.jalreria.shudong.ui.view.window.CommentWindow;
import com.txf.other_toolslibrary.tools.JsonTools;
import com.txf.other_toolslibrary.tools.StringTools;
import com.txf.other_toolslibrary.utils.AppUtils;
import com.txf.other_toolslibrary.utils.ToastUtils;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.txf.ui_mvplibrary.utils.FrescoUtils;

import java.util.HashMap;

public class ShuDongVideoDetailsActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    /**
     * Does nothing when the context is null; the bean is stored under the key "bean", which
     * onCreate reads back.
     */
    public static void startActivity(Context mContext, ShuDongTypeDataBean bean) {
        if (mContext == null)
            return;
        mContext.startActivity(new Intent(mContext, ShuDongVideoDetailsActivity.class)
                .putExtra("bean", bean));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shudong_video_details;
    }

    VideoView mVideoNet;

    TextView tv1, tv2, tv3, button2,
            button4, button5, button6;

    SimpleDraweeView imgView;

    ShuDongTypeDataBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must be set here before getPresenter() is used below and in onClick.
        setContract(this, new CommonPresenter(getContext()));
        AppUtils.setStatusBarTransparent(this, 0);
        setOnClick(R.id.tv1, R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5
                , R.id.button6, R.id.button7);
        // The bean is not null-checked and every later line dereferences it, so this screen must
        // be opened with a bean.
        bean = (ShuDongTypeDataBean) getIntent().getSerializableExtra("bean");
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        mVideoNet = findViewById(R.id.video_net);
        button4 = findViewById(R.id.button4);
        button5 = findViewById(R.id.button5);
        imgView = findViewById(R.id.imgView);
        button6 = findViewById(R.id.button6);
        button2 = findViewById(R.id.button2);
        tv1.setText(bean.getGoods_name());
        tv2.setText(bean.getUser_name());
        tv3.setText(bean.getCreated_at());
        button4.setText(bean.getUp_num());
        button5.setText(bean.getComment_num());
        button6.setText(bean.getShare_num());
        FrescoUtils.setImgUrl(imgView, bean.getUser_header_img());
        // A value of 1 shows the filled like icon above the text; any other value shows the empty
        // one.
        if (bean.is_up() == 1) {
            button4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_shudong_dianzan_true, 0, 0);
        } else {
            button4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_shudong_dianzan_false, 0, 0);
        }
        // Same rule for the favorite flag, with the icon placed left of the text.
        if (bean.is_collection() == 1) {
            button2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_shudongtextdetails_sc_true, 0, 0, 0);
        } else {
            button2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_video_details_sc, 0, 0, 0);
        }
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("id", bean.getId());
        // Code 13 fetches the comments for this post id; the result lands in pageBean, and the
        // comment button ignores clicks until it arrives.
        getPresenter().getData(13, maps);
        initNetVideo(bean.getUrl());
    }

    private void initNetVideo(String url) {
        //显示控制条
        MediaController mediaController = new MediaController(this);
        // The controller gives the user play, pause and seek controls over the stream.
        mVideoNet.setMediaController(mediaController);
        //播放链接视频
        mVideoNet.setVideoPath(url);
        //开始播放
        mVideoNet.start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A new map is made per click; the send listener below keeps the one from its own click,
        // so repeated sends from one dialog overwrite the same keys.
        HashMap<String, Object> maps = new HashMap<>();
        switch (v.getId()) {
            case R.id.tv1:
                // Opens the shop page for the goods linked to this post.
                ShopDetailsActivity.startActivity(getContext(), bean.getGoods_id());
                break;
            case R.id.button1:
                finish();
                break;
            case R.id.button2:
                maps.put("id", bean.getId());
                // Only the request is sent here; the favorite flag and icon change in
                // httpOnSuccess case 15.
                getPresenter().getData(15, maps);
                break;
            case R.id.button3:
                UserHomeActivity.startActivity(getContext(), bean.getUser_id());
                break;
            case R.id.button4:
                // The like toggles locally before the request: with is_up 0 and up_num "12", the
                // bean becomes is_up 1 and "13"; parseInt throws if up_num is not a whole number.
                if (bean.is_up() == 0) {
                    bean.set_up(1);
                    bean.setUp_num(String.valueOf(Integer.parseInt(bean.getUp_num()) + 1));
                } else {
                    bean.set_up(0);
                    bean.setUp_num(String.valueOf(Integer.parseInt(bean.getUp_num()) - 1));
                }
                maps.put("id", bean.getId());
                getPresenter().getData(20, maps);
                break;
            case R.id.button5:
                // Until request 13 has succeeded there is no comment page to show.
                if (pageBean == null)
                    return;
                mCommentWindow = new CommentWindow();
                mCommentWindow.setListener((type, arg, extras) -> {
                });

                mCommentWindow.show(getSupportFragmentManager(), "CommentWindow");
                // The list is handed over after show, using the items of the stored page.
                mCommentWindow.setList(pageBean.getItems());
                break;
            case R.id.button7:
                mBottomDialog = new BottomDialog(getContext(), R.style.BottomSheetEdit
                        , true);
                View view = View.inflate(getContext(), R.layout.view_input, null);
                final EditText editText1 = view.findViewById(R.id.editText1);
                view.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Blank or whitespace-only input shows a prompt and sends nothing.
                        if (StringTools.isNull(editText1.getText().toString().trim())) {
                            ToastUtils.show("请输入评论内容");
                            return;
                        }
                        // The comment is sent with code 44 under posts_id and content, both
                        // trimmed; the dialog closes only on success.
                        maps.put("posts_id", bean.getId());
                        maps.put("content", editText1.getText().toString().trim());
                        getPresenter().getData(44, maps);
                    }
                });
                mBottomDialog.setContentView(view);
                mBottomDialog.show();
                break;
        }
    }

    BottomDialog mBottomDialog;
    CommentWindow mCommentWindow;
    /**
     * Null until request 13 returns a parsable page.
     */
    PageBean<ShuDongCommentsBean> pageBean;

    @Override
    public void httpOnSuccess(int requestCode, JsonElement response, String msg) {
        switch (requestCode) {
            case 13:
                // A result that cannot be parsed is passed to httpOnError, which here does
                // nothing.
                pageBean = JsonTools.fromJson(response, new TypeToken<PageBean<ShuDongCommentsBean>>() {
                });
                if (pageBean == null) {
                    httpOnError(9, -7, "服务器数据异常");
                    return;
                }
                break;
            case 15:
                // The flag flips only once the server confirms, e.g. 1 becomes 0 and the unfilled
                // icon is shown.
                bean.set_collection(bean.is_collection() == 1 ? 0 : 1);
                if (bean.is_collection() == 1) {
                    button2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_shudongtextdetails_sc_true, 0, 0, 0);
                } else {
                    button2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_video_details_sc, 0, 0, 0);
                }
                ToastUtils.show(msg);
                break;
            case 20:
                ToastUtils.show(msg);
                // The icon follows the state already changed in onClick, since the flag is not
                // toggled again here.
                if (bean.is_up() == 1) {
                    button4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_shudong_dianzan_true, 0, 0);
                } else {
                    button4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_shudong_dianzan_false, 0, 0);
                }
                break;
            case 44:
                ToastUtils.show(msg);
                // Dismisses the dialog created by the latest click on the send-comment button.
                mBottomDialog.dismiss();
                break;
        }
    }

    /**
     * Failures are silent, so a like whose request fails keeps its local flag and count.
     */
    @Override
    public void httpOnError(int requestCode, int code, String errorMsg) {

    }
}
