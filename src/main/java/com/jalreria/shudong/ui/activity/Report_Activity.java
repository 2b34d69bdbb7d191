/*
 * Lets the user report a post, identified by the "id" extra, with a required text and up to 10
 * images, then submits it through the presenter as request 175. An image is taken with the camera
 * or picked from the gallery via a bottom list window, and its file path is kept in the `path`
 * field. `uploadImg` then asks for request 73, whose answer supplies an upload token and a domain
 * URL. `upToQN` uploads the file and adds the domain-plus-key URL to the `UpLoadImgView`. On
 * submit, the collected URLs go out as the "imgs" JSON string.
 */
package com.jalreria.shudong.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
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

public class Report_Activity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {

    /**
     * These two codes let onActivityResult tell a gallery pick apart from a camera capture, since
     * both use startActivityForResult.
     */
    private static final int REQUEST_CODE_IMG = 1000;
    private static final int REQUEST_CODE_PHOTO = 1001;

    /**
     * A null context makes this a no-op; fid travels as the "id" extra, which the confirm handler
     * reads back as posts_id.
     */
    public static void startActivity(Context context,int fid) {
        if (null == context) {
            return;
        }
        Intent intent = new Intent(context, Report_Activity.class);
        intent.putExtra("id",fid);
        context.startActivity(intent);
    }

    DefaultTitleBar mDefaultTitleBar;
    TextView confirmTV;
    UpLoadImgView mUpLoadImgView;
    EditText et1;
    BottomListWindow mBottomListWindow;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        mDefaultTitleBar.setTitleText("举报");
        // The presenter has to be attached here, before the listeners below can call
        // getPresenter().
        setContract(this, new CommonPresenter(getContext()));
        confirmTV = findViewById(R.id.confirmTV);
        mUpLoadImgView = findViewById(R.id.UpLoadImgView);
        et1 = findViewById(R.id.et1);
        mUpLoadImgView.setMaxCount(10);
        initBottomListWindow();
        initListener();
    }

    private void initListener() {
        confirmTV.setOnClickListener(view -> {
            // An empty report is refused, and the field's own hint text is shown as the message.
            if (StringTools.isNull(et1.getText().toString())) {
                ToastUtils.show(et1.getHint().toString());
                return;
            }
            HashMap<String, Object> mHashMap = new HashMap<>();
            mHashMap.put("content", et1.getText().toString().trim());
            // If the activity was started without an "id" extra, the report goes out with posts_id
            // 0.
            mHashMap.put("posts_id", getIntent().getIntExtra("id", 0));
            // "imgs" is sent only when at least one image finished uploading, and it is sent as a
            // single JSON string of the URL list.
            if (mUpLoadImgView.getUrls() != null && mUpLoadImgView.getUrls().size() != 0) {
                mHashMap.put("imgs", JsonTools.toJSON(mUpLoadImgView.getUrls()));
            }
            // Request code 175 is handled in httpOnSuccess, which thanks the user and closes the
            // screen.
            getPresenter().getData(175, mHashMap);
        });
        mUpLoadImgView.setOnViewChangeListener(new UpLoadImgView.ViewChangeListener() {
            @Override
            public void onViewClick(int type, Bundle bundle) {
                // Only view event type 1 opens the image source chooser; every other type is
                // ignored here.
                if (type == 1) {
                    mBottomListWindow.showPopupWindow();
                }
            }
        });
    }

    private void initBottomListWindow() {
        mBottomListWindow = new BottomListWindow(getContext());
        mBottomListWindow.setListener((position, extra, bundle) -> {
            // The clicked item's CommonBean id picks the action: 0 is the camera and 1 is the
            // gallery, matching the two items built below.
            int id = ((CommonBean) BundleUtils.getSerializable(bundle)).getId();
            switch (id) {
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
        datas.add(new CommonItem(new CommonBean(0, "打开相机"),1));
        datas.add(new CommonItem(new CommonBean(1, "打开相册"),1));

        mBottomListWindow.setData(datas);
    }
    List<CommonItem> datas;

    @Override
    public void httpOnSuccess(int requestCode, JsonElement data, String msg) {
        switch (requestCode) {
            // The token reply stores the domain first, so the completion callback of the upload
            // started below can build the image URL. With no pending path, nothing is uploaded.
            case 73:
                QNBean qnBean = JsonTools.fromJson(data, QNBean.class);
                mQNDomainUrl = qnBean.getUrl();
                if (Tools.isEmpty(path)) {
                    return;
                }
                // The upload key is the current millisecond count as text, and upToQN appends
                // ".jpg", so key "123" is stored as "123.jpg".
                upToQN(new File(path), "" + System.currentTimeMillis(), qnBean.getToken());
                break;
            case 175:
                Toast.makeText(this, "举报成功，请等候处理", Toast.LENGTH_SHORT).show();
                finish();
                break;
        }

    }

    @Override
    public void httpOnError(int type, int code, String msg) {

    }

    /**
     * Files of 1024*1024 bytes or more are sent in 512 KiB chunks, so a 3 MiB photo goes up as 6
     * chunks. Smaller files go in one request, over HTTPS, with a 10 s connect timeout and a 30 s
     * response timeout.
     */
    private void upToQN(File file, String key, String qntoken) {
        Configuration config = new Configuration.Builder()
                // 分片上传时，每片的大小
                .chunkSize(512 * 1024)
                // 启用分片上传阀值
                .putThreshhold(1024 * 1024)
                // 连接超时(秒)
                .connectTimeout(10)
                // 使用https
                .useHttps(true)
                // 响应超时(秒)
                .responseTimeout(30)
                .zone(FixedZone.zone0)
                .urlConverter(Constant.UPLOAD_URL_CONVERTER)
                .build();
        UploadManager uploadManager = new UploadManager(config);
        // The final null argument leaves the upload options at the SDK defaults. The handler adds
        // an image only when the response reports success.
        uploadManager.put(file, key + ".jpg", qntoken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                //res包含hash、key等信息，具体字段取决于上传策略的设置。

                if (info.isOK()) {
                    try {

                        // The upload can finish after the user has left the screen, so the view is
                        // touched only while the activity still exists.
                        if (!isDestroyed()) {
                            ImgBean imgBean = new ImgBean();
                            // The URL is the domain and the returned key joined with no separator,
                            // so mQNDomainUrl must already end with whatever separator is needed.
                            imgBean.setSrc(mQNDomainUrl + res.getString("key"));
                            mUpLoadImgView.addImgItem(imgBean);
                        }
                        Log.e("QNUPUPUPUP", "最后上传文件路径：" + mQNDomainUrl + res.getString("key"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }, null);
    }

    File outputImagepath;

    /**
     * Each capture gets a new timestamped file in the external cache, and any file with the same
     * name is deleted first. If the file can't be created, the camera is never launched.
     */
    public void openPhoto() {
        String timestamp = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
        //创建file对象用于存储拍照后的图片
        outputImagepath = new File(getExternalCacheDir(), timestamp + ".jpg");
        try {
            if (outputImagepath.exists()) {
                outputImagepath.delete();
            }
            outputImagepath.createNewFile();
        } catch (IOException e) {
            return;
        }
        Uri imageUri = Build.VERSION.SDK_INT < 24 ? Uri.fromFile(outputImagepath) : FileProvider.getUriForFile(this, "com.jalreria.shudong.FileProvider", outputImagepath);

        // 启动相机程序
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full image to this URI, so the result is later read from
        // outputImagepath rather than from the returned Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, REQUEST_CODE_PHOTO);
    }

    /**
     * 打开相册选取图片
     */
    private void openImg() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_CODE_IMG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed pickers return here with no message.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_IMG://从相册那选取图片的返回值

                Uri uri = data.getData();
                // A gallery URI that can't be resolved to a file path makes the user pick again,
                // since the uploader needs a real File.
                String path = FileUtils.getRealPathFromUri(getContext(), uri);
                if (path == null) {
                    ToastUtils.show("图片选取失败,请重新选择");
                    return;
                }
                uploadImg(path);
                break;
            case REQUEST_CODE_PHOTO:
                // outputImagepath is set only by openPhoto; if it is still null the capture is
                // treated as failed.
                if (outputImagepath == null) {
                    ToastUtils.show("拍照失败!");
                    return;
                }
                uploadImg(outputImagepath.getAbsolutePath());
                break;
        }
    }

    @Override
    protected String[] buildPermissions() {
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    @Override
    protected void requestPermissionsResult() {

    }

    @Override
    protected void onRepeat() {
        // The positive button asks for the permissions again and the negative button closes the
        // screen; either way the dialog is dismissed afterwards.
        new BaseActivity.Builder().setContent("该页面需要相机权限拍照").setButton2("取消").setButton3("确定").setDialogListener(new BaseActivity.DialogListener(null, -1) {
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

    String mQNDomainUrl = "";
    /**
     * Holds the image most recently chosen, waiting for the token reply; each new pick overwrites
     * it.
     */
    String path;

    /**
     * The path must be stored before the token is requested, because the request 73 handler reads
     * it to know what to upload.
     */
    private void uploadImg(String path) {
        this.path = path;
        getPresenter().getData(73);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.report_activity;
    }
}
