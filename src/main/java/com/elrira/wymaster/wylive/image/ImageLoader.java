/*
 * Looks up an image already loaded through AsyncImage in the Universal Image Loader caches, memory
 * first and then disk, without starting any load. AsyncImage.fullUrl supplies the key both caches
 * use.
 */
package com.elrira.wymaster.wylive.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.elrira.wymaster.wylive.utils.imageloader.AsyncImage;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * Images AsyncImage has already loaded, handed back at once (no download).
 */
public class ImageLoader {
    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    /** The cached bitmap of url from memory or disk, or null when it was never loaded. */
    public Bitmap getBitmap(String url) {
        com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        String uri = AsyncImage.fullUrl(url);
        // Returns null when the URL cannot be resolved or the library was never initialised, so
        // both caches are read only through an initialised loader.
        if (uri == null || !loader.isInited()) {
            return null;
        }
        // Memory entries are keyed by URI plus size, so one URI can have several bitmaps; the
        // first non-null one is returned.
        List<Bitmap> bitmaps = MemoryCacheUtils.findCachedBitmapsForImageUri(uri, loader.getMemoryCache());
        bitmaps.removeAll(Collections.singleton(null)); // entries the GC took from the weak memory cache
        if (!bitmaps.isEmpty()) {
            return bitmaps.get(0);
        }
        File file = DiskCacheUtils.findInCache(uri, loader.getDiskCache());
        // A disk hit is decoded at full size on the calling thread and is not put back into the
        // memory cache, so every such call decodes again.
        return file == null ? null : BitmapFactory.decodeFile(file.getAbsolutePath());
    }
}
