/*
 * Registers a user with a phone number, an SMS code, a password typed twice and an optional
 * superior ID. The int extra "code" is sent as the level. When that extra is present and not 1, at
 * least one qualification image must be uploaded first. The image path runs from the bottom menu
 * to the camera or gallery, then onActivityResult, then uploadImg, which saves the local path and
 * sends request 73. A success on 73 returns a token and a domain, and upToQN uploads the file to
 * Qiniu, adds the resulting URL to url and shows a thumbnail. Confirm sends request 5, and its
 * success logs the user in as the code-login screen does. The SMS countdown works as it does
 * there.
 */
package com.jalreria.shudong.ui.activity.start;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.gson.JsonElement;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.jalreria.shudong.R;
import com.jalreria.shudong.app.Constant;
import com.jalreria.shudong.app.EventBusLoginBean;
import com.jalreria.shudong.app.Tools;
import com.jalreria.shudong.app.UserBean;
import com.jalreria.shudong.app.UserInfoManage;
import com.jalreria.shudong.bean.CommonBean;
import com.jalreria.shudong.bean.ImgBean;
import com.jalreria.shudong.bean.QNBean;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.view.UpLoadImgView;
import com.jalreria.shudong.ui.view.window.BottomListWindow;
import com.txf.other_toolslibrary.manager.AppManager;
import com.txf.other_toolslibrary.tools.FileUtils;
import com.txf.other_toolslibrary.tools.JsonTools;
import com.txf.other_toolslibrary.tools.PreferenceTools;
import com.txf.other_toolslibrary.tools.StringTools;
import com.txf.other_toolslibrary.utils.ToastUtils;
import com.txf.ui_mvplibrary.interfaces.OnAppListener;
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

/**
 * 类描述：注册
 */
public class RegisterActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    DefaultTitleBar mDefaultTitleBar;
    /**
     * input1 is the phone, input2 the SMS code, input3 the password, input4 the repeated password
     * and input5 the optional superior_id, as the confirm handler uses them.
     */
    EditText input1, input2, input3, input4, input5;
    TextView sendCodeTV;
    UpLoadImgView mUpLoadImgView;
    // ---------获取照片--------------
    File outputImagepath;
    /**
     * Separate request codes let onActivityResult tell a gallery pick from a camera shot.
     */
    private static final int REQUEST_CODE_IMG = 1000;
    private static final int REQUEST_CODE_PHOTO = 1001;
    BottomListWindow mBottomListWindow;
    List<CommonItem> datas;
    // ---------获取照片--------------
    // ------------文件存储------------------
    String path;
    /**
     * Remote URLs of the images uploaded so far. It is sent as a JSON array under "imgs" and is
     * never cleared while the screen is open.
     */
    List<String> url = new ArrayList<>();
    // ------------七牛存储------------------
    String mQNDomainUrl = "";

    // ------------七牛存储------------------

    public static void startActivity(Context mContext, int code) {
        // The code given here is the registration level, and it also decides whether images are
        // required.
        if (mContext == null) {
            return;
        }
        mContext.startActivity(new Intent(mContext, RegisterActivity.class).putExtra("code", code));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext()));
        initBottomListWindow();
        initViews();
    }

    private void initViews() {
        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        mDefaultTitleBar.setTitleText("注册");

        input1 = findViewById(R.id.input1);
        input2 = findViewById(R.id.input2);
        input3 = findViewById(R.id.input3);
        input4 = findViewById(R.id.input4);
        input5 = findViewById(R.id.input5);
        mUpLoadImgView = findViewById(R.id.UpLoadImgView);
        sendCodeTV = findViewById(R.id.sendCodeTV);
        setOnClick(R.id.confirmTV, R.id.sendCodeTV);

        // The image area is hidden only when the extra is present and equals 1. Without the extra
        // it stays visible, although the level then defaults to 1 and no image is required.
        if (getIntent().hasExtra("code") && getIntent().getIntExtra("code", 1) == 1) {
            mUpLoadImgView.setVisibility(View.GONE);
        }

        // Limits the picker to one image.
        mUpLoadImgView.setMaxCount(1);
        mUpLoadImgView.setOnViewChangeListener(new OnAppListener.OnViewListener() {
            @Override
            public void onInteractionView(int type, Bundle bundle) {
                // Only interaction type 1 opens the chooser. Other types are ignored.
                if (type == 1) {
                    mBottomListWindow.showPopupWindow();
                }
            }
        });
    }

    private void initBottomListWindow() {
        mBottomListWindow = new BottomListWindow(getContext());
        // The clicked item's id selects the action. The ids 0 and 1 must match the CommonBean ids
        // built below.
        mBottomListWindow.setListener((itemType, position, bundle) -> {
            CommonBean item = BundleUtils.getSerializable(bundle);
            switch (item.getId()) {
                case 0:
                    // 打开相机
                    openPhoto();
                    break;
                case 1:
                    // 打开相册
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

    // 打开相机
    public void openPhoto() {
        // The file name is a timestamp to the second. Two shots in the same second map to the same
        // file, which is deleted and created again.
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        String filename = timeStampFormat.format(new Date());
        //照片文件存放在外部缓存目录下
        outputImagepath = new File(getExternalCacheDir(), filename + ".jpg");
        try {
            if (outputImagepath.exists()) {
                outputImagepath.delete();
            }
            outputImagepath.createNewFile();
        } catch (IOException e) {
            // If the file cannot be created, the camera is not launched.
            return;
        }
        Uri imageUri;
        //如果运行设备的系统是7.0及以上的，调用FileProvider的getUriForFile，如果运行设备的系统是7.0以下的，调用Uri的fromFile
        if (Build.VERSION.SDK_INT < 24) {
            imageUri = Uri.fromFile(outputImagepath);
        } else {
            imageUri = FileProvider.getUriForFile(RegisterActivity.this, "com.jalreria.shudong.FileProvider", outputImagepath);
        }
        //启动相机程序
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the image into outputImagepath, so the result Intent
        // is not read for photos.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, REQUEST_CODE_PHOTO);
    }

    // 打开相册
    private void openImg() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_CODE_IMG);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick or capture does nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_IMG:

                Uri uri = data.getData();
                // The upload needs a File, so the gallery's content Uri is resolved to a
                // filesystem path. If no path is found, the user is asked to choose again.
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
                uploadImg(outputImagepath.getAbsolutePath());
                break;
        }
    }

    // 记下本地路径，并请求七牛上传凭证
    private void uploadImg(String path) {
        // The path is kept in a field because the upload starts only when request 73 returns. A
        // second pick before that overwrites it.
        this.path = path;
        getPresenter().getData(73);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.sendCodeTV:

                // The send-code branch needs only the phone and works as it does on the code-login
                // screen.
                if (StringTools.isNull(input1.getText().toString())) {
                    ToastUtils.show(input1.getHint().toString());
                    return;
                }


                startCode();
                HashMap<String, Object> params = new HashMap<>();
                params.put("phone", input1.getText().toString());
                getPresenter().getData(6, params);

                break;
            case R.id.confirmTV:
                if (StringTools.isNull(input1.getText().toString())) {
                    ToastUtils.show(input1.getHint().toString());
                    return;
                }
                if (StringTools.isNull(input2.getText().toString())) {
                    ToastUtils.show(input2.getHint().toString());
                    return;
                }
                if (StringTools.isNull(input3.getText().toString())) {
                    ToastUtils.show(input3.getHint().toString());
                    return;
                }
                if (StringTools.isNull(input4.getText().toString())) {
                    ToastUtils.show(input4.getHint().toString());
                    return;
                }
                // Both password fields must match exactly. Only input3 is sent.
                if (!input4.getText().toString().equals(input3.getText().toString())) {
                    ToastUtils.show("两次密码输入不一致");
                    return;
                }

                HashMap<String, Object> params1 = new HashMap<>();
                params1.put("phone", input1.getText().toString());
                // Sends the level from the extra, or 1 if the extra is absent.
                params1.put("level", getIntent().getIntExtra("code", 1));
                params1.put("password", input3.getText().toString());
                params1.put("code", input2.getText().toString());
                // superior_id is left out entirely when input5 is empty.
                if (!StringTools.isNull(input5.getText().toString()))
                    params1.put("superior_id", input5.getText().toString());
                // If the extra is absent, the image check is skipped and no "imgs" key is sent.
                if (getIntent().hasExtra("code")) {
                    if (getIntent().getIntExtra("code", 1) == 1) {
                        mUpLoadImgView.setVisibility(View.GONE);
                    } else {
                        // 需要上传资质图片
                        if (url == null || url.size() <= 0) {
                            ToastUtils.show("请上传资质图片");
                            return;
                        }
                        params1.put("imgs", JsonTools.toJSON(url));
                    }
                }

                getPresenter().getData(5, params1);
                break;
        }
    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement result, String msg) {
        switch (requestCode) {
            case 73:
                // The domain is stored in a field because the Qiniu callback builds the final URL
                // from it later.
                QNBean qnBean = JsonTools.fromJson(result, QNBean.class);
                mQNDomainUrl = qnBean.getUrl();
                // With no stored local path, the token is received but nothing is uploaded.
                if (Tools.isEmpty(path)) {
                    return;
                }
                // The current time in milliseconds is used as the base name, and upToQN adds
                // ".jpg". For example, 1234567 becomes the key 1234567.jpg.
                upToQN(new File(path), System.currentTimeMillis() + "", qnBean.getToken());
                break;
            case 5:
                // Registration success stores the user, remembers the phone, posts the login event
                // 200 ms later, then closes LogInActivity and this screen.
                final UserBean bean = JsonTools.fromJson(result, UserBean.class);
                UserInfoManage.getInstance().setUserInfo(bean);
                PreferenceTools.getInstance().writePreferences("USER_NAME", input1.getText().toString());
                mDefaultTitleBar.postDelayed(() -> {
                    EventBus.getDefault().post(new EventBusLoginBean(0));
                }, 200);
                ToastUtils.show(msg);
                AppManager.getInstance().finishActivity(LogInActivity.class);
                finish();
                break;
        }
    }


    /**
     * 上传到七牛
     */
    private void upToQN(File file, String filename, String token) {
        // 512 KB chunks are used, and files above 1 MB go through chunked upload. Connections time
        // out after 10 s and responses after 30 s. The client uses HTTPS, fixed zone0 and the
        // project's URL converter.
        Configuration configuration = new Configuration.Builder()
                .chunkSize(512 * 1024)
                .putThreshhold(1024 * 1024)
                .connectTimeout(10)
                .useHttps(true)
                .responseTimeout(30)
                .zone(FixedZone.zone0)
                .urlConverter(Constant.UPLOAD_URL_CONVERTER)
                .build();

        UploadManager uploadManager = new UploadManager(configuration);
        String key = filename + ".jpg";
        // The callback acts only when info.isOK(). A failed upload adds no URL and shows no
        // thumbnail.
        uploadManager.put(file, key, token, (key1, info, response) -> {
            if (info.isOK()) {
                try {
                    if (url == null)
                        url = new ArrayList<>();
                    // The key from the server response is appended directly to the stored domain.
                    // For the key 1234567.jpg, the URL is mQNDomainUrl followed by 1234567.jpg.
                    url.add(mQNDomainUrl + response.getString("key"));
                    // The URL is recorded even if the activity has been destroyed, but the view is
                    // updated only while it still exists.
                    if (!isDestroyed()) {
                        ImgBean bean = new ImgBean();
                        // The thumbnail shows the local file, not the remote URL.
                        bean.setSrc("file:///" + file.getPath());
                        mUpLoadImgView.addImgItem(bean);
                    }
                    Log.e("QNUPUPUPUP", "最后上传文件路径：" + mQNDomainUrl + response.getString("key"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null);
    }


    @Override
    public void httpOnError(int requestCode, int code, String msg) {
        switch (requestCode) {
            // Only a failed code request resets the countdown. Errors on 5 and 73 are not handled
            // here.
            case 6:
                stopCode();
                break;
        }
    }

    // -----------------------定时器------------------------

    public void startCode() {
        sendCodeTV.setClickable(false);
        sendCodeTV.setText("60s");
        startCountTimer(60 * 1000, 1000, new TimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // For example, 30,200 ms left gives 30 + 1 = 31s. The label counts 60s down to 1s.
                int second = (int) (millisUntilFinished / 1000) + 1;
                sendCodeTV.setText(second + "s");
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the button is restored through the same path as a
                // manual stop.
                stopCode();
            }
        });
    }

    public void stopCode() {
        stopCountTimer();
        sendCodeTV.setClickable(true);
        sendCodeTV.setText("发验证码");
    }

    CountDownTimer mTimer;
    TimerListener mListener;

    /**
     * Replaces any running timer, so repeated starts never leave two timers writing to sendCodeTV.
     */
    public void startCountTimer(long millisInFuture, long countDownInterval, TimerListener listener) {
        mListener = listener;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            public void onTick(long millisUntilFinished) {
                if (mListener != null)
                    mListener.onTick(millisUntilFinished);
            }

            public void onFinish() {
                if (mListener != null)
                    mListener.onFinish();
            }
        };
        mTimer.start();
    }

    public void stopCountTimer() {
        // Clearing the listener first means a callback already queued by the cancelled timer finds
        // null and does nothing.
        mListener = null;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    protected interface TimerListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown before teardown so no tick reaches a destroyed view.
        stopCountTimer();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }
}
