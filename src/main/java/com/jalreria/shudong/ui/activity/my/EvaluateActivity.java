/*
 * Lets the user write a review for one order, attach photos from the camera or the gallery, and
 * submit both through the presenter. A photo goes through a chain of calls. The chooser window
 * starts openPhoto or openImg, and onActivityResult turns the result into a file path. uploadImg
 * stores that path and sends request 73, whose reply gives the storage domain and token that
 * upToQN needs to send the file to Qiniu. Each finished upload adds its public URL to url and a
 * local preview to mUpLoadImgView, and the title bar's right button joins those URLs and sends
 * request 51.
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

/**
 * 在线评价
 */
public class EvaluateActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {

    DefaultTitleBar mDefaultTitleBar;
    UpLoadImgView mUpLoadImgView;
    BottomListWindow mBottomListWindow;
    List<CommonItem> datas;
    EditText et1;
    /**
     * Order id from the launching Intent's "order_id" extra; it is -1 when the extra is absent,
     * and it is sent as "id" on submit.
     */
    int order_id;
    /**
     * Public URLs of finished uploads, in the order they completed; submit joins them with commas.
     */
    List<String> url = new ArrayList<>();

    /**
     * Replaced by each 73 reply before that reply's upload starts, so the upload callback builds
     * URLs from the latest domain.
     */
    String mQNDomainUrl = "";//七牛对外的访问地址
    /**
     * Local path of the most recent captured or picked image; the 73 reply uploads whatever this
     * holds at that moment.
     */
    String path;


    /**
     * A null context is ignored; the id travels as the "order_id" extra that initView reads back.
     */
    public static void startActivity(Context context, int id) {
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, EvaluateActivity.class).putExtra("order_id", id));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_evaluate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds this view to a CommonPresenter; the codes passed to getData below are the ones
        // switched on in httpOnSuccess.
        setContract(this, new CommonPresenter(getContext()));
        // Built before initView, so mBottomListWindow is already set when the image view's
        // listener shows it.
        initBottomListWindow();
        initView();
    }

    private void initView() {
        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        mUpLoadImgView = findViewById(R.id.UpLoadImgView);
        et1 = findViewById(R.id.et1);

        order_id = getIntent().getIntExtra("order_id", -1);
        mDefaultTitleBar.setTitleText("评价");
        mDefaultTitleBar.setRightTVString("发布");
        mDefaultTitleBar.getRightTV().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming turns whitespace-only input into an empty string, which the next check
                // rejects.
                String evaluate = et1.getText().toString().trim();
                if (StringTools.isNull(evaluate)) {
                    ToastUtils.show("请输入评价");
                    return;
                }
                StringBuilder mStringBuilder = new StringBuilder();
                HashMap<String, Object> params = new HashMap<>();
                params.put("id", order_id);
                params.put("evaluate", evaluate);
                // Each URL gets a trailing comma, so uploads "a" and "b" build "a,b,", and the
                // substring below sends "a,b".
                for (int i = 0; i < url.size(); i++) {
                    mStringBuilder.append(url.get(i)).append(",");
                }
                // With no uploads the builder is empty, so at least one photo is required before a
                // review can be sent.
                if (mStringBuilder.length() < 2) {
                    ToastUtils.show("请上传商品照片");
                    return;
                }
                params.put("imgs", mStringBuilder.substring(0, mStringBuilder.length() - 1));
                // type is always 2 here; a successful request 51 shows the server's message and
                // closes the page.
                params.put("type", 2);
                getPresenter().getData(51, params);
            }
        });
        // Limits the view to three images; interaction status 1 is the only one handled, and it
        // opens the camera/gallery chooser.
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
            case 51: {
                ToastUtils.show(msg);
                finish();
                break;
            }
            case 73: {//获取七牛Token和访问地址
                QNBean qnBean = JsonTools.fromJson(result, QNBean.class);
                mQNDomainUrl = qnBean.getUrl();
                // With no pending path the token is dropped and nothing is uploaded.
                if (Tools.isEmpty(path)) return;
                // The current time in milliseconds becomes the object name, and upToQN appends
                // ".jpg" to it.
                upToQN(new File(path), System.currentTimeMillis() + "", qnBean.getToken());
                break;
            }
        }
    }

    /**
     * Uploads one file under key + ".jpg" with the given token; the "key" in the reply, prefixed
     * with mQNDomainUrl, becomes the stored URL.
     */
    private void upToQN(File mFile, String key, String token) {
        // Files larger than the 1,048,576-byte threshold go up in 524,288-byte chunks, so a 3 MiB
        // photo is sent as 6 chunks; smaller files go in one request.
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
        // The handler runs for success and failure alike; only results where info.isOK() is true
        // are recorded, so a failed upload changes neither url nor the preview.
        mManager.put(mFile, key + ".jpg", token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    try {
                        if (url == null) {
                            url = new ArrayList<>();
                        }
                        url.add(mQNDomainUrl + response.getString("key"));
                        // The callback can arrive after the page is gone; the URL is still kept,
                        // but the view is not touched then.
                        if (!isDestroyed()) {
                            ImgBean mImgBean = new ImgBean();
                            // The preview shows the local file that this upload sent.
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
     * Builds the two-entry chooser, where CommonBean id 0 starts the camera and id 1 opens the
     * gallery; the ids added to datas must match the switch cases.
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
     * Permissions the base activity asks for on this page: the camera, plus external storage for
     * captured and picked files.
     */
    @Override
    protected String[] buildPermissions() {
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    @Override
    protected void requestPermissionsResult() {

    }

    /**
     * Base-class hook showing a dialog: BUTTON_POSITIVE requests the permissions again via
     * initPermissions, and BUTTON_NEGATIVE closes the page; the dialog is dismissed either way.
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
     * Target file of the pending camera capture, kept so that onActivityResult can find the photo.
     */
    File outputImagepath;
    /**
     * Request codes that let onActivityResult tell a camera result from a gallery pick.
     */
    private static final int REQUEST_CODE_PHOTO = 1001;
    private static final int REQUEST_CODE_IMG = 1000;

    public void openPhoto() {
        // Names the file by the current time to the second, so a second capture within the same
        // second reuses the name, which is why an existing file is deleted first.
        String filename = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
        outputImagepath = new File(getExternalCacheDir(), filename + ".jpg");
        try {
            if (outputImagepath.exists()) {
                outputImagepath.delete();
            }
            outputImagepath.createNewFile();
        } catch (IOException e) {
            // If the empty file cannot be created, the camera is not launched and no message is
            // shown.
            return;
        }
        Uri imageUri;
        if (Build.VERSION.SDK_INT < 24) {
            imageUri = Uri.fromFile(outputImagepath);
        } else {
            imageUri = FileProvider.getUriForFile(this, "com.jalreria.shudong.FileProvider", outputImagepath);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera writes the full image into this file, and
        // onActivityResult reads it from there rather than from the returned data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, REQUEST_CODE_PHOTO);
    }


    private void openImg() {
        // 打开本地
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Picks one image from the shared media store; onActivityResult turns the returned Uri
        // into a file path.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_CODE_IMG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_IMG) {
            Uri uri = data.getData();
            // The upload needs a real file path, so a Uri that FileUtils cannot map to one is
            // reported and dropped.
            String imgPath = FileUtils.getRealPathFromUri(getContext(), uri);
            if (imgPath == null) {
                ToastUtils.show("图片选取失败,请重新选择");
                return;
            }
            uploadImg(imgPath);
        } else if (requestCode == REQUEST_CODE_PHOTO) {
            // outputImagepath is only held in memory, so when it is null here the captured file
            // cannot be found.
            if (outputImagepath == null) {
                ToastUtils.show("拍照失败!");
                return;
            }
            uploadImg(outputImagepath.getAbsolutePath());
        }

    }

    /**
     * Saves the path and asks for a fresh token; the upload itself begins in the 73 case of
     * httpOnSuccess.
     */
    private void uploadImg(String path) {
        this.path = path;
        getPresenter().getData(73);
    }

    /**
     * Errors from every request are ignored, so a failed submit leaves the page open and a failed
     * token request uploads nothing.
     */
    @Override
    public void httpOnError(int requestCode, int errorCode, String msg) {

    }
}
