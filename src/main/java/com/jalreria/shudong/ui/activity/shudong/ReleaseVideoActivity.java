/*
 * Composes a video post, or edits one when started with a "data" bean, then publishes it. Picking
 * a cover or a video goes through startActivityForResult into onActivityResult, which stores the
 * local path and asks the presenter for upload credentials (tags 73 and 74). httpOnSuccess then
 * uploads the file with the Qiniu UploadManager, and the upload callbacks fill imgUrl and
 * videoUrl. The category list (tag 11) and the purchased goods list (tag 17) are fetched lazily,
 * cached in fields and shown in OptionsPickerView pickers. The publish button validates the shared
 * fields and sends tag 16; on success the screen posts an EventBus event and closes.
 */
package com.jalreria.shudong.ui.activity.shudong;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.jalreria.shudong.R;
import com.jalreria.shudong.app.Constant;
import com.jalreria.shudong.app.Tools;
import com.jalreria.shudong.app.UserInfoManage;
import com.jalreria.shudong.bean.CommonBean;
import com.jalreria.shudong.bean.EventShuDongBean;
import com.jalreria.shudong.bean.QNBean;
import com.jalreria.shudong.bean.ShuDongTypeBean;
import com.jalreria.shudong.bean.ShuDongTypeDataBean;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.activity.start.LogInActivity;
import com.jalreria.shudong.ui.popwindows.ClassPopWindows;
import com.jalreria.shudong.ui.view.window.BottomListWindow;
import com.txf.other_toolslibrary.tools.FileUtils;
import com.txf.other_toolslibrary.tools.JsonTools;
import com.txf.other_toolslibrary.tools.StringTools;
import com.txf.other_toolslibrary.utils.ToastUtils;
import com.txf.ui_mvplibrary.ui.activity.BaseActivity;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.txf.ui_mvplibrary.ui.view.deft.DefaultTitleBar;
import com.txf.ui_mvplibrary.utils.BundleUtils;
import com.txf.ui_mvplibrary.utils.FrescoUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**********************
 * @Description： 拍视频
 **********************/
public class ReleaseVideoActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {

    /**
     * These views are bound in initView, and onCreate runs initView before initListener because
     * the listener code dereferences them.
     */
    DefaultTitleBar mDefaultTitleBar;
    SimpleDraweeView mSimpleDraweeView;
    EditText et1;
    TextView tv1, tv2, tv3, tv4;
    LinearLayout video_layout;

    /**
     * Returns silently when the context is null and opens the login screen instead when
     * checkLoginState() is 0. Passing a bean makes the screen start in edit mode.
     */
    public static void startActivity(Context mContext, ShuDongTypeDataBean bean) {
        if (mContext == null) {
            return;
        }
        if (UserInfoManage.getInstance().checkLoginState() == 0) {
            LogInActivity.startActivity(mContext);
            return;
        }
        Intent intent = new Intent(mContext, ReleaseVideoActivity.class);
        // The extra is only added for a non-null bean, because initView uses hasExtra("data") to
        // decide between create and edit mode.
        if (bean != null)
            intent.putExtra("data", bean);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_release_video;
    }

    @Override
    protected void requestPermissionsResult() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //创建并关联Presenter
        setContract(this, new CommonPresenter(getContext()));
        // Both bottom windows are built before initListener, because the cover click handler and
        // button4 show them.
        initBottomListWindow();
        initBottomListWindow1();
        initView();
        initListener();
    }

    /**
     * Category list from tag 11 for the type last requested. It stays null until a non-empty list
     * arrives.
     */
    List<ShuDongTypeBean> mShuDongTypeBeans;
    /**
     * Purchased goods list from tag 17. It is loaded once and reused for every later tap on
     * button2.
     */
    List<ShuDongTypeBean> mShuDongMyShopBeans;
    /**
     * Non-null only in edit mode.
     */
    ShuDongTypeDataBean shuDongTypeDataBean;
    private void initView() {
        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        mSimpleDraweeView = findViewById(R.id.SimpleDraweeView);
        et1 = findViewById(R.id.et1);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        tv4 = findViewById(R.id.tv4);
        video_layout = findViewById(R.id.video_layout);
        mDefaultTitleBar.setTitleText("拍视频");
        mDefaultTitleBar.setRightTVString("发布");
        // Edit mode copies content, the first image, the video url, the category id, the
        // visibility and the goods id into the same fields the publish check reads. An edit can
        // therefore be republished without uploading again. The picker indexes stay 0, so the
        // pickers open on their first row.
        if (getIntent().hasExtra("data")) {
            mDefaultTitleBar.setTitleText("编辑视频");
            shuDongTypeDataBean = (ShuDongTypeDataBean) getIntent().getSerializableExtra("data");
            et1.setText(shuDongTypeDataBean.getContent());
            // getImgs() is dereferenced without a null check, and only its first entry is used as
            // the cover.
            if (shuDongTypeDataBean.getImgs().size() > 0) {
                FrescoUtils.setImgUrl(mSimpleDraweeView, shuDongTypeDataBean.getImgs().get(0));
                imgUrl = shuDongTypeDataBean.getImgs().get(0);
            }
            videoUrl = shuDongTypeDataBean.getUrl();
            posts_cate_id = shuDongTypeDataBean.getPosts_cate_id() + "";
            // The int visibility becomes the request string; for example 1 gives "1" and is shown
            // as 公开, and any other value is shown as 私密.
            is_show = shuDongTypeDataBean.is_show() + "";
            tv3.setText(shuDongTypeDataBean.is_show() == 1 ? "公开" : "私密");
            goods_id = String.valueOf(shuDongTypeDataBean.getGoods_id());
            tv2.setText(shuDongTypeDataBean.getGoods_name() + " >");
        } else {
            mDefaultTitleBar.setTitleText("拍视频");
        }
    }

    /**
     * Row indexes of the last choice in each picker, so that reopening a picker preselects it.
     * They start at 0.
     */
    int posts_cate_id_options1, goods_id_options1, is_show_options1;
    /**
     * Values sent in the publish request. They stay null until chosen or prefilled, and only
     * goods_id may stay null at publish time.
     */
    String posts_cate_id, goods_id, is_show;//分类id,商品id,是否公开

    OptionsPickerView pvOptions1, pvOptions2, pvOptions3;
    List<String> options1Items3;

    private void initListener() {
        // Checks run in order: title, cover, video, category, visibility. The first missing value
        // shows a toast and stops the request. Because uploadVideo clears videoUrl, publishing is
        // blocked while a video upload is still running.
        mDefaultTitleBar.getRightTV().setOnClickListener(view -> {
            if (StringTools.isNull(et1.getText().toString())) {
                ToastUtils.show(et1.getHint().toString());
                return;
            }
            if (StringTools.isNull(imgUrl)) {
                ToastUtils.show("请添加视频封面");
                return;
            }
            if (StringTools.isNull(videoUrl)) {
                ToastUtils.show("请选择视频");
                return;
            }
            if (StringTools.isNull(posts_cate_id)) {
                ToastUtils.show("请选择分类");
                return;
            }
            if (StringTools.isNull(is_show)) {
                ToastUtils.show("请选择是否公开");
                return;
            }
            HashMap<String, Object> map = new HashMap<>();
            map.put("posts_cate_id", posts_cate_id);
            map.put("title", et1.getText().toString());
            List<String> imgs = new ArrayList<>();
            imgs.add(imgUrl);
            // The single cover url is sent as a JSON array string with one element.
            map.put("imgs", JsonTools.toJSON(imgs));
            if (!StringTools.isNull(goods_id)) {
                map.put("goods_id", goods_id);
            }
            // This screen always sends type 2, next to the chosen visibility and the uploaded
            // video url.
            map.put("type", 2);
            map.put("is_show", is_show);
            map.put("url", videoUrl);
            // The reply arrives in httpOnSuccess under tag 16.
            getPresenter().getData(16, map);
        });
        // Tapping the cover opens the camera/album chooser built in initBottomListWindow.
        mSimpleDraweeView.setOnClickListener(view -> mBottomListWindow.showPopupWindow());
        //分类
        pvOptions1 = new OptionsPickerBuilder(getContext(), (options1, option2, options3, v) -> {
            posts_cate_id_options1 = options1;
            posts_cate_id = String.valueOf(mShuDongTypeBeans.get(options1).getId());
            tv1.setText(String.format("%s >", mShuDongTypeBeans.get(options1).getName()));
        }).setCancelText("取消").setCancelColor(0xFF9A9A9A).setSubmitText("完成").setSubmitColor(0xFF343434).build();
        //商品
        pvOptions2 = new OptionsPickerBuilder(getContext(), (options1, option2, options3, v) -> {
            goods_id_options1 = options1;
            goods_id = String.valueOf(mShuDongMyShopBeans.get(options1).getId());
            tv2.setText(String.format("%s >", mShuDongMyShopBeans.get(options1).getName()));
        }).setCancelText("取消").setCancelColor(0xFF9A9A9A).setSubmitText("完成").setSubmitColor(0xFF343434).build();
        //是否公开
        options1Items3 = new ArrayList<>();
        options1Items3.add("公开");
        options1Items3.add("私密");
        pvOptions3 = new OptionsPickerBuilder(getContext(), (options1, option2, options3, v) -> {
            is_show_options1 = options1;
            tv3.setText(options1Items3.get(options1));
            if (options1Items3.get(options1).equals("公开")) {
                is_show = "1";
            } else {
                is_show = "0";
            }
        }).setCancelText("取消").setCancelColor(0xFF9A9A9A).setSubmitText("完成").setSubmitColor(0xFF343434).build();
        // Routes the four buttons to onClick below.
        setOnClick(R.id.button1,R.id.button2,R.id.button3,R.id.button4);
    }

    /**
     * Category type of the last tag 11 request. The cached list is reused only when
     * ClassPopWindows reports this same id.
     */
    private int type = 1;//默认类型

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button1://分类弹窗
                ClassPopWindows classPopWindows = new ClassPopWindows(video_layout, this);
                classPopWindows.setCityPopListener(new ClassPopWindows.CityPopListener() {
                    @Override
                    public void ItemClick(int id) {
                        // A fetch happens when there is no list yet or the type changed. For
                        // example, with type 1 loaded, picking 2 sends tag 11 with type 2, and
                        // picking 2 again opens the cached list.
                        if (mShuDongTypeBeans == null || type != id) {//类型不同，重置数据,新获取
                            type = id;
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("type", id);
                            getPresenter().getData(11, map);
                        } else
                            showTypeWindow();
                    }
                });
                break;
            case R.id.button2://获取已购买店铺商品
                // Goods are fetched only while no list is cached. An empty reply is not cached, so
                // the next tap asks again.
                if (mShuDongMyShopBeans == null) {
                    getPresenter().getData(17);
                } else showMyShopWindow();
                break;
            case R.id.button3://是否公开
                // The rows are set again on each open, and the last chosen index is restored.
                pvOptions3.setPicker(options1Items3);
                pvOptions3.setSelectOptions(is_show_options1);
                pvOptions3.show();
                break;
            case R.id.button4://上传视频
                mBottomListWindow1.showPopupWindow();
                break;
        }
    }

    /**
     * Name of the last shot video, set by shootVideo and read back when result 1003 arrives.
     */
    private String fileName;

    @Override
    public void httpOnSuccess(int requestTag, JsonElement data, String msg) {
        // Dispatch by tag: 11 and 17 fill the picker lists, 73 and 74 deliver upload credentials,
        // 0 carries server urls and 16 confirms publishing.
        switch (requestTag) {
            case 11:
                List<ShuDongTypeBean> typeBeans = JsonTools.fromJson(data, new TypeToken<List<ShuDongTypeBean>>() {
                });
                // A null or empty list only shows a toast and leaves the field null, so the next
                // tap requests it again.
                if (typeBeans == null || typeBeans.size() == 0) {
                    ToastUtils.show("没有分类数据");
                    return;
                }
                mShuDongTypeBeans = typeBeans;
                showTypeWindow();
                break;
            case 17:
                List<ShuDongTypeBean> myShopBeans = JsonTools.fromJson(data, new TypeToken<List<ShuDongTypeBean>>() {
                });
                if (myShopBeans == null || myShopBeans.size() == 0) {
                    ToastUtils.show("没有已购商品");
                    return;
                }
                mShuDongMyShopBeans = myShopBeans;
                showMyShopWindow();
                break;
            case 73:
            case 74:
                // Both replies give a domain url and a token. The domain is kept so that the
                // upload callback can prefix it to the key the upload returns.
                QNBean bean = JsonTools.fromJson(data, QNBean.class);
                if (requestTag == 73) {//图片
                    mQNDomainUrl = bean.getUrl();
                    // With no pending cover path there is nothing to upload.
                    if (Tools.isEmpty(path)) {
                        return;
                    }
                    // The upload key is the current milliseconds; upToQN appends ".jpg".
                    upToQN(new File(path), System.currentTimeMillis() + "", bean.getToken());
                } else {
                    mQNDomainUrl1 = bean.getUrl();
                    if (Tools.isEmpty(videoPath)) {
                        return;
                    }
                    // The extension comes from the local path; for example ".../clip.mp4" gives
                    // "mp4". A name with a space gives "", and the key then ends in a bare ".".
                    String extension = getFileExtensionFromUrl(videoPath);
                    upToQN1(new File(videoPath), System.currentTimeMillis() + "", bean.getToken(), extension);
                }
                break;
            case 0://上传视频到服务器
                // Reads the "urls" array of the response object, and its first entry becomes
                // videoUrl. A missing or empty array goes through httpOnError with code -7, which
                // clears videoUrl and shows the failure.
                List<String> urls = JsonTools.fromJson(data.getAsJsonObject().get("urls"),
                        new TypeToken<List<String>>() {
                        });
                if (urls == null || urls.size() == 0) {
                    httpOnError(requestTag, -7, "服务器返回为空");
                    return;
                }
                videoUrl = urls.get(0);
                tv4.setText("上传成功");
                break;
            case 16:
                // Event 3 tells subscribers that a post was published; the server message is then
                // shown and the screen closes.
                EventBus.getDefault().post(new EventShuDongBean(3, null));
                ToastUtils.show(msg);
                finish();
                break;
        }
    }

    /**
     * Strips a fragment, then a query, takes the part after the last '/', and requires it to
     * contain only letters, digits and _ . - ( ) %. It returns the text after the last dot.
     * Example: "v/clip.final.mp4?x=1" gives "clip.final.mp4", then "mp4". Null or empty input
     * gives "".
     */
    public static String getFileExtensionFromUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            int fragment = url.lastIndexOf('#');
            // A '#' or '?' at index 0 is not treated as a separator, because of the > 0 checks.
            if (fragment > 0) {
                url = url.substring(0, fragment);
            }

            int query = url.lastIndexOf('?');
            if (query > 0) {
                url = url.substring(0, query);
            }

            int filenamePos = url.lastIndexOf('/');
            String filename =
                    0 <= filenamePos ? url.substring(filenamePos + 1) : url;

            // if the filename contains special characters, we don't
            // consider it valid for our matching purposes:
            if (!filename.isEmpty() &&
                    Pattern.matches("[a-zA-Z_0-9.\\-()%]+", filename)) {
                // A valid name without a dot, such as "clip", returns "".
                int dotPos = filename.lastIndexOf('.');
                if (0 <= dotPos) {
                    return filename.substring(dotPos + 1);
                }
            }
        }

        return "";
    }

    //上传视频路径
    @Override
    public void httpOnError(int requestTag, int errCode, String errorMsg) {
        // Only tag 0 failures change state here; failures of the other tags are ignored, so the
        // earlier values stay.
        if (requestTag == 0) {
            videoUrl = null;
            tv4.setText("上传失败: " + errorMsg);
        }
    }

    /**
     * 商品选择弹窗
     */
    private void showMyShopWindow() {
        // The rows follow the list order, so the picked index in the pvOptions2 callback points to
        // the same bean.
        List<String> names = new ArrayList<>();
        for (ShuDongTypeBean bean : mShuDongMyShopBeans) {
            names.add(bean.getName());
        }
        pvOptions2.setPicker(names);
        pvOptions2.setSelectOptions(goods_id_options1);
        pvOptions2.show();
    }

    /**
     * 分类选择弹窗
     */
    private void showTypeWindow() {
        // Same ordering rule as the goods picker, for pvOptions1 and mShuDongTypeBeans.
        List<String> names = new ArrayList<>();
        for (ShuDongTypeBean bean : mShuDongTypeBeans) {
            names.add(bean.getName());
        }
        pvOptions1.setPicker(names);
        pvOptions1.setSelectOptions(posts_cate_id_options1);
        pvOptions1.show();
    }

    BottomListWindow mBottomListWindow;
    List<CommonItem> datas;

    /**
     * Cover source chooser. The listener switches on the CommonBean id (0 camera, 1 album) rather
     * than on the row position.
     */
    private void initBottomListWindow() {
        mBottomListWindow = new BottomListWindow(getContext());
        mBottomListWindow.setListener((position, id, bundle) -> {
            CommonBean mBean = BundleUtils.getSerializable(bundle);
            switch (mBean.getId()) {
                case 0:
                    openPhoto();
                    break;
                case 1:
                    openImg();
                    break;
            }
        });
        mBottomListWindow.setTitleString("选择图片");
        datas = new ArrayList<>();
        datas.add(new CommonItem<>(new CommonBean(0, "打开相机"), 1));
        datas.add(new CommonItem<>(new CommonBean(1, "打开相册"), 1));
        mBottomListWindow.setData(datas);
    }

    BottomListWindow mBottomListWindow1;
    List<CommonItem> datas1;

    /**
     * Video chooser: bean id 0 records a new video, and id 1 picks an existing one.
     */
    private void initBottomListWindow1() {
        mBottomListWindow1 = new BottomListWindow(getContext());
        mBottomListWindow1.setListener((position, id, bundle) -> {
            CommonBean mBean = BundleUtils.getSerializable(bundle);
            switch (mBean.getId()) {
                case 0:
                    shootVideo();
                    break;
                case 1:
                    openVideo();
                    break;
            }
        });
        mBottomListWindow1.setTitleString("选择视频");
        datas1 = new ArrayList<>();
        datas1.add(new CommonItem<>(new CommonBean(0, "拍视频"), 1));
        datas1.add(new CommonItem<>(new CommonBean(1, "选择视频"), 1));
        mBottomListWindow1.setData(datas1);
    }

    /**
     * Creates a folder under the external storage root and a random UUID .mp4 name, stored in
     * fileName so that result 1003 can rebuild the path. From API 24 the file is shared as a
     * FileProvider content uri with a read grant; below that a file uri is used. The returned name
     * is not used by callers here.
     */
    public String shootVideo() {
        fileName = null;
        fileName = UUID.randomUUID() + ".mp4";
        File file = new File(Environment.getExternalStorageDirectory() + "/测试");
        if (!file.exists()) {
            // The result of mkdirs is not checked.
            file.mkdirs();
        }

        File vFile = new File(file, fileName);
        Uri uri;
        //判断安卓版本是否兼容
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(this, "com.jalreria.shudong.FileProvider", vFile);
        } else {
            uri = Uri.fromFile(vFile);
        }
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
        }
        intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);//调取摄像头
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);//将Uri路径传给Intent的getExtra()方法
        // Code 1003 is matched as a literal in onActivityResult, separate from the named
        // constants.
        startActivityForResult(intent, 1003);
        return fileName;
    }

    @Override
    protected String[] buildPermissions() {
        // Camera plus external storage read and write, used by the capture flows on this screen.
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    @Override
    protected void onRepeat() {
        // Asks again for the permissions: the positive button reruns initPermissions, the negative
        // button closes the screen, and both dismiss the dialog.
        new Builder()
                .setContent("该页面需要相机权限拍照")
                .setButton2("取消")
                .setButton3("确定")
                .setDialogListener(new BaseActivity.DialogListener(null, -1) {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                initPermissions();
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                finish();
                                break;
                        }
                        dialog.dismiss();
                    }
                }).show();
    }


    private void openVideo() {
        // System chooser limited to openable video content; the result comes back as
        // REQUEST_CODE_VIDEO.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE_VIDEO);
    }

    /* 拍照 */
    private static final int REQUEST_CODE_IMG = 1000; // 图库选择图片
    /**
     * These request codes tell the results apart in onActivityResult.
     */
    private static final int REQUEST_CODE_PHOTO = 1001;  // 相机拍照
    private static final int REQUEST_CODE_VIDEO = 1002;  // 选择视频
    /**
     * Target file of the last camera photo, read back when REQUEST_CODE_PHOTO returns.
     */
    File outputImagepath;

    /**
     * Names the photo by the current time in yyyy_MM_dd_HH_mm_ss form in the app's external cache.
     * An existing file is deleted and created again empty. On IOException the camera is not
     * launched.
     */
    public void openPhoto() {
        String date = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
        ////输出路径path
        outputImagepath = new File(getExternalCacheDir(), date + ".jpg");
        try {
            if (outputImagepath.exists()) {
                outputImagepath.delete();
            }
            outputImagepath.createNewFile();
        } catch (IOException e) {
            return;
        }
        Uri uri;
        // The FileProvider authority is the same string shootVideo uses.
        if (Build.VERSION.SDK_INT < 24) {
            uri = Uri.fromFile(outputImagepath);
        } else {
            //      超过7.0后使用FileProvider获取Uri
            uri = FileProvider.getUriForFile(this, "com.jalreria.shudong.FileProvider", outputImagepath);
        }
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
//      照相机的Action是  “android.media.action.IMAGE_CAPTURE”
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQUEST_CODE_PHOTO);
    }

    private void openImg() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Picks from the shared image collection; the result comes back as REQUEST_CODE_IMG.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_CODE_IMG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick is ignored, so earlier cover and video values stay.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_IMG:
                Uri uri = data.getData();
                // 获取图片的绝对路径
                String path = FileUtils.getRealPathFromUri(getContext(), uri);
                if (null == path) {
                    //没有成功选择图片
                    ToastUtils.show("图片选取失败,请重新选择");
                    return;
                }
                uploadImg(path);
                break;
            case REQUEST_CODE_PHOTO:
                // 判断拍照是否成功
                if (outputImagepath == null) {
                    ToastUtils.show("拍照失败!");
                    return;
                }
                uploadImg(outputImagepath.getAbsolutePath());
                break;
            case REQUEST_CODE_VIDEO:
                Uri videoUri = data.getData();
                String pickedVideoPath = FileUtils.getRealPathFromUri(this, videoUri);
                if (pickedVideoPath == null) {
                    //没有成功选择视频
                    ToastUtils.show("视频选取失败,请重新选择");
                    return;
                }
                uploadVideo(pickedVideoPath);
                break;
            case 1003:
                // Rebuilds the same path shootVideo used, so this depends on fileName still
                // holding that run's name.
                String shotVideoPath = Environment.getExternalStorageDirectory() + "/测试/" + fileName;
                if (!TextUtils.isEmpty(shotVideoPath))
                    uploadVideo(shotVideoPath);
                break;
        }
    }

    private void uploadImg(String path) {
        // The path has to be stored before the request, because the upload starts in httpOnSuccess
        // (tag 73) and reads this field.
        this.path = path;
        //上传相册，获取没有过期的token
        getPresenter().getData(73);
    }

    private void uploadVideo(String videoPath) {
        this.videoPath = videoPath;
        // Clearing videoUrl first keeps publishing blocked until the new upload succeeds, while
        // tv4 shows the progress.
        videoUrl = null;
        tv4.setText("上传中,请稍候...");
        getPresenter().getData(74);
    }

    /**
     * Domains from the credential replies and local paths waiting to be uploaded. They are written
     * by uploadImg, uploadVideo and httpOnSuccess and read by the upload callbacks.
     */
    String mQNDomainUrl1 = "", videoPath;
    String mQNDomainUrl = "", path;//七牛云配置,视频

    /**
     * Files over 1 MB are sent in 512 KB chunks over https, with a 10 s connect and 30 s response
     * timeout in zone0. The key is the milliseconds plus "." plus the extension. If the upload
     * fails, tv4 keeps the progress text and videoUrl stays null.
     */
    private void upToQN1(File mUploadFile, String fileName, String token, String extension) {
        Configuration config = new Configuration.Builder()
                .chunkSize(512 * 1024)        // 分片上传时，每片的大小
                .putThreshhold(1024 * 1024)   // 启用分片上传阀值
                .connectTimeout(10)           // 链接超时
                .useHttps(true)               // 是否使用https上传域名
                .responseTimeout(30)          // 服务器响应超时
                .zone(FixedZone.zone0)
                .urlConverter(Constant.UPLOAD_URL_CONVERTER)
                .build();
        UploadManager uploadManager = new UploadManager(config);
        uploadManager.put(mUploadFile, fileName + "." + extension, token, (key, info, response) -> {
            if (info.isOK()) {
                try {
                    tv4.setText("上传成功");
                    // The final url is the domain from the tag 74 reply joined to the key the
                    // upload returned.
                    videoUrl = mQNDomainUrl1 + response.getString("key");
                    Log.e("QNUPUPUPUP", "最后上传文件路径：" + mQNDomainUrl1 + response.getString("key"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null);
    }

    /**
     * Remote urls the publish check needs. They are set by the upload callbacks or by edit-mode
     * prefill.
     */
    String imgUrl;
    String videoUrl;

    /**
     * Same upload settings as upToQN1, but the key always ends in ".jpg". A failed upload leaves
     * imgUrl and the shown cover unchanged.
     */
    private void upToQN(File mUploadFile, String fileName, String token) {
        Configuration config = new Configuration.Builder()
                .chunkSize(512 * 1024)        // 分片上传时，每片的大小
                .putThreshhold(1024 * 1024)   // 启用分片上传阀值
                .connectTimeout(10)           // 链接超时
                .useHttps(true)               // 是否使用https上传域名
                .responseTimeout(30)          // 服务器响应超时
                .zone(FixedZone.zone0)
                .urlConverter(Constant.UPLOAD_URL_CONVERTER)
                .build();
        UploadManager uploadManager = new UploadManager(config);
        uploadManager.put(mUploadFile, fileName + ".jpg", token, (key, info, response) -> {
            if (info.isOK()) {
                try {
                    imgUrl = mQNDomainUrl + response.getString("key");
                    // The cover is not drawn after the activity is destroyed, because the callback
                    // can arrive after the screen has closed.
                    if (!isDestroyed())
                        FrescoUtils.setImgUrl(mSimpleDraweeView, imgUrl);
                    Log.e("QNUPUPUPUP", "最后上传文件路径：" + mQNDomainUrl + response.getString("key"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null);
    }

}
