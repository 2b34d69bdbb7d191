/*
 * Lets the user take or pick a picture, uploads it to Qiniu cloud storage over HTTPS with a fixed
 * zone, and saves the resulting address as either the avatar or the background image. A chosen
 * file's path is stored in path, and then request 73 fetches a storage domain and an upload token.
 * When that answer arrives, the file is uploaded under a millisecond-timestamp name, and the
 * callback builds imgFile from the domain plus the returned key and shows it. Tapping save sends
 * imgFile with request 29, and a successful answer closes the page. The header_img extra sets the
 * mode: the string 背景 selects background, and any other value is treated as the current avatar
 * URL.
 */
package com.jalreria.shudong.ui.activity.my;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.jalreria.shudong.R;
import com.jalreria.shudong.app.Constant;
import com.jalreria.shudong.app.Tools;
import com.jalreria.shudong.bean.QNBean;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.txf.other_toolslibrary.tools.FileUtils;
import com.txf.other_toolslibrary.tools.JsonTools;
import com.txf.other_toolslibrary.tools.StringTools;
import com.txf.other_toolslibrary.utils.ToastUtils;
import com.txf.ui_mvplibrary.ui.activity.BaseActivity;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.txf.ui_mvplibrary.ui.view.deft.DefaultTitleBar;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：设置头像
 */
public class SetPictureActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter>
        implements CommonContract.View {
    DefaultTitleBar mDefaultTitleBar;
    SimpleDraweeView imgView;
    private final static int REQUEST_CODE_IMG = 1000;
    private final static int REQUEST_CODE_PHOTO = 1001;
    /**
     * Address sent on save: the avatar URL passed in at start, replaced by the uploaded address
     * once an upload succeeds.
     */
    private String imgFile;

    /**
     * 开始页面
     *
     * @param context
     */
    public static void startActivity(Context context, String headerImg) {
        // A null context makes the call do nothing.
        if (context == null)
            return;
        context.startActivity(new Intent(context, SetPictureActivity.class).putExtra("header_img", headerImg));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_picture;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //将View与Presenter绑定到一起。
        setContract(this, new CommonPresenter(getContext()));
        //view初始化
        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        imgView = findViewById(R.id.imgView);

        //数据初始化

        mDefaultTitleBar.setTitleText("设置头像");
        mDefaultTitleBar.setRightTVString("保存");
        mDefaultTitleBar.getRightTV().setTextColor(Color.WHITE);
        mDefaultTitleBar.getRightTV().setBackgroundResource(R.drawable.icon_radius_acc_3);

        // rightTV is the title bar's save text, button1 opens the camera and button2 opens the
        // gallery.
        setOnClick(R.id.rightTV, R.id.button1, R.id.button2, R.id.imgView);

        // Without the extra, the page stays in avatar mode with imgFile null.
        if (getIntent().hasExtra("header_img")){
            // Background mode shows no starting picture, so imgFile stays null until an upload
            // finishes, and the save check depends on that.
            if (getIntent().getSerializableExtra("header_img").equals("背景")){
                mDefaultTitleBar.setTitleText("设置背景");
            }else{
                // Keeping the incoming URL in imgFile means saving without choosing a new picture
                // resends the current avatar.
                imgFile = getIntent().getStringExtra("header_img");
                imgView.setImageURI(imgFile);
            }

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightTV:
                HashMap<String, Object> params = new HashMap<>();
                // The mode is read from the intent again on every save, so it always matches what
                // onCreate chose.
                if (getIntent().getSerializableExtra("header_img").equals("背景")) {
                    // Only background mode requires a new upload; avatar mode always sends
                    // imgFile, which still holds the starting URL if nothing was uploaded.
                    if (StringTools.isNull(imgFile)) {
                        ToastUtils.show("请上传背景");
                        return;
                    }
                    // The field name follows the mode: bg here, header_img in the else branch.
                    params.put("bg", imgFile);
                } else
                    params.put("header_img", imgFile);
                // The answer comes back through httpOnSuccess with code 29, which shows the server
                // message and closes the page.
                getPresenter().getData(29, params);
                break;
            case R.id.button1:
                openPhoto();
                break;
            case R.id.button2:
                openImg();
                break;
        }
    }

    @Override
    public void httpOnSuccess(int what, JsonElement result, String msg) {
        switch (what) {
            case 29:
                ToastUtils.show(msg);
                finish();
                break;
            // Answer to the request sent by uploadImg, carrying the storage domain and an upload
            // token.
            case 73:
                QNBean qn = JsonTools.fromJson(result, QNBean.class);
                //获取到qn服务器的域名
                mQNDomainUrl = qn.getUrl();
                // path is set by uploadImg before request 73 goes out; if it is empty there is
                // nothing to upload and the token goes unused.
                if (Tools.isEmpty(path)) return;
                //拿到文件创建file对象
                File file = new File(this.path);
                //上传到七牛云
                upToQN(file, System.currentTimeMillis() + "", qn.getToken());
                break;
        }
    }


    //七牛云Configuration配置 参数可以根据需求调整
    Configuration config = new Configuration.Builder()
            .chunkSize(512 * 1024)
            .putThreshhold(1024 * 1024)
            .connectTimeout(10)
            .useHttps(true)
            .responseTimeout(30)
            .zone(FixedZone.zone0)
            .urlConverter(Constant.UPLOAD_URL_CONVERTER)
            .build();


    /**
     * path holds the local file waiting for a token; mQNDomainUrl is the prefix for the uploaded
     * file's address.
     */
    String path;//本地图片路径
    String mQNDomainUrl = "";

    /**
     * * @param file 本地文件
     * * @param realName 图片名称
     * * @param qnToken 七牛返回的qnToken
     */
    private void upToQN(File file, String realName, String qnToken) {
        //初始化七牛 UploadManager
        UploadManager uploadManager = new UploadManager(config);
        //传入相关参数 涉及到一些ui展示 以及和客户端的一些交互
        uploadManager.put(file, realName + ".jpg", qnToken,
                (String key, ResponseInfo info, JSONObject response) -> {
                    // Only a successful upload changes imgFile; after a failure, saving still
                    // sends the previous address.
                    if (info.isOK()) {
                        //这里可以根据项目需求，获取到七牛云存储的文件名称等。主要用于和服务器交互
                        try {
                            // The key the server returns is appended to the domain, so domain D/
                            // and key 123.jpg give D/123.jpg.
                            imgFile = mQNDomainUrl + response.getString("key");
                            // The callback can arrive after the page has closed, so the view is
                            // touched only while the activity is still alive.
                            if (!isDestroyed())
                                imgView.setImageURI(imgFile);
                            Log.e("QNUPUPUPUP", "最后上传文件路径：" + mQNDomainUrl + response.getString("key"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, null);
    }

    /**
     * 添加权限
     *
     * @return
     */
    @Override
    protected String[] buildPermissions() {
        // Camera access is needed for shooting, and external storage access is needed for writing
        // the shot and reading picked images as file paths.
        return new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
    }

    @Override
    protected void requestPermissionsResult() {

    }

    @Override
    protected void onRepeat() {
        // Cancel closes the page and confirm asks for the permissions again; the dialog is
        // dismissed in both cases.
        new BaseActivity.Builder().setContent("该页面需要相机权限拍照").setButton2("取消").setButton3("确定")
                .setDialogListener(new DialogListener(null, DialogInterface.BUTTON_POSITIVE) {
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

    File outputImagepath;

    /**
     * 打开照相机
     */
    public void openPhoto() {
        // Names the shot by the current second, so two shots in the same second use the same file,
        // which is deleted and recreated empty.
        String timeStamp = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
        outputImagepath = new File(getExternalCacheDir(), timeStamp + ".jpg");
        try {
            if (outputImagepath.exists()) {
                outputImagepath.delete();
            }
            outputImagepath.createNewFile();
        } catch (IOException e) {
            // If the file cannot be created, the camera is not started at all.
            return;
        }
        //android7.0以上使用FileProvider调用相机
        Uri imageUri = null;
        if (Build.VERSION.SDK_INT < 24) {
            imageUri = Uri.fromFile(outputImagepath);
        } else {
            // The authority must match the provider declared for this app, or getUriForFile throws
            // IllegalArgumentException.
            imageUri = FileProvider.getUriForFile(this,
                    "com.jalreria.shudong.FileProvider",
                    outputImagepath);//通过FileProvider创建一个content类型的Uri
        }

        //跳转到相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera writes the image into outputImagepath, so the result
        // handler reads that file rather than the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                imageUri);
        startActivityForResult(intent, REQUEST_CODE_PHOTO);
    }

    /**
     * 打开图片选择
     */
    private void openImg() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Limits the picker to images in shared external storage; the result carries a content URI
        // in data.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_CODE_IMG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or camera leaves every field unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_IMG:
                Uri uri = data.getData();
                // The content URI is turned into a file path because the upload takes a File; null
                // means it could not be resolved.
                String imgPath = FileUtils.getRealPathFromUri(getContext(), uri);
                if (imgPath == null) {
                    ToastUtils.show("图片选取失败,请重新选择");
                    return;
                }
                uploadImg(imgPath);
                break;
            case REQUEST_CODE_PHOTO:
                // outputImagepath is an instance field, so it is null if the activity was
                // recreated while the camera was open.
                if (outputImagepath == null) {
                    ToastUtils.show("拍照失败!");
                    return;
                }
                uploadImg(outputImagepath.getAbsolutePath());
                break;
        }
    }

    /**
     * 上传图片
     *
     * @param path
     */
    private void uploadImg(String path) {
        // Kept for httpOnSuccess; a second pick before the token arrives overwrites it, and any
        // pending token answer then uploads the newer file.
        this.path = path;
        getPresenter().getData(73);
    }

    @Override
    public void httpOnError(int what, int errorCode, String error) {

    }
}
