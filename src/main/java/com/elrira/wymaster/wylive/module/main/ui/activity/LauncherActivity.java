/*
 * Every outcome of the start sequence ends in open, which picks the next screen and finishes this
 * one. A reply without a usable image, a failed reply and a network error all lead straight to
 * MainActivity. When there is an image, the jump waits for ImageLoader to load it into the caches,
 * so the ad screen opens only after the load completes. The isFinishing check in open keeps a late
 * callback from starting a second screen.
 */
package com.elrira.wymaster.wylive.module.main.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.elrira.wymaster.wylive.base.BaseAppCompatActivity;
import com.elrira.wymaster.wylive.entity.StartInfo;
import com.elrira.wymaster.wylive.utils.imageloader.AsyncImage;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The app's start. It asks the server for the start ad: with one, its picture is loaded into the
 * image cache (AddsActivity shows it from there) and AddsActivity opens with it as "startInfo";
 * without one, or when the picture or the server fails, MainActivity opens.
 */
public class LauncherActivity extends BaseAppCompatActivity {

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // No parameters are needed. The reply arrives in onSuccess, onFaild or onError.
        sendHttpRequest("startInfo", new HashMap<String, String>());
    }

    @Override
    public void onSuccess(JSONObject response, String requestId) {
        JSONObject object = response.optJSONObject("object");
        // A missing "object" is treated like a reply with no ad, rather than being parsed.
        final StartInfo startInfo = object == null ? null : new Gson().fromJson(object.toString(), StartInfo.class);
        if (startInfo == null || TextUtils.isEmpty(startInfo.getImg())) {
            open(null);
            return;
        }
        // Caching in memory and on disk is what lets the ad screen show the picture without
        // another download.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoader.getInstance().loadImage(AsyncImage.fullUrl(startInfo.getImg()), options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                open(startInfo);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                open(null);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                // A cancelled load counts as a failure, so the launcher is never left waiting.
                open(null);
            }
        });
    }

    @Override
    public void onFaild(JSONObject response, String requestId) {
        open(null);
    }

    @Override
    public void onError(String errMsg, String requestId) {
        open(null);
    }

    private void open(StartInfo startInfo) {
        // Once finish has run, any later callback returns here, so only the first outcome opens a
        // screen.
        if (isFinishing()) {
            return;
        }
        if (startInfo != null) {
            // StartInfo travels as an intent extra, so it has to be Serializable or Parcelable.
            startActivity(new Intent(this, AddsActivity.class).putExtra("startInfo", startInfo));
        } else {
            jumpToActivity(MainActivity.class);
        }
        // The launcher closes itself so Back from the next screen does not return to it.
        finish();
    }
}
