/*
 * Turns a photo into QR text. button1 starts the camera app writing to a file made in openPhoto,
 * and button2 opens the gallery picker. onActivityResult maps each result to a file path for scan,
 * which passes it to decode to downsample, binarize and read the code. outputImagepath is the only
 * state shared between calls: it is set before the camera starts and read when its result returns.
 */
package com.jalreria.shudong.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import com.google.gson.JsonElement;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalreria.shudong.R;
import com.jalreria.shudong.app.Constant;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.txf.other_toolslibrary.tools.FileUtils;
import com.txf.other_toolslibrary.utils.ToastUtils;
import com.txf.ui_mvplibrary.ui.activity.BaseActivity;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.txf.ui_mvplibrary.ui.view.deft.DefaultTitleBar;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

/**
 * QR scanner. A picture taken with the camera app or picked from the gallery is decoded with
 * zxing; the text found goes back to the caller (HomeFragment, request Constant.REQ_QR_CODE) under
 * Constant.INTENT_EXTRA_KEY_QR_SCAN.
 */
public class CaptureActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter>
        implements CommonContract.View {
    /**
     * The two request codes tell onActivityResult which source the picture came from.
     */
    private final static int REQUEST_CODE_IMG = 1000;
    private final static int REQUEST_CODE_PHOTO = 1001;
    DefaultTitleBar mDefaultTitleBar;
    /**
     * Set in openPhoto and read in onActivityResult, since the photo's path is not taken from the
     * returned Intent. It is not saved with instance state, so if the activity is recreated
     * meanwhile, the null check there reports failure.
     */
    File outputImagepath;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_capture;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext()));
        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        mDefaultTitleBar.setTitleText("扫一扫");
        setOnClick(R.id.button1, R.id.button2);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button1:
                openPhoto();
                break;
            case R.id.button2:
                openImg();
                break;
        }
    }

    /**
     * Opens the camera app, which writes the picture to a new file in the external cache.
     */
    private void openPhoto() {
        // Names resolve only to the second, so a second shot within the same second reuses the
        // name; the delete-then-create below starts it from an empty file.
        String timeStamp = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
        outputImagepath = new File(getExternalCacheDir(), timeStamp + ".jpg");
        try {
            if (outputImagepath.exists()) {
                outputImagepath.delete();
            }
            // If the file cannot be created, the method returns quietly, with no toast and no
            // camera.
            outputImagepath.createNewFile();
        } catch (IOException e) {
            return;
        }
        //android7.0以上使用FileProvider调用相机
        Uri imageUri;
        // From API 24, a file Uri in an Intent throws FileUriExposedException, so a content Uri is
        // used instead. The authority and cache path must be registered with the app's
        // FileProvider, or getUriForFile throws IllegalArgumentException.
        if (Build.VERSION.SDK_INT < 24) {
            imageUri = Uri.fromFile(outputImagepath);
        } else {
            imageUri = FileProvider.getUriForFile(this, "com.jalreria.shudong.FileProvider", outputImagepath);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT, the camera writes the full picture to this Uri instead of returning a
        // thumbnail in the result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, REQUEST_CODE_PHOTO);
    }

    /**
     * 打开图片选择
     */
    private void openImg() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_CODE_IMG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped without a message.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_IMG:
                // decode reads by file path, so the picked content Uri is turned into a path; null
                // means the path could not be resolved.
                String imgPath = FileUtils.getRealPathFromUri(getContext(), data.getData());
                if (imgPath == null) {
                    ToastUtils.show("图片选取失败,请重新选择");
                    return;
                }
                scan(imgPath);
                break;
            case REQUEST_CODE_PHOTO:
                if (outputImagepath == null) {
                    ToastUtils.show("拍照失败!");
                    return;
                }
                scan(outputImagepath.getAbsolutePath());
                break;
        }
    }

    /**
     * Decodes the picture at path; a code found ends the screen with its text, otherwise a toast.
     */
    private void scan(String path) {
        String text = decode(path);
        if (text == null) {
            ToastUtils.show("未识别到二维码");
            return;
        }
        // The caller reads the text back under this same extra key.
        setResult(RESULT_OK, new Intent().putExtra(Constant.INTENT_EXTRA_KEY_QR_SCAN, text));
        finish();
    }

    /**
     * The QR text in the picture, or null. The picture is sampled down to about 1500 pixels on
     * its longer side before decoding.
     */
    private static String decode(String path) {
        // This first pass reads only the size, so no pixels are loaded yet.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample until the longer side is at most 1500. A 4000x3000 photo gives 2000
        // at 2 and 1000 at 4, so sample is 4. If reading the size fails, outWidth and outHeight
        // are -1, sample stays 1, and the decode below returns null.
        while (Math.max(options.outWidth, options.outHeight) / sample > 1500) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // getPixels copies the ARGB ints, so the bitmap can be recycled at once to free its memory
        // before the slower decode.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        bitmap.recycle();
        // The luminance source turns ARGB into gray levels, and the hybrid binarizer thresholds
        // them per local block, which copes with uneven light in photos.
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            // TRY_HARDER spends more time searching the image. QRCodeReader reads only QR codes,
            // and any ReaderException, including no code found, becomes null.
            return new QRCodeReader().decode(binaryBitmap,
                    Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    @Override
    protected String[] buildPermissions() {
        // Camera is for taking the picture; the storage permissions for reading it back.
        return new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
    }

    /**
     * Left empty, so no extra step runs after the permission result.
     */
    @Override
    protected void requestPermissionsResult() {

    }

    @Override
    protected void onRepeat() {
        // The negative button leaves the page; the positive one asks for the permissions again.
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
                        // The dialog is dismissed after either button.
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * No request is sent from this screen, so both presenter callbacks do nothing.
     */
    @Override
    public void httpOnSuccess(int what, JsonElement result, String msg) {

    }

    @Override
    public void httpOnError(int what, int errorCode, String error) {

    }
}
