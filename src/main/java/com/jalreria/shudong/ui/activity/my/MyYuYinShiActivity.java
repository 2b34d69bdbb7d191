/*
 * Lets a user apply as a childcare worker (育婴师). On create it requests the current application
 * state (request 69) and a config bundle (request 3), and the returned status picks which of two
 * layouts is shown. Qualification images come from the camera or the gallery through a bottom
 * menu. Each chosen path is kept in path, request 73 fetches an upload token and domain, and
 * upToQN uploads the file and appends its public URL to url. The skills screen returns majors and
 * prices through onActivityResult, and submitting validates the fields in order before sending
 * them with the image URLs as request 54.
 */
package com.jalreria.shudong.ui.activity.my;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.facebook.drawee.view.SimpleDraweeView;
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
import com.jalreria.shudong.bean.JBaseBean;
import com.jalreria.shudong.bean.QNBean;
import com.jalreria.shudong.bean.YuYinshiBean;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.activity.home.WebViewActivity;
import com.jalreria.shudong.ui.popwindows.SexPopWindows;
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

public class MyYuYinShiActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {


    SimpleDraweeView head_iv;
    RelativeLayout sc_layout;
    EditText et1;
    TextView et2;
    EditText et3;
    EditText et4;
    EditText et5;
    EditText et6;
    EditText et7;
    TextView etx;
    CheckBox check_box;
    LinearLayout yys_layout;
    TextView button1;
    RelativeLayout sex_layout;
    TextView xieyi_tv;
    UpLoadImgView mUpLoadImgView;
    LinearLayout state1_layout,state2_layout;
    DefaultTitleBar mDefaultTitleBar;
    BottomListWindow mBottomListWindow;
    /**
     * -1 means no sex chosen yet; the popup sets 0 or 1, and submission is blocked while it stays
     * -1.
     */
    int sex = -1;

    /**
     * Both strings come from the skills screen and lose their last character before sending; for a
     * value such as "2,5," the server gets "2,5".
     */
    private String majors;
    private String prices;
    JBaseBean jBaseBean;
    List<CommonItem> datas;
    /**
     * These two codes tell gallery results from camera results in onActivityResult.
     */
    private static final int REQUEST_CODE_IMG = 1000;//请求码
    private static final int REQUEST_CODE_PHOTO = 1001;//请求码
    /**
     * Created by openPhoto and filled by the camera app; onActivityResult reads its path back, so
     * it must hold between the two calls.
     */
    File outputImagepath;

    @Override
    public void httpOnSuccess(int what, JsonElement json, String msg) {
        switch (what) {
            case 54:
                ToastUtils.show(msg);
                finish();
                break;
            case 69:
                YuYinshiBean yuYinshiBean = JsonTools.fromJson(json, YuYinshiBean.class);
                // Status 2 shows the first layout; any other status shows the second.
                if (yuYinshiBean.getStatus() == 2) {
                    state1_layout.setVisibility(View.VISIBLE);
                    state2_layout.setVisibility(View.GONE);
                }else {
                    state1_layout.setVisibility(View.GONE);
                    state2_layout.setVisibility(View.VISIBLE);
                }
                break;
            case 73:
              QNBean qnBean = JsonTools.fromJson(json, QNBean.class);
              // The domain is stored before uploading because the completion callback builds the
              // final URL from it.
              mQNDomainUrl = qnBean.getUrl();
              // Without a pending local path there is nothing to upload, so the token goes unused.
              if (Tools.isEmpty(path)) return;
              // The current time in milliseconds becomes the object name, and upToQN adds ".jpg".
              upToQN(new File(path), 
                      System.currentTimeMillis() + "", qnBean.getToken());
              break;
            case 3:
                // Answer to the keyword request made in onCreate; xieyi_tv reads the agreement
                // address from it.
                jBaseBean = JsonTools.fromJson(json, JBaseBean.class);
                break;
        }

    }

    //上传图片到七牛
    private void upToQN(File filePath, String name, String token) {

        // Files above the 1 MiB threshold go up in 512 KiB chunks, so a 3 MiB photo is sent as 6
        // chunks, while smaller files go in a single request; the timeouts are in seconds.
        Configuration config = new Configuration.Builder()
                .chunkSize(512 * 1024)  //分片大小
                .putThreshhold(1024 * 1024) //启用分片上传的阈值
                .connectTimeout(10) //链接超时
                .useHttps(true)  //是否使用https上传域名
                .responseTimeout(30) //服务器响应超时
                .zone(FixedZone.zone0)  //设置区域
                .urlConverter(Constant.UPLOAD_URL_CONVERTER)
                .build();
        UploadManager uploadManager = new UploadManager(config);

        // The trailing null means no extra upload options.
        uploadManager.put(filePath, name + ".jpg", token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        // A failed upload is dropped silently: nothing is added to url and no
                        // thumbnail appears.
                        if (info.isOK()) {
                            try {
                                // url is created on the first successful upload; submission treats
                                // null and empty the same.
                                if (url == null)url = new ArrayList<>();
                                // The public address is the domain from request 73 followed by the
                                // key the server returns.
                                url.add(mQNDomainUrl + response.getString("key"));
                                // The callback can arrive after the screen has closed, so the view
                                // is only touched while the activity is alive, though the URL is
                                // still recorded.
                                if (!isDestroyed()) {
                                    ImgBean bean = new ImgBean();
                                    // The thumbnail shows the local file, not the uploaded copy.
                                    bean.setSrc("file:///" + filePath.getPath());
                                    mUpLoadImgView.addImgItem(bean);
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
     * Replaced by each request-73 response.
     */
    String mQNDomainUrl = "";

    /**
     * Uploaded image URLs in upload order, sent as a JSON array under "imgs".
     */
    List<String> url;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must be attached before the getData calls below.
        setContract(this, new CommonPresenter(getContext()));
        head_iv = findViewById(R.id.head_iv);
        sc_layout = findViewById(R.id.sc_layout);
        et1 = findViewById(R.id.et1);
        et2 = findViewById(R.id.et2);
        et3 = findViewById(R.id.et3);
        et4 = findViewById(R.id.et4);
        et5 = findViewById(R.id.et5);
        et6 = findViewById(R.id.et6);
        et7 = findViewById(R.id.et7);
        etx = findViewById(R.id.etx);
        check_box = findViewById(R.id.check_box);
        yys_layout = findViewById(R.id.yys_layout);
        button1 = findViewById(R.id.button1);
        sex_layout = findViewById(R.id.sex_layout);
        xieyi_tv = findViewById(R.id.xieyi_tv);
        mUpLoadImgView = findViewById(R.id.UpLoadImgView);
        state1_layout = findViewById(R.id.state1_layout);
        state2_layout = findViewById(R.id.state2_layout);

        setOnClick(R.id.button1,R.id.head_iv,R.id.sex_layout,R.id.button2,R.id.sc_layout,R.id.xieyi_tv);
        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        mDefaultTitleBar.setTitleText("我是育婴师");
        // Avatar address passed in by the caller under the "head" extra.
        head_iv.setImageURI(getIntent().getStringExtra("head"));

        initBottomListWindow();
        // At most 3 images; interaction 1 from the image view opens the camera/gallery menu.
        mUpLoadImgView.setMaxCount(3);
        mUpLoadImgView.setOnViewChangeListener(new OnAppListener.OnViewListener() {
            @Override
            public void onInteractionView(int what, Bundle bundle) {
                if (what == 1) {
                    mBottomListWindow.showPopupWindow();
                }
            }
        });

        // Application state, handled by case 69 of httpOnSuccess.
        getPresenter().getData(69);

        HashMap<String, Object> params = new HashMap<>();
        // One request fetches several config keys; the answer is parsed into jBaseBean.
        params.put("keywords","qiyezizhi,yonghuxieyi,yinsizhengce,sbyys_url");
        getPresenter().getData(3, params);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.sc_layout:
                // The skills screen's answer is recognised in onActivityResult by result code 231.
                startActivityForResult(new Intent(this, ShanChangActivity.class), 231);
                break;
            case R.id.button1:
                //提交修改信息

                if (!check_box.isChecked()) {
                    ToastUtils.show("请同意育婴师协议");
                    return;
                }

                String user_name = et1.getText().toString().trim();
                if (StringTools.isNull(user_name)) {
                    ToastUtils.show("请输入真实姓名");
                    return;
                }
                //0女 1男
                if (sex == -1) {
                    ToastUtils.show("请填写性别");
                    return;
                }

                String age = et3.getText().toString().trim();
                if (StringTools.isNull(age)) {
                    ToastUtils.show("请填写年龄");
                    return;
                }
                String jobage = et4.getText().toString().trim();
                if (StringTools.isNull(jobage)) {
                    ToastUtils.show("请填写职业年龄");
                    return;
                }
                String card = et5.getText().toString().trim();
                if (StringTools.isNull(card)) {
                    ToastUtils.show("请填写身份证号");
                    return;
                }

                String region = et6.getText().toString().trim();
                if (StringTools.isNull(region)) {
                    ToastUtils.show("请填写服务区域");
                    return;
                }

                String selfsay = et7.getText().toString().trim();
                if (StringTools.isNull(selfsay)) {
                    ToastUtils.show("请填写个人简介");
                    return;
                }

                HashMap<String, Object> map = new HashMap<>();
                map.put("real_name", user_name);
                map.put("sex", sex);
                map.put("age", age);
                map.put("job_age", jobage);
                map.put("card", card);
                map.put("service_area", region);
                // A majors string of length 0 or 1 counts as no selection; for example "3," passes
                // and is sent as "3".
                if (majors != null && majors.length() > 1) {
                    map.put("majors", majors.substring(0, majors.length() - 1));
                }else {
                    ToastUtils.show("请选择擅长的专业");
                    return;
                }
                // prices is trimmed the same way, so "80,120," goes out as "80,120".
                map.put("prices", prices.substring(0, prices.length() - 1));
                map.put("brief", selfsay);
                if (url == null || url.size() == 0){
                    ToastUtils.show("请上传资质图片");
                    return;
                }
                // The URL list is serialised into a single JSON string.
                map.put("imgs", JsonTools.toJSON(url));
                // On success, case 54 shows the server message and closes the screen.
                getPresenter().getData(54, map);
                break;
            case R.id.button2:
                finish();
                break;
            case R.id.xieyi_tv:
                // The agreement's address comes with the config; nothing opens before it.
                if (jBaseBean == null) break;
                startActivity(new Intent(getContext(), WebViewActivity.class)
                        .putExtra("sbyys_url", jBaseBean.getYonghuxieyi())
                        .putExtra("title", "育婴师协议"));
                break;
            case R.id.sex_layout:
                // The popup is anchored to yys_layout.
                SexPopWindows sexPop = new SexPopWindows(yys_layout, getContext());
                // 设置选择完成监听
                sexPop.setCityPopListener(new SexPopWindows.CityPopListener() {
                    @Override
                    public void ItemClick(int sex) {
                        MyYuYinShiActivity.this.sex = sex;
                        // 1 shows 男; any other value shows 女.
                        if (MyYuYinShiActivity.this.sex == 1) {
                            et2.setText("男");
                        }else {
                            et2.setText("女");
                        }
                    }
                });
                break;
        }
    }


    private void initBottomListWindow() {
        // Menu entries carry id 0 for the camera and 1 for the gallery, and the listener maps the
        // id to the matching action.
        mBottomListWindow = new BottomListWindow(getContext());
        mBottomListWindow.setListener((action, tag, bundle) -> {
            CommonBean bean = BundleUtils.getSerializable(bundle);
            switch (bean.getId()) {
                case 0:
                    openPhoto();
                    break;
                case 1:
                    openImg();
                    break;
            }
        });
        mBottomListWindow.setTitleString("选择图片");
        datas  =new ArrayList<>();
        datas.add(new CommonItem(new CommonBean(0, "打开相机"), 1));
        datas.add(new CommonItem(new CommonBean(1, "打开相册"), 1));

        mBottomListWindow.setData(datas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.myyuyinshiactivity;
    }

    @Override
    protected String[] buildPermissions() {
        // Camera and storage permissions the base class asks for.
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    @Override
    protected void requestPermissionsResult() {

    }

    @Override
    protected void onRepeat() {
        // The positive button asks for the permissions again, the negative one closes the screen,
        // and the dialog is dismissed in both cases.
        new BaseActivity.Builder().setContent("该页面需要相机权限拍照")
                .setButton2("取消").setButton3("确定")
                .setDialogListener(new BaseActivity.DialogListener(null, -1) {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE://确认按钮
                                initPermissions();
                                break;
                            case DialogInterface.BUTTON_NEGATIVE://取消按钮
                                finish();
                                break;
                        }
                        dialogInterface.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void httpOnError(int what, int errorCode, String msg) {

    }



    public void openPhoto() {
        //隐式启动相机
        //启动相机程序
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        // Naming the file by the current time to the second gives each photo its own file.
        String time = sdf.format(new Date());
        outputImagepath = new File(getExternalCacheDir(), time + ".jpg");
        try {
            // An existing file with the same name is replaced by an empty one; if creation throws,
            // the camera is never started.
            if (outputImagepath.exists()) {
                //存在就删除 不管成功失败
                outputImagepath.delete();
            }
            //创建新文件
            outputImagepath.createNewFile();
        } catch (IOException e) {
            return;
        }
        Uri imageUri = Build.VERSION.SDK_INT < 24 ? Uri.fromFile(outputImagepath) : FileProvider.getUriForFile(this,"com.jalreria.shudong.FileProvider",outputImagepath);
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        //将拍摄的照片的存储位置指定为创建好的File文件的Uri地址，保存地址
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, REQUEST_CODE_PHOTO);
    }



    //打开图库
    private void openImg() {
        // 隐式启动
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Limits the picker to images.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_CODE_IMG);//最后调用系统图库选择
    }

    /**
     * 系统页面返回
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Checked before RESULT_OK because the skills screen answers with its own result code; its
        // extras replace prices and majors, and majorsname is shown in etx.
        if (resultCode == 231) {
            prices = data.getStringExtra("prices");
            majors = data.getStringExtra("majors");
            String majorsname = data.getStringExtra("majorsname");
            etx.setText("" + majorsname);
            return;
        }

        // Cancelled picks and photos change nothing.
        if (resultCode == RESULT_OK) {
            String imagePath;
            switch (requestCode) {
                case REQUEST_CODE_IMG:
                    Uri uri = data.getData();
                    // The gallery's content URI is resolved to a file path because the upload
                    // takes a File; null means it could not be resolved.
                    imagePath = FileUtils.getRealPathFromUri(getContext(), uri);
                    if (imagePath == null) {
                        ToastUtils.show("图片选取失败,请重新选择");
                        return;
                    }
                    //处理方法
                    uploadImg(imagePath);
                    break;
                case REQUEST_CODE_PHOTO:
                    //拍照 .jpg
                    imagePath = outputImagepath == null ? null : outputImagepath.getAbsolutePath();
                    if (imagePath == null) {
                        ToastUtils.show("拍照失败!");
                        return;
                    }
                    uploadImg(imagePath);
                    break;
            }
        }
    }




    /**
     * Local image waiting for upload; it is set before the token request so that case 73 can read
     * it.
     */
    String path;

    /**
     * The upload only starts once the token arrives: the path is stored here and request 73 is
     * sent, and httpOnSuccess continues from there.
     */
    private void uploadImg(String imagePath) {
        path = imagePath;
        // 处理图片
        getPresenter().getData(73);
    }
}
