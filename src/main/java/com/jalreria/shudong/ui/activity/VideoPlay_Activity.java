/*
 * Plays the video whose address comes in the "url" extra, in a VideoView with the standard
 * MediaController, and starts playback as soon as the view is set up. The completion listener does
 * nothing. finish() stops playback and releases the player before closing, but only if the video
 * is playing.
 */
package com.jalreria.shudong.ui.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.google.gson.JsonElement;
import com.jalreria.shudong.R;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpActivity;

public class VideoPlay_Activity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {

    private VideoView videoView;

    MediaController controller;
    @Override
    protected int getLayoutId() {
        return R.layout.videoplay_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext()));
        initView();

    }

    private void initView() {
        videoView = findViewById(R.id.prepare_view);
        controller = new MediaController(this);
// 使VideoView与MediaController关联
        videoView.setMediaController(controller);
// 为播放完毕指定回调函数
        videoView.setOnCompletionListener(new MyPlayerOnCompletionListener());
// 赋予视频路径
            Uri uri = Uri.parse(getIntent().getStringExtra("url"));
// 为VideoView指定路径
        videoView.setVideoURI(uri);
// 开始播放视频
        videoView.start();
    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement data, String msg) {

    }

    @Override
    public void httpOnError(int type, int code, String msg) {

    }
    class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener {
        /**
         * Nothing happens at the end of playback, so the last frame stays on screen.
         */
        public void onCompletion(MediaPlayer mp) {
        }
    }
    @Override
    public void finish() {
        // A paused video skips this block and is not stopped here before the activity finishes.
        if (  videoView.isPlaying()) {
            videoView.stopPlayback();
            videoView.suspend();
        }
        super.finish();
    }

}
