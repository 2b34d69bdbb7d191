/*
 * Lets a user file an after-sale request for one order: it shows the order passed in the
 * "OrderBean" extra, takes a reason text, a category from two check boxes and up to ten photos,
 * and submits them with presenter request 179. Each photo goes through a camera shot or gallery
 * pick, then onActivityResult, then uploadImg, which stores the file path and sends presenter
 * request 73. The reply to request 73 supplies a URL prefix and a token, and upToQN then sends the
 * file to Qiniu storage and adds the resulting URL to mUpLoadImgView. The fields path and
 * mQNDomainUrl carry data between these asynchronous steps, so each upload waits on the request 73
 * reply. The submit reads whatever URLs the image view holds at that moment.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.jalreria.shudong.bean.OrderBean;
import com.jalreria.shudong.bean.QNBean;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.adapter.GoodImageAdapter2;
import com.jalreria.shudong.ui.view.UpLoadImgView;
import com.jalreria.shudong.ui.view.window.BottomListWindow;
import com.txf.other_toolslibrary.tools.FileUtils;
import com.txf.other_toolslibrary.tools.JsonTools;
import com.txf.other_toolslibrary.tools.StringTools;
import com.txf.other_toolslibrary.utils.ToastUtils;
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
 * Acts as its own presenter view: httpOnSuccess branches on the request code, and httpOnError is
 * empty, so a failed request shows no message.
 */
public class DisposeSaleActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {

    /**
     * Request codes that onActivityResult uses to tell a gallery pick from a camera shot.
     */
    private static final int REQUEST_CODE_IMG = 1000;
    private static final int REQUEST_CODE_PHOTO = 1001;
    EditText et1;
    TextView ok_tv, order_time_tv, confirmTV, price_tv;
    RecyclerView image_rv;
    OrderBean orderBean;
    List<CommonItem> datas;
    BottomListWindow mBottomListWindow;
    /**
     * The file the camera writes into; openPhoto sets it and onActivityResult reads it back.
     */
    File outputImagepath;
    DefaultTitleBar mDefaultTitleBar;
    CheckBox chaeck_box3, chaeck_box4;
    /**
     * Category sent with the request; it keeps this initial value until a check box is pressed,
     * and then the last pressed box sets it.
     */
    private String reason_cate = "退货";
    UpLoadImgView mUpLoadImgView;
    /**
     * mQNDomainUrl is the URL prefix from the latest request 73 reply and is joined with each
     * uploaded file's key; path holds the file that is waiting for a token.
     */
    String mQNDomainUrl = "", path;
    GoodImageAdapter2 adapter;

    /**
     * Does nothing with a null context; the bean is read back with getSerializableExtra in
     * onCreate.
     */
    public static void startActivity(Context context, OrderBean bean) {
        if (context == null) return;
        Intent intent = new Intent(context, DisposeSaleActivity.class);
        intent.putExtra("OrderBean", bean);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.disposesaleactivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        mDefaultTitleBar.setTitleText("申请售后");
        // The presenter is attached here, before any listener below can call getPresenter.
        setContract(this, new CommonPresenter(getContext()));
        confirmTV = findViewById(R.id.confirmTV);
        mUpLoadImgView = findViewById(R.id.UpLoadImgView);
        order_time_tv = findViewById(R.id.order_time_tv);
        chaeck_box3 = findViewById(R.id.chaeck_box3);
        ok_tv = findViewById(R.id.ok_tv);
        image_rv = findViewById(R.id.image_rv);
        price_tv = findViewById(R.id.price_tv);
        chaeck_box4 = findViewById(R.id.chaeck_box4);
        et1 = findViewById(R.id.et1);
        // setMaxCount(10) caps the number of image items UpLoadImgView takes.
        mUpLoadImgView.setMaxCount(10);
        // The picker window is built before initListener sets the image view listener that shows
        // it.
        initBottomListWindow();
        // Without the extra, orderBean stays null and the order views and image strip stay
        // unfilled.
        if (getIntent().hasExtra("OrderBean")) {
            orderBean = (OrderBean) getIntent().getSerializableExtra("OrderBean");
            order_time_tv.setText("订单时间：" + orderBean.getCreated_at());
            price_tv.setText(orderBean.getTotal_price());
            ok_tv.setOnClickListener(view -> {
                OrderDetailsActivity.startActivity(getContext(), 6, orderBean.getId());
            });
            image_rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            adapter = new GoodImageAdapter2(this);
            image_rv.setAdapter(adapter);
            List<CommonItem> list = new ArrayList<>();
            // Each order detail becomes one item of view type 1 in a horizontal strip; an order
            // with no details gives an empty strip.
            for (int i = 0; i < orderBean.getDetails().size(); i++) {
                list.add(new CommonItem(orderBean.getDetails().get(i), 1));
            }
            adapter.setDatas(list);
            adapter.notifyDataSetChanged();
        }
        chaeck_box3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed tells a user tap apart from the setChecked(false) call made by the
                // other listener, so clearing the other box does not overwrite reason_cate.
                if (buttonView.isPressed()) {
                    reason_cate = "退货退款";
                    chaeck_box4.setChecked(false);
                }
            }
        });
        chaeck_box4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same guard as above; the two boxes clear each other, so only one stays checked.
                if (buttonView.isPressed()) {
                    reason_cate = "换货";
                    chaeck_box3.setChecked(false);
                }
            }
        });
        initListener();
    }

    private void initListener() {
        confirmTV.setOnClickListener(view -> {
            if (StringTools.isNull(et1.getText().toString())) {
                //提示信息
                ToastUtils.show(et1.getHint().toString());
                return;
            }
            HashMap<String, Object> map = new HashMap<>();
            map.put("reason", et1.getText().toString().trim());
            map.put("order_id", orderBean.getId());
            map.put("reason_cate", reason_cate);
            // Images are optional; with none uploaded, the imgs key is left out.
            if (mUpLoadImgView.getUrls() != null && mUpLoadImgView.getUrls().size() != 0) {
                map.put("imgs", JsonTools.toJSON(mUpLoadImgView.getUrls()));
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < mUpLoadImgView.getUrls().size(); i++) {
                    sb.append(mUpLoadImgView.getUrls().get(i));
                    sb.append(",");
                }
                // The comma-joined string replaces the JSON value put just above, and substring
                // drops the trailing comma: URLs a and b give "a,b".
                map.put("imgs", sb.substring(0, sb.length() - 1));
            }
            // On success, httpOnSuccess shows a toast and closes the screen.
            getPresenter().getData(179, map);
        });

        // Type 1 from the image view opens the camera/gallery picker; other types are ignored
        // here.
        mUpLoadImgView.setOnViewChangeListener((type, bundle) -> {
            if (type == 1) {
                mBottomListWindow.showPopupWindow();
            }
        });
    }

    private void initBottomListWindow() {
        mBottomListWindow = new BottomListWindow(getContext());
        // The chosen row's CommonBean id picks the source, 0 for the camera and 1 for the gallery,
        // matching the ids given to the rows below.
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
        datas = new ArrayList<>();
        datas.add(new CommonItem(new CommonBean(0, "打开相机"), 1));
        datas.add(new CommonItem(new CommonBean(1, "打开相册"), 1));
        mBottomListWindow.setData(datas);
    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement result, String msg) {
        switch (requestCode) {
            case 179:
                Toast.makeText(DisposeSaleActivity.this, "提交成功，请等候处理", Toast.LENGTH_SHORT).show();
                finish();
                break;

            case 73:
                // The URL prefix is kept in a field because the upload callback reads it later;
                // with no pending path, nothing is uploaded.
                QNBean bean = JsonTools.fromJson(result, QNBean.class);
                mQNDomainUrl = bean.getUrl();
                if (Tools.isEmpty(path)) return;
                // The storage key becomes the current time in milliseconds followed by .jpg.
                upToQN(new File(path), System.currentTimeMillis() + "", bean.getToken());
                break;
        }
    }

    @Override
    public void httpOnError(int requestCode, int code, String msg) {

    }

    private void upToQN(File file,String name,String token) {
        // Files above the 1 MiB put threshold are sent in 512 KiB chunks over HTTPS, with timeouts
        // of 10 s to connect and 30 s for the response; Constant.UPLOAD_URL_CONVERTER rewrites the
        // upload URLs.
        Configuration config = new Configuration.Builder()
                .chunkSize(512 * 1024)
                .putThreshhold(1024 * 1024)
                .connectTimeout(10)
                .useHttps(true)
                .responseTimeout(30)
                .zone(FixedZone.zone0)
                .urlConverter(Constant.UPLOAD_URL_CONVERTER)
                .build();
        UploadManager uploadManager = new UploadManager(config);
        String key = name + ".jpg";
        uploadManager.put(file, key , token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    try {
                        // The callback can arrive after the screen is closed, so a destroyed
                        // activity's view is left alone; a failed upload adds nothing and shows
                        // nothing.
                        if (!isDestroyed()){
                            ImgBean imgBean = new ImgBean();
                            // The full image URL is the stored prefix followed by the key that the
                            // server returns.
                            imgBean.setSrc(mQNDomainUrl +response.getString("key"));
                           mUpLoadImgView.addImgItem(imgBean);
                        }
                        Log.e("QNUPUPUPUP", "最后上传文件路径：" + mQNDomainUrl + response.getString("key"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        },null);
    }

    @Override
    protected void requestPermissionsResult() {

    }

    public void openPhoto() {
        // A timestamp names the file in the external cache directory, and an existing file with
        // that name is replaced by an empty one.
        String time = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
        outputImagepath = new File(getExternalCacheDir(), time + ".jpg");
        try {
            if (outputImagepath.exists()) {
                outputImagepath.delete();
            }
            outputImagepath.createNewFile();
        } catch (IOException e) {
            // If the file cannot be created, the camera is not opened.
            return;
        }
        Uri imageUrl;
        //判断版本，7.0及7.0以上必须要转型一下
        if (Build.VERSION.SDK_INT < 24) {
            imageUrl = Uri.fromFile(outputImagepath);
        } else {
            imageUrl = FileProvider.getUriForFile(this, "com.jalreria.shudong.FileProvider", outputImagepath);
        }
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //设置相片的输出路径
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUrl);
        startActivityForResult(cameraIntent, REQUEST_CODE_PHOTO);
    }

    private void openImg() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_CODE_IMG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks end here with no message.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case REQUEST_CODE_IMG:
                Uri uri = data.getData();
                // The gallery returns a content URI, which is resolved to a file path so that
                // upToQN can read it as a File.
                String path = FileUtils.getRealPathFromUri(getContext(), uri);
                if (path == null) {
                    ToastUtils.show("图片选取失败,请重新选择");
                    return;
                }
                uploadImg(path);
                break;

            case REQUEST_CODE_PHOTO:
                // The camera writes into the file created in openPhoto. A screen made again while
                // the camera was open no longer holds that field.
                if (outputImagepath == null) {
                    ToastUtils.show("拍照失败!");
                    return;
                }
                // Both branches end in uploadImg, which starts the token request.
                uploadImg(outputImagepath.getAbsolutePath());
                break;
        }
    }

    @Override
    protected String[] buildPermissions() {
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    @Override
    protected void onRepeat() {
        // The dialog's negative button closes the screen and its positive button calls
        // initPermissions; either way the dialog is dismissed.
        new Builder()
                .setContent("该页面需要相机权限拍照")
                .setButton2("取消")
                .setButton3("确定")
                .setDialogListener(new DialogListener(null, -1) {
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

    private void uploadImg(String path) {
        // Only one pending path is kept: a second pick before the request 73 reply replaces it, so
        // that reply uploads the later file.
        this.path = path;
        getPresenter().getData(73);
    }
}
