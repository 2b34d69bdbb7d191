/*
 * Creates or edits a text post with optional images, a category, an optional purchased goods item
 * and a visibility flag. startActivity checks the login state and may pass a ShuDongTypeDataBean;
 * when it is present, initView prefills the form for editing and publish sends request 177 with
 * the post id instead of 16. The category and goods lists are fetched only on first use through
 * CommonPresenter (requests 11 and 17), then cached and shown in option pickers whose choices set
 * posts_cate_id and goods_id. Images come from the camera or gallery through a bottom list:
 * uploadImg stores the path and sends request 73, whose reply supplies the token and domain before
 * the file is uploaded to Qiniu and its URL is added to UpLoadImgView. A successful publish posts
 * an EventBus event and closes the screen.
 */
package com.jalreria.shudong.ui.activity.shudong;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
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
import com.jalreria.shudong.bean.ImgBean;
import com.jalreria.shudong.bean.QNBean;
import com.jalreria.shudong.bean.ShuDongTypeBean;
import com.jalreria.shudong.bean.ShuDongTypeDataBean;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.activity.start.LogInActivity;
import com.jalreria.shudong.ui.view.UpLoadImgView;
import com.jalreria.shudong.ui.view.window.BottomListWindow;
import com.txf.other_toolslibrary.tools.FileUtils;
import com.txf.other_toolslibrary.tools.JsonTools;
import com.txf.other_toolslibrary.tools.StringTools;
import com.txf.other_toolslibrary.utils.ToastUtils;
import com.txf.ui_mvplibrary.ui.activity.BaseActivity;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.txf.ui_mvplibrary.ui.view.deft.DefaultTitleBar;
import com.txf.ui_mvplibrary.utils.BundleUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class ReleaseTextActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {


    /**
     * A null context does nothing; when checkLoginState() returns 0 the login screen opens
     * instead. A non-null bean is attached under the "data" extra, and initView checks that extra
     * to choose edit mode.
     */
    public static void startActivity(Context context, ShuDongTypeDataBean mShuDongTypeDataBean) {
        if (context == null) {
            return;
        }
        if (UserInfoManage.getInstance().checkLoginState() == 0) {
            LogInActivity.startActivity(context);
            return;
        }
        Intent intent = new Intent(context, ReleaseTextActivity.class);
        if (mShuDongTypeDataBean != null) {
            intent.putExtra("data", mShuDongTypeDataBean);
        }
        context.startActivity(intent);
    }

    /**
     * Form values sent on publish, held as strings. posts_cate_id and is_show must be non-empty
     * before publish goes ahead; goods_id is optional.
     */
    String is_show;
    String goods_id;
    String posts_cate_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext()));
        // initView has to run before initListener, because the listeners attach to the title bar
        // and image view that initView looks up.
        initBottomListWindow();
        initView();
        initListener();
    }

    DefaultTitleBar mDefaultTitleBar;
    EditText et1;
    EditText title_edt;

    TextView tv1;
    TextView tv2;
    TextView tv3;
    UpLoadImgView mUpLoadImgView;
    /**
     * Non-null only in edit mode. It selects request 177 and adds its id to the publish map.
     */
    ShuDongTypeDataBean mShuDongTypeDataBean;

    private void initView() {
        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        mUpLoadImgView = findViewById(R.id.UpLoadImgView);
        et1 = findViewById(R.id.et1);


        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        title_edt = findViewById(R.id.title_edt);
        mUpLoadImgView.setMaxCount(10);
        if (getIntent().hasExtra("data")) {
            mShuDongTypeDataBean = (ShuDongTypeDataBean) getIntent().getSerializableExtra("data");
            mDefaultTitleBar.setTitleText("编辑");
            title_edt.setText(mShuDongTypeDataBean.getTitle());
            et1.setText(mShuDongTypeDataBean.getContent());

            // Edit mode copies the ids into the same string fields the pickers set, so publish can
            // pass validation without the user reopening the pickers.
            posts_cate_id = String.valueOf(mShuDongTypeDataBean.getPosts_cate_id());
            tv1.setText(mShuDongTypeDataBean.getPosts_cate_name() + " >");

            goods_id = String.valueOf(mShuDongTypeDataBean.getGoods_id());
            tv2.setText(mShuDongTypeDataBean.getGoods_name() + " >");
            // is_show() + "" gives for example "1". The label uses the first visibility text only
            // for 1; any other value shows the second.
            is_show = mShuDongTypeDataBean.is_show() + "";
            tv3.setText(mShuDongTypeDataBean.is_show() == 1 ? "公开" : "私密");
            // Each stored image entry is prefixed with mQNDomainUrl to build the source shown in
            // the image view.
            for (int i = 0; i < mShuDongTypeDataBean.getImgs().size(); i++) {
                ImgBean imgBean = new ImgBean();
                imgBean.setSrc(mQNDomainUrl + mShuDongTypeDataBean.getImgs().get(i));
                mUpLoadImgView.addImgItem(imgBean);
            }
        } else {
            mDefaultTitleBar.setTitleText("发资讯");
        }

        mDefaultTitleBar.setRightTVString("发布");
    }

    private void initListener() {
        // The checks run in the order title, content, category, visibility. The first empty one
        // shows a toast, using the field's hint for the two text fields, and stops the publish.
        mDefaultTitleBar.getRightTV().setOnClickListener(v -> {
            if (StringTools.isNull(title_edt.getText().toString())) {
                ToastUtils.show(title_edt.getHint().toString());
                return;
            }
            if (StringTools.isNull(et1.getText().toString())) {
                ToastUtils.show(et1.getHint().toString());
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
            map.put("title", title_edt.getText().toString());
            map.put("content", et1.getText().toString());
            // Images are sent as JSON of the view's URL list only when at least one exists, so a
            // post without images sends no imgs key.
            if (mUpLoadImgView.getUrls() != null && mUpLoadImgView.getUrls().size() != 0) {
                map.put("imgs", JsonTools.toJSON(mUpLoadImgView.getUrls()));
            }
            if (!StringTools.isNull(goods_id)) {
                map.put("goods_id", goods_id);
            }
            // type is 1 here, the same value onClick sends when fetching the categories.
            map.put("type", 1);
            map.put("is_show", is_show);
            if (mShuDongTypeDataBean != null) {
                map.put("id", mShuDongTypeDataBean.getId());
            }
            // Editing sends request 177 and a new post sends request 16; both reach the same
            // success branch in httpOnSuccess.
            getPresenter().getData(mShuDongTypeDataBean != null ? 177 : 16, map);
        });

        // checkType 1 from the image view opens the camera/gallery chooser; this listener ignores
        // other types.
        mUpLoadImgView.setOnViewChangeListener((checkType, data) -> {
            if (checkType == 1) {
                mBottomListWindow.showPopupWindow();
            }
        });

        // Each picker callback stores the chosen row index so the picker reopens on it, then maps
        // the row back into the cached list. For example, choosing row 2 sets posts_cate_id to the
        // id of mShuDongTypeBeans.get(2) and shows its name. The cache is always filled before
        // showTypeWindow opens the picker.
        pvOptions1 = new OptionsPickerBuilder(getContext(), (options1, option2, options3, v) -> {
            posts_cate_id_options1 = options1;
            posts_cate_id = String.valueOf(mShuDongTypeBeans.get(options1).getId());
            tv1.setText(String.format("%s >", mShuDongTypeBeans.get(options1).getName()));
        })
                .setCancelText("取消").setCancelColor(0xff9a9a9a)
                .setSubmitText("完成").setSubmitColor(0xff343434)
                .build();

        // The same for goods: row i maps to mShuDongMyShopBeans.get(i), whose id becomes goods_id.
        pvOptions2 = new OptionsPickerBuilder(getContext(), (options1, option2, options3, v) -> {
            goods_id_options1 = options1;
            goods_id = String.valueOf(mShuDongMyShopBeans.get(options1).getId());
            tv2.setText(String.format("%s >", mShuDongMyShopBeans.get(options1).getName()));
        })
                .setCancelText("取消").setCancelColor(0xff9a9a9a)
                .setSubmitText("完成").setSubmitColor(0xff343434)
                .build();


        // Fixed visibility options. In the pvOptions3 callback, the first text maps to is_show "1"
        // and any other choice to "0".
        options1Items3 = new ArrayList<>();
        options1Items3.add("公开");
        options1Items3.add("私密");

        pvOptions3 = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                is_show_options1 = options1;
                tv3.setText(options1Items3.get(options1));
                if (options1Items3.get(options1).equals("公开")) {
                    is_show = "1";
                } else {
                    is_show = "0";
                }
            }
        })
                .setCancelText("取消").setCancelColor(0xff9a9a9a)
                .setSubmitText("完成").setSubmitColor(0xff343434)
                .build();
        // Sends clicks on the three selector buttons to onClick below.
        setOnClick(R.id.button1, R.id.button2, R.id.button3);
    }

    OptionsPickerView pvOptions1;              //条件选择器
    OptionsPickerView pvOptions2;              //条件选择器
    OptionsPickerView pvOptions3;              //条件选择器
    List<String> options1Items3;
    /**
     * The last row chosen in each picker, starting at 0, passed to setSelectOptions whenever the
     * picker is shown again.
     */
    int posts_cate_id_options1;
    int goods_id_options1;
    int is_show_options1;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button1:
                // The category list is fetched only while it is null. Request 11 with type 1
                // caches it only on a non-empty reply, so an empty reply leaves it null and the
                // next tap fetches it again.
                if (mShuDongTypeBeans == null) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type", 1);
                    getPresenter().getData(11, map);
                } else {
                    showTypeWindow();
                }
                break;
            case R.id.button2:
                // The goods list is loaded the same way through request 17, which sends no
                // parameters.
                if (mShuDongMyShopBeans == null) {
                    getPresenter().getData(17);
                } else {
                    showMyShopWindow();
                }
                break;
            case R.id.button3:
                // The visibility picker needs no server data, so its fixed list is set each time
                // it is shown.
                pvOptions3.setPicker(options1Items3);
                pvOptions3.setSelectOptions(is_show_options1);
                pvOptions3.show();
                break;
        }
    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement result, String msg) {
        switch (requestCode) {
            case 11:
                // The reply is parsed as a list of ShuDongTypeBean. A null or empty list shows a
                // toast and leaves the cache unset.
                List<ShuDongTypeBean> typeBeans = JsonTools.fromJson(result, new TypeToken<List<ShuDongTypeBean>>() {
                });
                if (typeBeans == null || typeBeans.size() == 0) {
                    ToastUtils.show("没有分类数据");
                } else {
                    mShuDongTypeBeans = typeBeans;
                    showTypeWindow();
                }
                break;
            case 177:
            case 16:
                // A successful create or edit posts EventShuDongBean(3, null) on the default EventBus,
                // shows the server message and closes the screen.
                EventBus.getDefault().post(new EventShuDongBean(3, null));
                ToastUtils.show(msg);
                finish();
                break;
            case 17:
                // Goods are parsed into the same bean type; only their names and ids are used by
                // the goods picker.
                List<ShuDongTypeBean> myShopBeans = JsonTools.fromJson(result, new TypeToken<List<ShuDongTypeBean>>() {
                });
                if (myShopBeans == null || myShopBeans.size() == 0) {
                    ToastUtils.show("没有已购商品");
                } else {
                    mShuDongMyShopBeans = myShopBeans;
                    showMyShopWindow();
                }
                break;
            case 73:
                // Request 73 returns a url and a token. The url becomes the prefix for uploaded
                // keys, and the token authorizes uploading the file whose path uploadImg stored.
                // With no stored path, the reply only updates the domain. The upload name is the
                // current time in milliseconds, and upToQN appends ".jpg".
                QNBean mQNBean = JsonTools.fromJson(result, QNBean.class);
                mQNDomainUrl = mQNBean.getUrl();
                if (Tools.isEmpty(path)) {
                    return;
                }
                upToQN(new File(path), System.currentTimeMillis() + "", mQNBean.getToken());
                break;
        }
    }

    private void upToQN(File file, String name, String token) {
        // Files above the 1 MiB threshold are sent in 512 KiB chunks, so a 2.5 MiB photo goes as
        // five chunks; smaller files go in a single request. The timeouts are 10 s to connect and
        // 30 s for a response, using fixed zone0, plain HTTP and the app's URL converter.
        Configuration config = new Configuration.Builder()
                .chunkSize(512 * 1024)        // 分片上传时，每片的大小
                .putThreshhold(1024 * 1024)   // 启用分片上传阀值
                .connectTimeout(10)           // 链接超时
                .useHttps(false)               // 是否使用https上传域名
                .responseTimeout(30)          // 服务器响应超时
                .zone(FixedZone.zone0)
                .urlConverter(Constant.UPLOAD_URL_CONVERTER)
                .build();
        UploadManager uploadManager = new UploadManager(config);
        // The callback runs when the upload ends, and only a successful result is handled. The
        // image is added only if the activity still exists, because it may have been destroyed
        // during the upload. The stored source is mQNDomainUrl followed by the response key, for
        // example the domain plus "<millis>.jpg".
        uploadManager.put(file, name + ".jpg", token, (key, info, res) -> {
            if (info.isOK()) {
                try {
                    if (!isDestroyed()) {
                        ImgBean imgBean = new ImgBean();
                        imgBean.setSrc(mQNDomainUrl + res.getString("key"));
                        mUpLoadImgView.addImgItem(imgBean);
                    }
                    Log.e("QNUPUPUPUP", "最后上传文件路径：" + (mQNDomainUrl + res.getString("key")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null);
    }

    /**
     * Empty until a request-73 reply sets it. initView also prefixes stored image paths with it in
     * edit mode.
     */
    String mQNDomainUrl = "";
    List<CommonItem> datas;
    BottomListWindow mBottomListWindow;

    /**
     * Builds the display list from the cached goods names in order, so picker row i matches
     * mShuDongMyShopBeans.get(i). It is only called once the cache is non-null.
     */
    private void showMyShopWindow() {
        List<String> data = new ArrayList<>();
        for (int i = 0; i < mShuDongMyShopBeans.size(); i++) {
            data.add(mShuDongMyShopBeans.get(i).getName());
        }
        pvOptions2.setPicker(data);
        pvOptions2.setSelectOptions(goods_id_options1);
        pvOptions2.show();
    }

    List<ShuDongTypeBean> mShuDongTypeBeans;
    List<ShuDongTypeBean> mShuDongMyShopBeans;

    /**
     * Builds the category names in cache order, so picker row i matches mShuDongTypeBeans.get(i).
     * It is only called once the cache is non-null.
     */
    private void showTypeWindow() {
        List<String> data = new ArrayList<>();
        for (int i = 0; i < mShuDongTypeBeans.size(); i++) {
            data.add(mShuDongTypeBeans.get(i).getName());
        }
        pvOptions1.setPicker(data);
        pvOptions1.setSelectOptions(posts_cate_id_options1);
        pvOptions1.show();
    }

    /**
     * The CommonBean id of the chosen entry picks the action: 0 opens the camera and 1 the
     * gallery. The ids given to datas below must match these cases.
     */
    private void initBottomListWindow() {
        mBottomListWindow = new BottomListWindow(getContext());
        mBottomListWindow.setListener((checkType, text, data) -> {
            CommonBean commonBean = BundleUtils.getSerializable(data);
            switch (commonBean.getId()) {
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
        datas.add(new CommonItem(new CommonBean(0, "打开相机"), 1));
        datas.add(new CommonItem(new CommonBean(1, "打开相册"), 1));
        mBottomListWindow.setData(datas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_release_text;
    }

    @Override
    protected String[] buildPermissions() {
        // Asks for the camera permission plus external storage read and write.
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    @Override
    protected void requestPermissionsResult() {

    }

    @Override
    protected void onRepeat() {
        // In the dialog, the negative button closes the screen and the positive button calls
        // initPermissions to ask again; either way the dialog is dismissed.
        new BaseActivity.Builder().setContent("该页面需要相机权限拍照").setButton2("取消").setButton3("确定").setDialogListener(new DialogListener(null, -1) {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        finish();
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        initPermissions();
                        break;
                }
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * 请求码
     */
    private static final int REQUEST_CODE_IMG = 1000;
    /**
     * These request codes tell the gallery result (1000) from the camera result (1001) in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_PHOTO = 1001;
    /**
     * 图片本地路径
     */
    File outputImagepath;

    /**
     * Creates an empty timestamped .jpg in the external cache directory for the camera to write
     * into, replacing any file with the same name; if creation fails, the camera is not started.
     * onActivityResult later reads the photo location back from outputImagepath.
     */
    public void openPhoto() {
        String timeStamp;
        timeStamp = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
        outputImagepath = new File(getExternalCacheDir(), timeStamp + ".jpg");
        try {
            if (outputImagepath.exists()) {
                outputImagepath.delete();
            }
            outputImagepath.createNewFile();
        } catch (IOException e) {
            return;
        }
        Uri imgUri;
        // Below API 24 a file URI is passed directly. From 24 on, the file goes through the
        // FileProvider authority, because file URIs cannot be handed to another app there.
        if (Build.VERSION.SDK_INT < 24) {
            imgUri = Uri.fromFile(outputImagepath);
        } else {
            imgUri = FileProvider.getUriForFile(this, "com.jalreria.shudong.FileProvider", outputImagepath);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        startActivityForResult(intent, REQUEST_CODE_PHOTO);
    }

    private void openImg() {
        // ACTION_PICK on external images returns the chosen image's content URI in the result
        // data.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");//相片类型
        startActivityForResult(intent, REQUEST_CODE_IMG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_IMG:
                    // 获取图片路径
                    Uri uri = data.getData();
                    // The content URI is turned into a file path because the upload works on a
                    // File; null means no path could be resolved.
                    String path = FileUtils.getRealPathFromUri(getContext(), uri);
                    if (path == null) {
                        ToastUtils.show("图片选取失败,请重新选择");
                        return;
                    }
                    uploadImg(path);
                    break;
                case REQUEST_CODE_PHOTO:
                    if (outputImagepath == null) {
                        ToastUtils.show("拍照失败!");
                        return;
                    }
                    // The camera wrote into the file prepared by openPhoto, so that file's path is
                    // uploaded.
                    uploadImg(outputImagepath.getAbsolutePath());
                    break;
            }
        }
    }

    String path;

    /**
     * The path is stored in the field before sending request 73, because the upload starts in the
     * request-73 reply handler, which reads the path from that field.
     */
    private void uploadImg(String path) {
        this.path = path;
        getPresenter().getData(73);
    }

    @Override
    public void httpOnError(int requestCode, int errorCode, String errorMsg) {

    }
}
