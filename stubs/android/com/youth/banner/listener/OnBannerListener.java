// Small working replacement for the image carousel com.youth.banner (its 1.4 API is not served): the click listener.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
