/*
 * Shows a swipeable full-screen gallery of image URLs. startActivity puts the tapped URL and the
 * whole list into the intent. onCreate then runs initView, initData and initViewPager in that
 * order: initData finds the index to start on, and initViewPager builds the pager, jumps to that
 * index and keeps an "n/total" counter in step with the current page. Each page loads its URI
 * through Fresco into a zoomable PhotoDraweeView, which is resized once the final image size is
 * known.
 */
package com.jalreria.shudong.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.jalreria.shudong.R;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.txf.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;

import java.util.ArrayList;
import java.util.List;

import me.relex.photodraweeview.PhotoDraweeView;

public class ImgActivity extends BaseMvpActivity {
    ViewPager2 mViewPager;
    TextView countTV;
    ArrayList<String> mImgBeans;
    BaseCompleteRecyclerAdapter<String> mAdapter;
    int defPos;
    String imgUrl;

    /**
     * A null context returns without starting anything. The selected URL goes under "data1" and
     * the list, as a Serializable, under "data2"; initData reads these same keys back.
     */
    public static void startActivity(Context activity, String imgUrl, ArrayList<String> bean) {
        if (activity == null) {
            return;
        }
        Intent mIntent = new Intent(activity, ImgActivity.class);
        mIntent.putExtra("data1", imgUrl);
        mIntent.putExtra("data2", bean);
        activity.startActivity(mIntent);
    }

    /**
     * Copies each element into a new ArrayList in the same order. A null list throws as soon as
     * the loop starts.
     */
    private static ArrayList<String> changeBean(List<String> arrayList) {
        ArrayList<String> mImgBeans = new ArrayList<>();
        for (String str : arrayList) {
            mImgBeans.add(str);
        }
        return mImgBeans;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_img;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusBarTransparent();
        // The order matters: initView looks up the pager and counter views, initData fills
        // mImgBeans and defPos, and initViewPager needs both.
        initView();
        initData();
        initViewPager();
    }

    private void initViewPager() {
        // Only item type 0 is registered, so every page uses the same layout.
        mAdapter = new BaseCompleteRecyclerAdapter<String>(getContext()) {
            @Override
            protected void setItemLayout() {
                super.setItemLayout();
                addItemLayout(0, R.layout.item_img_content1);
            }

            @Override
            protected void onBindBaseViewHoder(BaseViewHoder holder, int position, String data) {

                PhotoDraweeView mPhotoDraweeView = holder.getViewById(R.id.PhotoDraweeView);
                mPhotoDraweeView.setAdjustViewBounds(true);
                PipelineDraweeControllerBuilder mPipelineDraweeControllerBuilder = Fresco.newDraweeControllerBuilder();
                mPipelineDraweeControllerBuilder.setUri(data);
                mPipelineDraweeControllerBuilder.setAutoPlayAnimations(true);
                // Handing over the view's current controller lets Fresco reuse it when a recycled
                // page is bound to a new URL.
                mPipelineDraweeControllerBuilder.setOldController(mPhotoDraweeView.getController());
                mPipelineDraweeControllerBuilder.setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                        super.onFinalImageSet(id, imageInfo, anim);
                        if (imageInfo == null || mPhotoDraweeView == null) {
                            return;
                        }
                        mPhotoDraweeView.update(imageInfo.getWidth(), imageInfo.getHeight());
                    }
                });
                mPhotoDraweeView.setController(mPipelineDraweeControllerBuilder.build());
            }
        };
        mViewPager.setAdapter(mAdapter);
        // The data is set after the adapter is attached and then announced with
        // notifyDataSetChanged, so the pager lays out the full list.
        mAdapter.setDatas(mImgBeans);
        mAdapter.notifyDataSetChanged();
        // Passing false jumps without a scroll animation. defPos stays 0 when no URL matched.
        mViewPager.setCurrentItem(defPos, false);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // position is 0-based, so the third page of five shows "3/5".
                countTV.setText(String.format("%s/%s", position + 1, mImgBeans.size()));
            }
        });
        // The counter is set directly for the starting page, because the callback is registered
        // only after the jump to defPos.
        countTV.setText(String.format("%s/%s", defPos + 1, mImgBeans.size()));
    }

    private void initView() {
        countTV = findViewById(R.id.countTV);
        mViewPager = findViewById(R.id.ViewPager2);
        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void initData() {
        imgUrl = getIntent().getStringExtra("data1");
        // A missing extra yields null, which the branch below turns into an empty list with defPos
        // left at 0.
        mImgBeans = (ArrayList<String>) getIntent().getSerializableExtra("data2");
        if (mImgBeans == null) {
            // Nothing to page through: the pager stays empty.
            mImgBeans = new ArrayList<>();
            return;
        }
        // The loop does not break, so the last match wins: for the list [a, b, a] and imgUrl "a",
        // defPos becomes 2.
        for (int i = 0; i < mImgBeans.size(); i++) {
            if (mImgBeans.get(i).equals(imgUrl)) {
                defPos = i;
            }
        }
    }
}
