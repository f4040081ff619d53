package com.sellavel.hk.view;

/**
 * The controls of {@link SuperVideoPlayer}; only its page types are used.
 */
public class MediaController {

    /**
     * VideoPlayerActivity pairs EXPAND with landscape and SHRINK with portrait.
     */
    public enum PageType {
        EXPAND, SHRINK
    }
}
