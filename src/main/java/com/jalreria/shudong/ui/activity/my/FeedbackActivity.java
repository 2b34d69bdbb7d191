/*
 * Collects free-text feedback with up to three optional photos and submits it through the
 * presenter as request 37. A photo is handled in several steps. The chooser window launches the
 * camera or the gallery, and onActivityResult resolves the result to a file path. uploadImg saves
 * that path and sends request 73, whose reply gives the domain and token that upToQN uses for the
 * Qiniu upload. Each successful upload adds its public URL to url and a local preview to
 * mUpLoadImgView, and submit puts those URLs into "imgs" only when there are any.
 */
package com.jalreria.shudong.ui.activity.my;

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

import androidx.core.content.FileProvider;

import com.google.gson.JsonElement;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.jalreria.shudong.R;
import com.jalreria.shudong.app.Constant;
import com.jalreria.shudong.app.Tools;
import com.jalreria.shudong.bean.CommonBean;
import com.jalreria.shudong.bean.ImgBean;
import com.jalreria.shudong.bean.QNBean;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.view.UpLoadImgView;
import com.jalreria.shudong.ui.view.window.BottomListWindow;
import com.txf.other_toolslibrary.tools.FileUtils;
import com.txf.other_toolslibrary.tools.JsonTools;
import com.txf.other_toolslibrary.tools.StringTools;
import com.txf.other_toolslibrary.utils.ToastUtils;
import com.txf.ui_mvplibrary.interfaces.OnAppListener;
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

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    DefaultTitleBar mDefaultTitleBar;
    UpLoadImgView mUpLoadImgView;
    BottomListWindow mBottomListWindow;
    List<CommonItem> datas;
    EditText et1;
    /**
     * Starts as null and is created by the first successful upload, so submit checks for null as
     * well as for an empty list.
     */
    List<String> url;
    /**
     * Set from each 73 reply just before its upload, so every URL built in the callback uses the
     * newest domain.
     */
    String mQNDomainUrl = "";//七牛对外的访问地址
    /**
     * Path of the latest image to upload; a 73 reply that finds it empty uploads nothing.
     */
    String path;

    /**
     * A null context is ignored, and no extras are needed to open this page.
     */
    public static void startActivity(Context context) {
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Connects this view to a CommonPresenter; the codes given to getData are the ones
        // httpOnSuccess switches on.
        setContract(this, new CommonPresenter(getContext()));
        initBottomListWindow();
        initView();
    }

    private void initView() {
        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        mUpLoadImgView = findViewById(R.id.UpLoadImgView);
        et1 = findViewById(R.id.et1);

        mDefaultTitleBar.setTitleText("意见反馈");
        mDefaultTitleBar.setRightTVString("提交");
        // Submit sends only the trimmed text plus, if present, the joined image URLs.
        mDefaultTitleBar.getRightTV().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only text is trimmed to empty and rejected with a toast.
                String content = et1.getText().toString().trim();
                if (StringTools.isNull(content)) {
                    ToastUtils.show("请输入意见");
                    return;
                }
                HashMap<String, Object> params = new HashMap<>();
                params.put("content", content);
                // Photos are optional here: when none have been uploaded, the "imgs" key is left
                // out of params entirely.
                if (url != null && url.size() > 0) {
                    StringBuilder mStringBuilder = new StringBuilder();
                    for (int i = 0; i < url.size(); i++) {
                        // Every URL is followed by a comma, so x, y, z build "x,y,z,", and the
                        // next line removes the final comma.
                        mStringBuilder.append(url.get(i)).append(",");
                    }
                    params.put("imgs", mStringBuilder.substring(0, mStringBuilder.length() - 1));
                }
                // A successful request 37 shows the server's message and finishes the page.
                getPresenter().getData(37, params);
            }
        });
        // At most three images; status 1 from the view opens the camera/gallery chooser, and other
        // statuses are ignored.
        mUpLoadImgView.setMaxCount(3);
        mUpLoadImgView.setOnViewChangeListener(new OnAppListener.OnViewListener() {
            @Override
            public void onInteractionView(int interactionStatus, Bundle bundle) {
                switch (interactionStatus) {
                    case 1:
                        mBottomListWindow.showPopupWindow();
                        break;
                }
            }
        });
    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement result, String msg) {
        switch (requestCode) {
            case 37: {
                ToastUtils.show(msg);
                finish();
                break;
            }
            case 73: {//获取七牛Token和访问地址
                QNBean qnBean = JsonTools.fromJson(result, QNBean.class);
                mQNDomainUrl = qnBean.getUrl();
                // The domain is stored even when no path is pending, but the token is then dropped
                // unused.
                if (Tools.isEmpty(path)) return;
                // The millisecond clock value names the object, with ".jpg" added in upToQN.
                upToQN(new File(path), System.currentTimeMillis() + "", qnBean.getToken());
                break;
            }
        }
    }

    /**
     * Sends one file under key + ".jpg"; the "key" field of the reply, after mQNDomainUrl, is the
     * URL kept for submit.
     */
    private void upToQN(File mFile, String key, String token) {
        // Above the 1,048,576-byte threshold the file is split into 524,288-byte chunks, so a 2.5
        // MiB image goes as 5 chunks.
        Configuration config = new Configuration.Builder()
                .chunkSize(512 * 1024)        // 分片上传时，每片大小
                .putThreshhold(1024 * 1024)   // 启用分片上传阀值
                .connectTimeout(10)           // 链接超时（秒）
                .useHttps(true)               // 是否使用https上传域名
                .responseTimeout(30)          // 服务器响应超时（秒）
                .zone(FixedZone.zone0)
                .urlConverter(Constant.UPLOAD_URL_CONVERTER)
                .build();
        UploadManager mManager = new UploadManager(config);
        // Called on both success and failure; when info.isOK() is false, url and the preview stay
        // unchanged.
        mManager.put(mFile, key + ".jpg", token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    try {
                        if (url == null) {
                            url = new ArrayList<>();
                        }
                        url.add(mQNDomainUrl + response.getString("key"));
                        // An upload may finish after the page is destroyed; the URL is still
                        // recorded, but no view is updated.
                        if (!isDestroyed()) {
                            ImgBean mImgBean = new ImgBean();
                            mImgBean.setSrc("file:///" + mFile.getPath());
                            mUpLoadImgView.addImgItem(mImgBean);
                        }
                        Log.e("QNUPUPUPUP", "最后上传文件路径：" + mQNDomainUrl + response.getString("key"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, null);
    }

    /**
     * Two chooser entries are defined, where id 0 opens the camera and id 1 the gallery; these ids
     * must stay in step with the switch above.
     */
    private void initBottomListWindow() {
        mBottomListWindow = new BottomListWindow(getContext());
        mBottomListWindow.setListener((action, tag, bundle) -> {
            CommonBean mCommonBean = BundleUtils.getSerializable(bundle);
            switch (mCommonBean.getId()) {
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

    /**
     * Camera and external storage permissions that the base activity requests for capturing and
     * reading photos.
     */
    @Override
    protected String[] buildPermissions() {
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    @Override
    protected void requestPermissionsResult() {

    }

    /**
     * Hook from the base activity: BUTTON_POSITIVE runs initPermissions again, BUTTON_NEGATIVE
     * finishes the page, and either choice dismisses the dialog.
     */
    @Override
    protected void onRepeat() {
        new BaseActivity.Builder()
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


    /**
     * File that the camera writes into; onActivityResult reads the photo from it.
     */
    File outputImagepath;
    /**
     * Distinguish camera results from gallery picks in onActivityResult.
     */
    private static final int REQUEST_CODE_PHOTO = 1001;
    private static final int REQUEST_CODE_IMG = 1000;

    public void openPhoto() {
        // A timestamp to the second names the capture, and a file left over under the same name is
        // deleted before the new empty one is created.
        String filename = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
        outputImagepath = new File(getExternalCacheDir(), filename + ".jpg");
        try {
            if (outputImagepath.exists()) {
                outputImagepath.delete();
            }
            outputImagepath.createNewFile();
        } catch (IOException e) {
            // Failing to create the file quietly skips launching the camera.
            return;
        }
        Uri imageUri;
        if (Build.VERSION.SDK_INT < 24) {
            imageUri = Uri.fromFile(outputImagepath);
        } else {
            imageUri = FileProvider.getUriForFile(this, "com.jalreria.shudong.FileProvider", outputImagepath);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera saves the full-size picture into the given Uri, so the result is read from
        // outputImagepath, not from data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, REQUEST_CODE_PHOTO);
    }


    private void openImg() {
        // 打开本地
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Lets the user pick one image from the media store; its Uri is resolved to a path in
        // onActivityResult.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_CODE_IMG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored for both request codes.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_IMG) {
            Uri uri = data.getData();
            // The uploader needs a file path, so a Uri with no resolvable path produces a toast
            // and no upload.
            String imgPath = FileUtils.getRealPathFromUri(getContext(), uri);
            if (imgPath == null) {
                ToastUtils.show("图片选取失败,请重新选择");
                return;
            }
            uploadImg(imgPath);
        } else if (requestCode == REQUEST_CODE_PHOTO) {
            // The capture target is only held in memory, so a null here means the photo cannot be
            // found.
            if (outputImagepath == null) {
                ToastUtils.show("拍照失败!");
                return;
            }
            uploadImg(outputImagepath.getAbsolutePath());
        }

    }

    /**
     * Stores the path, then requests a token with request 73; httpOnSuccess starts the upload when
     * the token arrives.
     */
    private void uploadImg(String path) {
        this.path = path;
        getPresenter().getData(73);
    }

    /**
     * Request failures are not handled: a failed submit leaves the page open, and a failed token
     * request uploads nothing.
     */
    @Override
    public void httpOnError(int requestCode, int errorCode, String msg) {

    }
}
