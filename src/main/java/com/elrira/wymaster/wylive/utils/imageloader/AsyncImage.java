/*
 * Each display call turns a path into a full URL with fullUrl, builds options with options() and
 * hands both to the shared Universal Image Loader instance. The overloads funnel into the
 * four-argument displayImage; the small-icon and captcha calls go to the library directly. Nothing
 * here configures the library, so getInstance must already be initialised before any call.
 */
package com.elrira.wymaster.wylive.utils.imageloader;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Loads images into views off the main thread (Universal Image Loader, set up at app start).
 * Paths without a scheme are on the image host.
 */
public class AsyncImage {
    /**
     * Not final: assigning it changes the prefix for every later fullUrl call.
     */
    public static String IMAGE_HOST = "http://img.example/";
    /** Side of the small images (gift icons), in pixels. */
    private static final int SMALL_SIZE = 100;

    /** The full URL of an image path: absolute URLs stay as they are. */
    public static String fullUrl(String url) {
        // Null and empty paths come back unchanged, so the empty-URI placeholder set in options
        // still applies to them.
        if (TextUtils.isEmpty(url) || url.contains("://")) {
            return url;
        }
        // One leading slash is dropped because the prefix already ends in a slash: "/a/b.png" and
        // "a/b.png" both give IMAGE_HOST + "a/b.png".
        return IMAGE_HOST + (url.startsWith("/") ? url.substring(1) : url);
    }

    private static DisplayImageOptions options(int defaultRes, boolean cache) {
        // RGB_565 uses two bytes per pixel with no alpha, half of ARGB_8888, so transparent areas
        // are not kept.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(cache)
                .cacheOnDisk(cache)
                .bitmapConfig(Bitmap.Config.RGB_565);
        // A resource id of 0 sets no placeholder for loading, for failure or for an empty URL.
        if (defaultRes != 0) {
            builder.showImageOnLoading(defaultRes).showImageOnFail(defaultRes).showImageForEmptyUri(defaultRes);
        }
        return builder.build();
    }

    private static com.nostra13.universalimageloader.core.ImageLoader loader() {
        return com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    }

    public static void displayImage(String url, ImageView imageView) {
        displayImage(url, imageView, 0, null);
    }

    public static void displayImage(String url, ImageView imageView, int defaultRes) {
        displayImage(url, imageView, defaultRes, null);
    }

    public static void displayImage(String url, ImageView imageView, int defaultRes, ImageLoadingListener listener) {
        loader().displayImage(fullUrl(url), imageView, options(defaultRes, true), listener);
    }

    public static void displayImageWithCallback(String url, ImageView imageView, ImageLoadingListener listener) {
        displayImage(url, imageView, 0, listener);
    }

    /** Decoded at a small size, for icons. */
    public static void displayImageSmall(String url, ImageView imageView, int defaultRes) {
        // Passes a 100 by 100 target size so the bitmap is decoded near icon size rather than at
        // the view's size.
        loader().displayImage(fullUrl(url), new ImageViewAware(imageView), options(defaultRes, true),
                new ImageSize(SMALL_SIZE, SMALL_SIZE), null, null);
    }

    /** The image captcha: fetched anew every time, never cached. */
    public static void loadYZM(String url, ImageView imageView) {
        // The URL is used as given, without fullUrl, so callers pass a complete address.
        loader().displayImage(url, imageView, options(0, false));
    }
}
