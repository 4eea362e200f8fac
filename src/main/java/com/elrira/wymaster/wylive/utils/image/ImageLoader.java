/*
 * Forwards older image-loading calls to AsyncImage, so every image gets its URL completion and
 * cached display options. displayImage(url, view) and loadImage are the same call, and display
 * only adds a placeholder resource.
 */
package com.elrira.wymaster.wylive.utils.image;

import android.widget.ImageView;

import com.elrira.wymaster.wylive.utils.imageloader.AsyncImage;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Other name of AsyncImage.
 */
public class ImageLoader {

    public static void displayImage(String url, ImageView imageView, int defaultRes, ImageLoadingListener listener) {
        AsyncImage.displayImage(url, imageView, defaultRes, listener);
    }

    public static void display(String url, ImageView imageView, int defaultRes) {
        AsyncImage.displayImage(url, imageView, defaultRes);
    }

    public static void displayImage(String url, ImageView imageView) {
        AsyncImage.displayImage(url, imageView);
    }

    public static void loadImage(String url, ImageView imageView) {
        AsyncImage.displayImage(url, imageView);
    }
}
