// Small working replacement for the image carousel com.youth.banner (its 1.4 API is not served): the image loader hook.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

/** Makes the view of one page and loads one image (a URL or whatever the app passed to setImages) into it. */
public interface ImageLoaderInterface<T extends View> {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
