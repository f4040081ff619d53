/*
 * Wraps a VideoView that fills this layout. close stops playback and hides the whole view, while a
 * page-type change requests a new layout pass, leaving the size to the layout params the owner
 * sets.
 */
package com.sellavel.hk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.VideoView;

/**
 * A video area that can be closed and shown small or full screen.
 */
public class SuperVideoPlayer extends RelativeLayout {

    private final VideoView videoView;

    public SuperVideoPlayer(Context context) {
        this(context, null);
    }

    public SuperVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void close() {
        videoView.stopPlayback();
        // GONE rather than INVISIBLE, so the player also gives up its space in the layout.
        setVisibility(GONE);
    }

    public void setPageType(MediaController.PageType pageType) {
        requestLayout();
    }

    public interface VideoPlayCallbackImpl {
        void onCloseVideo();

        void onSwitchPageType();

        void onPlayFinish();
    }
}
