/*
 * Both methods are the same call: AsyncImage.displayImage with a placeholder resource, where 0
 * means no placeholder.
 */
package com.elrira.wymaster.wylive.utils.imageloader;

import android.widget.ImageView;

/**
 * Other name of AsyncImage.
 */
public class ImageLoader {

    public static void loadImage(String url, ImageView imageView, int defaultRes) {
        AsyncImage.displayImage(url, imageView, defaultRes);
    }

    public static void displayImage(String url, ImageView imageView, int defaultRes) {
        AsyncImage.displayImage(url, imageView, defaultRes);
    }
}
