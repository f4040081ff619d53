/*
 * Plays the video at the "path" extra using the platform VideoView and its stock controller. It
 * also defines a SuperVideoPlayer callback. The callback closes the player on request and flips
 * between portrait with SHRINK and landscape with EXPAND, based on the orientation currently
 * requested.
 */
package com.sellavel.hk.view;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseActivity;

public class VideoPlayerActivity extends BaseActivity {
    private SuperVideoPlayer mSuperVideoPlayer;
    private String videoUri;
    private SuperVideoPlayer.VideoPlayCallbackImpl mVideoPlayCallback = new SuperVideoPlayer.VideoPlayCallbackImpl() {
        @Override
        public void onCloseVideo() {
            mSuperVideoPlayer.close();
        }

        @Override
        public void onSwitchPageType() {
            // 横竖屏切换
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                mSuperVideoPlayer.setPageType(MediaController.PageType.EXPAND);
            }
        }

        @Override
        public void onPlayFinish() {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        videoUri = getIntent().getStringExtra("path");
        // The "path" extra comes from VideoFabuActivity as a plain file path string.
        Uri uri = Uri.parse(videoUri);
        VideoView videoView = findViewById(R.id.video_view);
//设置视频控制器
        videoView.setMediaController(new android.widget.MediaController(this));
//设置视频路径
        videoView.setVideoURI(uri);
//开始播放视频
        videoView.start();
        // Playback is started first, then focus is requested so the controller can receive key
        // events.
        videoView.requestFocus();
    }
}
